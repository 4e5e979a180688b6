/*
 * Shows a horizontal RecyclerView of UpdateData titles and keeps a selected flag per position in a
 * SparseBooleanArray that both clicks and binding read. A click toggles the clicked row's flag,
 * restyles that row at once and then passes its adapter position to the registered
 * TimeClickListener. The mode sets how a click treats other rows: in SINGLE mode it first clears
 * the flag at the position last given to selected().
 */
package com.prinotro.kihmarl.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.models.UpdateData;

import java.util.ArrayList;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.DataObjectHolder> {
    /**
     * Must be set through setTimeItemClickListener before any row is clicked, since onClick calls
     * it without a check.
     */
    private TimeClickListener sClickListener;
    /**
     * Selected flags keyed by adapter position; a missing key counts as unselected.
     */
    private SparseBooleanArray sSelectedItems;
    private ArrayList<UpdateData> mDataSet;
    private Context sContext;
    private static final int MULTIPLE = 0;
    private static final int SINGLE = 1;
    private int sModo = MULTIPLE;
    /**
     * Position last passed to selected() in SINGLE mode; it stays 0 until then.
     */
    private int sPosition;

    public void setTimeItemClickListener(TimeClickListener clickListener) {
        this.sClickListener = clickListener;
    }

    class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public TextView msgleft;
        public RelativeLayout rel;


        DataObjectHolder(View itemView) {
            super(itemView);
            msgleft = (TextView) itemView.findViewById(R.id.txtLabel);

            rel = (RelativeLayout) itemView.findViewById(R.id.lay);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            // A row that is already flagged is unselected by deleting its key, not by storing
            // false.
            if (sSelectedItems.get(getAdapterPosition(), false)) {
                sSelectedItems.delete(getAdapterPosition());
                rel.setSelected(false);
                msgleft.setTextColor(ContextCompat.getColor(sContext, R.color.white));
                rel.setBackgroundResource(R.drawable.selectedhorizontalist);
            } else {
                switch (sModo) {
                    case SINGLE:
                        // Only SINGLE mode clears the flag at sPosition before flagging the
                        // clicked row, so after selected(3), clicking row 5 stores false at 3 and
                        // true at 5.
                        sSelectedItems.put(sPosition, false);

                        break;
                }

                msgleft.setTextColor(ContextCompat.getColor(sContext, R.color.white));
                rel.setBackgroundResource(R.drawable.selectedhorizontalist);
                sSelectedItems.put(getAdapterPosition(), true);
                rel.setSelected(true);
            }

            sClickListener.TimeClick(getAdapterPosition());
        }


    }

    public TimeAdapter(ArrayList<UpdateData> myDataset, Context context, int modo) {
        mDataSet = myDataset;
        sContext = context;
        sSelectedItems = new SparseBooleanArray();
        sModo = modo;
        // Row 0 starts selected, so the first row draws highlighted before any click.
        sSelectedItems.put(0, true);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_videolist, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.msgleft.setText(mDataSet.get(position).getmTitle());

        // The one-argument get returns false for positions never flagged, so those rows take the
        // app-colour text and the plain background.
        if (sSelectedItems.get(position)) {
            holder.msgleft.setTextColor(ContextCompat.getColor(sContext, R.color.white));
            holder.rel.setBackgroundResource(R.drawable.selectedhorizontalist);

        } else {
            holder.msgleft.setTextColor(ContextCompat.getColor(sContext, R.color.appcolor));
            holder.rel.setBackgroundResource(R.drawable.horizontalist);

        }
        holder.rel.setSelected(sSelectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public interface TimeClickListener {
        void TimeClick(int position);
    }

    /**
     * Only SINGLE mode records the position and redraws; any other mode ignores the call.
     */
    public void selected(int position) {
        switch (sModo) {
            case SINGLE:
                sPosition = position;
                notifyDataSetChanged();
                break;
        }
    }


    public void TimeMode(int modo) {
        sModo = modo;
        // Switching mode drops every flag, including the initial one at row 0, so all rows redraw
        // unselected.
        sSelectedItems.clear();
        notifyDataSetChanged();
    }
}
