/*
 * Builds popup content for markers on a single-vehicle map from five lists passed in by the
 * caller: device entries, invoice records, points of interest, sand plots and stone plots. A
 * vehicle marker shows status from the last device entry and a reverse-geocoded address. Source,
 * destination, POI, sand and stone markers fill the shared plot section with a heading, a name and
 * an address. Every marker shares one inflated view, so each call switches section visibility and
 * overwrites only the fields its branch uses.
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
import priberix.com.gps.model.Details_Single_Loc_Invoice_Info;
import priberix.com.gps.model.Device_Details;
import priberix.com.gps.model.Plot_Report_Location_Details;
import priberix.com.gps.model.Poi_Details;

/**
 * Popup adapter for a single-vehicle map. The marker's getTag() value chooses the branch, and its getSnippet()
 * value indexes the list for that type.
 */
public class MarkerWindowAdapter_Single implements GoogleMap.InfoWindowAdapter {
    private final View snippetView;
    private ArrayList<Details_Single_Loc_Invoice_Info> invoiceInfos;
    ArrayList<Poi_Details> poiList;
    ArrayList<Device_Details> devices;
    Context context;
    /**
     * Set to 0 and not read by the methods here.
     */
    int selectedIndex = 0;
    ArrayList<Plot_Report_Location_Details> sandPlots,stonePlots;

    public MarkerWindowAdapter_Single(Activity context,
                                      ArrayList<Details_Single_Loc_Invoice_Info> invoiceInfos,
                                      ArrayList<Poi_Details> poiList,
                                      ArrayList<Device_Details> devices,
                                      ArrayList<Plot_Report_Location_Details> sandPlots,
                                      ArrayList<Plot_Report_Location_Details> stonePlots) {
        this.invoiceInfos = invoiceInfos;
        this.poiList = poiList;
        this.devices = devices;
        this.context = context;
        this.sandPlots = sandPlots;
        this.stonePlots = stonePlots;

        // One view serves every marker and is returned on each call, keeping any text a branch
        // does not overwrite.
        snippetView = context.getLayoutInflater().inflate(R.layout.plot_snippest, null);

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default frame; the map then asks getInfoContents for the
        // body.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // The index is parsed for every marker, including vehicle markers that never use it. A
        // non-numeric getSnippet() throws NumberFormatException.
        int currentIndex = Integer.parseInt(marker.getSnippet());

        LinearLayout lnrVehicle = (LinearLayout) snippetView.findViewById(R.id.lnr_vehicle);
        LinearLayout lnrPlot = (LinearLayout) snippetView.findViewById(R.id.lnr_plot);
        TextView txtPlotName = (TextView) snippetView.findViewById(R.id.txt_plot_name);
        TextView txtPlotAddress = (TextView) snippetView.findViewById(R.id.txt_plot_address);
        TextView txtDetails = (TextView) snippetView.findViewById(R.id.txt_details);
        // This calls toString on getTag() before the null test below, so the value must be non-null.
        String markerType = marker.getTag().toString();


        if (marker != null) {

            // Tags are compared by exact, case-sensitive text. A tag matching none of the six
            // values returns the view as the previous marker left it.
            if (markerType.equals("vehicle")) {

                lnrVehicle.setVisibility(View.VISIBLE);
                lnrPlot.setVisibility(View.GONE);

                TextView txtVehicle_number = (TextView) snippetView.findViewById(R.id.txt_vehicle);
                TextView txtStatus = (TextView) snippetView.findViewById(R.id.txt_status);
                TextView txtVehicleType = (TextView) snippetView.findViewById(R.id.txt_type);
                TextView txtIgnition = (TextView) snippetView.findViewById(R.id.txt_ignition);

                TextView txtRoute = (TextView) snippetView.findViewById(R.id.txt_route);
                TextView txtDate = (TextView) snippetView.findViewById(R.id.txt_date);
                TextView txtigCaption = (TextView) snippetView.findViewById(R.id.txt_ig_sp);


                // Vehicle popups always use the last device entry, whatever the snippet index.
                // devices must be non-empty, or size() - 1 is -1 and get throws.
                txtDate.setText(devices.get(devices.size() - 1).getDeviceDatetime());
                txtVehicle_number.setText(devices.get(devices.size() - 1).getVehicleNo());
                // The device time stays on the route line unless showAddress finds an address to
                // replace it.
                txtRoute.setText(devices.get(devices.size() - 1).getDeviceDatetime());


                txtigCaption.setText("Speed :");
                txtIgnition.setText(devices.get(devices.size() - 1).getSpeed() + " km/hr");



                // Statuses 1 to 5 have labels; other codes leave txtStatus unchanged.
                if (devices.get(devices.size() - 1).getGpsStatus() == 1) {
                    txtStatus.setText("Running");
                } else if (devices.get(devices.size() - 1).getGpsStatus() == 2) {
                    txtStatus.setText("Stopped");
                } else if (devices.get(devices.size() - 1).getGpsStatus() == 3) {
                    txtStatus.setText("Idle");
                } else if (devices.get(devices.size() - 1).getGpsStatus() == 5) {
                    txtStatus.setText("Offline");
                }else if (devices.get(devices.size() - 1).getGpsStatus() == 4) {
                    txtStatus.setText("Non GPS");
                }

                // Type ids 1 to 3 have names; any other id shows Other.
                if (devices.get(devices.size() - 1).getVehicleTypeId() == 1) {
                    txtVehicleType.setText("Tractor");
                } else if (devices.get(devices.size() - 1).getVehicleTypeId() == 2) {
                    txtVehicleType.setText("Truck");
                } else if (devices.get(devices.size() - 1).getVehicleTypeId() == 3) {
                    txtVehicleType.setText("Hywa");
                } else {
                    txtVehicleType.setText("Other");
                }


                // Coordinates are parsed from strings, and non-numeric text throws
                // NumberFormatException. The geocoder lookup runs on the thread that builds the
                // popup.
                showAddress(Double.parseDouble(devices.get(devices.size() - 1).getLatitude()), Double.parseDouble(devices.get(devices.size() - 1).getLongitude()), txtRoute);

            } else if (markerType.equals("source")) {
                // Source and destination markers both index invoiceInfos. Source shows the plot
                // name and destination shows the destination, each with the same taluka and
                // district line.
                txtDetails.setText("Souce");
                lnrVehicle.setVisibility(View.GONE);
                lnrPlot.setVisibility(View.VISIBLE);
                txtPlotName.setText(invoiceInfos.get(currentIndex).getPlotName());
                txtPlotAddress.setText(invoiceInfos.get(currentIndex).getTaluka() + "," + invoiceInfos.get(currentIndex).getDistrict());
            } else if (markerType.equals("destination")) {
                txtDetails.setText("Destination");
                lnrVehicle.setVisibility(View.GONE);
                lnrPlot.setVisibility(View.VISIBLE);
                txtPlotName.setText(invoiceInfos.get(currentIndex).getDestination());
                txtPlotAddress.setText(invoiceInfos.get(currentIndex).getTaluka() + "," + invoiceInfos.get(currentIndex).getDistrict());
            }else if (markerType.equals("POI")) {
                txtDetails.setText("POI");
                lnrVehicle.setVisibility(View.GONE);
                lnrPlot.setVisibility(View.VISIBLE);
                // POI, sand and stone markers each index their own list with the snippet value, so
                // the caller must number each marker type within that type's list.
                txtPlotName.setText(poiList.get(currentIndex).getTitle());
                txtPlotAddress.setText(poiList.get(currentIndex).getPOIAddress());

            }else if (markerType.equals("sand")) {
                txtDetails.setText("Sand Plot");
                lnrVehicle.setVisibility(View.GONE);
                lnrPlot.setVisibility(View.VISIBLE);
                txtPlotName.setText(sandPlots.get(currentIndex).getPlotName());
                txtPlotAddress.setText(sandPlots.get(currentIndex).getPlotAddress());

            }else if (markerType.equals("stone")) {
                txtDetails.setText("Stone Plot");
                lnrVehicle.setVisibility(View.GONE);
                lnrPlot.setVisibility(View.VISIBLE);
                txtPlotName.setText(stonePlots.get(currentIndex).getPlotName());
                txtPlotAddress.setText(stonePlots.get(currentIndex).getPlotAddress());

            }
        }

        return (snippetView);
    }

    /**
     * Looks up the first address for the point and puts its address line and locality, joined by a
     * comma, on the route line. No result or an IOException keeps the device time written earlier.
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

            // A null locality becomes the text null in the join. Removing it and then doubled
            // commas leaves, for example, 5 Station Road followed by a single trailing comma.
            txtRoute.setText(fullAddress.replace("null", "").replace(",,", ","));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
