package com.prinotro.kihmarl.activities.common;

import android.content.Context;
import android.util.AttributeSet;

import com.prinotro.kihmarl.manager.CodeBlueGIFView;

/**
 * The loader view of the web screens; it is the Code Blue GIF view under the name their layouts use.
 */
public class GIFView extends CodeBlueGIFView {

    public GIFView(Context context) {
        super(context);
    }

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GIFView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
