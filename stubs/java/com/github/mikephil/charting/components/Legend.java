// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.Legend: the colours and labels of a chart's legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition {
        RIGHT_OF_CHART_INSIDE
    }

    /**
     * The legend is never drawn here; these values are only stored.
     */
    private LegendPosition mPosition = LegendPosition.RIGHT_OF_CHART_INSIDE;
    private float mYEntrySpace = 0f;
    private int[] mColors;
    private String[] mLabels;

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public void setCustom(int[] colors, String[] labels) {
        mColors = colors;
        mLabels = labels;
    }

    public int[] getColors() {
        return mColors;
    }
}
