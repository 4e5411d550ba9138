/*
 * Shows the signed-in user's vehicles, filtered by a status flag taken from the launching intent,
 * as markers on a Google map and as a list in a bottom sheet, with a slide-in side menu that opens
 * other screens. onCreate wires the views, the menu and the listeners, and asks for the map
 * asynchronously. onResume reads the user id from the "USER" preferences and, after a delay, calls
 * loadVehicles. loadVehicles fetches current locations with Retrofit, rebuilds the list and the
 * markers, and with fromTab 1 starts a repeating reloadMarkers on the handler field. Both loaders
 * share devices, positions and previousPositions, and they call googleMap, which configureMap sets
 * only once the map is ready.
 */
package priberix.com.gps.vehicle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.Adapters.Adap_Vehicle_List;
import priberix.com.gps.Adapters.Dialog_Report_menu;
import priberix.com.gps.Adapters.RecyclerTouchListener;
import priberix.com.gps.complaint_view.Complaints_Activity;
import priberix.com.gps.model.Device_Details;
import priberix.com.gps.model.Device_Loc_Info;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.payment.Payment_Activity;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.rest.NetworkHandler;
import priberix.com.gps.tab_report.Tab_Activity;
import priberix.com.gps.util.LocationService;
import priberix.com.gps.util.MyInfoWindowAdapter;
import priberix.com.gps.util.ResideMenu;
import priberix.com.gps.util.ResideMenuItem;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Response;

public class AllVehicleActivity extends FragmentActivity implements View.OnClickListener {
    TextView toolbarTitle;
    BottomSheetBehavior bottomSheetBehavior;
    ArrayList<Device_Details> devices;
    ProgressBar progressBar;
    Button menuButton;
    public ResideMenu resideMenu;
    private ResideMenuItem dashboardItem;
    private ResideMenuItem profileItem;
    private ResideMenuItem reportItem;
    private ResideMenuItem settingsItem;
    private ResideMenuItem complaintsItem;
    private ResideMenuItem contactItem;
    private ResideMenuItem rechargeItem;
    private ResideMenuItem trackingItem;
    Dialog_Report_menu reportDialog;
    ArrayList<Device_vehicle_list> passedVehicles;
    Adap_Vehicle_List vehicleAdapter;
    /**
     * Read from the "FromTab" preference, defaulting to 1. A value of 1 shortens the first load
     * delay in onResume and turns on the 20 s marker refresh.
     */
    int fromTab;
    FloatingActionButton refreshButton;
    FloatingActionButton mapButton;
    LocationService locationService;
    CoordinatorLayout coordinatorLayout;
    LinearLayout bottomSheet;
    private GoogleMap googleMap;
    SupportMapFragment mapFragment;
    RecyclerView vehicleRecycler;
    /**
     * Starts as "0" but is overwritten in onCreate and onResume with the "UserId" preference,
     * whose default is "". It is sent as the first argument of every location request.
     */
    String userId = "0";
    /**
     * Comes from the "statusflag" intent extra (default 0) and is sent to the server as the
     * filter. 1 is running, 2 stopped, 5 offline, 4 non-GPS, and any other value is treated as all
     * vehicles for the title.
     */
    int statusFlag = 0;
    int counter  = 0;
    /**
     * 0 means the map is in normal mode and 1 means satellite; mapButton flips between the two.
     */
    int mapType = 0;
    /**
     * Holds the marker most recently added in a load loop, so its rotation can be set right after
     * it is created.
     */
    Marker lastMarker = null;
    /**
     * One LatLng per device, in the order of the latest response, including 0,0 entries for
     * devices without coordinates.
     */
    ArrayList<LatLng> positions = new ArrayList<>();
    /**
     * Copy of positions as they were before the latest load. It is paired with positions by index
     * to work out a bearing when the server sends no direction.
     */
    ArrayList<LatLng> previousPositions = new ArrayList<>();
    /**
     * Set in onCreate from statusFlag, then overwritten by every iconForStatus call, so after
     * markers are drawn it holds the icon of the last device processed.
     */
    int iconRes = 0;

    /**
     * Builds the left slide-in menu with eight items. It also hooks the title bar button that
     * opens the menu. It must run after setContentView, since it looks up title_bar_left_menu.
     */
    private void setupMenu() {
        resideMenu = new ResideMenu(this);

        resideMenu.setUse3D(true);
        resideMenu.attachToActivity(this);
        // Set Menu Listener
        resideMenu.setMenuListener(menuListener);
        // Sets how far the content shrinks when the menu opens: 0.7 leaves it at 70 % of its size.
        resideMenu.setScaleValue(0.7f);
        //creating a object of the resideMenu item
        dashboardItem = new ResideMenuItem(this, R.drawable.dash_dash, "Dashboard");
        trackingItem = new ResideMenuItem(this, R.drawable.dash_track, "Tracking");
        profileItem = new ResideMenuItem(this, R.drawable.dash_profile, "Profile");
        reportItem = new ResideMenuItem(this, R.drawable.dash_report, "Report");
        rechargeItem = new ResideMenuItem(this, R.drawable.dash_payment, "Recharge");
        settingsItem = new ResideMenuItem(this, R.drawable.dash_setting, "Settings");
        complaintsItem = new ResideMenuItem(this, R.drawable.dash_feedback, "Complaints");
        contactItem = new ResideMenuItem(this, R.drawable.dash_contact, "Contact Us");

        // The activity's own onClick is empty. Every item is given a second listener further down
        // that actually starts its screen.
        dashboardItem.setOnClickListener(this);
        trackingItem.setOnClickListener(this);
        profileItem.setOnClickListener(this);
        reportItem.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        contactItem.setOnClickListener(this);
        complaintsItem.setOnClickListener(this);
        rechargeItem.setOnClickListener(this);
        // add to menu (direction 0)
        resideMenu.addMenuItem(dashboardItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(trackingItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(profileItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(reportItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(rechargeItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(settingsItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(complaintsItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(contactItem, ResideMenu.DIRECTION_LEFT);
        // Swiping is turned off for direction 1 and for the left side. The left menu is opened by
        // the title bar button below.
        resideMenu.setSwipeDirectionDisable(1);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);

        findViewById(R.id.title_bar_left_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

        //adding the click listener to the resideMenuItem
        complaintsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllVehicleActivity.this, Complaints_Activity.class);
                startActivity(intent);
            }
        });

        //adding the click listener to the resideMenuItem
        contactItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllVehicleActivity.this, Contact_us.class);
                startActivity(intent);
            }
        });
        dashboardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AllVehicleActivity.this, MDash_Activity.class);
                startActivity(i);
            }
        });
        trackingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracking, report and recharge need the network and show a snackbar without it.
                // Dashboard, profile, settings, contact and complaints open with no check.
                if (Util.isNetworkAvailable(AllVehicleActivity.this)) {
                    Intent intent = new Intent(AllVehicleActivity.this, Tab_Activity.class);
                    startActivity(intent);
                } else {
                  Util.showSnackbar(coordinatorLayout, getString(R.string.snackbar_internet_connection));
                }
            }
        });
        reportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isNetworkAvailable(AllVehicleActivity.this)) {
                    // The dialog receives the vehicle list passed in through the intent, not the
                    // devices list loaded from the server.
                    reportDialog = new Dialog_Report_menu(AllVehicleActivity.this, "", "", passedVehicles);
                    reportDialog.show();
                } else {
                    Util.showSnackbar(coordinatorLayout,"Internet not available.");
                }
            }
        });
        settingsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AllVehicleActivity.this, SettingsActivity.class);
                startActivity(i);
            }
        });
        profileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AllVehicleActivity.this, Activity_Profile.class);
                startActivity(i);
            }
        });
        rechargeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isNetworkAvailable(AllVehicleActivity.this)) {
                    Intent i = new Intent(AllVehicleActivity.this, Payment_Activity.class);
                    startActivity(i);
                } else {
                    Util.showSnackbar(coordinatorLayout,"Internet not available.");
                }

            }

        });


    }

    /**
     * The null check on mapFragment means the map is requested only once. configureMap runs later,
     * on the main thread, when the map is ready; until then googleMap stays null.
     */
    private void setupMap(){
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // Check if we were successful in obtaining the map.
            if (mapFragment != null) {
                mapFragment.getMapAsync( new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        configureMap(googleMap);
                    }
                });
            }
        }
    }

    /**
     * Creates a new adapter over the current devices list on every call. Each successful load
     * calls it, so the list shows the latest response.
     */
    private void setupList(){
        vehicleRecycler.setHasFixedSize(true);
        vehicleRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        vehicleAdapter = new Adap_Vehicle_List(AllVehicleActivity.this, devices,coordinatorLayout);
        vehicleRecycler.setAdapter(vehicleAdapter);

    }

    /**
     * Every touch on the screen is handed to resideMenu, and its return value is reported as
     * whether the event was consumed. Views receive touches only through it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_vehicle);
        // The asynchronous map request is started before the other views are looked up, so the map
        // can load while the rest of onCreate runs.
        setupMap();
        progressBar = (ProgressBar) findViewById(R.id.progress);
        bottomSheet = (LinearLayout) findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        vehicleRecycler = (RecyclerView) findViewById(R.id.recycler_vehicles);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbarTitle = (TextView) findViewById(R.id.main_toolbar_title);
        menuButton = (Button) findViewById(R.id.title_bar_left_menu);
        refreshButton = (FloatingActionButton) findViewById(R.id.fab_refresh);
        mapButton = (FloatingActionButton) findViewById(R.id.fab_map);

        // The peek height is in pixels. The collapsed sheet shows its top 230 px over the map.
        bottomSheetBehavior.setPeekHeight(230);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        setupMenu();
        // Mode 0 is private mode. The same "USER" file is read again in onResume.
        SharedPreferences sharedPreferences = getSharedPreferences("USER", 0);
        userId = sharedPreferences.getString("UserId", "");
        fromTab = sharedPreferences.getInt("FromTab", 1);
        Log.e("userid is", "wt  "+ userId);

        statusFlag = getIntent().getIntExtra("statusflag", 0);
        locationService = new LocationService();
        passedVehicles = new ArrayList<>();
        // When the intent has extras but no "list_vehicle_list" entry, getSerializableExtra
        // returns null and replaces the empty list. The empty list stays only when there are no
        // extras at all.
        if (getIntent().getExtras() != null) {
            passedVehicles = (ArrayList<Device_vehicle_list>) getIntent().getSerializableExtra("list_vehicle_list");
        }
            // Picks the toolbar title and a default icon from statusFlag. For example, flag 2
            // gives "Stopped Vehicles" and redt. Flag 4 and unknown flags leave iconRes at 0.
            if (statusFlag == 1) {
                toolbarTitle.setText("Running Vehicles");
                iconRes = R.drawable.greent;
            }
            else if (statusFlag == 2) {
                toolbarTitle.setText("Stopped Vehicles");
                iconRes = R.drawable.redt;
            }
            else  if (statusFlag == 5) {
                toolbarTitle.setText("Offline Vehicles");
                iconRes = R.drawable.yellowt;
            }
            else  if (statusFlag == 4) {
                toolbarTitle.setText("Non GPS Vehicle");
            }
            else {
                toolbarTitle.setText("Total Vehicles");
            }
        // The location settings check runs only when LocationService has no location, the GPS
        // provider is off, and isGpsEnabled still returns true.
        if (!locationService.isLocationFound()) {
            LocationManager locManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (locationService.isGpsEnabled(this)) {
                    locationService.checkLocationSettings(this, getApplicationContext());
                }
            }
        }
        refreshButton = (FloatingActionButton) findViewById(R.id.fab_refresh);
        mapButton = (FloatingActionButton) findViewById(R.id.fab_map);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reloads only when the network is available; otherwise the tap does nothing and
                // shows no message.
                if (Util.isNetworkAvailable(AllVehicleActivity.this)) {
                    loadVehicles();
                }

            }
        });

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between satellite and normal and records the new mode, so repeated taps
                // alternate: 0 to 1, then 1 to 0.
                if (mapType == 0) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    mapType = 1;
                } else {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mapType = 0;
                }
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // A tap opens the single-vehicle map with the number, id and unit of the tapped device. It
        // is refused with "Location not available." when the screen shows non-GPS vehicles (flag
        // 4) or that vehicle's gpsStatus is 4.
        vehicleRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), vehicleRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    if (statusFlag != 4 && devices.get(position).getGpsStatus() != 4) {
                        if (Util.isNetworkAvailable(AllVehicleActivity.this)) {
                            Intent intent = new Intent(AllVehicleActivity.this, SingleVehicleMapsActivity.class);
                            intent.putExtra("vehicle",devices.get(position).getVehicleNo());
                            intent.putExtra("vehicleId", devices.get(position).getVehicleId());
                            intent.putExtra("deviceId", devices.get(position).getUnit());
                            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            Util.showSnackbar(coordinatorLayout,"Internet not available.");
                        }
                    } else {
                        Util.showSnackbar(coordinatorLayout,"Location not available.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showSnackbar(coordinatorLayout,"Please wait ..");
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This ends the 20 s marker refresh, which runs on the handler field.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Rereads the preferences so a changed user or tab setting takes effect, then schedules one
     * load. The delay is 1000 ms with fromTab 1 and 20000 ms otherwise. The load runs only if the
     * network is available when the delay ends.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences sharedPreferences = getSharedPreferences("USER", 0);
        userId = sharedPreferences.getString("UserId", "");
        fromTab = sharedPreferences.getInt("FromTab", 1);
        int delay = 20000;
        if(fromTab == 1) delay = 1000;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Util.isNetworkAvailable(AllVehicleActivity.this)) {
                    loadVehicles();
                }

            }
        },delay);

    }

    /**
     * Requests current locations for userId and statusFlag and draws the result. devices is
     * replaced with an empty list before the request is sent. A successful body with getData() 0
     * clears the map, refills devices, and saves the old positions as previousPositions before
     * rebuilding positions. It then adds a marker for each device that has coordinates.
     */
    public void loadVehicles() {
        progressBar.setVisibility(View.VISIBLE);
        devices = new ArrayList<>();
        Call<Device_Loc_Info> callDevice_list = NetworkHandler
                .createRetrofit()
                .create(ApiInterface.class).
                        getVehicleCurrentLocation(
                                userId,
                                "",
                                statusFlag
                        );
                callDevice_list.enqueue(new retrofit2.Callback<Device_Loc_Info>() {
                    @Override
                    public void onResponse(Call<Device_Loc_Info> call, Response<Device_Loc_Info> response) {
                            Log.e("response is", "wt  "+String.valueOf(response.body()));
                            progressBar.setVisibility(View.GONE);

                            // Only a getData() value of 0 is handled. Any other value, or no body
                            // (an HTTP error), leaves the old list and markers on screen, and the
                            // progress bar is already hidden.
                            if (response.body() != null && response.body().getData() == 0) {
                                googleMap.clear();
                                devices.clear();
                                devices.addAll(response.body().getDeviceDetails());
                                previousPositions.clear();
                                previousPositions.addAll(positions);
                                setupList();
                                // With an empty response, positions is left untouched and the
                                // camera does not move. The map is already cleared and the list is
                                // already empty at this point.
                                if ( devices.size()>0) {

                                    positions.clear();

                                    for (int i = 0; i < devices.size(); i++) {


                                        // A point with a coordinate null or empty still gets a 0,0
                                        // placeholder and no marker, so positions keeps one entry
                                        // per device. Index i in positions, previousPositions and
                                        // devices must refer to the same vehicle, because the
                                        // bearing fallback below pairs them by index.
                                        if (TextUtils.isEmpty(devices.get(i).getLatitude()) || TextUtils.isEmpty(devices.get(i).getLongitude())) {
                                            positions.add(new LatLng( 0.0, 0.0));

                                        } else {
                                            positions.add(new LatLng( Double.parseDouble(devices.get(i).getLatitude()), Double.parseDouble(devices.get(i).getLongitude())));

                                            // The snippet stores the device's index i as text, so
                                            // a marker can be matched back to devices.get(i).
                                            lastMarker = googleMap.addMarker(new MarkerOptions().position(positions.get(i)).title(devices.get(i).getVehicleNo()).snippet(String.valueOf(i)).icon(BitmapDescriptorFactory.fromResource(iconForStatus(devices.get(i).getGpsStatus(), devices.get(i).getVehicleTypeId()))));

                                            // A positive direction from the server is used
                                            // directly as the rotation in degrees. Zero or
                                            // negative falls back to the bearing from the previous
                                            // position.
                                            if (devices.get(i).getDirection() > 0) {
                                                lastMarker.setRotation(devices.get(i).getDirection());
                                            } else {
                                                // On the first load previousPositions is empty, so
                                                // get(i) throws and is caught, and the marker keeps
                                                // its default rotation. The same happens for any
                                                // index past the old list's size.
                                                try {
                                                    Location currentLoc = new Location("gps");
                                                    currentLoc.setLatitude(positions.get(i).latitude);
                                                    currentLoc.setLongitude(positions.get(i).longitude);

                                                    Location previousLoc = new Location("gps");
                                                    previousLoc.setLatitude(previousPositions.get(i).latitude);
                                                    previousLoc.setLongitude(previousPositions.get(i).longitude);

                                                    // bearingTo gives degrees east of true north, from
                                                    // -180 to 180. A bearing of exactly 0, which
                                                    // includes a vehicle that has not moved, leaves the
                                                    // rotation unchanged.
                                                    float direction = previousLoc.bearingTo(currentLoc);
                                                    if (direction != 0) {
                                                        lastMarker.setRotation(direction);

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    // Centres on the last entry of positions, which is 0,0 when
                                    // the last device had no coordinates. It then animates to zoom
                                    // level 11 on that same point.
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(positions.get(positions.size() - 1)));
                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(positions.get(positions.size() - 1), 11));
                                    // The adapter gets the freshly filled devices list, so info
                                    // windows show the data from this response.
                                    googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter(AllVehicleActivity.this, devices,2));
                                    // With fromTab 1 the markers refresh every 20 000 ms. The
                                    // runnable posts itself again on the handler field after each
                                    // run, even when there is no network; each load restarts the one
                                    // loop, and onDestroy ends it.
                                    if (fromTab == 1) {
                                        handler.removeCallbacksAndMessages(null);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (Util.isNetworkAvailable(AllVehicleActivity.this)) {
                                                    reloadMarkers();
                                                } else {
                                                    Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.snackbar_internet_connection));
                                                }
                                                handler.postDelayed(this, 20000);
                                            }
                                        }, 20000);
                                    }

                                }


                            }




                    }

                    @Override
                    public void onFailure(Call<Device_Loc_Info> call, Throwable t) {
                        // A failed call only hides the progress bar and logs the error. The list
                        // and markers from the previous load stay on screen.
                        progressBar.setVisibility(View.GONE);
                        Log.e("ContentValues", t.toString());

                    }
                });

    }

    /**
     * Created during construction on the main thread, so its runnables, including the repeating
     * marker refresh, run on the UI thread.
     */
    final Handler handler = new Handler();

    /**
     * Removes the menu background while the menu is open and restores mbackground when it closes.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
            resideMenu.setBackground(null);
        }

        @Override
        public void closeMenu() {
            resideMenu.setBackground(R.drawable.mbackground);
        }
    };
    /**
     * Keeps the ready map in googleMap for the loaders and the map type button, then sets gestures
     * and layers. The first camera position is Util.latitude/longitude. If reading those throws,
     * for example because they are null, a fixed fallback point is used instead.
     */
    private void configureMap(GoogleMap map) {
        googleMap = map;
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setTrafficEnabled(false);
        googleMap.setIndoorEnabled(false);
        googleMap.setBuildingsEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        try {
            map.moveCamera(CameraUpdateFactory
                    .newLatLng(new LatLng(Util.latitude.doubleValue(), Util.longitude.doubleValue())));

        } catch (Exception e) {
            e.printStackTrace();
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble("19.8762"), Double.parseDouble("75.3433"))));
        }


    }

    /**
     * Repeats the load done by loadVehicles without the progress bar and without moving the
     * camera, so the user's view is kept during the 20 s refresh. The whole response handler is
     * inside one try. Any exception, such as a missing body, a bad coordinate or a
     * previousPositions index past the old size, stops the remaining markers and the info window
     * update for that cycle.
     */
    public void reloadMarkers() {
        devices = new ArrayList<>();
        Call<Device_Loc_Info> callDevice_list = NetworkHandler
                .createRetrofit()
                .create(ApiInterface.class).
                        getVehicleCurrentLocation(
                                userId,
                                "",
                                statusFlag);

        callDevice_list.enqueue(new retrofit2.Callback<Device_Loc_Info>() {
            @Override
            public void onResponse(Call<Device_Loc_Info> call, Response<Device_Loc_Info> response) {
                try {
                    // Unlike loadVehicles there is no body null check here. A null body throws and
                    // is caught by the outer try.
                    if (response.body().getData() == 0) {
                        googleMap.clear();
                        devices.clear();
                        devices.addAll(response.body().getDeviceDetails());
                        previousPositions.clear();
                        previousPositions.addAll(positions);
                        setupList();
                        if (devices.size() > 0) {
                            positions.clear();


                            for (int i = 0; i < devices.size(); i++) {
                                if (TextUtils.isEmpty(devices.get(i).getLatitude()) || TextUtils.isEmpty(devices.get(i).getLongitude())) {
                                    positions.add(new LatLng(0.0, 0.0));

                                } else {
                                    positions.add(new LatLng( Double.parseDouble(devices.get(i).getLatitude()), Double.parseDouble(devices.get(i).getLongitude())));

                                    lastMarker = googleMap.addMarker(new MarkerOptions().position(positions.get(i)).title(devices.get(i).getVehicleNo()).snippet(String.valueOf(i)).icon(BitmapDescriptorFactory.fromResource(iconForStatus(devices.get(i).getGpsStatus(), devices.get(i).getVehicleTypeId()))));

                                    // The bearing fallback below has no try of its own. If the
                                    // device count grew from 3 to 4, index 3 in previousPositions
                                    // is missing and the rest of the loop is skipped.
                                    if (devices.get(i).getDirection() > 0) {
                                        lastMarker.setRotation(devices.get(i).getDirection());
                                    } else {
                                        Location currentLoc = new Location("gps");
                                        currentLoc.setLatitude(positions.get(i).latitude);
                                        currentLoc.setLongitude(positions.get(i).longitude);

                                        Location previousLoc = new Location("gps");
                                        previousLoc.setLatitude(previousPositions.get(i).latitude);
                                        previousLoc.setLongitude(previousPositions.get(i).longitude);

                                        float direction = previousLoc.bearingTo(currentLoc);
                                        if (direction != 0) {
                                            lastMarker.setRotation(direction);

                                        }
                                    }
                                }
                            }
                            googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter(AllVehicleActivity.this, devices,2));
                        } else {
                            try {
                                if (Integer.valueOf(devices.get(0).getGpsStatus()).equals("null"))
                                    finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Device_Loc_Info> call, Throwable t) {
                Log.e("ContentValues", t.toString());
            }

        });
    }

    /**
     * Receives clicks from the menu items they were first registered with. It does nothing; each
     * item's own listener does the work.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Picks a marker icon from the GPS status and the vehicle type, and stores it in iconRes as
     * well as returning it. Type 1 uses the grntrct, rdtrct and ylwtrct set, and any other type
     * uses greent, redt and yellowt. In both sets status 1, 2 and 5 pick green, red and yellow,
     * and any other status, including 4, gives tg. For example, status 2 with type 1 returns
     * rdtrct.
     */
    public int iconForStatus(int status, int type){
        try {
            if (type ==1) {
                if (status == 1) {
                    iconRes = R.drawable.grntrct;
                } else if (status == 2) {
                    iconRes = R.drawable.rdtrct;
                } else if (status == 5) {
                    iconRes = R.drawable.ylwtrct;
                } else {
                    iconRes = R.drawable.tg;
                }
            } else {
                if (status == 1) {
                    iconRes = R.drawable.greent;
                } else if (status == 2) {
                    iconRes = R.drawable.redt;
                } else if (status == 5) {
                    iconRes = R.drawable.yellowt;
                } else {
                    iconRes = R.drawable.tg;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            iconRes = R.drawable.tg;
        }


        return iconRes;
    }
}
