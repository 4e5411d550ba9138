/*
 * Retrofit callback that loads a Device_Info reply into the Non_Gps_adapter it holds and opens the
 * vehicle list from it. Both outcomes first dismiss that adapter's progress dialog. A reply with a
 * body then replaces the adapter's dates and details lists. It then either starts
 * Adap_Vehicle_List with the details or, when none came back, shows a snackbar on the adapter's
 * coordinator layout.
 */
package priberix.com.gps.Adapters;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.util.Log;

import priberix.com.gps.model.Device_Info;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeviceInfoCallback implements Callback<Device_Info> {
    /**
     * Must be set before the call is enqueued, since both callbacks read its dialog, lists,
     * context and layout.
     */
    Non_Gps_adapter adapter;

    @Override
    public void onResponse(Call<Device_Info> call, Response<Device_Info> response) {
        adapter.progressDialog.dismiss();
        // An error status has no body: logged as a failure is.
        if (response.body() == null) {
            Log.e("ContentValues", response.toString());
            return;
        }
        adapter.dates.clear();
        adapter.dates.addAll(response.body().getDeviceDates());
        adapter.details.clear();
        adapter.details.addAll(response.body().getDeviceDetails());
        if (adapter.details.size() > 0) {
            Intent intent = new Intent(adapter.context, Adap_Vehicle_List.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("latloglist", adapter.details);
            adapter.context.startActivity(intent);
        } else {
            Snackbar.make(adapter.coordinatorLayout, "Location not available.", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<Device_Info> call, Throwable t) {
        adapter.progressDialog.dismiss();
        Log.e("ContentValues", t.toString());
    }
}
