/*
 * Runs as a started service that gets device positions from the fused location provider through a
 * GoogleApiClient and publishes them. onStartCommand builds and connects the client. Once
 * onConnected fires, it seeds lastLocation from the last known fix and requests updates. Each
 * onLocationChanged then stores the fix, copies it into Util.latitude and Util.longitude, and
 * sends it as a "lat,lng" local broadcast. onDestroy removes updates and disconnects.
 * isGpsEnabled, checkLocationSettings and showGpsSettingsDialog take an activity to check location
 * settings and prompt the user; checkLocationSettings replaces the apiClient field with its own
 * client.
 */
package priberix.com.gps.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.List;

import priberix.com.R;

public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = LocationService.class.getSimpleName();
    protected Location lastLocation; // location instance to hold the location data
    /**
     * 30 000 ms, so 30 s between requested updates. fastestInterval copies this value when the
     * instance is created, so a later change to interval does not reach it.
     */
    long interval = 1000 * 30;  // default interval for location requests
    int priority = LocationRequest.PRIORITY_HIGH_ACCURACY; // default priority for request i.e ACCURACY (100)
    long fastestInterval = interval; // fastest interval to set to: default is equal to interval.
    protected GoogleApiClient apiClient; // client api instance to request location data
    protected LocationRequest locationRequest; // location request instance
    /**
     * Becomes true on the first non-null fix and is never reset. Read through isLocationFound().
     */
    boolean locationFound = false;
    LocationSettingsRequest.Builder settingsBuilder;

    private void handleLocation() {
        // With a null fix nothing is stored or broadcast; only a short toast appears.
        if (null != lastLocation) {
            locationFound = true;

            // Example: latitude 12.5 and longitude 77.25 give the string "12.5,77.25".
            StringBuilder sb = new StringBuilder();
            sb.append(lastLocation.getLatitude()).append(",");
            sb.append(lastLocation.getLongitude());

            // Util keeps the latest position in static fields, so code that does not listen for
            // the broadcast can still read it.
            Util.latitude = lastLocation.getLatitude();
            Util.longitude = lastLocation.getLongitude();
            Log.d(TAG, "Location Data:\n" + sb.toString());
            broadcastLocation(sb.toString());
        }
        else
        {
            Toast.makeText(this,"Not fonund",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers this service as both connection and failure listener, then prepares the request.
     * It does not connect; onStartCommand does.
     */
    protected synchronized void buildGoogleApiClient() {

        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

        createLocationRequest();
    }

    protected void createLocationRequest() {
        // Applies interval and fastestInterval, 30 s each by default, with high-accuracy priority.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(interval);
        locationRequest.setFastestInterval(fastestInterval);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }

    protected void startLocationUpdates() {
        // Needs a connected apiClient and location permission. Any exception, such as one for
        // missing permission, is caught and ignored, and no updates run.
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        } catch (Exception ex) {
        }
    }

    public boolean isLocationFound() {
        return locationFound;
    }

    public void showGpsSettingsDialog(final Activity activity) {

        // A dialog needs an activity's window, so it is built on the activity, not on this service.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        // Not cancelable, so back presses and outside taps leave it open. Only the Settings button
        // closes it, opening the system location source settings.
        builder.setTitle("GPS settings").setCancelable(false);
        builder.setMessage("GPS is not enabled. Please go to <<Settings>> & turn on <<Location>> settings");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(settingsIntent);
            }
        });
        builder.show();
    }


    public LocationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Stopping the service stops its updates and lets the client go, so the GPS is released.
        if (apiClient.isConnected()) {
            // Updates are removed only while connected, because the fused API needs a connected
            // client for this call.
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
        apiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.lastLocation = location;
        handleLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command builds a fresh client and replaces any earlier one in apiClient.
        buildGoogleApiClient();
        apiClient.connect();
        // connect() is asynchronous, so isConnected() is normally still false here. Updates then
        // start from onConnected.
        if(apiClient.isConnected()) {
            startLocationUpdates();
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return Service.START_STICKY;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(TAG, "Connected to GoogleApiClient");
        // Seeds lastLocation only when no fix is held yet, and getLastLocation may itself return
        // null. The seed is not broadcast; the first broadcast comes with the first update.
        if (lastLocation == null) {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        }
        startLocationUpdates();
    }

    /**
     * locationData carries both coordinates.
     */
    private void broadcastLocation(String locationData) {
        // Only receivers registered in this app through LocalBroadcastManager for
        // Util.locationActionName get it. The "lat,lng" text rides under the Util.locationDataName
        // extra.
        Intent i = new Intent();
        i.setAction(Util.locationActionName);
        i.putExtra(Util.locationDataName, locationData);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once; the next onConnected requests updates again.
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    /**
     * Reports whether the device has a GPS provider at all, since getAllProviders also lists
     * disabled providers. Returns false when the LocationManager or its provider list is null.
     */
    public boolean isGpsEnabled(Context mContext) {
        LocationManager locationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        final List<String> providers = locationManager.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Builds a client on mContext, stores it in apiClient, connects it, and asks the Settings API
     * whether current settings meet a high-accuracy request. The answer arrives later on the
     * result callback.
     */
    public void checkLocationSettings(final Activity activity, Context mContext) {
        apiClient = null;
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(mContext).addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle bundle) {

                }

                @Override
                public void onConnectionSuspended(int i) {
                    apiClient.connect();
                }
            }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                    // A failed connection shows the GPS settings dialog on the given activity.
                    showGpsSettingsDialog(activity);
                    Log.d("Location error","Location error " + connectionResult.getErrorCode());
                }
            }).build();
            apiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The 40 s interval and 6 s fastest interval apply only to this settings check, not to
            // the updates the service requests.
            locationRequest.setInterval(40000);
            locationRequest.setFastestInterval(6000);


            settingsBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            settingsBuilder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsBuilder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED is handled. It starts the system resolution dialog
                    // on the activity with request code 199, which returns to that activity's
                    // onActivityResult. Every other status code does nothing.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Show the dialog by calling startResolutionForResult()
                                status.startResolutionForResult(activity, 199);
                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                    }
                }
            });
        }
    }
}
