// Stand-in for com.google.android.gms.location.FusedLocationProviderApi (Google Play services location): hands on to Android's LocationManager for fixes.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    // One LocationManager listener per app listener, so a repeated request replaces the earlier one.
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        android.location.LocationListener managerListener = listeners.get(listener);
        if (managerListener == null) {
            managerListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            listeners.put(listener, managerListener);
        }
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        // Fixes always arrive on the main looper and come from one provider chosen by priority,
        // whereas Play services uses the calling thread's looper and a fused source.
        manager.requestLocationUpdates(request.provider(), request.interval, 0f, managerListener, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener managerListener = listeners.remove(listener);
        if (managerListener != null) {
            ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(managerListener);
        }
    }
}
