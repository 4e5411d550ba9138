// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.YAxis: minimum, top space, grid lines and label formatter of a y axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class YAxis extends ComponentBase {

    /**
     * Formatter, grid lines and minimum are only stored; BarChart reads only spaceTop.
     */
    private ValueFormatter mValueFormatter;
    private boolean mDrawGridLines = true;
    private float mSpaceTop = 10f;
    private float mAxisMinimum = 0f;

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }

    public void setAxisMinValue(float min) {
        mAxisMinimum = min;
    }
}
