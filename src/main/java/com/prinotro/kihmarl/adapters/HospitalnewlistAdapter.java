/*
 * Shows UpdateData titles in adapter_videolist rows and tracks which positions are selected in a
 * SparseBooleanArray. onBindViewHolder styles each row from that array. A tap in DataObjectHolder
 * toggles the tapped position, restyles it at once and then reports the position to the listener.
 * In single mode the caller keeps one selection by calling selected(position), which records the
 * previous pick that the next tap clears; HospitalMode switches the mode and clears every
 * selection.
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
 * Horizontal selectable list adapter for hospitals
 */
public class HospitalnewlistAdapter extends RecyclerView.Adapter<HospitalnewlistAdapter.DataObjectHolder> {

    /**
     * Selection, mode, context and last position are static. They are shared by every instance,
     * and each new adapter resets the selection and replaces the context for all of them. The
     * listener belongs to each instance.
     */
    private HospitalClickListener sClickListener;
    private static SparseBooleanArray sSelectedItems;
    private static Context sContext;
    /**
     * Any mode value other than SINGLE takes the default branch in every switch, so it behaves
     * like MULTIPLE.
     */
    private static final int MULTIPLE = 0;
    private static final int SINGLE = 1;
    private static int sModo = MULTIPLE;
    /**
     * Holds the position whose entry a tap clears in single mode; it starts at 0 and changes only
     * through selected().
     */
    private static int sPosition;

    private ArrayList<UpdateData> mDataSet;

    public void setOnHospitalItemClickListener(HospitalClickListener clickListener) {
        this.sClickListener = clickListener;
    }

    public HospitalnewlistAdapter(ArrayList<UpdateData> myDataset, Context context, int modo) {
        mDataSet = myDataset;
        // The application context is kept, so the static field does not hold the caller's context;
        // it is used only for color lookups.
        sContext = context.getApplicationContext();
        sSelectedItems = new SparseBooleanArray();
        sModo = modo;
        // first item starts selected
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

        // Both branches set the text color and the background, so a recycled holder never keeps
        // another row's look.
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

    class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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
            // getAdapterPosition gives the row's position at tap time. Tapping a selected row
            // removes its entry and restyles it as unselected.
            if (HospitalnewlistAdapter.sSelectedItems.get(getAdapterPosition(), false)) {
                HospitalnewlistAdapter.sSelectedItems
                        .delete(getAdapterPosition());
                rel.setSelected(false);

                msgleft.setTextColor(ContextCompat.getColor(
                        HospitalnewlistAdapter.sContext, R.color.appcolor));

                rel.setBackgroundResource(R.drawable.horizontalist);

            } else {
                // Example in single mode: sPosition is 0 and row 0 starts selected, so tapping row
                // 2 sets entry 0 false and entry 2 true. Row 0 keeps its selected look until it is
                // rebound, which selected(2) does by storing 2 and calling notifyDataSetChanged.
                switch (HospitalnewlistAdapter.sModo) {
                    case SINGLE:
                        HospitalnewlistAdapter.sSelectedItems
                                .put(HospitalnewlistAdapter.sPosition, false);
                        break;
                    default:
                        break;
                }

                msgleft.setTextColor(ContextCompat.getColor(
                        HospitalnewlistAdapter.sContext, R.color.white));
                rel.setBackgroundResource(R.drawable.selectedhorizontalist);

                HospitalnewlistAdapter.sSelectedItems
                        .put(getAdapterPosition(), true);
                rel.setSelected(true);

            }
            // The listener is called on every tap, whether it selects or deselects. It must be set
            // before the first tap, since it is never checked for null.
            sClickListener.HospitalClick(getAdapterPosition());

        }
    }

    public void selected(final int position) {
        switch (sModo) {
            case SINGLE:
                // Only single mode uses this; in any other mode the call changes nothing and
                // triggers no rebind.
                sPosition = position;
                notifyDataSetChanged();
                break;

            default:
                break;
        }
    }


    public interface HospitalClickListener {
        void HospitalClick(int position);
    }

    public void HospitalMode(int modo) {
        HospitalnewlistAdapter.sModo = modo;
        // Clearing removes every selection, including the first item chosen in the constructor,
        // and the rebind shows all rows unselected.
        HospitalnewlistAdapter.sSelectedItems.clear();
        this.notifyDataSetChanged();
    }
}
