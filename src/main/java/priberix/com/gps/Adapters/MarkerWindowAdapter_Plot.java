/*
 * Supplies the popup content for map markers that stand for either a plot or a vehicle. Each
 * marker's snippet holds an index into three parallel lists: deviceIds decides the branch by
 * comparison with the marker id, plotLocations supplies the plot name and address, and devices
 * supplies the vehicle fields and coordinates. One inflated view is reused for every marker, so
 * each call toggles which section is visible and overwrites the fields it sets. For vehicles the
 * route line ends with a reverse-geocoded address looked up while the popup is built.
 */
package priberix.com.gps.Adapters;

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
import priberix.com.gps.model.Plot_Report_Location_Details;

public class MarkerWindowAdapter_Plot implements GoogleMap.InfoWindowAdapter {
    private final View snippetView;
    private ArrayList<Plot_Report_Location_Details> plotLocations;
    ArrayList<Device_Details> devices;
    Context context;
    ArrayList<String> deviceIds;
    /**
     * Stored from the constructor; the popup methods here do not read it.
     */
    int plotType = 0;

    public MarkerWindowAdapter_Plot(Activity context, ArrayList<Plot_Report_Location_Details> plotLocations, ArrayList<Device_Details> devices, ArrayList<String> deviceIds,int plotType) {
        this.devices = devices;
        this.deviceIds = deviceIds;
        this.plotLocations = plotLocations;
        this.context = context;
        this.plotType = plotType;

        // Inflated once and returned for every marker, so text set for one marker stays until a
        // later call overwrites it.
        snippetView = context.getLayoutInflater().inflate(R.layout.plot_snippest, null);

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default popup frame and makes the map call
        // getInfoContents for the inner content.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // The marker's getSnippet() string must be a decimal integer. Anything else throws
        // NumberFormatException before the view is touched.
        int currentIndex = Integer.parseInt(marker.getSnippet());

        LinearLayout lnrVehicle = (LinearLayout) snippetView.findViewById(R.id.lnr_vehicle);
        LinearLayout lnrPlot = (LinearLayout) snippetView.findViewById(R.id.lnr_plot);
        TextView txtPlotName = (TextView) snippetView.findViewById(R.id.txt_plot_name);
        TextView txtPlotAddress = (TextView) snippetView.findViewById(R.id.txt_plot_address);
        if (marker != null) {

            // String.contains does a substring match against the marker's getId() value, not an
            // equality test.
            if (deviceIds.get(currentIndex).contains(marker.getId())) {
                lnrVehicle.setVisibility(View.GONE);
                lnrPlot.setVisibility(View.VISIBLE);
                txtPlotName.setText(plotLocations.get(currentIndex).getPlotName());
                txtPlotAddress.setText(plotLocations.get(currentIndex).getPlotAddress());

            } else {
                lnrVehicle.setVisibility(View.VISIBLE);
                lnrPlot.setVisibility(View.GONE);

                TextView txtVehicle_number = (TextView) snippetView.findViewById(R.id.txt_vehicle);
                TextView txtStatus = (TextView) snippetView.findViewById(R.id.txt_status);
                TextView txtVehicleType = (TextView) snippetView.findViewById(R.id.txt_type);
                TextView txtIgnition = (TextView) snippetView.findViewById(R.id.txt_ignition);

                TextView txtRoute = (TextView) snippetView.findViewById(R.id.txt_route);
                TextView txtDate = (TextView) snippetView.findViewById(R.id.txt_date);
                TextView txtigCaption = (TextView) snippetView.findViewById(R.id.txt_ig_sp);


                // The route line first shows the device time, and showAddress replaces it only
                // when it finds an address.
                txtDate.setText(devices.get(currentIndex).getDeviceDatetime());
                txtVehicle_number.setText(devices.get(currentIndex).getVehicleNo());
                txtRoute.setText(devices.get(currentIndex).getDeviceDatetime());


                // The ignition row is reused to show speed, with its caption changed accordingly.
                txtigCaption.setText("Speed :");
                txtIgnition.setText(devices.get(currentIndex).getSpeed() + " KM");





                // Status codes 1 to 5 map to text. Any other value sets nothing, so the view keeps
                // whatever the previous marker left there.
                if (devices.get(currentIndex).getGpsStatus() == 1) {
                    txtStatus.setText("Running");
                } else if (devices.get(currentIndex).getGpsStatus() == 2) {
                    txtStatus.setText("Stopped");
                } else if (devices.get(currentIndex).getGpsStatus() == 3) {
                    txtStatus.setText("Idle");
                } else if (devices.get(currentIndex).getGpsStatus() == 5) {
                    txtStatus.setText("Offline");
                }else if (devices.get(currentIndex).getGpsStatus() == 4) {
                    txtStatus.setText("Non GPS");
                }

                // Type ids 1 to 3 have names; every other id shows Other.
                if (devices.get(currentIndex).getVehicleTypeId() == 1) {
                    txtVehicleType.setText("Tractor");
                } else if (devices.get(currentIndex).getVehicleTypeId() == 2) {
                    txtVehicleType.setText("Truck");
                } else if (devices.get(currentIndex).getVehicleTypeId() == 3) {
                    txtVehicleType.setText("Hywa");
                } else {
                    txtVehicleType.setText("Other");
                }
                // Latitude and longitude are held as strings and parsed here; non-numeric text
                // throws NumberFormatException.
                showAddress(Double.parseDouble(devices.get(currentIndex).getLatitude()), Double.parseDouble(devices.get(currentIndex).getLongitude()), txtRoute);
            }
        }

        return (snippetView);
    }

    /**
     * Looks up one address for the point and writes its first address line plus locality into
     * txtRoute. An empty result or an IOException returns early and leaves the device time in
     * place.
     */
    private void showAddress(double latitude, double longitude, TextView txtRoute) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }

            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String fullAddress = address + "," + city;

            // getLocality may return null, which the concatenation turns into the text null. The
            // replaces strip that text and merge doubled commas, so an address line of 12 Main Rd
            // with no locality becomes 12 Main Rd followed by a trailing comma.
            txtRoute.setText(fullAddress.replace("null", "").replace(",,", ","));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
