/*
 * Plays the android.graphics.Movie that callers assign to the public mMovie field; setGIFResource
 * only stores an id. On each onDraw it takes the first draw time as the start and picks a canvas
 * scale from the screen density. It then sets the movie frame from the elapsed time, draws it at
 * the origin and invalidates to request the next frame. It also reports the status bar height from
 * system resources and the action bar height from the theme.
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

public class CodeBlueGIFView extends View {
    public Movie mMovie;
    /**
     * Zero means playback has not started; the first onDraw sets it to the current uptime. Setting
     * it back to 0 restarts the movie from its first frame.
     */
    public long movieStart;

    /**
     * Stored and returned by the GIF resource accessors; onDraw does not read it.
     */
    private int gifId;
    Context mActivity;

    public CodeBlueGIFView(Context context) {
        super(context);
        initializeView();
    }

    public CodeBlueGIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity=context;
        initializeView();
    }

    public CodeBlueGIFView(Context context, AttributeSet attrs, int defStyle) {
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
        // Density is compared exactly, so only 1.0, 1.5, 2.0, 3.0 and 4.0 match. A density of
        // 2.625 falls to the else branch and gets the same 0.5813953 by 0.5 scale as 1.0 and 1.5.
        if (floatDensity == 1.5) {

            mWidthx=0.5813953f;
            mHeighty=0.5f;
        } else if (floatDensity == 1.0) {
            mWidthx=0.5813953f;
            mHeighty=0.5f;
        } else if (floatDensity == 2.0) {

            mWidthx=0.41860464f;
            mHeighty=0.4f;
        } else if (floatDensity == 3.0) {

            mWidthx=0.6976744f;
            mHeighty=0.64285713f;
        } else if (floatDensity == 4.0) {

            mWidthx=0.81395346f;
            mHeighty=0.78571427f;
        }
        else{
            mWidthx=0.5813953f;
            mHeighty=0.5f;

        }

        // With no movie set, nothing is drawn and invalidate is not called, so no further frames
        // are requested.
        if (mMovie != null) {
            
            // Elapsed time modulo the duration loops playback. For example, 2500 ms elapsed on a
            // 1000 ms movie gives frame time 500. A duration of 0 shows frame time 0.
            int duration = mMovie.duration();
            int relTime = duration > 0 ? (int)((now - movieStart) % duration) : 0;
            mMovie.setTime(relTime);
            
            // Scaling before draw shrinks the movie about the top-left corner. At density 2.0 it
            // is drawn at about 42% width and 40% height.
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
        // getIdentifier returns 0 when the resource is absent, which leaves the result at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    public int getActionBarHeight(Context activity){
        // Calculate ActionBar height

        int mActionBarSize=0;
        // A theme without actionBarSize yields the default of 0. The cast drops any fractional
        // pixel, and recycle returns the array to the system.
        TypedArray styledAttributes = activity.getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.actionBarSize });
        mActionBarSize = (int)styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return mActionBarSize;
    }


}
