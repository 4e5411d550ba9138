/*
 * Fills a vehicle info window from the device entry that the marker's snippet indexes. One
 * snippest view is inflated in the constructor and overwritten on each getInfoWindow call. It gets
 * the time, vehicle number, ignition or speed, running state and vehicle type. Last, a
 * reverse-geocoded address replaces the time in the route field. mode decides whether the ignition
 * row shows ignition state or speed.
 */
package priberix.com.gps.util;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import priberix.com.R;
import priberix.com.gps.model.Device_Details;

/**
 * Vehicle info window. The marker's getSnippet() value, parsed as an int, indexes devices.
 */
public class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once and shared by all markers, so every field must be rewritten on each call or it
     * keeps the previous vehicle's text.
     */
    private final View snippetView;
    private ArrayList<Device_Details> devices;
    int mode = 0;

    Context context;

    public MyInfoWindowAdapter(Activity context, ArrayList<Device_Details> devices, int mode) {
        this.devices = devices;
        this.context = context;
        this.mode = mode;
        snippetView = context.getLayoutInflater().inflate(R.layout.snippest, null);

    }

    @Override
    public View getInfoWindow(Marker marker) {

        // The snippet must be a decimal index into devices; "3" picks devices.get(3). A
        // non-numeric snippet throws NumberFormatException, and an out-of-range index throws
        // IndexOutOfBoundsException.
        int pos = Integer.parseInt(marker.getSnippet());

        LinearLayout layout1 = (LinearLayout) snippetView.findViewById(R.id.layout1);

        TextView txtVehicle = (TextView) snippetView.findViewById(R.id.txt_vehicle);
        TextView txtStatus = (TextView) snippetView.findViewById(R.id.txt_status);
        TextView txtType = (TextView) snippetView.findViewById(R.id.txt_type);
        TextView txtIgnition = (TextView) snippetView.findViewById(R.id.txt_ignition);
        TextView txtRoute = (TextView) snippetView.findViewById(R.id.txt_route);
        TextView txtDate = (TextView) snippetView.findViewById(R.id.txt_date);
        TextView txtIgSp = (TextView) snippetView.findViewById(R.id.txt_ig_sp);

        txtDate.setText(devices.get(pos).getDeviceDatetime());
        txtVehicle.setText(devices.get(pos).getVehicleNo());
        // txt_route first gets the date time. showAddress overwrites it at the end when the
        // geocoder finds an address; otherwise the date time stays.
        txtRoute.setText(devices.get(pos).getDeviceDatetime());
        // Mode 1 shows ignition: 0 is Off and any other value On, under the layout's own label.
        // Other modes relabel the row "Speed :" and append km/hr, e.g. "40 km/hr".
        if(mode == 1) {
            if(devices.get(pos).getIgnition() == 0) {
                txtIgnition.setText("Off");
            } else {
                txtIgnition.setText("On");
            }
        } else {
            txtIgSp.setText("Speed :");
            txtIgnition.setText(devices.get(pos).getSpeed()+" km/hr");
        }
        // Speed is text and may be fractional, such as "12.5". Only values above 0 count as
        // running.
        float speed = Float.parseFloat(devices.get(pos).getSpeed());
        if(speed > 0) {
            txtStatus.setText("Running");
        } else {
            txtStatus.setText("Stopped");
        }
        // Type ids 1, 2 and 3 map to the three named types; any other id shows Other.
        if(devices.get(pos).getVehicleTypeId() == 1) {
            txtType.setText("Tractor");
        } else if(devices.get(pos).getVehicleTypeId() == 2) {
            txtType.setText("Truck");
        } else if(devices.get(pos).getVehicleTypeId() == 3) {
            txtType.setText("Hywa");
        } else {
            txtType.setText("Other");
        }

        // Coordinates arrive as text, and a non-numeric value throws NumberFormatException before
        // the address lookup.
        double latitude = Double.parseDouble(devices.get(pos).getLatitude());
        double longitude = Double.parseDouble(devices.get(pos).getLongitude());
        showAddress(latitude, longitude, txtRoute);




        return snippetView;
    }

    // Custom info contents are not used; the whole window comes from getInfoWindow()
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    // function to get address from latitude and longitude
    private void showAddress(double latitude, double longitude, TextView txtView) {

        // Same geocoding as the service-point adapter: synchronous, and only IOException is
        // caught. With no address found the text is left as it is.
        try {
            // The geocoder lookup blocks the calling thread, here the map's UI thread, until it
            // returns.
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            // Example: address line "A" with a null locality gives "A,null". Removing "null" gives
            // "A,", and doubled commas collapse to one.
            String address = addresses.get(0).getAddressLine(0)+","+ addresses.get(0).getLocality();
            txtView.setText(address.replace("null", "").replace(",,",","));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
