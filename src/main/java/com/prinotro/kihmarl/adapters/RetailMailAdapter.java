/*
 * Shows estimated drug cost rows, each pairing a fixed title with a price taken from JSON text.
 * Each getView parses every entry of retailList into "amount currency" strings. It builds three
 * titles, for a 30-day supply when type is "retail" and a 90-day supply for any other type. It
 * then shows the entry at its own position from both lists. Entries match titles by index: first
 * out of pocket, then total cost, then the amount insurance covers.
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

public class RetailMailAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<String> retailList;
    private LayoutInflater mInflater;
    private String type;


    public RetailMailAdapter(Activity mContext, ArrayList<String> reatilmailownedby, String type) {
        this.mContext = mContext;
        this.retailList = reatilmailownedby;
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View vi = convertView;
        // Both lists are rebuilt from scratch on every bind, so each row shown parses the whole
        // retailList again.
        ArrayList<String> priceArraylist = new ArrayList<>();
        ArrayList<String> titleArraylist = new ArrayList<>();

        if (convertView == null)
            vi = mInflater.inflate(R.layout.custom_retailmail, parent, false);
        TextView txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
        TextView txtPrice = (TextView) vi.findViewById(R.id.txtPrice);

        String amount = "";
        String currency = "";

        try {
            // the entries are JSON objects, so the list's string form is read as one JSON array
            JSONArray jsonArray = new JSONArray(retailList.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Each object must have "amount" and "currency". getString throws JSONException
                // otherwise, and the catch leaves both texts as inflated or as a recycled row had
                // them.
                amount = object.getString("amount");
                currency = object.getString("currency");
                // For example, {"amount":"12.00","currency":"USD"} becomes "12.00 USD".
                priceArraylist.add(amount + " " + currency);

            }
            // Any type other than "retail" selects the 90-day titles. A null type throws here and
            // is caught like a parse error.
            if (type.equals("retail")) {
                titleArraylist.add("Estimated out of pocket cost for 30 day supply");
                titleArraylist.add("Estimated total cost of drug for 30 day supply");
                titleArraylist.add("Estimated amount insurance covers for 30 day supply");
            } else {

                titleArraylist.add("Estimated out of pocket cost for 90 day supply");
                titleArraylist.add("Estimated total cost of drug for 90 day supply");
                titleArraylist.add("Estimated amount insurance covers for 90 day supply");

            }
            // Only positions 0 to 2 have a title. A higher position throws
            // IndexOutOfBoundsException after the price is already set, fewer price entries than
            // the position throws before either text is set, and the catch prints it.
            txtPrice.setText(priceArraylist.get(position).toString());
            txtTitle.setText(titleArraylist.get(position).toString());

            for(int j=0;j<priceArraylist.size();j++)
            {

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        System.out.println("17102016 title::"+titleArraylist.toString());
        System.out.println("17102016 prices::"+priceArraylist.toString());
        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });
        return vi;
    }

}
