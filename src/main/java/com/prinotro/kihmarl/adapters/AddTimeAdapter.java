/*
 * Lists strings with the row whose index was passed in at construction drawn in the selected style
 * and all others plain. The caller's list is held by reference and read on every bind.
 */
package com.prinotro.kihmarl.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;

import java.util.ArrayList;

public class AddTimeAdapter extends RecyclerView.Adapter<AddTimeAdapter.MyViewHolder> {
    private int pos;
    private ArrayList<String> chatList;
    private int values;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView msgright;
        public TextView msgleft;
        public RelativeLayout rel;
        public RelativeLayout rel_left;
        public RelativeLayout rel_right;
        public AVLoadingIndicatorView loading;

        public MyViewHolder(View view) {
            super(view);
            msgleft = (TextView) view.findViewById(R.id.txtLabel);
            rel = (RelativeLayout) view.findViewById(R.id.lay);
        }
    }


    /**
     * temp names the highlighted index; any value with no matching row, such as -1 or the list
     * size, leaves every row unhighlighted.
     */
    public AddTimeAdapter(Context context, ArrayList<String> chatList, int temp) {
        this.chatList = chatList;
        this.values = temp;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_videolist, parent, false);

        // Only msgleft and rel are found in the inflated view; the remaining holder fields are
        // left null.
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.msgleft.setText(chatList.get(position));


        // Example: temp 0 paints the first row white on the selected drawable and every later row
        // app-coloured on the plain drawable. Setting both colour and background in each branch
        // stops a rebound holder from keeping old styling.
        if (values == position) {
            holder.msgleft.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.rel.setBackgroundResource(R.drawable.selectedhorizontalist);
        } else {
            holder.msgleft.setTextColor(mContext.getResources().getColor(R.color.appcolor));
            holder.rel.setBackgroundResource(R.drawable.horizontalist);
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type makes every row a separate type, so no holder moves
        // between positions and each position gets its own inflated view.
        return position;
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }
}
