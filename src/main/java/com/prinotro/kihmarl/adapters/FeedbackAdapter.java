/*
 * Binds help-and-support tickets to list rows and opens a ticket's detail screen on tap. getView
 * reuses a recycled row when given one and fills in the title, the date and the message from the
 * model at that position. It then attaches a new click listener that captures that model. The
 * target screen comes from the protected detailScreen field, which AskPharmacistAdapter reassigns
 * in its constructor, so one row layout serves both lists.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.feedback.ViewFeedbackActivity;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.FeedbackModel;

import java.util.ArrayList;

/**
 * Rows of help-and-support tickets: title, date and message. A tap opens the ticket with its reply.
 */
public class FeedbackAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<FeedbackModel> feedbackModelArrayList;
    /** The screen a row opens, with the row's model as the extra "model". */
    protected Class<? extends Activity> detailScreen = ViewFeedbackActivity.class;

    public FeedbackAdapter(Activity activity, ArrayList<FeedbackModel> feedbackModelArrayList) {
        this.mActivity = activity;
        this.feedbackModelArrayList = feedbackModelArrayList;
    }

    @Override
    public int getCount() {
        return feedbackModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return feedbackModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.custom_feedback_listview, parent, false);
        }
        // The model is final so that the listener below sends this row's ticket. It is a different
        // ticket from whichever one a recycled view showed before.
        final FeedbackModel model = feedbackModelArrayList.get(position);
        ((TextView) convertView.findViewById(R.id.txtTitle)).setText(model.getmTitle());
        ((TextView) convertView.findViewById(R.id.txtDate)).setText(Utils.dateFormatConversion(model.getmCreateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
        ((TextView) convertView.findViewById(R.id.txtDesc)).setText(model.getmMessage());
        // A new listener is set on every bind, so a recycled row always opens the ticket it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, detailScreen);
                // This putExtra overload requires FeedbackModel to be Serializable or Parcelable.
                intent.putExtra("model", model);
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }
}
