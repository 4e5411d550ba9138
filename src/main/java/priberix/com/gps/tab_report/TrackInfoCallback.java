/*
 * Handles a track info response by clearing the activity's trackDetails list and refilling it from
 * the response body. It shows "Location not available." when the body has one entry whose latitude
 * and longitude are both null, when the list comes back empty, or when reading the body throws.
 * The activity field must be set, and its list created, before the response arrives. Failures are
 * only logged.
 */
package priberix.com.gps.tab_report;

import android.support.design.widget.Snackbar;
import android.util.Log;

import priberix.com.gps.model.Device_Track_Info;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TrackInfoCallback implements Callback<Device_Track_Info> {
    Report_Summary_Activity activity;
    @Override
    public void onResponse(Call<Device_Track_Info> call, Response<Device_Track_Info> response) {
        activity.trackDetails.clear();
        try{
            // A single entry with both coordinates null counts as no location, so it is not added
            // to the list.
            if (response.body().getDeviceDetails().size() == 1 &&
                    response.body().getDeviceDetails().get(0).getLatitude() == null &&
                    response.body().getDeviceDetails().get(0).getLongitude() == null){
                Snackbar.make(activity.coordinatorLayout, "Location not available.", Snackbar.LENGTH_LONG).show();
            }else{
                activity.trackDetails.addAll(response.body().getDeviceDetails());
                if (activity.trackDetails.size() > 0) {

                }else{
                    Snackbar.make(activity.coordinatorLayout, "Location not available.", Snackbar.LENGTH_LONG).show();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            Snackbar.make(activity.coordinatorLayout, "Location not available.", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<Device_Track_Info> call, Throwable t) {
        // Log error here since request failed
        Log.e("ContentValues", t.toString());
    }
}
