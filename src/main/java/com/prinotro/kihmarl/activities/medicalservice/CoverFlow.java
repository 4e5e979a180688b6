/*
 * Builder collects the pager and three sizes, and build hands them to the private constructor. The
 * constructor sets the page margin and installs a PageTransformer on the pager. The pager keeps
 * that transformer, so nothing needs to hold the built object. with must be called before build.
 */
package com.prinotro.kihmarl.activities.medicalservice;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The cover-flow look of the carousel: pages beside the current one are drawn smaller by "scale"
 * and moved together by "spaceSize".
 */
public class CoverFlow {

    private final ViewPager viewPager;
    private final float scaleValue;
    private final float spaceValue;

    private CoverFlow(Builder builder) {
        viewPager = builder.viewPager;
        scaleValue = builder.scaleValue;
        spaceValue = builder.spaceValue;
        viewPager.setPageMargin(builder.pagerMargin);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is 0 for the centred page and ±1 for its neighbours, and clamping gives
                // farther pages the full effect: with scale 0.3, position 0.5 draws at 0.85 and
                // position -2 at 0.7.
                float offset = Math.min(1f, Math.abs(position));
                float scale = 1f - scaleValue * offset;
                page.setScaleX(scale);
                page.setScaleY(scale);
                // Pages right of centre shift left and pages left of centre shift right, by
                // spaceValue at position ±1.
                page.setTranslationX(-Math.signum(position) * spaceValue * offset);
            }
        });
    }

    public static class Builder {
        private ViewPager viewPager;
        private float scaleValue;
        private int pagerMargin;
        private float spaceValue;

        public Builder with(ViewPager pager) {
            viewPager = pager;
            return this;
        }

        public Builder scale(float scale) {
            scaleValue = scale;
            return this;
        }

        public Builder pagerMargin(int margin) {
            pagerMargin = margin;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            spaceValue = spaceSize;
            return this;
        }

        public void build() {
            new CoverFlow(this);
        }
    }
}
