// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.utils.ViewPortHandler: parameter type of ValueFormatter.getFormattedValue.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
