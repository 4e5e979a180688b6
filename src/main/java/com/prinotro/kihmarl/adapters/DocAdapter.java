/*
 * Shows titles as a row of tappable labels with single or multiple selection, painting selected
 * rows white on the selected background. The selection map, context, mode and last recorded
 * position are static, so every DocAdapter shares them and the newest constructor, selected() or
 * DocMode() call wins; each instance keeps its own data and listener. Binding paints from the map,
 * and a tap repaints the row, updates the map and then calls DocClick with the position.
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

public class DocAdapter extends RecyclerView.Adapter<DocAdapter.DataObjectHolder> {
        private ArrayList<UpdateData> mDataSet;
        private DocClickListener sClickListener;
        /**
         * Maps position to selected; absent keys read as false.
         */
        private static SparseBooleanArray sSelectedItems;
        /**
         * The application context is kept for color lookups, so the static field holds no
         * activity.
         */
        private static  Context sContext;
        private static final int SINGLE = 1 ;
        private static final int MULTIPLE = 0 ;
        /**
         * Values other than SINGLE fall to the default branches, giving multiple selection.
         */
        private static int sModo = MULTIPLE;
        private static int sPosition;



        /**
         * Needs to run before any tap, because onClick calls DocClick with no null check.
         */
        public void setOnDocItemClickListener(DocClickListener clickListener) {
            sClickListener = clickListener;
        }

        public DocAdapter(ArrayList<UpdateData> myDataset, Context context, int modo) {
            mDataSet = myDataset;
            sContext = context.getApplicationContext();
            sSelectedItems = new SparseBooleanArray();
            sModo = modo;
            // Row 0 starts selected.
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

                // Tapping a selected row removes its entry, deselecting it in either mode.
                if (sSelectedItems.get(getAdapterPosition(), false)) {
                    sSelectedItems.delete(getAdapterPosition());
                    rel.setSelected(false);
                    msgleft.setTextColor(ContextCompat.getColor(sContext,R.color.appcolor));
                    rel.setBackgroundResource(R.drawable.horizontalist);
                }
                else {

                    switch(sModo) {
                        case SINGLE:
                            // Clears the entry recorded by selected(); that row's view keeps its
                            // look until it is rebound.
                            sSelectedItems.put(sPosition, false);
                            break;
                        default:

                    }
                    msgleft.setTextColor(ContextCompat.getColor(sContext,R.color.white));
                    rel.setBackgroundResource(R.drawable.selectedhorizontalist);
                    sSelectedItems.put(getAdapterPosition(), true);
                    rel.setSelected(true);
                }
                sClickListener.DocClick(getAdapterPosition());
            }
        }
        public interface DocClickListener {

            void DocClick(int position);

        }
        /**
         * Applies in SINGLE mode only: it records which position the next new selection clears,
         * then rebinds. Example: selected(2) followed by a tap on row 4 leaves row 4 selected and
         * row 2 cleared in the map.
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
         * Resets selection fully, including row 0, then repaints every row from the empty map.
         */
        public void DocMode(int modo) {
            sModo = modo;
            sSelectedItems.clear();
            notifyDataSetChanged();
        }
    }
