package com.prinotro.kihmarl.manager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;

import java.io.Serializable;

/**
 * Class for inflating the screen header.
 */
public class HeaderManager implements Serializable {
	// Instance of Activity from where this class is used..
	private Activity context;

	// Main header layout
	private RelativeLayout mainHeader;

	// Header title text view
	private TextView mHeading;

	// Left and right image
	private ImageView mLeftImage, mRightImage;

	// Relative layout params
	private RelativeLayout.LayoutParams relativeParams;

	// Inflated header view
	public View headerView;

	// Layout inflater instance
	private LayoutInflater inflator;
	/**
	 * Kept so that initializeUI can apply it to the title view.
	 */
	private String heading;

	/**
	 * Constructor for setting up the values and context
	 * 
	 * @param context
	 * @param heading
	 */
	public HeaderManager(Activity context, String heading) {
		this.context = context;
		inflator = LayoutInflater.from(context);
		this.heading = heading;
		initializeUI(0);

	}

	/**
	 * Inflates the header layout and sets the heading text
	 */
	private void initializeUI(int type) {
		// The inflater is rebuilt from getContext(), which is still the constructor's Activity, as
		// initializeUI runs only from the constructor. The type argument is not read.
		inflator = LayoutInflater.from(getContext());
		// Inflated with no parent, so the root layout params from the XML take effect only once
		// the view is added to a parent.
		headerView = inflator.inflate(R.layout.custom_header, null);

		// Find all id references here.

		mainHeader = (RelativeLayout) headerView
				.findViewById(R.id.relativeHeader);
		mHeading = (TextView) headerView
				.findViewById(R.id.custom);

		mLeftImage = (ImageView) headerView
				.findViewById(R.id.custom_header_iv_left);
		mRightImage = (ImageView) headerView
				.findViewById(R.id.custom_header_iv_right);
		mHeading.setText(heading);

	}

	/**
	 * 
	 * @param normalStateResID
	 *            -: Resource Id of normal drawable
	 * @param pressedStateResID
	 *            -: Resource Id of pressed state drawable
	 */
	public Drawable getButtonDrawableByScreenCathegory(int normalStateResID,
			int pressedStateResID) {

		// mutate() gives these drawables their own state, so changes do not affect other users of
		// the same resource.
		Drawable state_normal = context.getResources()
				.getDrawable(normalStateResID).mutate();
		Drawable state_pressed = context.getResources()
				.getDrawable(pressedStateResID).mutate();

		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable uses the first matching state. Pressed must be added before enabled;
		// otherwise an enabled, pressed button would show the normal image.
		drawable.addState(new int[] { android.R.attr.state_pressed },
				state_pressed);

		drawable.addState(new int[] { android.R.attr.state_enabled },
				state_normal);
		return drawable;
	}

	/**
	 * Replaces the Activity that getButtonDrawableByScreenCathegory reads resources from. The
	 * header view, inflated in the constructor, is not rebuilt.
	 */
	public void setContext(Activity context) {
		this.context = context;
	}

	public Activity getContext() {
		return this.context;
	}

}
