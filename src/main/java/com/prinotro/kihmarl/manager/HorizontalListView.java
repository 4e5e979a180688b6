/*
 * Horizontally scrolling AdapterView that rebuilds all its children from the adapter on every
 * layout pass and places them left to right, shifted by a scroll offset. A gesture detector turns
 * drags into offset changes that request a new layout, and turns taps into a selection plus an
 * item click. The adapter's observer triggers a relayout whenever the data changes.
 */
package com.prinotro.kihmarl.manager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that lays its items out side by side and scrolls sideways. Tapping an item selects it and reports
 * it to both the item-click and the item-selected listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Views previously returned by the adapter, indexed by position, passed back as convertView so
     * each position can reuse its own view.
     */
    private final List<View> mItems = new ArrayList<>();
    /**
     * Pixels the content is shifted left; onLayout clamps it between zero and the overflow width.
     */
    private int mScrollX;
    private int mSelected = INVALID_POSITION;
    private final GestureDetector mGestures;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Dropping the kept views makes the adapter build fresh ones on the next layout.
            mItems.clear();
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes dispatchTouchEvent return true, so the rest of the
                // gesture keeps coming to this view.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises the offset and
                // moves the items left.
                mScrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect hit = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hit);
                    if (hit.contains((int) e.getX(), (int) e.getY())) {
                        // The child index equals the adapter position because onLayout adds one
                        // child per item, in order, starting at zero.
                        setSelection(i);
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mItems.clear();
        mScrollX = 0;
        mSelected = INVALID_POSITION;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mSelected >= 0 && mSelected < getChildCount() ? getChildAt(mSelected) : null;
    }

    @Override
    public void setSelection(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        mSelected = position;
        if (getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, mAdapter.getItemId(position));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the view is enabled and the detector handles the event, children never see it;
        // otherwise normal dispatch delivers it.
        return isEnabled() && mGestures.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        int height = bottom - top;
        int totalWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, i < mItems.size() ? mItems.get(i) : null, this);
            if (i < mItems.size()) {
                mItems.set(i, child);
            } else {
                mItems.add(child);
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // Children are measured at their natural width and at the view's exact height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            totalWidth += child.getMeasuredWidth();
        }
        // Example: items totalling 900 px in a 400 px view allow offsets from 0 to 500, so 700
        // becomes 500. If the items are narrower than the view, the upper bound is negative and
        // the offset becomes 0.
        mScrollX = Math.max(0, Math.min(mScrollX, totalWidth - (right - left)));
        int x = -mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        invalidate();
    }
}
