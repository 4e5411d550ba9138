// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.XAxis: position of the x labels.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {

    /**
     * Only BOTTOM; stored, never read.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
