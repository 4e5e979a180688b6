/*
 * Shows pharmacy plan tiers as rows, each pairing a tier key as title with a price. For every row
 * getView rebuilds both lists from the whole retailList: the list's text form is parsed as a JSON
 * array, the first three entries give amount-and-currency prices, and entries 3 and 4 are shown as
 * they are. The type field picks 30-day keys for "retail" and 90-day keys for any other value.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.kihmarl.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PharmacyPlanAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> retailList;
    private String type;

    public PharmacyPlanAdapter(Activity context, ArrayList<String> retail, String type) {

        this.mContext = context;
        this.retailList = retail;
        this.type = type;
        mInflater = mContext.getLayoutInflater();


    }

    @Override
    public int getCount() {
        return retailList.size();
    }

    @Override
    public Object getItem(int position) {
        return retailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_retailmail,
                    parent, false);
        }

        ArrayList<String> mPrices = new ArrayList<>();
        ArrayList<String> mTitle = new ArrayList<>();

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        TextView txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);

        try {
            // ArrayList.toString joins elements as [a, b, ...], so this parse works only when the
            // elements are JSON text; an element {"amount":"10","currency":"USD"} gives the price
            // 10 USD.
            JSONArray finalArray = new JSONArray(retailList.toString());

            // Entries 0 to 2 must be objects with amount and currency keys; fewer entries or a
            // missing key throw and are caught below.
            for (int i = 0; i < 3; i++) {
                JSONObject jsonObject = finalArray.getJSONObject(i);
                String str=jsonObject.getString("amount") + " " + jsonObject.getString("currency");
                mPrices.add(str);
            }
            mPrices.add(retailList.get(3).toString());
            mPrices.add(retailList.get(4).toString());

            if (type.equals("retail")) {
                mTitle.add("tier_one_30_day_copay");
                mTitle.add("tier_two_30_day_copay");
                mTitle.add("tier_three_30_day_copay");
                mTitle.add("tier_four_30_day_coins");
                mTitle.add("tier_five_30_day_coins");
            } else {
                mTitle.add("tier_one_90_day_copay");
                mTitle.add("tier_two_90_day_copay");
                mTitle.add("tier_three_90_day_copay");
                mTitle.add("tier_four_90_day_coins");
                mTitle.add("tier_five_90_day_coins");
            }
            // Position picks the same index in both lists, so only positions 0 to 4 are filled;
            // later rows throw IndexOutOfBoundsException, which is caught.
            txtPrice.setText(mPrices.get(position).toString());
            txtTitle.setText(mTitle.get(position).toString());

        } catch (Exception e) {
            // Any failure above is only printed, so the row keeps whatever text its reused view
            // had.
            e.printStackTrace();
        }
        System.out.println("17102016 title::" + mTitle.toString());
        System.out.println("17102016 prices::" + mPrices.toString());
        return convertView;
    }

}
