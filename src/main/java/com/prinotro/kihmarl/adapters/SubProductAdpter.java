/*
 * Shows a grid of sub-products with a title, a price with currency and a remote image, and opens
 * the product detail screen on tap when a connection is available. The row count comes from the
 * itemCount given to the constructor, not from mProductList. getView reads the list at each
 * position inside separate try blocks, so a failing text or image step leaves the rest of the row
 * in place.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.shop.ProductDetailActivty;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.SubProductListModel;

import java.util.ArrayList;

public class SubProductAdpter extends BaseAdapter implements JsonTagConstants, APIConstants {
    Activity mContext;
    LayoutInflater mInflater;

    ArrayList<SubProductListModel> mProductList;
    private int itemCount;
    String crrencyName;

    public SubProductAdpter(Activity mcontext, ArrayList<SubProductListModel> mdishes, int itemCount, String crrencyName) {

        this.mContext = mcontext;
        this.mProductList = mdishes;
        this.itemCount = itemCount;
        this.crrencyName = crrencyName;

        mInflater =  LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // itemCount must not exceed mProductList.size(). Binding past the end is swallowed below,
        // but a click on such a row indexes the list inside onClick with no catch.
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the product model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = mInflater.inflate(R.layout.activity_category, parent, false);
        // The holder only groups this bind's lookups and is not kept on the row.
        ViewHolder mHolder = new ViewHolder();


        mHolder.relMain = (RelativeLayout) vi.findViewById(R.id.relNotImg);
        mHolder.relSub = (RelativeLayout) vi.findViewById(R.id.sub);
        mHolder.imageView = (ImageView) vi.findViewById(R.id.imgBanner);
        mHolder.txtProductName = (TextView) vi.findViewById(R.id.txtName);
        mHolder.txtProductPrice = (TextView) vi.findViewById(R.id.txtPrice);
        mHolder.progessBar = (ProgressBar) vi.findViewById(R.id.progressBar);


        try {

            mHolder.txtProductName.setText(mProductList.get(position).getmTitle());
            // The price and the trimmed currency are joined by a space, so price "12.50" with
            // currency " USD " shows "12.50 USD". A null currency throws after the title is
            // already set, and the empty catch leaves the price view as it was.
            mHolder.txtProductPrice.setText(mProductList.get(position).getmPrice() + " "+crrencyName.trim());
        } catch (Exception e) {
        }

        try {

            // Image load failures are swallowed on their own, so the texts set above stay in
            // place.
            Utils.setImageFromUrl(mContext, "https://media-host.example/" + mProductList.get(position).getmImageurl(),
                    mHolder.imageView, mHolder.progessBar);


        } catch (Exception e) {

        }

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked at tap time. Without a connection a long toast is shown
                // and no screen opens.
                if (Utils.checkInternetConnection(mContext)) {
                    Intent mIntent = new Intent(mContext, ProductDetailActivty.class);
                    System.out.println("25012016: mDishesList.get(position).getId():" + mProductList.get(position).getmId());
                    mIntent.putExtra("Id", mProductList.get(position).getmId());
                    mIntent.putExtra("intent_from", "dishes");
                    mContext.startActivity(mIntent);
                } else {
                    Toast.makeText(mContext, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }

            }
        });
        return vi;
    }

    public class ViewHolder {
        RelativeLayout relMain;
        RelativeLayout relSub;
        ImageView imageView;
        TextView txtProductName;
        TextView txtProductPrice;
        ProgressBar progessBar;
    }
}
