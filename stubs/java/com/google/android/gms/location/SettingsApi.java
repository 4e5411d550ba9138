// Stand-in for com.google.android.gms.location.SettingsApi (Google Play services location): checks with LocationManager that the needed providers are on.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class SettingsApi {
    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        int code = LocationSettingsStatusCodes.SUCCESS;
        for (LocationRequest r : request.requests) {
            // Only whether each provider is on is checked, so the code is SUCCESS or
            // RESOLUTION_REQUIRED, while Play services can also report other codes.
            if (!manager.isProviderEnabled(r.provider())) {
                code = LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
            }
        }
        final LocationSettingsResult result = new LocationSettingsResult(new Status(code));
        return new PendingResult<LocationSettingsResult>() {
            @Override
            public void setResultCallback(final ResultCallback<? super LocationSettingsResult> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        };
    }
}
