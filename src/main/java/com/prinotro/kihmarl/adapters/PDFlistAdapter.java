package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.testreport.TestReportDetailActivity;

import java.util.ArrayList;

//This class is used for setting and getting value in PDF listview

public class PDFlistAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity mActivity;
    private ArrayList<String> mListItems;

    public PDFlistAdapter(Activity activity, ArrayList<String> listItems) {
        this.mActivity = activity;
        this.mListItems = listItems;
        mInflater = mActivity.getLayoutInflater();
    }

    public int getCount() {
        return mListItems.size();
    }

    public Object getItem(int position) {
        return mListItems.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they change if the list is reordered.
        return position;
    }

    /**
     * Rows are recycled, so both branches set text and arrow visibility.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adpter_pdf, parent, false);
        }
        final TextView txtTitle = (TextView) convertView.findViewById(R.id.txtName);
        final ImageView imgArrow = (ImageView) convertView.findViewById(R.id.imgArrow);

        // The exact string "No File" is a placeholder row that hides the arrow.
        if (mListItems.get(position).equals("No File")) {
            txtTitle.setText("No File");
            imgArrow.setVisibility(View.GONE);
        } else {
            txtTitle.setText(mListItems.get(position));
            imgArrow.setVisibility(View.VISIBLE);
        }

        // Each bound row overwrites the detail activity's static delete button. The whole list
        // decides its visibility, and a ".pdf" anywhere in any name hides it. btnDelete must be set
        // before the list binds.
        if (hasPdf()) {

            TestReportDetailActivity.btnDelete.setVisibility(View.GONE);
        } else {

            TestReportDetailActivity.btnDelete.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private boolean hasPdf() {
        for (String item : mListItems) {
            if (item.contains(".pdf")) {
                return true;
            }
        }
        return false;
    }
}
