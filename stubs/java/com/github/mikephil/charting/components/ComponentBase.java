// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.ComponentBase: enabled flag, typeface, text size and offset of a chart part.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {

    /**
     * Stored only; the charts here never read these values.
     */
    protected boolean mEnabled = true;
    protected Typeface mTypeface;
    protected float mTextSize = 10f;
    protected float mYOffset = 5f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTypeface(Typeface tf) {
        mTypeface = tf;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setYOffset(float offset) {
        mYOffset = offset;
    }
}
