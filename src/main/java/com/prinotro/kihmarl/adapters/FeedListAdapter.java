/*
 * Binds a list of feed items to list rows, each showing thumbnail and banner images from a media
 * URL, a title, a formatted date, a description and a like button with its count text. Tapping
 * like flips the item's status, posts it to a remote endpoint, and on success updates the row text
 * and writes the new status and count back into the shared model list. Tapping share sends the
 * row's banner bitmap with the text when one is available, and otherwise opens a chooser of text
 * share targets. The fields likestatus, feedId, pos, shareBody and othersCount are shared by all
 * rows, and each click overwrites them. pos must be set before addFeedLikeAPI runs, because that
 * method reads it as the item index.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.PrefernceManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.FeedListModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FeedListAdapter extends BaseAdapter implements APIConstants,JsonTagConstants {

    private  LayoutInflater mInflater;

    /**
     * Set by shareViaKit before it calls onShareClick, which reads it, so the two must run in that
     * order.
     */
    String shareBody;
    Uri uri;
    /**
     * Holds the banner bitmap from the last share attempt; null selects the text-only chooser.
     */
    Bitmap icon=null;
    private Activity mContext;
    private ArrayList<FeedListModel> feedModelArrayList;

    /**
     * The TotalLikeCount string from the most recent like response.
     */
    private String like_count;
    private String feedId,usrId;
    /**
     * likestatus is 0 for not liked and 1 for liked, as read from the model; othersCount is the
     * like count minus one, for the liked wording.
     */
    int  likestatus,othersCount;
    /**
     * Index of the row whose like button was last tapped; addFeedLikeAPI captures it when called.
     */
    private int pos;

    /**
     * Keeps the caller's list reference, so like responses that update items change the caller's
     * list too.
     */
    public FeedListAdapter(Activity contexts, ArrayList<FeedListModel> feedModelArrayList) {
        mContext = contexts;
        this.feedModelArrayList = feedModelArrayList;
        System.out.println("03112015:InitialLikeStatus feedModelArrayList size:" + feedModelArrayList.size());

    }

    @Override
    public int getCount() {
        return feedModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return feedModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids follow list order rather than item identity.
        return position;
    }

    /**
     * Indexed by like status: 0 gives the unlike drawable, 1 gives the like drawable.
     */
    private int[] images = new int[]{R.drawable.unlike, R.drawable.like};

    @Override
    public boolean isEnabled(int position) {
        // Rows are not clickable as list items; only the like and share buttons inside each row
        // react to taps.
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder and row are built on every call and convertView is never reused, so
        // listeners capture this holder directly instead of storing it as a tag.
        final ViewHolder holder = new ViewHolder();

        mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        convertView = mInflater.inflate(R.layout.custom_feeds_listview, parent,false);

        holder.imageView1 = (ImageView) convertView.findViewById(R.id.feed_iv_thumb);
        holder.imageView2= (ImageView) convertView.findViewById(R.id.feed_iv_banner);
        holder.imageView3= (ImageButton) convertView.findViewById(R.id.feed_iv_likecount);
        holder.imageView4=(ImageView)convertView.findViewById(R.id.feed_iv_share);
        holder.txtTitle= (TextView) convertView.findViewById(R.id.feed_tv_title);
        holder.txtSub = (TextView) convertView.findViewById(R.id.feed_tv_postdate);
        holder.txtContent = (TextView) convertView.findViewById(R.id.feed_tv_desc);
        holder.txtCount=(TextView) convertView.findViewById(R.id.feed_tv_txt_count);
        holder.feed_likes=(TextView) convertView.findViewById(R.id.feed_likes);

        holder.progressBar=(ProgressBar) convertView.findViewById(R.id.progressBar);
        holder.progressBar1=(ProgressBar) convertView.findViewById(R.id.progressBar1);

        /**Display Thumb Image*/

        Utils.setImageFromUrl
				(mContext, "https://media.example/" + feedModelArrayList.get(position).getmBannerImage(),holder.imageView1,
						holder.progressBar1);

		/**Display Big Banner Image*/

        Utils.setImageBIGFromUrl(mContext, "https://media.example/" + feedModelArrayList.get(position).getmBannerImage()
                , holder.imageView2, holder.progressBar);
        holder.txtTitle.setText(feedModelArrayList.get(position).getmTitle());

        // Created dates must match yyyy-MM-dd'T'HH:mm:ss; on a parse failure the trace is printed
        // and the date view keeps its inflated text.
        try {
            //Set CreatedDate for listview
            holder.txtSub.setText(gmodifyDateLayout(feedModelArrayList.get(position).getmCreatedDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        /**
         *  Feed Likes status--
         *  1. Display current usr liked plus the others liked count,if 'mlikestatus'="1"
         *  2. Display the liked Count,if current usr not liked
         *
         ***/


        likestatus=Integer.parseInt (feedModelArrayList.get(position).getmlikestatus());
        feedId=feedModelArrayList.get(position).getmId();
        usrId=PrefernceManager.getSignUpUserId(mContext);
        System.out.println("************"+feedId);

        // With status 0 the row shows the unlike icon and "N likepepel"; with status 1 it shows
        // the like icon and "likesetting N-1 likeothers", so a count of "5" shows 4 others. Any
        // other status leaves the icon as inflated. A non-numeric status throws from parseInt
        // above.
        if(likestatus==0) {

            holder.imageView3.setBackgroundResource(images[0]);
            //Display the liked count
            holder.feed_likes.setText(feedModelArrayList.get(position).getmFeedLikeCount()
			+ " " + mContext.getResources().getString(R.string.likepepel));
		}
			else if (likestatus ==1){

				//otherCount=mFeedLikeCount-1
				othersCount = Integer.parseInt(feedModelArrayList.get(position).getmFeedLikeCount()) - 1;
				holder.feed_likes.setText(mContext.getResources().getString(R.string.likesetting) + " " +
						othersCount + " " + mContext.getResources().getString(R.string.likeothers));
                holder.imageView3.setBackgroundResource(images[1]);
            }

			holder.txtContent.setText(feedModelArrayList.get(position).getmDescription());
            // The raw count string from the model, shown beside the button.
            holder.txtCount.setText(feedModelArrayList.get(position).getmFeedLikeCount());

			pos=position;
			holder.imageView3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Use the clicked row's own status and position
					pos = position;
					// Status is re-read from the model, which only changes after a successful
					// response, so two taps before a reply both send the same new status.
					likestatus = Integer.parseInt(feedModelArrayList.get(position).getmlikestatus());

					if (likestatus == 0) {
						likestatus = 1;
						feedId = feedModelArrayList.get(position).getmId();
						// The icon is flipped before the request is sent, and the response handler
						// sets it again.
						holder.imageView3.setBackgroundResource(images[1]);
						addFeedLikeAPI(feedId, usrId,holder,likestatus);

					} else if (likestatus==1 ) {
						likestatus = 0;
						feedId = feedModelArrayList.get(position).getmId();
						holder.imageView3.setBackgroundResource(images[0]);
						addFeedLikeAPI(feedId, usrId,holder, likestatus);
					}
				}
			});

			holder.imageView4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row's banner view is passed along so sharing can reuse its decoded
					// bitmap.
					shareViaKit(position,holder.imageView2);
				}
			});

		return convertView;
	}

    /**
     * Per-row view references, captured by that row's click listeners.
     */
    public class ViewHolder {

		ImageView imageView1, imageView2,imageView4;
		ImageButton imageView3;
		TextView txtTitle;
		TextView txtSub;
		TextView txtContent,txtCount,feed_likes;
		ProgressBar progressBar,progressBar1;
	}

	//Add/Delete feedLike API
	private void addFeedLikeAPI(String feed,String usr,final ViewHolder holder,final int likestatus){

		final String value_likestatus=String.valueOf(likestatus);
		// Captured now because another tap can change pos before the response arrives; the
		// write-back uses this index.
		final int itemPos = pos;


		// All parameters go in the query string; the user id comes from the usrId field, not the
		// usr parameter.
		InternetManager manager=new InternetManager("https://api.example/api/FeedList/AddFeefLike?feedId=" + feed +
				"&usrId="+usrId+"&like="+value_likestatus);

		System.out.println("03102015:usrId:"+usr);

		System.out.println("03102015:feedId:"+feed);

		System.out.println("03102015:like:"+likestatus);

		// One empty name and value pair is passed, since the data travels in the URL.
		String[] name={""};
		String[] value ={""};
		manager.getResponsePOST(mContext,name,value,new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {

				System.out.println("06112015:API Response::" + successResponse);

				try {

					JSONObject jsonObject = new JSONObject(successResponse);

					// optString yields an empty string when the key is absent, and the parseInt
					// below then throws; the catch skips the rest of this block, including the
					// model write-back.
					like_count = jsonObject.optString("TotalLikeCount");

					System.out.println("06112015:like_count::"+like_count);
					// Overwrites the shared feedId with the id echoed by the server.
					feedId = jsonObject.optString("FeedId");

					// Same text rules as in getView, but built from the server's total count
					// instead of the model's.
					if (likestatus==0) {

						holder.imageView3.setBackgroundResource(images[0]);

						holder.feed_likes.setText(like_count + " " + mContext.getResources().getString(R.string.likepepel));

					} else if (likestatus==1) {

						othersCount = Integer.parseInt(like_count) - 1;

						holder.feed_likes.setText(mContext.getResources().getString(R.string.likesetting)+" " + othersCount + " "
								+ mContext.getResources().getString(R.string.likeothers));

						holder.imageView3.setBackgroundResource(images[1]);
					}

					// Writing back lets later getView calls and clicks read the new status and
					// count.
					feedModelArrayList.get(itemPos).setmlikestatus(value_likestatus);
					feedModelArrayList.get(itemPos).setmFeedLikeCount(like_count);

				} catch (Exception e) {

				}
			}

			@Override
			public void responseFailure(String failureResponse) {

				// On failure only a toast appears; the icon stays flipped and the model keeps the
				// old status.
				Toast.makeText(mContext, mContext.getResources().getString(R.string.feeds_error_msg), Toast.LENGTH_LONG).show();

			}
		});

	}

	//Modify DateFormat for Display
	public String gmodifyDateLayout(String inputDate) throws ParseException{
	    // Parses with the default locale, then reformats as an abbreviated month, day and year,
	    // dropping the time part.
	    Date date=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
	    SimpleDateFormat outputFormat=new SimpleDateFormat("MMM dd, yyyy");
	    inputDate=outputFormat.format(date);
	    return inputDate;
	}

	private void shareViaKit(int pos,ImageView imageView2) {

		try{

		// A description equal to the text "null" gives an empty body; otherwise the site link is
		// appended after a blank line.
		if(feedModelArrayList.get(pos).getmDescription().equals("null"))
		{
			shareBody = "";

		} else {

			   shareBody = feedModelArrayList.get(pos).getmDescription() + "\n \nhttp://site.example/";
			}

		try {
			// Only banners whose name contains ".jpg" are tried for an image share; the bitmap is
			// taken from the view, so nothing is downloaded here.
			if(feedModelArrayList.get(pos).getmBannerImage().contains(".jpg"))
			  {
			   // the banner the row already shows (its loader runs off the main thread): no download here
			   icon= imageView2.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) imageView2.getDrawable()).getBitmap() : null;
			  }else{
				icon=null;
			}

			// With no bitmap (not a jpg name, not yet loaded, or not a BitmapDrawable), the text
			// chooser is used instead.
			if (icon == null) {
				onShareClick(pos);
			} else {

				// If this yields null, no share screen opens at all.
				Uri bmpUri = Utils.getLocalBitmapUri(imageView2, mContext);

				if (bmpUri != null) {

					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
					shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, feedModelArrayList.get(pos).getmTitle());
					shareIntent.setType("image/*");
					mContext.startActivity(Intent.createChooser(shareIntent, "Share Image"));
				}
			}

		}catch (Exception e){
			// Any failure while building the image share clears icon and shows nothing.
			icon=null;

		}
		   }catch (Exception e){
		}

	}

	//Get Remote Image from URL

	public static Bitmap getBitmapFromURL(String src) {
		// Delegates to NoticationListAdapter's static helper.
		return NoticationListAdapter.getBitmapFromURL(src);
	}

	private Bitmap getImage(String imageUrl, int desiredWidth, int desiredHeight)
	{
		Bitmap image = null;
		int inSampleSize=0;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 2;
		options.inJustDecodeBounds = false;
		options.inTempStorage = new byte[16 * 1024];

		try {
			URL url = new URL(imageUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			image = BitmapFactory.decodeStream(connection.getInputStream(), null, options);

			// check size
			int imageWidth = options.outWidth;
			int imageHeight = options.outHeight;


			if( imageWidth > desiredWidth || imageHeight > desiredHeight)
			{
				System.out.println("imageWidth:" + imageWidth + ", imageHeight:" + imageHeight);
				inSampleSize=inSampleSize+2;



				getImage(imageUrl,desiredWidth,desiredHeight);

			}
			else
			{
				options.inJustDecodeBounds = false;
				connection = (HttpURLConnection) url.openConnection();
				image = BitmapFactory.decodeStream(connection.getInputStream(), null, options);
			}


		} catch ( Exception e ) {
			// Errors are logged, and whatever image was decoded so far, possibly null, is
			// returned.
			Log.e("getImage", e.toString());
		}

		return image;
	}

	/**
	 * Builds a chooser around a message/rfc822 intent and adds tailored text intents for selected
	 * installed share targets.
	 */
	public void onShareClick(int pos) {

		mContext.getResources();
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, feedModelArrayList.get(pos).getmTitle());

		PackageManager pm = mContext.getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		Intent openInChooser = Intent.createChooser(emailIntent, "Share via");

		// Lists every activity that accepts a text/plain ACTION_SEND, to find target packages by
		// name.
		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();


		for (int i = 0; i < resInfo.size(); i++) {
			// Repackage matching share targets in a LabeledIntent
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;

			// Email clients retarget the chooser's base intent rather than adding an extra entry.
			if(packageName.contains("android.email")) {
				emailIntent.setPackage(packageName);
				emailIntent.putExtra(Intent.EXTRA_STREAM,uri);
				emailIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, feedModelArrayList.get(pos).getmTitle());
			} else if(packageName.contains("twitter") || packageName.contains("facebook") ||
					packageName.contains("mms") || packageName.contains("android.gm")) {
				// Each listed package gets an explicit component so the entry opens that exact
				// activity.
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");

				if (uri != null) {
					intent.putExtra(Intent.EXTRA_STREAM, uri);
				}
				if(packageName.contains("twitter")) {
					intent.putExtra(Intent.EXTRA_TEXT, shareBody);
				}
				else if (packageName.contains("facebook")) {

					// Facebook entries get only the site link as text, not the description.
					intent.putExtra(Intent.EXTRA_TEXT, "http://site.example/");

					intent.putExtra(Intent.EXTRA_SUBJECT, feedModelArrayList.get(pos).getmTitle());
				} else if (packageName.contains("mms")) {
					intent.putExtra(Intent.EXTRA_TEXT, shareBody);
					intent.putExtra(Intent.EXTRA_SUBJECT, feedModelArrayList.get(pos).getmTitle());
				} else if (packageName.contains("android.gm")) {

					intent.putExtra(Intent.EXTRA_TEXT, shareBody);
					intent.putExtra(Intent.EXTRA_SUBJECT, feedModelArrayList.get(pos).getmTitle());
					// The Gmail entry switches to the email MIME type after its extras are set.
					intent.setType("message/rfc822");
				}else if(packageName.contains("com.whatsapp")){

					intent.putExtra(Intent.EXTRA_TEXT, shareBody);
					intent.putExtra(Intent.EXTRA_SUBJECT, feedModelArrayList.get(pos).getmTitle());

				}

				// Label and icon come from the resolved activity, so the entry looks like the
				// native one.
				intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm),ri.icon));
			}

		}
		LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

		// These labeled intents appear in the chooser ahead of the targets it resolves itself.
		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		mContext.startActivity(openInChooser);

	}

}
