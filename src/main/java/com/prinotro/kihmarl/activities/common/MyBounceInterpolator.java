package com.prinotro.kihmarl.activities.common;

import android.view.animation.Interpolator;

/**
 * A bounce that dies away: the value swings around the end point with the given frequency, and the
 * swing shrinks the faster the smaller the amplitude.
 */
public class MyBounceInterpolator implements Interpolator {
    private double mAmplitude;
    private double mFrequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
