package com.prinotro.kihmarl.activities.flotinganimations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list cell that folds: its first child is the content shown when unfolded, its second the title
 * shown when folded. It starts folded.
 */
public class FoldingCell extends LinearLayout {

    private boolean unfolded;

    public FoldingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        show(false);
    }

    public void unfold(boolean skipAnimation) {
        show(true);
    }

    public void fold(boolean skipAnimation) {
        show(false);
    }

    public void toggle(boolean skipAnimation) {
        show(!unfolded);
    }

    public boolean isUnfolded() {
        return unfolded;
    }

    private void show(boolean unfold) {
        unfolded = unfold;
        if (getChildCount() >= 2) {
            getChildAt(0).setVisibility(unfold ? View.VISIBLE : View.GONE);
            getChildAt(1).setVisibility(unfold ? View.GONE : View.VISIBLE);
        }
    }
}
