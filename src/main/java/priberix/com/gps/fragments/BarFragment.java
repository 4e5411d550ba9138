/*
 * Draws a bar chart of four vehicle counts taken from the first item of Util.deviceStatusList:
 * running, stopped, offline and non GPS. onCreateView sets the fixed chart options and calls
 * setupChart. setupChart builds bars with addEntries and labels with addLabels at matching x
 * indices, then binds them to the chart. The fragment also registers a refresh callback on its
 * host Tab_Activity that clears the chart and runs setupChart again. No bars are built when the
 * list is empty, and any exception inside setupChart is printed and swallowed.
 */
package priberix.com.gps.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.tab_report.Tab_Activity;
import priberix.com.gps.util.Util;
import priberix.com.gps.volly.ColorTemplate;

public class BarFragment extends Fragment {



    private BarChart barChart;

    /**
     * These four fields are rebuilt on each setupChart call that finds data, so a refresh never
     * appends to old bars or labels.
     */
    ArrayList<BarEntry> barEntries;
    ArrayList<String> xLabels;
    BarDataSet barDataSet;
    BarData barData;

    /**
     * Called once from onCreateView and again on each refresh. Axis and legend settings are
     * reapplied each time, while the data is replaced only when the status list has an item.
     */
    private void setupChart() {
        try {

            XAxis xAxis = barChart.getXAxis();
            xAxis.setTypeface(typeface);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            YAxis leftAxis = barChart.getAxisLeft();
            // Abbreviates large axis values with a suffix instead of printing every digit.
            leftAxis.setValueFormatter(new LargeValueFormatter());
            leftAxis.setDrawGridLines(false);

            // Keeps 30 percent of the axis range free above the tallest bar so value labels fit.
            // With the minimum pinned at 0, each bar grows from the baseline.
            leftAxis.setSpaceTop(30f);
            leftAxis.setAxisMinValue(0f);

            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setEnabled(false);

            // addEntries reads item 0, so an empty list must skip this whole block.
            if(Util.deviceStatusList.size()>0) {
                barEntries = new ArrayList<>();
                xLabels = new ArrayList<String>();

                addEntries();
                addLabels();
                // Entry x indices 0 to 3 line up with the four labels, so bar i is drawn above
                // xLabels[i].
                barDataSet = new BarDataSet(barEntries, "Projects");
                barData = new BarData(xLabels, barDataSet);
                // Colours are used per bar in order, so the first four of
                // ColorTemplate.STATUS_COLORS go to the four statuses.
                barDataSet.setColors(ColorTemplate.STATUS_COLORS);
                barDataSet.setValueFormatter(new MyPercentageFormatter());


                // Half of each bar's slot is left as a gap.
                barDataSet.setBarSpacePercent(50f);
                barChart.setData(barData);
                // Bars grow from zero to their values over 3000 ms.
                barChart.animateY(3000);

            }

            Legend l = barChart.getLegend();
            l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
            l.setTypeface(typeface);
            l.setYOffset(0f);
            l.setYEntrySpace(0f);
            l.setTextSize(8f);


            // toArray fills the presized array, giving the four labels as a String[] for the
            // legend.
            String[] labelArray = new String[xLabels.size()];
            labelArray = xLabels.toArray(labelArray);


            int[] color = new int[labelArray.length];

            for (int i = 0; i < labelArray.length; i++)
            {
                // Needs ColorTemplate.STATUS_COLORS to hold at least one colour per label, here four.
                color[i] = ColorTemplate.STATUS_COLORS[i];
            }

            // Pairs each colour with the label at the same index.
            l.setCustom(color,labelArray);
            barChart.setHorizontalScrollBarEnabled(true);
            barChart.setHorizontalFadingEdgeEnabled(true);
            barChart.setVerticalScrollBarEnabled(false);
            barChart.setVerticalFadingEdgeEnabled(false);
            // Sets the visible x range from 0 to the label count, 4 here.
            barChart.setVisibleXRange(0,xLabels.size());
            barChart.setDoubleTapToZoomEnabled(false);
            barChart.invalidate();
            // The legend filled above is hidden here, so the x-axis labels are what name the bars.
            barChart.getLegend().setEnabled(false);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends in the order of the x indices used by addEntries, so label i names bar i. The list
     * must be fresh or the labels repeat.
     */
    public void addLabels() {

        xLabels.add("Running");
        xLabels.add("Stopped");
        xLabels.add("Offline");
        xLabels.add("Non GPS");

    }

    protected Typeface typeface;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.bar_fragment, container, false);

        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");
        // The layout must contain a BarChart with id chart1 for this cast to work.
        barChart = (BarChart) rootView.findViewById(R.id.chart1);
        barChart.setDescription(null);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        // Runs before the refresh listener is registered, so the first draw uses the status list
        // as loaded at creation. The cast that follows requires the host activity to be a
        // Tab_Activity.
        setupChart();
        ((Tab_Activity) getActivity())
                .setBarFragmentRefreshListener(new Tab_Activity.BarFragmentRefreshListener() {
                    @Override
                    public void refresh() {
                        try{
                            // With an empty list, a refresh leaves the previous bars on screen.
                            if(Util.deviceStatusList.size()>0) {
                                // Clearing first drops the old data, so setupChart binds new
                                // values to an empty chart.
                                barChart.clearValues();
                                setupChart();
                            }

                        }
                        catch(Exception e){e.printStackTrace();}

                    }
                });
        return rootView;
    }


    /**
     * Creates one entry per status count from item 0, with x index 0 to 3. A count that does not
     * parse throws NumberFormatException before any entry is added, and setupChart's catch then
     * stops the rest of the setup.
     */
    public void addEntries(){

        // parsed only for validation; the values are not used
        Integer.parseInt(Util.deviceStatusList.get(0).getStopVehicles());
        Integer.parseInt(Util.deviceStatusList.get(0).getStopVehicles());
        Integer.parseInt(Util.deviceStatusList.get(0).getOfflineVehicles());
        Integer.parseInt(Util.deviceStatusList.get(0).getNoPollingVehicles());
        // Bar height is the parsed count; for example "12" becomes 12.0f at x index 0.
        barEntries.add(new BarEntry(Float.parseFloat(Util.deviceStatusList.get(0).getRunningVehicles()), 0));
        barEntries.add(new BarEntry(Float.parseFloat(Util.deviceStatusList.get(0).getStopVehicles()), 1));
        barEntries.add(new BarEntry(Float.parseFloat(Util.deviceStatusList.get(0).getOfflineVehicles()), 2));
        barEntries.add(new BarEntry(Float.parseFloat(Util.deviceStatusList.get(0).getNoPollingVehicles()), 3));
    }


    /**
     * Labels each bar with its value as a whole number: with pattern "#", 3.7 shows as "4". Zero
     * or negative values return an empty string, so empty bars carry no label.
     */
    public class MyPercentageFormatter implements ValueFormatter {

        private DecimalFormat decimalFormat;

        public MyPercentageFormatter() {
            decimalFormat = new DecimalFormat("#");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            if(value<=0){
                return "";
            }else
            {
                return "" +  decimalFormat.format(value);
            }
        }
    }

}
