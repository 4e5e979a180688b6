/*
 * Shows department titles as a row of tappable labels, painting selected ones white on the
 * selected background and the others in the app color. onBindViewHolder paints from the shared
 * selection map. A tap repaints the tapped row directly, updates the map and then reports the
 * position to the listener. In SINGLE mode a tap also clears the map entry last recorded through
 * selected(), and DeptMode swaps the mode, drops every selection and rebinds.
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

/**
 * Horizontal department list with single or multiple selection. Selection state, context and mode
 * are static, so every DeptAdapter instance shares them and the newest constructor or setter wins.
 * The click listener belongs to each adapter instance.
 */
public class DeptAdapter extends RecyclerView.Adapter<DeptAdapter.DataObjectHolder> {
    private ArrayList<UpdateData> mDataSet;
    private DeptClickListener sClickListener;
    /**
     * Maps adapter position to selected; missing keys read as false, so only selected rows need
     * entries.
     */
    private static SparseBooleanArray sSelectedItems;
    private static  Context sContext;
    /**
     * Any mode value other than SINGLE takes the default branches and behaves as multiple
     * selection.
     */
    private static final int SINGLE = 1 ;
    private static final int MULTIPLE = 0 ;
    private static int sModo = MULTIPLE;
    /**
     * Set only by selected() in SINGLE mode and starting at 0; a later tap that selects a row
     * clears this position's entry before marking its own.
     */
    private static int sPosition;



    /**
     * Must be set before the first tap, because onClick calls the listener without a null check.
     */
    public void setOnDeptItemClickListener(DeptClickListener clickListener) {
        sClickListener = clickListener;
    }

    public DeptAdapter(ArrayList<UpdateData> myDataset, Context context, int modo) {
        mDataSet = myDataset;
        sContext = context.getApplicationContext();
        sSelectedItems = new SparseBooleanArray();
        sModo = modo;
        // The first department starts selected, so the first row is painted highlighted.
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
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        holder.msgleft.setText(mDataSet.get(position).getmTitle());
        if(sSelectedItems.get(position)){
            holder.msgleft.setTextColor(ContextCompat.getColor(sContext,R.color.white));
            holder.rel.setBackgroundResource(R.drawable.selectedhorizontalist);
        }else{
            holder.msgleft.setTextColor(ContextCompat.getColor(sContext,R.color.appcolor));
            holder.rel.setBackgroundResource(R.drawable.horizontalist);
        }

        holder.rel.setSelected(sSelectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    class DataObjectHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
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

            // A tap on a selected row deselects it, in either mode.
            if (sSelectedItems.get(getAdapterPosition(), false)) {
                sSelectedItems.delete(getAdapterPosition());
                rel.setSelected(false);
                msgleft.setTextColor(ContextCompat.getColor(sContext,R.color.appcolor));
                rel.setBackgroundResource(R.drawable.horizontalist);
            }
            else {

                switch(sModo) {
                    case SINGLE:
                        // Only the map entry changes here; the row at sPosition is repainted the
                        // next time it is bound.
                        sSelectedItems.put(sPosition, false);
                        break;
                    default:

                }
                msgleft.setTextColor(ContextCompat.getColor(sContext,R.color.white));
                rel.setBackgroundResource(R.drawable.selectedhorizontalist);
                sSelectedItems.put(getAdapterPosition(), true);
                rel.setSelected(true);
            }
            sClickListener.DeptClick(getAdapterPosition());
        }
    }
    public interface DeptClickListener {

        void DeptClick(int position);

    }
    /**
     * In SINGLE mode this records the position and rebinds all rows; otherwise it does nothing.
     * Example: after selected(3), a tap on row 5 sets position 3 false and position 5 true.
     */
    public void selected(int position) {
        switch(sModo) {
            case SINGLE:
                sPosition = position;
                notifyDataSetChanged();
                break;
            default:
        }
    }
    /**
     * Clearing also removes the position 0 preselection, so after a mode change no row shows as
     * selected until one is tapped.
     */
    public void DeptMode(int modo) {
        sModo = modo;
        sSelectedItems.clear();
        notifyDataSetChanged();
    }
}
