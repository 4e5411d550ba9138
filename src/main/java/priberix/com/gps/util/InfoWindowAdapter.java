/*
 * Supplies a Google Maps info window that shows one name line, taken from the first invoice entry
 * and labelled by windowType. The same inflated view is reused for every marker. Each call hides
 * layout1, shows layout2 and rewrites txt_name. The marker passed in is never read, so all markers
 * show identical text.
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
import priberix.com.gps.model.Details_Single_Loc_Invoice_Info;

public class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private View contentView ;
    private ArrayList<Details_Single_Loc_Invoice_Info> invoiceInfos;
    // 1=plot, 2 =  destination, 3=poi
    int windowType;

    public InfoWindowAdapter(Activity context, ArrayList<Details_Single_Loc_Invoice_Info> invoiceInfos, int windowType) {
        this.invoiceInfos = invoiceInfos;
        this.windowType = windowType;
        // Inflated once and refilled on every call.
        contentView = context.getLayoutInflater().inflate(R.layout.snippest, null);
    }

    @Override
    public View getInfoWindow(Marker marker) {

        LinearLayout layout1 = (LinearLayout) contentView.findViewById(R.id.layout1);
        LinearLayout layout2 = (LinearLayout) contentView.findViewById(R.id.layout2);

        // Each call switches the shared snippest layout to its layout2 section, so layout1's rows
        // stay hidden whatever they last held.
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);

        TextView txtName = (TextView) contentView.findViewById(R.id.txt_name);

        // Only entry 0 is read, so the list must hold at least one entry or get(0) throws. Type 3
        // reads getDestination() like type 2 with a different prefix. Any other type leaves
        // txt_name as the last call set it.
        if(windowType == 1) {
            //Plot
            txtName.setText("Plot Name: "+invoiceInfos.get(0).getPlotName());
        } else if(windowType == 2) {
            //Destination
            txtName.setText("Destination Name: "+invoiceInfos.get(0).getDestination());
        } else if(windowType == 3) {
            //POI
            txtName.setText("POI Name: "+invoiceInfos.get(0).getDestination());
        }

        return contentView;
    }

    // Custom info contents are not used; the whole window comes from getInfoWindow()
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

}
