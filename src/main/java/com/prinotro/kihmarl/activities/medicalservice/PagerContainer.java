package com.prinotro.kihmarl.activities.medicalservice;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the carousel's ViewPager (its first child) and lets the neighbouring pages show at its
 * sides.
 */
public class PagerContainer extends FrameLayout {

    private ViewPager mPager;

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View child = getChildAt(0);
        if (child instanceof ViewPager) {
            mPager = (ViewPager) child;
        }
    }

    public ViewPager getViewPager() {
        return mPager;
    }
}
