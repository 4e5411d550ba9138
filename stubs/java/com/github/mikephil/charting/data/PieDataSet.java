// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.PieDataSet: the slices of a pie chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    private float mSliceSpace = 0f;
    private float mShift = 18f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float degrees) {
        // Stores any value; MPAndroidChart 2.x clamps slice space to 0 through 45 degrees.
        mSliceSpace = degrees;
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    public void setSelectionShift(float shift) {
        mShift = shift;
    }
}
