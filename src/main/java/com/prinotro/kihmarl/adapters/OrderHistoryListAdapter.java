/*
 * Binds order history models to recycled list rows showing price, item text, item count, a colored
 * status label and the order date. getView reuses convertView when the list supplies one, so every
 * field must be set on each call or the previous row's value stays visible. gmodifyDateLayout
 * turns the server timestamp into a day-month-year string.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.models.OrderHistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderHistoryListAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {
    private Activity mContext;
    private LayoutInflater mInflater;
    ArrayList<OrderHistoryModel> orderHisModelArrayList;
    private static float totalAmount = 0;
    //constructor
    public OrderHistoryListAdapter(Activity mContex, ArrayList<OrderHistoryModel> orderHisModelArrayList1) {
        this.mContext = mContex;
        this.orderHisModelArrayList = orderHisModelArrayList1;
        // The inflater is taken once from the activity and reused for every row.
        mInflater = mContext.getLayoutInflater();

    }
    public int getCount() {
        return orderHisModelArrayList.size();
    }

    public Object getItem(int position) {
        return orderHisModelArrayList.get(position);
    }

    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Row views handed back by the list are reused, so inflation happens only the first time a
        // row view is needed.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.custom_orderhistory_listview,
                    parent, false);
        }

        TextView txtPrice =(TextView)convertView.findViewById(R.id.txtPrice);
        TextView txtItemsCount=(TextView)convertView.findViewById(R.id.txtItemsCount);
        TextView txtStatus=(TextView)convertView.findViewById(R.id.txtStatus);
        TextView txtDateTime=(TextView)convertView.findViewById(R.id.txtDateTime);
        TextView itemtxt=(TextView)convertView.findViewById(R.id.itemtxt);

        // The total price is shown through its toString with a trailing space appended.
        txtPrice.setText(orderHisModelArrayList.get(position).getmTotalPrice().toString() + " ");

        /**
         * txtPrice
         */
        txtPrice.setTextColor(mContext.getResources().getColor(R.color.pricetag));

        /**
         * Items
         */
        itemtxt.setText(orderHisModelArrayList.get(position).getmItem());

        // Resource label, a space, then the count, so a count of 3 shows as the label followed by
        // 3.
        txtItemsCount.setText(mContext.getResources().getString(R.string.order_history_totalitems) + " " +orderHisModelArrayList.get(position).getmTotalCount());
        txtItemsCount.setTextColor(mContext.getResources().getColor(R.color.appt_cancelled));


        /**
         * Status
         */
        String Status=orderHisModelArrayList.get(position).getmIsCompleted();

        // Only "true" and "false", in any case, set the status; any other value leaves the text
        // and color the recycled view already had, and a null status throws.
        if (Status.equalsIgnoreCase("false")) {

            txtStatus.setTextColor(mContext.getResources().getColor(R.color.app_red1));

            txtStatus.setText("Ordered ");


        } else if(Status.equalsIgnoreCase("true")){

            txtStatus.setTextColor(mContext.getResources().getColor(R.color.appt_completed));
            txtStatus.setText("Completed");
        }

        /**
         * Date
         */
        try {
            // On ParseException the trace is printed and the date view keeps its previous text.
            txtDateTime.setText(gmodifyDateLayout(orderHisModelArrayList.get(position).getmCreatedDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertView;
    }
    public class ViewHolder {

        TextView txtDocName;
        TextView txtDptName;
        TextView txtapptdate;
    }

    //for modifying date format
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        // Only the leading pattern must match, since DateFormat.parse ignores trailing text:
        // 2016-03-09T14:05:30.123 parses and formats as 09 Mar 2016, dropping the time. Both
        // formats use the default locale and time zone.
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        return outputFormat.format(date);
    }

}
