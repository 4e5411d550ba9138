// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.BarData: x labels and bars of a bar chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals, dataSet);
    }
}
