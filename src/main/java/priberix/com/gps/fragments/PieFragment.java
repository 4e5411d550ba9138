/*
 * Shows the same four vehicle counts as a half pie chart, read from the first item of
 * Util.deviceStatusList. onCreateView styles the chart, shifts it so only its top half is visible,
 * and calls setupPieChart when the list has data. setupPieChart appends to the fragment's entries
 * and labels lists and binds them to the chart. A refresh callback on Tab_Activity clears those
 * lists first and then rebuilds. By the end of setup, slice values are raw counts rather than
 * percentages.
 */
package priberix.com.gps.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.tab_report.Tab_Activity;
import priberix.com.gps.util.Util;
import priberix.com.gps.volly.ColorTemplate;

public class PieFragment extends Fragment {

    View rootView;

    private PieChart pieChart;
    PieDataSet dataSet;
    PieData pieData;

    /**
     * Kept across calls, so each rebuild must start from cleared lists. The refresh path clears
     * them; otherwise four more slices would be appended to the old four.
     */
    ArrayList<Entry> entries = new ArrayList<>();
    ArrayList<String> labels = new ArrayList<String>();



    protected Typeface typeface;
    /**
     * Sum of the four counts, recomputed on each setupPieChart call.
     */
    int total = 0;

    // Negative bottom margin so only the upper half of the chart shows on screen
    private void adjustChartHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        double height=display.getHeight();
        // The chart's parent must be a RelativeLayout for this cast to succeed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)pieChart.getLayoutParams();
        // Example: a display 1920 px tall gives h = (int)(1920 × 0.48) = 921, so the bottom margin
        // becomes -921 px.
        int h= (int)(height*0.48);
        params.setMargins(0, 0, 0, -h);
        pieChart.setLayoutParams(params);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        rootView = inflater.inflate(R.layout.pie_fragment, container, false);

        typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        pieChart = (PieChart) rootView.findViewById(R.id.chart1);

        // Change background and heights of Chart
        pieChart.setBackgroundColor(Color.WHITE);
        // Needs pieChart, so it runs after findViewById.
        adjustChartHeight();


        // setupPieChart later switches percent values off, so slices end up showing counts.
        pieChart.setUsePercentValues(true);
        pieChart.setDrawHoleEnabled(true);

        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // The hole takes 58 percent of the radius, with a translucent ring out to 66 percent.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(66f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setMaxAngle(180f); // HALF CHART
        // Starting at 180 degrees and sweeping 180 degrees places every slice in the upper half,
        // which is the part the negative margin leaves visible.
        pieChart.setRotationAngle(180f);
        // Slices sweep in over 1400 ms with ease-in-out timing.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // setupPieChart reads item 0, so it runs only when the list has one.
        if(Util.deviceStatusList.size()>0) {
            setupPieChart(pieChart);
        }

        ((Tab_Activity) getActivity())
                .setFragmentRefreshListener(new Tab_Activity.FragmentRefreshListener() {
                    @Override
                    public void refresh() {
                        try {
                            if (Util.deviceStatusList.size() > 0) {
                                // Clearing the chart and both lists before the rebuild keeps the
                                // data at four slices.
                                pieChart.clearValues();
                                entries.clear();
                                labels.clear();
                                setupPieChart(pieChart);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        return rootView;

    }


    /**
     * Expects entries and labels to be empty on entry, since it appends four of each. A count that
     * does not parse throws NumberFormatException.
     */
    private void setupPieChart(PieChart chart) {
        chart.setCenterTextTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf"));

        total =0;
        // Example: counts "5", "3", "2" and "1" give a total of 11. Integer.parseInt rejects a
        // decimal such as "2.5", which Float.parseFloat below would accept.
        total = Integer.parseInt(Util.deviceStatusList.get(0).getRunningVehicles()) + Integer.parseInt(Util.deviceStatusList.get(0).getStopVehicles()) + Integer.parseInt(Util.deviceStatusList.get(0).getOfflineVehicles()) + Integer.parseInt(Util.deviceStatusList.get(0).getNoPollingVehicles());



        // x indices 0 to 3 tie each slice to the label at the same index below.
        entries.add(new Entry(Float.parseFloat(Util.deviceStatusList.get(0).getRunningVehicles()), 0));
        entries.add(new Entry(Float.parseFloat(Util.deviceStatusList.get(0).getStopVehicles()), 1));
        entries.add(new Entry(Float.parseFloat(Util.deviceStatusList.get(0).getOfflineVehicles()), 2));
        entries.add(new Entry(Float.parseFloat(Util.deviceStatusList.get(0).getNoPollingVehicles()), 3));



        // Inserting at explicit indices into an empty list gives the same order as plain appends.
        labels.add(0, "Running");
        labels.add(1, "Stopped");
        labels.add(2, "Offline");
        labels.add(3, "Non GPS");

        dataSet = new PieDataSet(entries, "");
        // Leaves a gap of 2 between slices, and a selected slice shifts outward by 3.
        dataSet.setSliceSpace(2);
        dataSet.setSelectionShift(3f);

        pieData = new PieData(labels, dataSet);

        // Colours are assigned to slices by index, so slice i gets STATUS_COLORS[i].
        ArrayList<Integer> colours = new ArrayList<>();
        for (int c : ColorTemplate.STATUS_COLORS)
            colours.add(c);


         // Adds one more colour after those of ColorTemplate.STATUS_COLORS; the data set reuses colours in
         // order by slice index.
         colours.add(ColorTemplate.getHoloBlue());


        dataSet.setColors(colours);



        chart.setDescription("");


        chart.setData(pieData);
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        // Set on pieData after setData, so it applies to every value label of the data set.
        pieData.setValueFormatter(new MyPercentageFormatter());
        // Clears any slice highlight left over from before the rebuild.
        chart.highlightValues(null);

        chart.getLegend().setEnabled(false);
        // Turns off percent mode, so a slice of 5 out of 11 reads "5", not a percent.
        chart.setUsePercentValues(false);
        chart.setDrawSliceText(true);
        chart.invalidate();
    }

    /**
     * Formats slice values as whole numbers with comma grouping, so 1234.6 shows as "1,235". Zero
     * or negative values return an empty string, so empty slices carry no text.
     */
    public class MyPercentageFormatter implements ValueFormatter {

        private DecimalFormat decimalFormat;

        public MyPercentageFormatter() {
            decimalFormat = new DecimalFormat("###,###,###");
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
