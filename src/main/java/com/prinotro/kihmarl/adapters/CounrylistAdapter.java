/*
 * Drives a row of UpdateData titles in which tapped items are marked selected and drawn on the
 * selected background. Selection lives in a static SparseBooleanArray keyed by adapter position;
 * binding reads it and the click handler changes it, then reports the tap to the registered
 * listener. sPosition, the entry a tap clears in single mode, changes only through selected, which
 * also repaints every row.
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
 * Selection state, mode and context are static, so all instances share them.
 * Constructing a new adapter resets them for every existing one. The listener belongs to each
 * instance.
 */
public class CounrylistAdapter extends RecyclerView.Adapter<CounrylistAdapter.DataObjectHolder> {
    private ArrayList<UpdateData> mDataSet;

    private static Context sContext;
    private static SparseBooleanArray sSelectedItems;
    /**
     * Entry cleared by a tap in single mode; it starts at 0, matching the position the constructor
     * marks selected.
     */
    private static int sPosition;
    private static int sModo = 0;
    /**
     * Mode values: MULTIPLE lets any number of positions stay selected, and SINGLE clears the
     * sPosition entry before marking another.
     */
    static private final int MULTIPLE = 0;
    static private final int SINGLE = 1;
    private CounryClickListener sClickListener;


    public void setOnItemClickListener(CounrylistAdapter.CounryClickListener clickListener) {
        sClickListener = clickListener;
    }

    /**
     * Only the application context goes into the static field. Position 0 starts selected, so the
     * first row is highlighted before any tap.
     */
    public CounrylistAdapter(ArrayList<UpdateData> myDataset, Context context, int modo) {
        mDataSet = myDataset;
        sContext = context.getApplicationContext();
        sSelectedItems = new SparseBooleanArray();
        sModo = modo;
        sSelectedItems.put(0, true);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_videolist, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.msgleft.setText(mDataSet.get(position).getmTitle());
        // SparseBooleanArray.get returns false for a position never stored, so unselected rows
        // need no entry.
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

    class DataObjectHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public TextView msgleft;
        public RelativeLayout rel;

        DataObjectHolder(View itemView) {
            super(itemView);
            msgleft = (TextView) itemView.findViewById(R.id.txtLabel);
            rel = (RelativeLayout) itemView.findViewById(R.id.lay);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap on a selected row deletes its entry and clears the selected state. It keeps
            // the white-on-selected colours until the row is bound again, when onBindViewHolder
            // paints it plain.
            if (sSelectedItems.get(getAdapterPosition(), false)) {
                sSelectedItems.delete(getAdapterPosition());
                rel.setSelected(false);
                msgleft.setTextColor(ContextCompat.getColor(sContext, R.color.white));
                rel.setBackgroundResource(R.drawable.selectedhorizontalist);

            } else {
                switch (sModo) {
                    case SINGLE:
                        // Example: in single mode with sPosition 0, tapping row 3 stores false for
                        // 0 and true for 3. Row 0's view keeps its highlight until a rebind, and
                        // the next tap clears row 3 only if selected(3) was called in between.
                        sSelectedItems.put(sPosition, false);
                        break;
                }
                msgleft.setTextColor(ContextCompat.getColor(sContext, R.color.white));
                rel.setBackgroundResource(R.drawable.selectedhorizontalist);
                sSelectedItems.put(getAdapterPosition(), true);
                rel.setSelected(true);
            }
            // Called on every tap, whether it selects or deselects; the listener must be set
            // before the first click or this line throws.
            sClickListener.onCounryClick(getAdapterPosition());
        }
    }

    public interface CounryClickListener {
        void onCounryClick(int position);
    }


    /**
     * Multiple mode changes nothing. Single mode records the position for the next tap to clear
     * and rebinds every row, which repaints rows whose entries were set false.
     */
    public void selected(int position) {
        switch (sModo) {
            case MULTIPLE:
                break;
            case SINGLE:
                sPosition = position;
                notifyDataSetChanged();

                break;
        }
    }

    /**
     * Clears every selection, including the preselected first row, and repaints. Because the state
     * is static this also empties other instances' selections, though only this adapter is
     * notified.
     */
    public void CounrychangeMode(final int _modo) {
        sModo = _modo;
        sSelectedItems.clear();
        notifyDataSetChanged();
    }
}
