/*
 * Renders the question screen's chat transcript. Messages marked as mine use the left layout and
 * all others use the right layout, and child views are cached in a ViewHolder stored as the view's
 * tag. A message whose content is "012##" shows a loading indicator instead of text and hides the
 * question screen's tag grid. When the newest row holds a real message, it gets a push-down
 * animation, and if that message is marked as mine the question screen's animationGrid is also
 * called.
 */
package com.prinotro.kihmarl.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.infermedica.InfermedicaQuastionActivity;
import com.prinotro.kihmarl.animations.AVLoadingIndicatorView;

import java.util.List;

public class MessageAdapter extends ArrayAdapter<ChatMessage> {
    private List<ChatMessage> messages;
    private Activity activity;
    private int lastPosition;
    private String falg="0";
    public MessageAdapter(Activity context, int resource, List<ChatMessage> objects) {
        super(context, resource, objects);
        activity = context;
        messages = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ChatMessage chatMessage = getItem(position);
        int viewType = getItemViewType(position);
        int layoutResource = 0;
        boolean isMine = chatMessage.isMine();
        // The layout is chosen here but used only when a new view is inflated; recycled views
        // already carry the layout of their view type.
        if (isMine) {
                    layoutResource = R.layout.item_chat_left;
        } else {
            layoutResource = R.layout.item_chat_right;
            }

        ViewHolder holder;
        // getItemViewType separates mine and other messages, so a recycled view always comes from
        // the same layout and its holder's views match that layout.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(layoutResource, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // "012##" marks a placeholder message shown as a loading indicator
        if (chatMessage.getContent().equals("012##")) {
            // The text is hidden and not updated, and the indicator takes its place while the next
            // answer is fetched.
            holder.msg.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            InfermedicaQuastionActivity.relTags.setVisibility(View.GONE);
        } else {
            if (isMine) {
                holder.msg.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.msg.setText(chatMessage.getContent());
                // Only the last row animates; with 5 messages, only position 4 does. The animation
                // is attached to lay1 and runs when that view is next drawn.
                if (position == (getCount()-1))  {
                    Animation a1 = AnimationUtils.loadAnimation(activity, R.anim.push_down_in );
                    holder.lay1.setAnimation(a1);
                    lastPosition = position;
                    // This runs on every bind of the last row when it is marked as mine, so
                    // rebinding that row, for example after a data change, calls animationGrid
                    // again.
                    InfermedicaQuastionActivity.animationGrid();
                }
            } else {
                holder.msg.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.msg.setText(chatMessage.getContent());
                if (position == (getCount()-1))  {
                    Animation a1 = AnimationUtils.loadAnimation(activity, R.anim.push_down_in );
                    holder.lay1.setAnimation(a1);
                    lastPosition = position;
                }
            }

        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // return the total number of view types. this value should never change
        // at runtime
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // return a value between 0 and (getViewTypeCount - 1)
        return getItem(position).isMine() ? 0 : 1;
    }

    /**
     * Looks up the message text, the row layout and the loading indicator once for each inflated
     * view, so later binds skip the findViewById calls.
     */
    private class ViewHolder {
        private AVLoadingIndicatorView progressBar;
        private TextView msg;
        private RelativeLayout lay1;
        public ViewHolder(View v) {
            msg = (TextView) v.findViewById(R.id.txt_msg);
            lay1 = (RelativeLayout) v.findViewById(R.id.lay1);
            progressBar = (AVLoadingIndicatorView)v.findViewById(R.id.webview1);
        }
    }
}
