/*
 * Retrofit callback that refills report.deviceDetails with the device positions from a
 * Device_Track_Info response. It reads the report field on every call, so that field must point to
 * a live Invoice_Report before the request completes. A response with no usable coordinates shows
 * a "Location not available." snackbar on the report's coordinator layout, and so does an
 * exception while reading the body.
 */
package priberix.com.gps.tab_report;

import android.support.design.widget.Snackbar;
import android.util.Log;

import priberix.com.gps.model.Device_Track_Info;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class Device_Track_Callback implements Callback<Device_Track_Info> {

    Invoice_Report report;

    @Override
    public void onResponse(Call<Device_Track_Info> call, Response<Device_Track_Info> response) {

        // The list is cleared before the body is checked, so an old result never survives a failed
        // or empty response.
        report.deviceDetails.clear();
        try {
            // A single entry whose latitude and longitude are both null counts as no location. A
            // null body throws here and falls through to the catch block, which shows the same
            // message.
            if (response.body().getDeviceDetails().size() == 1 &&
                    response.body().getDeviceDetails().get(0).getLatitude() == null &&
                    response.body().getDeviceDetails().get(0).getLongitude() == null) {

                Snackbar.make(report.coordinatorLayout, "Location not available.", Snackbar.LENGTH_LONG).show();
            }
            else
            {
                report.deviceDetails.addAll(response.body().getDeviceDetails());
                if (report.deviceDetails.size() > 0) {

                } else {
                    // An empty device list from the server gives the same message as a single
                    // entry with no coordinates.
                    Snackbar.make(report.coordinatorLayout, "Location not available.", Snackbar.LENGTH_LONG).show();
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Snackbar.make(report.coordinatorLayout, "Location not available.", Snackbar.LENGTH_LONG).show();
        }

    }

    @Override
    public void onFailure(Call<Device_Track_Info> call, Throwable t) {

        // On a transport failure the error is only logged. deviceDetails keeps its earlier
        // contents and no snackbar is shown.
        Log.e("ContentValues", t.toString());
    }
}
