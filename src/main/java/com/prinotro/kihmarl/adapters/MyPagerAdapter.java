/*
 * Supplies a ViewPager with two pages built from one item layout, each showing one entry of the
 * contents array in its top text view. The pager calls instantiateItem for each page it needs, and
 * isViewFromObject matches a page by the view that call returned.
 */
package com.prinotro.kihmarl.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;

public class MyPagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    String contents[];
    public MyPagerAdapter(Context context,String[] contents) {
        this.context = context;
        this.contents=contents;
    }
    @Override
    public int getCount() {
        // Fixed at two pages whatever the array length, so contents needs at least two entries or
        // instantiateItem throws for the missing index.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matched by reference, because instantiateItem returns the inflated view itself as the
        // page key; the cast assumes the item layout's root is a RelativeLayout.
        return view == ((RelativeLayout) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        System.out.println("08102015:position"+position);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //create a view from resource using inflater and return view
        View itemView = inflater.inflate(R.layout.custom_aboutdev_viewpager_item, container,
                false);

        TextView txtContentTop =(TextView) itemView.findViewById(R.id.aboutContentTop);
        TextView txtContentBottom =(TextView) itemView.findViewById(R.id.aboutContentBottom);

        Button indicatorbtn1=(Button)itemView.findViewById(R.id.aboutContentindicatorbtn1);
        Button indicatorbtn2=(Button)itemView.findViewById(R.id.aboutContentindicatorbtn2);

        // Page 0 shows contents[0] and page 1 shows contents[1]; no other position sets text.
        if (position==0){
            txtContentTop.setText(contents[0]);
        }
        if (position==1) {
            txtContentTop.setText(contents[1]);

        }

        ((ViewPager) container).addView(itemView);

        // The view is added to the pager before it is returned, and the same object serves as the
        // key that isViewFromObject compares against.
        return itemView;

    }
}
