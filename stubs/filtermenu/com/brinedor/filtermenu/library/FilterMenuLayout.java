// Stand-in for the FilterMenu library (not the real library): the view of the radial menu. A centre
// button toggles the menu; expanded, the items sit on a quarter circle around it.
package com.brinedor.filtermenu.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The radii come from the fm_ attributes, or 90dp and 24dp by default. setMenu replaces the item
 * views and spreads them from straight left (angle 0) to straight up (π/2) at expandedRadius; a
 * single item sits left. Expanding or collapsing only switches item visibility and the centre
 * icon, with no change when already in that state, then tells the listener; an item tap collapses
 * first, then reports its position.
 */
public class FilterMenuLayout extends FrameLayout {
    private final int expandedRadius;
    private final int collapsedRadius;
    private final ImageView centre;
    private final List<View> itemViews = new ArrayList<>();
    private FilterMenu menu;
    private boolean expanded;

    public FilterMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FilterMenuLayout);
        expandedRadius = a.getDimensionPixelSize(R.styleable.FilterMenuLayout_fm_expandedRadius, (int) (90 * density));
        collapsedRadius = a.getDimensionPixelSize(R.styleable.FilterMenuLayout_fm_collapsedRadius, (int) (24 * density));
        a.recycle();
        centre = new ImageView(context);
        centre.setBackgroundResource(R.drawable.bg_circle_pressed);
        addView(centre, new LayoutParams(collapsedRadius * 2, collapsedRadius * 2, Gravity.CENTER));
        centre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    void setMenu(FilterMenu menu) {
        this.menu = menu;
        for (View v : itemViews) {
            removeView(v);
        }
        itemViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int count = menu.getItemCount();
        for (int i = 0; i < count; i++) {
            ImageView item = (ImageView) inflater.inflate(R.layout.menu_item, this, false);
            item.setImageResource(menu.items.get(i));
            double angle = count > 1 ? Math.PI / 2 * i / (count - 1) : 0;
            item.setTranslationX((float) (-Math.cos(angle) * expandedRadius));
            item.setTranslationY((float) (-Math.sin(angle) * expandedRadius));
            item.setVisibility(GONE);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapse();
                    if (FilterMenuLayout.this.menu.listener != null) {
                        FilterMenuLayout.this.menu.listener.onMenuItemClick(v, position);
                    }
                }
            });
            addView(item, new LayoutParams(collapsedRadius * 2, collapsedRadius * 2, Gravity.CENTER));
            itemViews.add(item);
        }
        centre.bringToFront();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public View getItemView(int position) {
        return itemViews.get(position);
    }

    void expand() {
        if (expanded || menu == null) {
            return;
        }
        expanded = true;
        centre.setImageResource(R.drawable.ic_cancel);
        for (View v : itemViews) {
            v.setVisibility(VISIBLE);
        }
        if (menu.listener != null) {
            menu.listener.onMenuExpand();
        }
    }

    void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        centre.setImageDrawable(null);
        for (View v : itemViews) {
            v.setVisibility(GONE);
        }
        if (menu.listener != null) {
            menu.listener.onMenuCollapse();
        }
    }
}
