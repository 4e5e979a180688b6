/*
 * Animates the android.graphics.Movie placed in the public mMovie field. On each onDraw it records
 * the start time on first use and selects per-density scale factors. It then wraps the elapsed
 * time into the movie length, draws the frame scaled from the top-left corner and invalidates to
 * keep animating. setGIFResource only stores an id. Two helpers return the status bar height from
 * system resources and the action bar height from the theme attributes.
 */
package com.prinotro.kihmarl.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class InfermedicaGIFView extends View {
    public Movie mMovie;
    /**
     * Holds 0 until the first onDraw stamps it with uptime; zeroing it again restarts playback.
     */
    public long movieStart;
    Context mActivity;

    /**
     * Kept only for the get and set GIF resource methods; drawing ignores it.
     */
    private int gifId;

    public InfermedicaGIFView(Context context) {
        super(context);
        initializeView();
    }

    public InfermedicaGIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity=context;
        initializeView();
    }

    public InfermedicaGIFView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity=context;
        initializeView();
    }

    private void initializeView() {
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();

        if (movieStart == 0) { // first time

            movieStart = now;

        }


        float mWidthx;
        float mHeighty;

        float floatDensity = getResources().getDisplayMetrics().density;
        // Exact float comparison. A density of 3.5 matches no branch and uses 0.5813953 by 0.5,
        // which differs from the 0.6744186 by 0.754717 used at 1.0 and 1.5.
        if (floatDensity == 1.5) {

            mWidthx=0.6744186f;
            mHeighty=0.754717f;
        } else if (floatDensity == 1.0) {
            mWidthx=0.6744186f;
            mHeighty=0.754717f;
        } else if (floatDensity == 2.0) {

            mWidthx=0.4651163f;
            mHeighty=0.5849057f;
        } else if (floatDensity == 3.0) {

            mWidthx=0.6976744f;
            mHeighty=0.94285715f;
        } else if (floatDensity == 4.0) {

            mWidthx=0.9433962f;
            mHeighty=1.0571429f;
        }
        else{
            mWidthx=0.5813953f;
            mHeighty=0.5f;

        }

        // Without a movie the method draws nothing and stops requesting redraws.
        if (mMovie != null) {

            // Wraps elapsed time into the movie length: 3200 ms elapsed with a 1500 ms movie gives
            // 200. A zero duration stays at time 0.
            int duration = mMovie.duration();
            int relTime = duration > 0 ? (int)((now - movieStart) % duration) : 0;
            mMovie.setTime(relTime);

            // At density 4.0 the height factor is above 1, so the movie is enlarged vertically
            // while narrowed horizontally.
            canvas.scale(mWidthx,mHeighty);

            mMovie.draw(canvas, 0, 0);
            mMovie.height();
            invalidate();
        }
    }

    public void setGIFResource(int resId) {
        this.gifId = resId;
        initializeView();
    }

    public int getGIFResource() {
        return this.gifId;
    }

    //This method is used to get the status bar height
    public int getStatusBarHeight() {
        int result = 0;
        // A result of 0 from getIdentifier means no such dimension, and the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    public int getActionBarHeight(Context activity){
        // Calculate ActionBar height

        int mActionBarSize=0;
        // Reads actionBarSize from the given context's theme, falling back to 0. The cast
        // truncates to whole pixels, and the array is recycled after use.
        TypedArray styledAttributes = activity.getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.actionBarSize });
        mActionBarSize = (int)styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return mActionBarSize;
    }

}
