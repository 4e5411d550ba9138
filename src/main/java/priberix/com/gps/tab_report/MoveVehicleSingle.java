/*
 * Shows one vehicle's recorded track on a Google map, replays it point by point, and in live mode
 * keeps polling a REST service for new positions. onCreate reads the track from
 * SingletonShareClass and wires the controls. The map arrives asynchronously in setupMap, which
 * turns the track into routePoints, draws it, puts the marker on the last point and, when liveMode
 * is 1, starts startRefresh. Replay restarts from index 0 through startReplay, whose 90 ms ticks
 * hand each segment to animateMarker, and polling resumes once it finishes. deviceHistory and
 * routePoints stay index-aligned, because replay text and marker snippets look up deviceHistory by
 * a routePoints index.
 */
package priberix.com.gps.tab_report;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.model.Device_Details;
import priberix.com.gps.model.Device_Loc_Info;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.rest.NetworkHandler;
import priberix.com.gps.util.MyInfoWindowAdapter;
import priberix.com.gps.util.SingletonShareClass;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MoveVehicleSingle extends AppCompatActivity {
    private static final CharSequence[] mapTypeLabels = {"Road Map", "Hybrid", "Satellite",
            "Terrain"};
    /**
     * Null until setupMap runs. The Replay handler uses it unguarded, which holds because
     * routePoints is first filled in setupMap, so a non-empty routePoints implies a ready map.
     */
    private GoogleMap googleMap;
    RadioGroup mapTypeGroup;
    String vehicleNumber = "", userId;
    SupportMapFragment mapFragment;
    /**
     * The track as records; the last entry is treated as the vehicle's current position and is
     * what polled positions are compared against.
     */
    ArrayList<Device_Details> deviceHistory;
    TextView dateView, timeView, speedView, replayView, pauseView;
    Marker vehicleMarker;
    View progressOverlay;
    RadioButton normalRadio, hybridRadio;
    LinearLayout containerLayout;
    Handler refreshHandler = null;
    Handler replayHandler = null;
    /**
     * Parsed coordinates of deviceHistory, one per record in the same order, so an index into one
     * is valid in the other.
     */
    ArrayList<LatLng> routePoints = new ArrayList<>();
    /**
     * Next point the replay will show; animateMarker also reads it at frame time to decide whether
     * to move the camera.
     */
    int replayIndex = 0;
    /**
     * 1 means poll for new positions after the track is drawn and after each replay ends; read
     * from the "liveFlag" extra, which defaults to 1 when absent.
     */
    int liveMode = 0;
    /**
     * 0 while a replay runs, 1 after Pause was pressed.
     */
    int paused = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gps_activity_maps);
        Log.d("tess", "inside single ");
        dateView = findViewById(R.id.txt_map_date);
        speedView = findViewById(R.id.txt_map_speed);
        timeView = findViewById(R.id.txt_map_time);
        replayView = findViewById(R.id.txt_map_replay);
        pauseView = findViewById(R.id.txt_map_pause);
        progressOverlay = findViewById(R.id.view1);
        normalRadio = findViewById(R.id.rdo_normal);
        hybridRadio = findViewById(R.id.rdo_hybrid);
        mapTypeGroup = findViewById(R.id.rdogrp);
        containerLayout = findViewById(R.id.lnr_container);
        initMapFragment();
        // Falls back to "0" when no UserId is stored; this value is sent with every poll.
        userId = getSharedPreferences("USER", Context.MODE_PRIVATE).getString("UserId", "0");
        Log.d("tess", "inside single1 ");
        liveMode = getIntent().getIntExtra("liveFlag", 1);
        deviceHistory = (ArrayList<Device_Details>) SingletonShareClass.getInstance().getDeviceList();
        // The vehicle number used for polling comes from the first record, so an empty shared list
        // throws here.
        vehicleNumber = deviceHistory.get(0).getVehicleNo();
        mapTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // googleMap is set only once the map is ready; a change before then is applied by
                // setupMap.
                if (googleMap == null) return;
                if (checkedId == R.id.rdo_normal) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } else if (checkedId == R.id.rdo_hybrid) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }

            }
        });
        pauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause cancels the pending tick but keeps replayIndex, so Resume continues from
                // the same point through a fresh startReplay, whose first tick comes 90 ms later.
                if (paused == 0) {
                    replayHandler.removeCallbacksAndMessages(null);
                    pauseView.setText("Resume");
                    paused = 1;
                    pauseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play, 0);


                } else {

                    pauseView.setText("Pause");
                    pauseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pause, 0);
                    paused = 0;
                    startReplay();
                }


            }
        });
        replayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to replay before the route is drawn.
                if (routePoints.isEmpty()) return;
                try {
                    // Polling stops during replay; otherwise a poll could append points and move
                    // the marker and camera mid-replay. refreshHandler is null if polling never
                    // started, and the catch absorbs that.
                    refreshHandler.removeCallbacksAndMessages(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressOverlay.setVisibility(View.VISIBLE);
                pauseView.setVisibility(View.VISIBLE);
                pauseView.setText("Pause");
                pauseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pause, 0);
                // Clearing removes the drawn route and the old marker; the replay redraws the
                // route segment by segment, since animateMarker adds a line for each segment it
                // animates.
                googleMap.clear();

                vehicleMarker = googleMap.addMarker(new MarkerOptions()
                        .position(routePoints.get(0))
                        .title(vehicleNumber)
                        .snippet(String.valueOf(0))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.tg)));
                // The first heading needs a second route point.
                if (routePoints.size() > 1 && routePoints.get(0).latitude != routePoints.get(1).latitude && routePoints.get(0).longitude != routePoints.get(1).longitude)

                    vehicleMarker.setRotation(computeBearing(routePoints.get(0), routePoints.get(1)));
                vehicleMarker.setFlat(true);
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(routePoints.get(0)));
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(routePoints.get(0), 13));

                googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter(MoveVehicleSingle.this, deviceHistory, 1));
                replayIndex = 0;
                startReplay();
            }
        });

    }

    /**
     * Each call makes a new Handler and posts a tick 90 ms later. Each tick shows the point at
     * replayIndex, reposts itself and advances the index, so a 100-point route takes about 9 s
     * while each segment animates for 500 ms, letting several animations overlap.
     */
    private void startReplay() {
        replayHandler = new Handler();
        replayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (replayIndex < routePoints.size()) {
                    Log.d("tess", "inside run ");
                    Location new_location = new Location("gps");
                    new_location.setLatitude(routePoints.get(replayIndex).latitude);
                    new_location.setLongitude(routePoints.get(replayIndex).longitude);
                    Location old_location = new Location("gps");


                    // At index 0 both locations are the same point, so the first animation stays
                    // in place and leaves the rotation alone, since a bearing needs both
                    // coordinates to differ.
                    if (replayIndex != 0) {
                        old_location.setLatitude(routePoints.get(replayIndex - 1).latitude);
                        old_location.setLongitude(routePoints.get(replayIndex - 1).longitude);

                    } else {
                        old_location = new_location;

                    }
                    // The texts read deviceHistory with the routePoints index, relying on the two
                    // lists being aligned.
                    timeView.setText(" Time - " + deviceHistory.get(replayIndex).getTime());
                    dateView.setText(" Date - " + deviceHistory.get(replayIndex).getDate());
                    speedView.setText(" Speed - " + deviceHistory.get(replayIndex).getSpeed() + " KM");
                    // New goes first and old second; animateMarker swaps them back, so the marker
                    // moves from point replayIndex-1 to replayIndex. Mode 2 leaves the camera
                    // still except when replayIndex is a multiple of 1000.
                    animateMarker(new_location, old_location, vehicleMarker, 2);
                    // The snippet carries the shown point's index as text, matching what setupMap
                    // sets for the last point.
                    vehicleMarker.setSnippet(String.valueOf(replayIndex));
                    googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter(MoveVehicleSingle.this, deviceHistory, 1));
                    // The repost comes before the increment; the next tick runs later on the same
                    // main thread and so sees the increased index.
                    replayHandler.postDelayed(this, 90);
                    replayIndex++;
                } else {
                    // An index equal to the size means every point has been shown, so the controls
                    // hide and live mode restarts the polling that Replay stopped.
                    if (replayIndex == routePoints.size()) {
                        replayHandler.removeCallbacks(this);

                        progressOverlay.setVisibility(View.GONE);
                        pauseView.setVisibility(View.GONE);
                        if (liveMode == 1) {
                            startRefresh();
                        }


                    } else {
                        // The remaining case, an index beyond the size, only hides the controls
                        // without restarting polling.
                        Log.d("tess", "call back removed");
                        progressOverlay.setVisibility(View.GONE);
                        pauseView.setVisibility(View.GONE);
                        replayHandler.removeCallbacks(this);

                    }

                }
            }
        }, 90);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running replay stops too.
        if (replayHandler != null) replayHandler.removeCallbacksAndMessages(null);
        try {
            // Polling is stopped here. The catch covers a handler that was never created.
            refreshHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map is delivered asynchronously to setupMap; if the fragment is not found, setupMap
     * never runs and nothing is drawn.
     */
    private void initMapFragment() {
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        setupMap(map);
                    }
                });
            }
        }
    }

    /**
     * Polls every 15 s, the first time 15 s after the call. The runnable reposts itself even when
     * offline, so it keeps running until onDestroy or Replay removes its callbacks.
     */
    private void startRefresh() {

        refreshHandler = new Handler();
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Util.isNetworkAvailable(MoveVehicleSingle.this)) {
                    fetchLocations();
                } else {
                    Util.showSnackbar(containerLayout, getResources().getString(R.string.snackbar_internet_connection));
                }
                refreshHandler.postDelayed(this, 15 * 1000L);
            }
        }, 15 * 1000L);
    }

    /**
     * Runs when the map is ready. It applies the UI settings, then, if the track has a first
     * record with coordinates, fills routePoints from every record, draws the route and the marker
     * at the last point, and aims the camera there. Without a usable first record nothing is drawn
     * and polling never starts.
     */
    private void setupMap(GoogleMap googleMap) {

        this.googleMap = googleMap;

        this.googleMap.getUiSettings().setZoomGesturesEnabled(true);

        // Changing map type: the one picked, if any, before the map was ready
        this.googleMap.setMapType(hybridRadio.isChecked() ? GoogleMap.MAP_TYPE_HYBRID : GoogleMap.MAP_TYPE_NORMAL);

        this.googleMap.setTrafficEnabled(false);

        this.googleMap.setIndoorEnabled(false);

        this.googleMap.setBuildingsEnabled(false);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setCompassEnabled(true);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(true);
        // Only the first record's coordinates are null-checked; later records are parsed directly,
        // and Double.parseDouble throws on a null or non-numeric string.
        if (deviceHistory.size() > 0 && deviceHistory.get(0).getLatitude() != null && deviceHistory.get(0).getLongitude() != null) {
            for (int i = 0; i < deviceHistory.size(); i++) {
                routePoints.add(new LatLng(Double.parseDouble(deviceHistory.get(i).getLatitude()), Double.parseDouble(deviceHistory.get(i).getLongitude())));
                // The first record gets a zero-length line from its point to itself; each later
                // record draws the segment from the previous point.
                if (i == 0) {
                    this.googleMap.addPolyline(new PolylineOptions()
                            .add(routePoints.get(i), routePoints.get(i))
                            .width(2)
                            .color(Color.RED)
                            .geodesic(true));
                } else {
                    this.googleMap.addPolyline(new PolylineOptions()
                            .add(routePoints.get(i - 1), routePoints.get(i))
                            .width(2)
                            .color(Color.RED)
                            .geodesic(true));

                }


            }
            // The texts show the last record, the current position.
            timeView.setText(" Time - " + deviceHistory.get(deviceHistory.size() - 1).getTime());
            dateView.setText(" Date - " + deviceHistory.get(deviceHistory.size() - 1).getDate());
            speedView.setText(" Speed - " + deviceHistory.get(deviceHistory.size() - 1).getSpeed() + " KM");

            vehicleMarker = this.googleMap.addMarker(new MarkerOptions()
                    .position(routePoints.get(routePoints.size() - 1))
                    .snippet(String.valueOf(routePoints.size() - 1))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.tg)));
            this.googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter(MoveVehicleSingle.this, deviceHistory, 1));


            // A positive recorded direction is used as the heading; zero or a negative value falls
            // back to the bearing between the last two points.
            if (deviceHistory.get(deviceHistory.size() - 1).getDirection() > 0) {
                vehicleMarker.setRotation(deviceHistory.get(deviceHistory.size() - 1).getDirection());

            } else {
                // With a single point, size()-2 is -1 and get throws; the catch leaves the marker
                // unrotated.
                try {
                    if (routePoints.get(routePoints.size() - 2).latitude != routePoints.get(routePoints.size() - 1).latitude && routePoints.get(routePoints.size() - 2).longitude != routePoints.get(routePoints.size() - 1).longitude)

                        vehicleMarker.setRotation(computeBearing(routePoints.get(routePoints.size() - 2), routePoints.get(routePoints.size() - 1)));

                } catch (Exception e) {
                    e.printStackTrace();

                }


            }

            vehicleMarker.setFlat(true);


            this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(routePoints.get(routePoints.size() - 1)));
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(routePoints.get(routePoints.size() - 1), 12));
            if (liveMode == 1) {


                startRefresh();
            }
        }
    }

    /**
     * Moves the marker along one segment over 500 ms and draws that segment. The parameter names
     * are crossed: startLatLng comes from finalPosition and finalLatLng from startPosition, so
     * callers pass the destination first and the origin second. Mode 0 makes the camera follow
     * every frame at zoom 14; any other mode moves it only when replayIndex is a multiple of 1000.
     * A null marker does nothing.
     */
    private void animateMarker(final Location startPosition,
                               final Location finalPosition, @Nullable final Marker marker, final int mode) {


        if (marker != null) {
            final LatLng startLatLng = new LatLng(finalPosition.getLatitude(), finalPosition.getLongitude());
            final LatLng finalLatLng = new LatLng(startPosition.getLatitude(), startPosition.getLongitude());
            marker.showInfoWindow();

            final LatLngInterpolatorNew interpolator = new LatLngInterpolatorNew.LinearFixed();

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);

            valueAnimator.setDuration(500);

            valueAnimator.setInterpolator(new LinearInterpolator());

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        float v = animation.getAnimatedFraction();
                        // Example: fraction 0.5 from (0, 0) to (2, 4) places the marker at (1, 2).
                        LatLng newPosition = interpolator.interpolate(v, startLatLng, finalLatLng);
                        marker.setPosition(newPosition);
                        // Each frame adds another line over the whole segment, not only the part
                        // covered so far.
                        googleMap.addPolyline(new PolylineOptions()
                                .add(startLatLng, finalLatLng)
                                .width(2)
                                .color(Color.RED)
                                .geodesic(true));
                        if (mode == 0) {

                            CameraPosition cameraPosition =
                                    new CameraPosition.Builder()
                                            .target(newPosition)
                                            .zoom(14f)
                                            .tilt(45)
                                            .build();
                            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        } else {
                            // This reads the shared field at frame time, after startReplay has
                            // already advanced it, so for example frames in the 90 ms after the
                            // tick for point 999 see 1000 and move the camera.
                            if (replayIndex % 1000 == 0) {
                                CameraPosition cameraPosition =
                                        new CameraPosition.Builder()
                                                .target(newPosition)
                                                .zoom(13f)
                                                .tilt(45)
                                                .build();
                                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                            }

                        }

                        // The heading changes only when both coordinates differ, which also keeps
                        // computeBearing from dividing by a zero latitude difference.
                        if (startLatLng.latitude != finalLatLng.latitude && startLatLng.longitude != finalLatLng.longitude) {
                            marker.setRotation(computeBearing(startLatLng, finalLatLng));
                        }

                    } catch (Exception ex) {
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            valueAnimator.start();

        }
    }

    /**
     * Maps a fraction from 0 to 1 to a point between a and b; animateMarker feeds it the
     * animator's fraction each frame.
     */
    private interface LatLngInterpolatorNew {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class LinearFixed implements LatLngInterpolatorNew {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude is blended linearly; longitude is blended below after the meridian
                // correction.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;

                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // Example: a.longitude 170 and b.longitude -170 give a delta of -340,
                    // corrected to 20, so fraction 0.5 yields 180 rather than 0; LatLng wraps a
                    // longitude of 180 to -180.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    // Heading in degrees from start to end, chosen by quadrant.
    private float computeBearing(LatLng start, LatLng end) {
        // Degrees of latitude and longitude are treated as equal units on a flat grid, and the
        // heading is measured clockwise from north, from 0 to 360.
        double diffX = Math.abs(start.latitude - end.latitude);
        double diffY = Math.abs(start.longitude - end.longitude);
        if (start.latitude < end.latitude && start.longitude < end.longitude) {
            // Example: (0, 0) to (1, 1) gives atan(1), 45 degrees, north-east.
            return (float) Math.toDegrees(Math.atan(diffY / diffX));
        } else if (start.latitude >= end.latitude && start.longitude < end.longitude) {
            // Example: (1, 0) to (0, 1) gives 180 - 45 = 135 degrees, south-east.
            return (float) (90 - Math.toDegrees(Math.atan(diffY / diffX)) + 90);
        } else if (start.latitude >= end.latitude && start.longitude >= end.longitude) {
            return (float) (Math.toDegrees(Math.atan(diffY / diffX)) + 180);
        } else if (start.latitude < end.latitude && start.longitude >= end.longitude) {
            return (float) (90 - Math.toDegrees(Math.atan(diffY / diffX)) + 270);
        }
        // The four branches cover every ordering of two ordinary numbers, so -1 comes back only
        // when a comparison fails, as with NaN.
        return -1;
    }


    /**
     * Builds a Retrofit client for each poll, asks for the vehicle's current location with the
     * user id, the vehicle number and 0, and handles the answer asynchronously in the callback.
     */
    public void fetchLocations() {
        final ArrayList<Device_Details> deviceList = new ArrayList<>();
        Retrofit retrofitClient = NetworkHandler.createRetrofit();
        ApiInterface service = retrofitClient.create(ApiInterface.class);
        Call<Device_Loc_Info> call = service.getVehicleCurrentLocation(userId, vehicleNumber, 0);

        call.enqueue(new Callback<Device_Loc_Info>() {
            @Override
            public void onResponse(Call<Device_Loc_Info> call, Response<Device_Loc_Info> response) {
                deviceList.clear();
                // An HTTP error status (no body) or an empty answer leaves the screen as it is.
                if (response.body() == null || response.body().getDeviceDetails().isEmpty()) return;
                deviceList.addAll(response.body().getDeviceDetails());
                if (deviceList.get(0).getLatitude() != null && deviceList.get(0).getLongitude() != null) {
                    // A poll counts as no movement when either coordinate string equals that of
                    // the last stored record, for example the same latitude with a new longitude;
                    // then only the texts change and nothing is appended.
                    if (deviceList.get(0).getLatitude().equals(deviceHistory.get(deviceHistory.size() - 1).getLatitude())
                            || deviceList.get(0).getLongitude().equals(deviceHistory.get(deviceHistory.size() - 1).getLongitude())) {
                        timeView.setText(" Time - " + deviceList.get(0).getTime());
                        dateView.setText(" Date - " + deviceList.get(0).getDate());
                        speedView.setText(" Speed - " + deviceList.get(0).getSpeed() + " KM");

                    } else {
                        // Records are appended to deviceHistory first and routePoints then grows
                        // one point per record, keeping the two lists aligned.
                        deviceHistory.addAll(deviceList);
                        if (deviceList.size() > 0) {
                            for (int i = 0; i < deviceList.size(); i++) {
                                routePoints.add(new LatLng(Double.parseDouble(deviceList.get(i).getLatitude()), Double.parseDouble(deviceList.get(i).getLongitude())));
                                Location old_location = new Location("gps");
                                // size()-2 is at least 0 here, because polling starts only once
                                // routePoints already holds the drawn track.
                                old_location.setLatitude(routePoints.get(routePoints.size() - 2).latitude);
                                old_location.setLongitude(routePoints.get(routePoints.size() - 2).longitude);
                                Location new_location = new Location("gps");
                                new_location.setLatitude(routePoints.get(routePoints.size() - 1).latitude);
                                new_location.setLongitude(routePoints.get(routePoints.size() - 1).longitude);
                                if (!old_location.equals(new_location)) {
                                    // Same crossed argument order as in replay: the marker moves
                                    // from the previous point to the new one, with mode 0 making
                                    // the camera follow. Several new points start their animations
                                    // at the same time.
                                    animateMarker(new_location, old_location, vehicleMarker, 0);
                                }
                                timeView.setText(" Time - " + deviceList.get(i).getTime());
                                dateView.setText(" Date - " + deviceList.get(i).getDate());
                                speedView.setText(" Speed - " + deviceList.get(i).getSpeed() + " KM");


                            }


                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<Device_Loc_Info> call, Throwable t) {

                // A failed poll is only logged; the next attempt comes with the following 15 s
                // tick.
                Log.e("ContentValues", t.toString());
            }
        });
    }


}
