/*
 * Redraws live vehicle markers on the map owned by a Sand_Report activity whenever a
 * device-location request answers with data 0. The response's device list replaces the activity's
 * devices, and the previous device positions move into plotLatLngs. Each device then gets a marker
 * whose snippet is its list index. The sandReport field must be assigned before the call is
 * enqueued, and its googleMap must already be ready, because both are used unchecked.
 */
package priberix.com.gps.tab_report;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import priberix.com.R;
import priberix.com.gps.model.Device_Loc_Info;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that writes straight into the activity's package-visible lists and map.
 */
class SandReportDeviceCallback implements Callback<Device_Loc_Info> {
    Sand_Report sandReport;
    @Override
    public void onResponse(Call<Device_Loc_Info> call, Response<Device_Loc_Info> response) {


        // Only a data value of 0 changes the map. Other responses, and an error status without a
        // body, leave it untouched, and a failure is only logged.
        if (response.body() != null && response.body().getData() == 0) {
            // Clearing the map also removes any plot markers, so after this only device markers
            // remain.
            sandReport.googleMap.clear();
            sandReport.devices.clear();
            sandReport.devices.addAll(response.body().getDeviceDetails());
            sandReport.plotLatLngs.clear();
            // The positions from the previous refresh are kept here before deviceLatLngs is
            // rebuilt below.
            sandReport.plotLatLngs.addAll(sandReport.deviceLatLngs);
            sandReport.deviceLatLngs.clear();
            if (sandReport.devices.size() > 0) {
                for (int i = 0; i < sandReport.devices.size(); i++) {
                    if (sandReport.devices.get(i).getLatitude() != null && sandReport.devices.get(i).getLongitude() != null) {
                        // deviceLatLngs gets exactly one entry per device, with a (0,0)
                        // placeholder below when coordinates are missing, so deviceLatLngs.get(i)
                        // always matches devices.get(i).
                        sandReport.deviceLatLngs.add(new LatLng(Double.parseDouble(sandReport.devices.get(i).getLatitude()), (Double.parseDouble(sandReport.devices.get(i).getLongitude()))));

                        sandReport.lastMarker = sandReport.googleMap.addMarker(new MarkerOptions().position(sandReport.deviceLatLngs.get(i)).title(sandReport.devices.get(i).getVehicleNo()).snippet((String.valueOf(i))).icon(BitmapDescriptorFactory.fromResource(R.drawable.tg)));
                        // A positive direction is used as the marker rotation. Otherwise a
                        // rotation is set only when bearingTo returns a nonzero value.
                        if (sandReport.devices.get(i).getDirection() > 0) {
                            sandReport.lastMarker.setRotation(sandReport.devices.get(i).getDirection());
                        } else {
                            Location location = new Location("gps");
                            location.setLatitude(sandReport.deviceLatLngs.get(i).latitude);
                            location.setLongitude(sandReport.deviceLatLngs.get(i).longitude);
                            Location destination = new Location("gps");
                            destination.setLatitude(sandReport.deviceLatLngs.get(i).latitude);
                            destination.setLongitude(sandReport.deviceLatLngs.get(i).longitude);

                            float bearing = destination.bearingTo(location);
                            if (bearing != 0.0) {
                                sandReport.lastMarker.setRotation(bearing);
                            }
                        }
                    }
                    else {
                        sandReport.deviceLatLngs.add(new LatLng(0,0));

                    }
                }
            }

        }

    }

    @Override
    public void onFailure(Call<Device_Loc_Info> call, Throwable t) {
        // Failures are only logged: the map and lists keep their previous contents.
        Log.e("ContentValues", t.toString());
    }
}
