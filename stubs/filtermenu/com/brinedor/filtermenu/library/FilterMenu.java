// Stand-in for the FilterMenu library (not the real library): a small working radial menu. The items
// open around the centre button of a FilterMenuLayout; a tap on an item reports its position.
package com.brinedor.filtermenu.library;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The Builder collects drawable ids and a listener; build() gives the menu to an attached layout,
 * whose setMenu creates the item views, and expand and collapse only forward to that layout, so
 * they need one attached.
 */
public class FilterMenu {
    public interface OnMenuChangeListener {
        void onMenuItemClick(View view, int position);

        void onMenuCollapse();

        void onMenuExpand();
    }

    final Context context;
    final List<Integer> items;
    final OnMenuChangeListener listener;
    FilterMenuLayout layout;

    FilterMenu(Context context, List<Integer> items, OnMenuChangeListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public int getItemCount() {
        return items.size();
    }

    public void expand() {
        layout.expand();
    }

    public void collapse() {
        layout.collapse();
    }

    public static class Builder {
        private final Context context;
        private final List<Integer> items = new ArrayList<>();
        private FilterMenuLayout layout;
        private OnMenuChangeListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(int drawableRes) {
            items.add(drawableRes);
            return this;
        }

        public Builder attach(FilterMenuLayout layout) {
            this.layout = layout;
            return this;
        }

        public Builder withListener(OnMenuChangeListener listener) {
            this.listener = listener;
            return this;
        }

        public FilterMenu build() {
            FilterMenu menu = new FilterMenu(context, items, listener);
            if (layout != null) {
                layout.setMenu(menu);
            }
            return menu;
        }
    }
}
