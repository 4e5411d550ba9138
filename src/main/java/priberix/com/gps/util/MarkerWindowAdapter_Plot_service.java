package priberix.com.gps.util;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import priberix.com.R;
import priberix.com.gps.model.ServiceStation_Contact;

/**
 * Service-point info window. The marker's getSnippet() value, parsed as an int, indexes both ids and
 * contacts, so the two lists must stay parallel.
 */
public class MarkerWindowAdapter_Plot_service implements GoogleMap.InfoWindowAdapter {

    private final View snippetView;
    private ArrayList<ServiceStation_Contact> contacts;
    int mode = 0;
    ArrayList<String> ids;
    Context context;

    public MarkerWindowAdapter_Plot_service(Activity context, ArrayList<ServiceStation_Contact> contacts, ArrayList<String> ids,  int mode) {
        this.ids = ids;
        this.contacts = contacts;
        this.context = context;
        this.mode = mode;
        snippetView = context.getLayoutInflater().inflate(R.layout.service_point_snippets, null);
    }

    @Override
    public View getInfoWindow(Marker marker) {

        // Parsed before the null check below. A non-numeric value throws NumberFormatException.
        int pos = Integer.parseInt(marker.getSnippet());



        TextView txtName = (TextView) snippetView.findViewById(R.id.txt_name);
        TextView txtMobile = (TextView) snippetView.findViewById(R.id.txt_mob);
        TextView txtDetails = (TextView) snippetView.findViewById(R.id.txt_details);


        TextView txtPlotAddress = (TextView) snippetView.findViewById(R.id.txt_plot_address);
        if(marker != null) {

            // If the entry does not contain the marker's getId() value, the view is returned still
            // holding the previous marker's text.
            if(!ids.get(pos).contains(marker.getId())) {
                return snippetView;
            }



            txtDetails.setText(contacts.get(pos).getServicePoint());
            txtMobile.setText(contacts.get(pos).getContactMobileNo());
            txtName.setText(contacts.get(pos).getContactPerson());
            // Coordinates are stored as text. txtPlotAddress changes only if geocoding succeeds.
            showAddress(Double.parseDouble(contacts.get(pos).getLatitude()), Double.parseDouble(contacts.get(pos).getLongitude()), txtPlotAddress);
        }
        return snippetView;
    }

    // Custom info contents are not used; the whole window comes from getInfoWindow()
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


    // function to get address from latitude and longitude
    private void showAddress(double latitude, double longitude, TextView txtView) {
        // Runs synchronously. Only IOException is caught; with no address found the text is left
        // as it is.
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            String address = addresses.get(0).getAddressLine(0)+","+ addresses.get(0).getLocality();
            // A missing part becomes "null" text and is stripped, e.g. "null,Pune" becomes ",Pune"
            // and "Main Rd,null" becomes "Main Rd,".
            txtView.setText(address.replace("null", "").replace(",,",","));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
