/*
 * Supplies a Google Maps info window that shows the plot name of the first plot entry, using the
 * same reusable snippest view. Each call hides layout1, shows layout2 and fills txt_name only when
 * windowType is 1. The marker argument is ignored.
 */
package priberix.com.gps.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.model.Plot_Report_Location_Details;

public class InfoWindowAdapter_Plot implements GoogleMap.InfoWindowAdapter {

    private View contentView ;
    /**
     * Only the first element is used, so every marker shows the same plot name. The list must not
     * be empty when a window opens.
     */
    private ArrayList<Plot_Report_Location_Details> plotInfos;
    // 1=plot
    int windowType;

    public InfoWindowAdapter_Plot(Activity context, ArrayList<Plot_Report_Location_Details> plotInfos, int windowType) {
        this.plotInfos = plotInfos;
        this.windowType = windowType;
        // Inflated once and refilled on every call.
        contentView = context.getLayoutInflater().inflate(R.layout.snippest, null);
    }

    @Override
    public View getInfoWindow(Marker marker) {

        LinearLayout layout1 = (LinearLayout) contentView.findViewById(R.id.layout1);
        LinearLayout layout2 = (LinearLayout) contentView.findViewById(R.id.layout2);

        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);

        TextView txtName = (TextView) contentView.findViewById(R.id.txt_name);

        // Any windowType other than 1 leaves txt_name unchanged. On the first call that is the
        // layout's own text.
        if(windowType == 1) {
            //Plot
            txtName.setText("Plot Name: "+plotInfos.get(0).getPlotName());
        }

        return contentView;
    }

    // Custom info contents are not used; the whole window comes from getInfoWindow()
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

}
