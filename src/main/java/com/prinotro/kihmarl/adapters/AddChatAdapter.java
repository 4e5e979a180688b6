/*
 * Shows a list of strings in which the row at the position given to the constructor is highlighted
 * and every other row is plain. The adapter stores the caller's list reference and reads it on
 * each bind, so changes the caller makes show up after a notify.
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

public class AddChatAdapter extends RecyclerView.Adapter<AddChatAdapter.MyViewHolder> {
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
     * temp is the highlighted row index; a value outside 0 to size-1, such as -1, leaves every row
     * plain.
     */
    public AddChatAdapter(Context context, ArrayList<String> chatList, int temp) {
        this.chatList = chatList;
        this.values = temp;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_videolist, parent, false);

        // The holder looks up only msgleft and rel; its other fields stay null.
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.msgleft.setText(chatList.get(position));


        // Example: with temp 2 the third row gets white text on the selected background, and rows
        // 0, 1 and 3 get app-coloured text on the plain one. Both branches set both properties, so
        // a reused holder never keeps another row's styling.
        if (values == position) {
            holder.msgleft.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.rel.setBackgroundResource(R.drawable.selectedhorizontalist);
        } else {
            holder.msgleft.setTextColor(mContext.getResources().getColor(R.color.appcolor));
            holder.rel.setBackgroundResource(R.drawable.horizontalist);
        }


    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView never hands a
     * holder built for one position to another, and each position inflates its own view.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }
}
