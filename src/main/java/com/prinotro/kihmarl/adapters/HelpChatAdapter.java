/*
 * Shows help chat entries in a RecyclerView, one row per HelpModel. The message text always fills
 * the right bubble, and the comment fills the left bubble unless it is the literal string "null".
 * The values flag given at construction decides whether the loading indicator appears under the
 * last entry.
 */
package com.prinotro.kihmarl.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;
import com.prinotro.kihmarl.models.HelpModel;

import java.util.List;

public class HelpChatAdapter extends RecyclerView.Adapter<HelpChatAdapter.MyViewHolder> {
    private List<HelpModel> chatList;
    /**
     * Holds the indicator of the row bound most recently, since every bind overwrites it.
     */
    public AVLoadingIndicatorView loading;
    private int values;
    /**
     * Overwritten by each holder created, so it refers to the latest inflated row.
     */
    private View view1;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView msgleft, msgright;
        public RelativeLayout rel_left,rel_right;

        public MyViewHolder(View view) {


            super(view);
            view1= view;
            rel_left = (RelativeLayout) view.findViewById(R.id.rel_left);
            rel_right = (RelativeLayout) view.findViewById(R.id.rel_right);

            msgleft = (TextView) view.findViewById(R.id.msgleft);
            msgright = (TextView) view.findViewById(R.id.msgright);

        }
    }


    public HelpChatAdapter(List<HelpModel> chatList,int values) {
        this.chatList = chatList;
        this.values = values;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same layout holding both bubbles, and viewType is not consulted.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_helpprofile_chat_left, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The indicator is looked up in this holder's own view.
        loading = (AVLoadingIndicatorView) holder.itemView.findViewById(R.id.loading);
        HelpModel helpItem = chatList.get(position);
        holder.msgright.setText(chatList.get(position).getmMessage());

        // The left bubble is hidden for a literal "null" comment; otherwise it is made visible
        // again with the new text, which matters when a row is reused.
        if (helpItem.getmComment().equals("null")) {
            holder.rel_left.setVisibility(View.GONE);
        } else {
            holder.rel_left.setVisibility(View.VISIBLE);
            holder.msgleft.setText(helpItem.getmComment());
        }

        // show the loading indicator under the last message
        if(position==chatList.size()-1){
            // Only the last position with values equal to 1 makes the indicator visible. Other
            // rows leave its visibility as the layout or the row's last bind left it.
            if(values==1)
            {
                loading.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is reused only for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }


}
