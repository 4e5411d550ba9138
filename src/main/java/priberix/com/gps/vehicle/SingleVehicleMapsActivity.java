/*
 * Shows one vehicle on a Google map with its recorded route, a bottom panel with speed and fuel
 * gauges, invoice details and optional point-of-interest, sand-plot and stone-plot layers, and
 * refreshes the position every 15 seconds. onCreate reads the vehicle ids from the launching
 * Intent and asks for the map. Once the map is ready, initMap calls loadSingleLocation, whose
 * answer fills deviceDetails, routePoints and invoiceInfo, draws the route and markers, then
 * starts scheduleRefresh and restoreToggleStates. Each later refreshVehicleData answer either
 * animates vehicleMarker to a new point or only updates the gauges and date. Layer on/off state is
 * kept in the SETTINGS preferences and mirrored in the per-layer marker lists, which the floating
 * buttons fill or clear. After the loaders change these lists, MarkerWindowAdapter_Single is
 * rebuilt with them so info windows read current data.
 */
package priberix.com.gps.vehicle;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.anastr.speedviewlib.Gauge;
import com.github.anastr.speedviewlib.ImageSpeedometer;
import com.github.anastr.speedviewlib.TubeSpeedometer;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import priberix.com.R;
import priberix.com.gps.Adapters.Dialog_Report_menu;
import priberix.com.gps.Adapters.Dialog_Trip_details;
import priberix.com.gps.Adapters.MarkerWindowAdapter_Single;
import priberix.com.gps.Adapters.PagingAdapter;
import priberix.com.gps.complaint_view.Complaints_Activity;
import priberix.com.gps.model.Details_Single_Loc_Invoice_Info;
import priberix.com.gps.model.Device_Details;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.model.Master_Single_Loc_Info;
import priberix.com.gps.model.PlotReportMaster;
import priberix.com.gps.model.Plot_Report_Location_Details;
import priberix.com.gps.model.PoiDetailsResponse;
import priberix.com.gps.model.Poi_Details;
import priberix.com.gps.payment.Payment_Activity;
import priberix.com.gps.payment.Payment_Ownerinfo_Activity;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.rest.NetworkHandler;
import priberix.com.gps.tab_report.Tab_Activity;
import priberix.com.gps.tab_report.Trip_Activity;
import priberix.com.gps.util.ResideMenu;
import priberix.com.gps.util.ResideMenuItem;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that one onClick switch serves the floating buttons, the
 * bottom-panel layouts and the call, SMS and renew icons registered in onCreate.
 */
public class SingleVehicleMapsActivity extends FragmentActivity implements View.OnClickListener {

    ProgressBar progressBar;
    TextView fuelText;
    LinearLayout homeLayout;
    LinearLayout tripLayout;
    LinearLayout reportLayout;
    LinearLayout infoLayout;
    LinearLayout shareLayout;
    LinearLayout invoiceLayout;
    LinearLayout bottomSheetLayout;
    CoordinatorLayout coordinatorLayout;

    TextView toolbarTitle;
    ImageView rupeeImage;
    /**
     * Both gauges are configured again on every update, either by updateGauges or by the unmoved
     * branch of refreshVehicleData.
     */
    ImageSpeedometer speedometer;
    TubeSpeedometer fuelGauge;
    TextView vehicleText;
    TextView dateText;
    TextView addressText;
    TextView invoiceText;
    TextView fromTimeText;
    TextView toTimeText;
    TextView destinationText;
    TextView driverNameText;
    ImageView callImage;
    ImageView smsImage;

    private ResideMenuItem dashboardItem;
    private ResideMenuItem trackingItem;
    private ResideMenuItem profileItem;
    private ResideMenuItem reportItem;
    private ResideMenuItem rechargeItem;
    private ResideMenuItem settingsItem;
    private ResideMenuItem complaintsItem;
    private ResideMenuItem contactItem;
    /**
     * Built in setupResideMenu. dispatchTouchEvent hands it every touch, so it must exist before
     * the first touch reaches the activity.
     */
    public ResideMenu sideMenu;

    RelativeLayout tabsLayout;
    TextView dropMenuIcon;
    FloatingActionButton mapFab;
    FloatingActionButton tripFab;
    FloatingActionButton refreshFab;
    FloatingActionButton poiFab;
    FloatingActionButton sandFab;
    FloatingActionButton stoneFab;
    /**
     * circle is set by drawAccuracyCircle and read straight afterwards by loadPois, so it only
     * ever holds the most recently added circle.
     */
    CircleOptions circleOptions;
    private Circle circle;

    Typeface iconFont;
    PagerAdapter pagerAdapter;
    FragmentManager fragmentManager;
    ViewPager viewPager;

    /**
     * tripDialog is non-null from onCreate onwards, and fab_trip swaps in a new dialog on each
     * tap.
     */
    Dialog_Trip_details tripDialog;
    Dialog_Report_menu reportDialog;

    ArrayList<Device_Details> deviceDetails;
    ArrayList<Poi_Details> poiDetails;
    ArrayList<Device_vehicle_list> vehicleList;

    /**
     * iconRes keeps the last result of getVehicleIconRes. mapType tracks what fab_map shows, with
     * 0 for normal and 1 for satellite. initMap starts the map as normal, which matches the
     * default 0.
     */
    int iconRes = 0, mapType;
    /**
     * marker is reused for whichever marker was added last. vehicleMarker keeps the vehicle marker
     * that refreshVehicleData animates.
     */
    Marker marker = null, vehicleMarker = null;
    /**
     * refreshHandler is created by scheduleRefresh and stays null until then. animationHandler
     * drives the renew icon's flip loop.
     */
    Handler refreshHandler = null;
    Handler animationHandler = new Handler();
    /**
     * detailsExpanded starts true, matching the tabs shown expanded at start, and
     * toggleDetailsPanel flips it. pagingFlag picks the boolean handed to PagingAdapter.
     */
    private boolean pagingFlag = false, detailsExpanded = true;
    /**
     * Updated by the camera idle listener with the current zoom, and set to 17 when the vehicle is
     * first drawn.
     */
    float zoomLevel;
    SupportMapFragment mapFragment;
    GoogleMap googleMap;
    BottomSheetBehavior bottomSheet;

    /**
     * One LatLng per device record, in the order received. The last entry is the vehicle's current
     * position, and the entry before it is used to compute its heading.
     */
    ArrayList<LatLng> routePoints = new ArrayList<>();
    /**
     * Positions for each layer's markers, indexed the same way as poiDetails, sandPlots and
     * stonePlots. Hiding a layer empties its list.
     */
    ArrayList<LatLng> poiPoints = new ArrayList<>(), sandPoints = new ArrayList<>(),
            stonePoints = new ArrayList<>();
    /**
     * Refilled from each location answer. Only element 0 is ever shown.
     */
    ArrayList<Details_Single_Loc_Invoice_Info> invoiceInfo = new ArrayList<>();
    ArrayList<Plot_Report_Location_Details> sandPlots = new ArrayList<>(), stonePlots = new ArrayList<>();
    /**
     * Reused for the renew intent, where it is cleared and given only this vehicle's id each time.
     */
    ArrayList<String> vehicleIds = new ArrayList<>();
    // What each layer put on the map, taken off again when the layer is hidden.
    ArrayList<Marker> poiMarkers = new ArrayList<>(), sandMarkers = new ArrayList<>(), stoneMarkers = new ArrayList<>();
    ArrayList<Circle> poiCircles = new ArrayList<>();

    /**
     * radius is the plot search distance, read from SETTINGS RADIUS with a default of "10" and
     * sent as text. The ids come from the launching Intent, except userId, which comes from the
     * USER preferences.
     */
    String radius = "", userId = "", vehicleNo = "", vehicleId = "", deviceId = "";

    /**
     * Shrinks a view to nothing and then hides it. Each frame sets its height to initialHeight
     * times (1 - t), so a 300 px view is at 150 px halfway through.
     */
    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden instead of being set to height 0. Its
                // layout height keeps the value from the frame before, and expand overwrites that
                // value later.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            // Reports to the animation system that the view's bounds change on each frame, since
            // the height is rewritten every time.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration in ms equals the height in dp. For example, 300 px at density 2.0 gives 150
        // ms, so the view shrinks by 1 dp per ms.
        a.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    /**
     * Measures the view's natural height, then grows it from 1 px to that height and ends on
     * WRAP_CONTENT.
     */
    public static void expand(final View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        // Setting the height to 1 before making the view visible means it appears almost closed,
        // rather than at full size, before the first frame runs.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Ending on WRAP_CONTENT rather than on fixed pixels lets the view follow later
                // content changes. For example, a target of 400 px at t = 0.25 gives 100 px.
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    /**
     * Starts a loop that, every 15 s, reloads the vehicle when the network is up and shows the
     * offline snackbar otherwise. The first run comes 15 s after the call. refreshHandler is
     * replaced with a new Handler on each call.
     */
    private void scheduleRefresh() {
        refreshHandler = new Handler();
        refreshHandler.postDelayed(new Runnable() {
            public void run() {
                if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this))
                    refreshVehicleData();
                else
                    Util.showSnackbar(coordinatorLayout, getString(R.string.snackbar_internet_connection));
                // Re-posting inside run keeps the cycle going whether or not the reload ran, until
                // onDestroy removes the callbacks held by refreshHandler.
                refreshHandler.postDelayed(this, 15000);
            }
        }, 15000);
    }

    /**
     * Re-applies the POI, sand and stone layer switches saved in SETTINGS once the first location
     * answer is in. When the network is up, a layer saved as on is reloaded and its button shows
     * the off icon; offline, it only gets a snackbar. A layer saved as off gets its normal icon,
     * and the info window adapter is rebuilt with the current lists.
     */
    private void restoreToggleStates() {
        Boolean poiFlag;
        SharedPreferences sharedPreferences = getSharedPreferences("SETTINGS", MODE_PRIVATE);
        // Read once here and used for both plot loads below.
        radius = (sharedPreferences.getString("RADIUS", "10"));
        Boolean sandFlag = false, stoneFlag = false;

        poiFlag = sharedPreferences.getBoolean("POI", false);
        if (poiFlag) {
            if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this)) {
                // loadPois places its markers asynchronously. The icon is switched now, before the
                // answer arrives.
                loadPois(userId);
                Log.e("boolean is", "" + poiFlag);
                poiFab.setImageResource(R.drawable.poi_off);
            } else {
                Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.snackbar_internet_connection));
            }
        } else {
            Log.e("boolean is", "" + poiFlag);
            poiFab.setImageResource(R.drawable.ic_pin_drop_black_24dp);
            googleMap.setInfoWindowAdapter(new MarkerWindowAdapter_Single(SingleVehicleMapsActivity.this, invoiceInfo,
                    poiDetails, deviceDetails, sandPlots, stonePlots));
        }

        sandFlag = sharedPreferences.getBoolean("SAND", false);
        if (sandFlag) {
            if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this)) {
                // Flag "1" asks for sand plots and "2" for stone plots, both within the saved
                // radius.
                loadPlots("1", radius);
                sandFab.setImageResource(R.drawable.fab_sand_off);
            } else {
                Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.snackbar_internet_connection));
            }
        } else {
            sandFab.setImageResource(R.drawable.fab_sand);
            googleMap.setInfoWindowAdapter(new MarkerWindowAdapter_Single(SingleVehicleMapsActivity.this, invoiceInfo,
                    poiDetails, deviceDetails, sandPlots, stonePlots));
        }

        stoneFlag = sharedPreferences.getBoolean("STONE", false);
        if (stoneFlag) {
            if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this)) {
                loadPlots("2", radius);
                stoneFab.setImageResource(R.drawable.fab_stone_off);
            } else {
                Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.snackbar_internet_connection));
            }
        } else {
            stoneFab.setImageResource(R.drawable.fab_stone);
            googleMap.setInfoWindowAdapter(new MarkerWindowAdapter_Single(SingleVehicleMapsActivity.this, invoiceInfo,
                    poiDetails, deviceDetails, sandPlots, stonePlots));
        }
    }

    /**
     * Calls the driver of the first record in deviceDetails. On API level M and later without
     * CALL_PHONE granted, it requests that permission with request code 100 and does not place the
     * call on that path.
     */
    private void callDriver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(android.Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 100);
        } else {
            // An empty deviceDetails makes get(0) throw IndexOutOfBoundsException here.
            String number = deviceDetails.get(0).getDriverMobileNo();
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // The number is appended to tel: as it is. ACTION_CALL dials at once, unlike
            // ACTION_DIAL.
            callIntent.setData(Uri.parse("tel:" + number));
            startActivity(callIntent);
        }
    }

    /**
     * Collapses or expands the detail tabs and switches the arrow glyph in dropMenuIcon's icon
     * font to match the new state.
     */
    private void toggleDetailsPanel() {
        if (detailsExpanded) {
            dropMenuIcon.setText(getString(R.string.font_awesome_down));
            detailsExpanded = false;
            collapse(tabsLayout);
        } else {
            dropMenuIcon.setText(getString(R.string.font_awesome_up));
            expand(tabsLayout);
            detailsExpanded = true;
        }
    }

    /**
     * Attaches a PagingAdapter to the viewPager. The two branches differ only in the boolean
     * passed to the adapter. An offscreen limit of 3 keeps up to three pages on each side of the
     * current one alive.
     */
    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        if (pagingFlag) {
            viewPager.setOffscreenPageLimit(3);
            fragmentManager = getSupportFragmentManager();
            pagerAdapter = new PagingAdapter(fragmentManager, viewPager, true);
            viewPager.setAdapter(pagerAdapter);
        } else {
            viewPager.setOffscreenPageLimit(3);
            fragmentManager = getSupportFragmentManager();
            pagerAdapter = new PagingAdapter(fragmentManager, viewPager, false);
            viewPager.setAdapter(pagerAdapter);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Flips the view for 1500 ms, waits 1000 ms, and starts again, so one cycle takes 2.5 s. The
     * loop stops once the screen is left, and each extra call starts another one.
     */
    public void animation(final View view) {
        // The flip animation is loaded from the R.animator.animator resource. The 1500 ms set on
        // the next lines replaces any duration the resource defines.
        ObjectAnimator flipping = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.animator);
        flipping.setTarget(view);
        flipping.setDuration(1500);
        flipping.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                final int delay = 1000; //milliseconds
                animationHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (!isFinishing()) animation(view);
                    }
                }, delay);
            }
        });
        flipping.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super.dispatchTouchEvent is not called here. sideMenu's result is returned for every
        // touch on the screen.
        return sideMenu.dispatchTouchEvent(ev);
    }

    /**
     * Dispatches clicks by view id. The cases that need the network check Util.isNetworkAvailable
     * first and otherwise only show a snackbar.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_home:
                startActivity(new Intent(this, Tab_Activity.class));
                break;

            case R.id.layout_trip:
                if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this)) {
                    // Passes the three ids to Trip_Activity under the keys vehicleId, vehicle_no
                    // and deviceId.
                    Intent tripIntent = new Intent(this, Trip_Activity.class);
                    tripIntent.putExtra("vehicleId", vehicleId);
                    tripIntent.putExtra("vehicle_no", vehicleNo);
                    tripIntent.putExtra("deviceId", deviceId);
                    startActivity(tripIntent);
                } else
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                break;

            case R.id.layout_report:
                // The report menu gets the one-element vehicleList built in onCreate. Unlike the
                // side menu's Report item, this path does not check the network.
                new Dialog_Report_menu(SingleVehicleMapsActivity.this, "", "",
                        vehicleList).show();
                break;

            case R.id.layout_info:
                if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this)) {
                    Intent intent = new Intent(getApplicationContext(), Vehicle.class);
                    intent.putExtra("vehicleId", vehicleId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                break;

            case R.id.fab_trip:
                if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this)) {
                    // A fresh trip dialog is built on each tap and kept in tripDialog, so that
                    // onStop can dismiss it.
                    tripDialog = new Dialog_Trip_details(SingleVehicleMapsActivity.this, vehicleNo,
                            vehicleId, deviceId);
                    tripDialog.show();
                } else
                    Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.snackbar_internet_connection));
                break;

            case R.id.img_call:
                // The driver is called only after the user confirms in this dialog.
                new SweetAlertDialog(SingleVehicleMapsActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Alert")
                        .setContentText("Do you want to call driver?")
                        .setConfirmText("Yes")
                        .setCancelText("No")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                callDriver();
                            }
                        }).show();
                break;

            case R.id.img_sms:
                new SweetAlertDialog(SingleVehicleMapsActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Alert")
                        .setContentText("Do you want to send SMS this driver?")
                        .setConfirmText("Yes")
                        .setCancelText("No")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                                // Opens the SMS app on the first record's driver number, with a
                                // greeting that uses the driver's name already filled in. The user
                                // still sends the message.
                                smsIntent.setData(Uri.parse("sms:" + deviceDetails.get(0).getDriverMobileNo()));
                                smsIntent.putExtra("sms_body", "Hello " + deviceDetails.get(0).getDriverName() + "\n");
                                startActivity(smsIntent);
                            }
                        }).show();
                break;

            case R.id.img_dash_drop_menu:
                toggleDetailsPanel();
                break;

            case R.id.fab_map:
                // Each tap switches between normal (mapType 0) and satellite (mapType 1).
                if (mapType == 0) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    mapType = 1;
                } else {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mapType = 0;
                }
                break;

            case R.id.fab_refresh:
                if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this)) {
                    // The progress bar shown here is hidden again by refreshVehicleData's
                    // callback, on an answer or on a failure.
                    progressBar.setVisibility(View.VISIBLE);
                    refreshVehicleData();
                } else
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                break;

            case R.id.fab_poi:
                // The POI toggle's state lives only in SETTINGS under the key POI. It is read on
                // each tap rather than kept in a field.
                Boolean poiFlag;
                SharedPreferences sharedPreferences = getSharedPreferences("SETTINGS", MODE_PRIVATE);
                android.content.SharedPreferences.Editor editor = sharedPreferences.edit();

                poiFlag = sharedPreferences.getBoolean("POI", false);
                // Turning a layer off flips the preference and the button icon, and takes the
                // layer's markers (and the POI circles) off the map.
                if (poiFlag) {
                    for (Marker m : poiMarkers) m.remove();
                    for (Circle c : poiCircles) c.remove();
                    poiMarkers.clear();
                    poiCircles.clear();
                    poiPoints.clear();
                    poiFab.setImageResource(R.drawable.ic_pin_drop_black_24dp);
                    editor.putBoolean("POI", false);
                    final Toast toast = Toast.makeText(SingleVehicleMapsActivity.this, getResources().getString(R.string.hide_poi),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    // A 500 ms handler cancels the toast, so it disappears well before
                    // LENGTH_SHORT would end it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 500);
                } else {
                    // Turning a layer on needs the network. Offline, the preference and the icon
                    // stay as they were and only a snackbar shows.
                    if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this)) {
                        // While a layer is on, its button shows the off icon, because the next tap
                        // hides the layer.
                        poiFab.setImageResource(R.drawable.fab_poioff);
                        editor.putBoolean("POI", true);
                        loadPois(userId);
                        final Toast toast = Toast.makeText(SingleVehicleMapsActivity.this, getResources().getString(R.string.show_poi),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                toast.cancel();
                            }
                        }, 500);
                    } else
                        Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.snackbar_internet_connection));
                }
                editor.apply();
                editor.commit();
                break;

            case R.id.fab_sand:
                Boolean sandFlag;
                SharedPreferences sandPreferences = getSharedPreferences("SETTINGS", MODE_PRIVATE);
                // Re-read on each tap, so a radius changed in settings takes effect on the next
                // load.
                radius = (sandPreferences.getString("RADIUS", "10"));
                android.content.SharedPreferences.Editor sandEditor = sandPreferences.edit();

                sandFlag = sandPreferences.getBoolean("SAND", false);
                // Follows the same on/off pattern as POI, with no circles to remove. The sand
                // layer uses the SAND key and flag "1".
                if (sandFlag) {
                    for (Marker m : sandMarkers) m.remove();
                    sandMarkers.clear();
                    sandPoints.clear();
                    sandFab.setImageResource(R.drawable.fab_sand);
                    sandEditor.putBoolean("SAND", false);
                    final Toast toast = Toast.makeText(SingleVehicleMapsActivity.this, getResources().getString(R.string.hide_sand),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 500);
                } else {
                    if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this)) {
                        sandFab.setImageResource(R.drawable.fab_sand_off);
                        sandEditor.putBoolean("SAND", true);
                        final Toast toast = Toast.makeText(SingleVehicleMapsActivity.this, getResources().getString(R.string.show_sand),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        loadPlots("1", radius);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 500);
                    } else
                        Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.snackbar_internet_connection));
                }
                sandEditor.apply();
                sandEditor.commit();
                break;

            case R.id.fab_stone:
                Boolean stoneFlag;
                SharedPreferences stonePreferences = getSharedPreferences("SETTINGS", MODE_PRIVATE);
                radius = (stonePreferences.getString("RADIUS", "10"));
                android.content.SharedPreferences.Editor stoneEditor = stonePreferences.edit();

                // Uses the STONE key and flag "2". Otherwise it mirrors the sand case.
                stoneFlag = stonePreferences.getBoolean("STONE", false);
                if (stoneFlag) {
                    for (Marker m : stoneMarkers) m.remove();
                    stoneMarkers.clear();
                    stonePoints.clear();
                    stoneFab.setImageResource(R.drawable.fab_stone);
                    stoneEditor.putBoolean("STONE", false);
                    final Toast toast = Toast.makeText(SingleVehicleMapsActivity.this, getResources().getString(R.string.hide_stone),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 500);
                } else {
                    if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this)) {
                        stoneFab.setImageResource(R.drawable.fab_stone_off);
                        stoneEditor.putBoolean("STONE", true);
                        final Toast toast = Toast.makeText(SingleVehicleMapsActivity.this, getResources().getString(R.string.show_stone),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        loadPlots("2", radius);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 500);
                    } else
                        Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.snackbar_internet_connection));
                }
                stoneEditor.apply();
                stoneEditor.commit();
                break;

            case R.id.img_rupee:
                new SweetAlertDialog(SingleVehicleMapsActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Alert")
                        .setContentText("Do you want to Renew?")
                        .setConfirmText("Yes")
                        .setCancelText("No")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();

                                // Payment_Ownerinfo_Activity receives list extras even for a
                                // single vehicle: vehicleid with this vehicle's id, vehicle with
                                // its number, and From set to "2".
                                ArrayList<String> vehicleNoList = new ArrayList<String>();
                                vehicleNoList.add(vehicleNo);
                                vehicleIds.clear();
                                vehicleIds.add(vehicleId);

                                if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this)) {
                                    Intent intent = new Intent(getApplicationContext(), Payment_Ownerinfo_Activity.class);
                                    intent.putExtra("From", "2");

                                    intent.putExtra("vehicleid", vehicleIds);
                                    intent.putExtra("vehicle", vehicleNoList);

                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    startActivity(intent);
                                } else {
                                    Util.showSnackbar(coordinatorLayout, getString(R.string.snackbar_internet_connection));
                                }
                            }
                        }).show();
                break;

            case R.id.layout_share:
                try {
                    // Shares a map link to the last record's coordinates. With no records, or with
                    // a coordinate that is null or not numeric, the lookup or parse throws, the
                    // catch below prints it, and nothing is shared.
                    double lat = Double.parseDouble(deviceDetails.get(deviceDetails.size() - 1).getLatitude());
                    double lng = Double.parseDouble(deviceDetails.get(deviceDetails.size() - 1).getLongitude());
                    String uri = "http://maps.google.com/maps?q=" + lat + "," + lng;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The shared text holds the vehicle number and the map link, separated by
                    // blank lines.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Shared via Mahamining Track" + "\n\n"
                            + "Vehicle No: " + vehicleNo + "\n\n" + uri + "\n\n" + "You can download Mahamining Track from " +
                            "https://play.google.com/store/apps/details?id=priberix.com");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Binds the views and click listeners, reads the vehicle from the Intent, then asks for the
     * map. Loading data starts only once the map is ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_maps);

        SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
        // userId is sent with every request. A missing value becomes an empty string.
        userId = preferences.getString("UserId", "");

        SharedPreferences sharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        // FromTab in the USER preferences is reset to 0 each time this screen is created.
        editor.putInt("FromTab", 0);
        editor.apply();
        editor.commit();

        progressBar = (ProgressBar) findViewById(R.id.progress);
        fuelText = (TextView) findViewById(R.id.txt_fuel);

        homeLayout = (LinearLayout) findViewById(R.id.layout_home);
        tripLayout = (LinearLayout) findViewById(R.id.layout_trip);
        reportLayout = (LinearLayout) findViewById(R.id.layout_report);
        infoLayout = (LinearLayout) findViewById(R.id.layout_info);

        homeLayout = (LinearLayout) findViewById(R.id.layout_home);
        tripLayout = (LinearLayout) findViewById(R.id.layout_trip);
        shareLayout = (LinearLayout) findViewById(R.id.layout_share);
        reportLayout = (LinearLayout) findViewById(R.id.layout_report);

        invoiceLayout = (LinearLayout) findViewById(R.id.lnr_invoice_layout);
        bottomSheetLayout = (LinearLayout) findViewById(R.id.bottom_sheet_home);
        // BottomSheetBehavior.from needs bottomSheetLayout to be a direct child of a
        // CoordinatorLayout with that behavior set in the layout, or it throws.
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbarTitle = (TextView) findViewById(R.id.main_toolbar_title);
        rupeeImage = (ImageView) findViewById(R.id.img_rupee);
        speedometer = (ImageSpeedometer) findViewById(R.id.speedView);
        fuelGauge = (TubeSpeedometer) findViewById(R.id.fuelView);

        vehicleText = (TextView) findViewById(R.id.txt_vehicle);
        dateText = (TextView) findViewById(R.id.txt_date);
        addressText = (TextView) findViewById(R.id.txt_address);
        invoiceText = (TextView) findViewById(R.id.txt_invoice);
        fromTimeText = (TextView) findViewById(R.id.txt_from_time);
        toTimeText = (TextView) findViewById(R.id.txt_to_time);
        destinationText = (TextView) findViewById(R.id.txt_destination);
        driverNameText = (TextView) findViewById(R.id.txt_driver_name);
        callImage = (ImageView) findViewById(R.id.img_call);
        smsImage = (ImageView) findViewById(R.id.img_sms);

        tabsLayout = (RelativeLayout) findViewById(R.id.parent_tabs);
        dropMenuIcon = (TextView) findViewById(R.id.img_dash_drop_menu);
        mapFab = (FloatingActionButton) findViewById(R.id.fab_map);
        tripFab = (FloatingActionButton) findViewById(R.id.fab_trip);
        refreshFab = (FloatingActionButton) findViewById(R.id.fab_refresh);
        poiFab = (FloatingActionButton) findViewById(R.id.fab_poi);
        sandFab = (FloatingActionButton) findViewById(R.id.fab_sand);
        stoneFab = (FloatingActionButton) findViewById(R.id.fab_stone);

        // The icon font from assets lets the glyph strings in dropMenuIcon render as arrow icons.
        iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        dropMenuIcon.setTypeface(iconFont);

        mapFab.setOnClickListener(this);
        tripFab.setOnClickListener(this);
        refreshFab.setOnClickListener(this);
        poiFab.setOnClickListener(this);
        sandFab.setOnClickListener(this);
        stoneFab.setOnClickListener(this);
        dropMenuIcon.setOnClickListener(this);
        callImage.setOnClickListener(this);
        smsImage.setOnClickListener(this);

        infoLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        tripLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        rupeeImage.setOnClickListener(this);

        // The panel stays hidden until the first location answer makes it visible. Its peek height
        // is 200 px.
        bottomSheetLayout.setVisibility(View.GONE);
        bottomSheet.setPeekHeight(200);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

        Intent intent = getIntent();
        vehicleId = intent.getStringExtra("vehicleId");
        // The vehicle number arrives under the key vehicle, not vehicle_no. Missing extras leave
        // these fields null.
        vehicleNo = intent.getStringExtra("vehicle");
        deviceId = intent.getStringExtra("deviceId");

        // deviceDetails must exist before setupMap is called, because the map-ready path loads
        // records into it.
        deviceDetails = new ArrayList<>();
        setupMap();
        setupViewPager();

        vehicleList = new ArrayList<>();
        // A one-element list used by both report menus.
        vehicleList.add(new Device_vehicle_list(deviceId, vehicleId, vehicleNo));
        // Created up front so that tripDialog is never null when onStop runs.
        tripDialog = new Dialog_Trip_details(SingleVehicleMapsActivity.this, vehicleNo, vehicleId, deviceId);

        // sideMenu is null until this call, and dispatchTouchEvent relies on it.
        setupResideMenu();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Stops the 15 s refresh loop. refreshHandler is still null if neither a location
            // answer nor a failure has arrived yet, and the catch absorbs the resulting
            // NullPointerException.
            refreshHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the trip dialog whenever the screen stops being visible.
        if (tripDialog != null)
            tripDialog.dismiss();
    }

    /**
     * Builds the left slide-out menu with eight items, each of which opens a screen or a dialog.
     */
    private void setupResideMenu() {
        // attach to current activity;
        sideMenu = new ResideMenu(this);
        sideMenu.setUse3D(true);
        sideMenu.attachToActivity(this);

        // menuListener is an instance field set up when the object is constructed, so it already
        // has its value here even though it is declared later in the class.
        sideMenu.setMenuListener(menuListener);
        sideMenu.setScaleValue(0.7f);
        dashboardItem = new ResideMenuItem(this, R.drawable.dash_dash, "Dashboard");
        trackingItem = new ResideMenuItem(this, R.drawable.dash_track, "Tracking");
        profileItem = new ResideMenuItem(this, R.drawable.dash_profile, "Profile");
        reportItem = new ResideMenuItem(this, R.drawable.dash_report, "Report");
        rechargeItem = new ResideMenuItem(this, R.drawable.dash_payment, "Recharge");
        settingsItem = new ResideMenuItem(this, R.drawable.dash_setting, "Settings");
        complaintsItem = new ResideMenuItem(this, R.drawable.dash_feedback, "Complaints");
        contactItem = new ResideMenuItem(this, R.drawable.dash_contact, "Contact Us");

        // These registrations are replaced below, where every item gets its own listener.
        dashboardItem.setOnClickListener(this);
        trackingItem.setOnClickListener(this);
        profileItem.setOnClickListener(this);
        reportItem.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        contactItem.setOnClickListener(this);
        complaintsItem.setOnClickListener(this);
        rechargeItem.setOnClickListener(this);

        sideMenu.addMenuItem(dashboardItem, ResideMenu.DIRECTION_LEFT);
        sideMenu.addMenuItem(trackingItem, ResideMenu.DIRECTION_LEFT);
        sideMenu.addMenuItem(profileItem, ResideMenu.DIRECTION_LEFT);
        sideMenu.addMenuItem(reportItem, ResideMenu.DIRECTION_LEFT);
        sideMenu.addMenuItem(rechargeItem, ResideMenu.DIRECTION_LEFT);
        sideMenu.addMenuItem(settingsItem, ResideMenu.DIRECTION_LEFT);
        sideMenu.addMenuItem(complaintsItem, ResideMenu.DIRECTION_LEFT);
        sideMenu.addMenuItem(contactItem, ResideMenu.DIRECTION_LEFT);

        sideMenu.setSwipeDirectionDisable(1);
        sideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);

        // Opens the menu from the title bar's left button.
        findViewById(R.id.title_bar_left_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });
        complaintsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleVehicleMapsActivity.this, Complaints_Activity.class);
                startActivity(intent);;
            }
        });
        contactItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleVehicleMapsActivity.this, Contact_us.class);
                startActivity(intent);
            }
        });
        dashboardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleVehicleMapsActivity.this, MDash_Activity.class);
                startActivity(intent);;
            }
        });
        trackingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracking, Report and Recharge check the network first. The other items open
                // their screens directly.
                if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this)) {
                Intent intent = new Intent(SingleVehicleMapsActivity.this, Tab_Activity.class);
                startActivity(intent);;
                } else
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
            }
        });
        reportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this)) {
                reportDialog = new Dialog_Report_menu(SingleVehicleMapsActivity.this, "",
                        "", vehicleList);
                reportDialog.show();
                } else
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
            }
        });
        profileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleVehicleMapsActivity.this, Activity_Profile.class);
                startActivity(intent);
            }
        });
        settingsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleVehicleMapsActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
        rechargeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isNetworkAvailable(SingleVehicleMapsActivity.this)) {
                Intent intent = new Intent(SingleVehicleMapsActivity.this, Payment_Activity.class);
                    startActivity(intent);
                } else
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
            }
        });
    }

    /**
     * Looks up the layout's map fragment once and asks for the map asynchronously, and initMap
     * runs when the map is ready. If the fragment is missing, neither the map setup nor any data
     * load happens.
     */
    private void setupMap() {
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById
                    (R.id.map);
            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        initMap(map);
                    }
                });
            }
        }
    }

    /**
     * Shows speed, fuel percentage and fuel text from the last record in deviceDetails. The values
     * arrive as strings, so a null or non-numeric value throws out of this method to the caller.
     */
    private void updateGauges() {
        speedometer.setWithTremble(false);
        speedometer.setSpeedAt(Float.parseFloat(deviceDetails.get(deviceDetails.size() - 1).getSpeed()));

        //changing Text Size ( speedText and unitText )
        speedometer.setUnitTextSize(20f);

        //changing width of your indicator.
        speedometer.setIndicatorWidth(speedometer.dpTOpx(5f));

        speedometer.setUnitUnderSpeedText(true);

        fuelGauge.setSpeedAt(Float.parseFloat(deviceDetails.get(deviceDetails.size() - 1).getFuleInPercentage()));

        //changing Text Size ( speedText and unitText )
        fuelGauge.setUnitTextSize(20f);

        //changing width of your indicator.
        fuelGauge.setIndicatorWidth(fuelGauge.dpTOpx(5f));

        fuelGauge.setUnitUnderSpeedText(false);
        // The fuel gauge shows its value as a centred percentage with no tremble.
        fuelGauge.setUnit("%");
        fuelGauge.setSpeedTextPosition(Gauge.Position.CENTER);
        fuelGauge.setWithTremble(false);

        // A liter value of exactly 0 shows the not-applicable text. Otherwise the liters are
        // printed after parsing: liters "12" and percentage "40" show "Fuel : 12.0 ltr (40%)".
        if (Float.parseFloat(deviceDetails.get(deviceDetails.size() - 1).getFuelInLiter()) == 0) {
            fuelText.setText("Fuel not applicable");
        } else {
            fuelText.setText("Fuel : " + Float.parseFloat(deviceDetails.get(deviceDetails.size() - 1)
                    .getFuelInLiter()) + " ltr (" + deviceDetails.get(deviceDetails.size() - 1).getFuleInPercentage() + "%)");
        }
    }

    /**
     * Loads the vehicle's records and invoice once, draws the whole route with the vehicle marker,
     * fills the panel and gauges, then starts the refresh loop and restores the layer toggles. The
     * whole success path runs inside one try, so any exception, such as a bad number, skips the
     * remaining steps, including scheduleRefresh.
     */
    public void loadSingleLocation() {
        progressBar.setVisibility(View.VISIBLE);
        // Replaced here so that info windows built before loadPois runs see an empty POI list
        // rather than null.
        poiDetails = new ArrayList<>();


        ApiInterface service = NetworkHandler.createRetrofit().create(ApiInterface.class);
        service.getVehicleCurrentLocationAndInvoice(userId, vehicleNo, deviceId, vehicleId)
                .enqueue(new Callback<Master_Single_Loc_Info>() {
                    @Override
                    public void onResponse(Call<Master_Single_Loc_Info> call, Response<Master_Single_Loc_Info> res) {
                        progressBar.setVisibility(View.GONE);
                        bottomSheetLayout.setVisibility(View.VISIBLE);

                        Master_Single_Loc_Info response = res.body();
                        // Only status 0 counts as success. No body, or any other status, shows the
                        // error snackbar and starts no refresh loop.
                        if (response != null && response.getData() == 0) {
                            // Both lists are cleared before filling, so their contents match this
                            // answer alone.
                            deviceDetails.clear();
                            invoiceInfo.clear();

                            try {
                                deviceDetails.addAll(response.getDeviceVehicleDetails());
                                invoiceInfo.addAll(response.getDeviceInvoiceDetails());

                                // An empty list, or a first record without coordinates, skips all
                                // drawing but still reaches scheduleRefresh below.
                                if (deviceDetails.size() > 0 && deviceDetails.get(0).getLatitude() != null && deviceDetails.get(0).getLongitude() != null) {
                                    for (int j = 0; j < deviceDetails.size(); j++) {
                                        routePoints.add(new LatLng(Double.parseDouble(deviceDetails.get(j).getLatitude()),
                                                Double.parseDouble(deviceDetails.get(j).getLongitude())));

                                        // One polyline is drawn per pair of consecutive points,
                                        // and the first is zero-length from p0 to itself. For
                                        // three records this gives (p0,p0), (p0,p1) and (p1,p2).
                                        if (j == 0) {
                                            googleMap.addPolyline(new PolylineOptions()
                                                    .add(routePoints.get(j), routePoints.get(j))
                                                    .width(2f)
                                                    .color(Color.RED)
                                                    .geodesic(true));
                                        } else {
                                            googleMap.addPolyline(new PolylineOptions()
                                                    .add(routePoints.get(j - 1), routePoints.get(j))
                                                    .width(2f)
                                                    .color(Color.RED)
                                                    .geodesic(true));
                                        }
                                    }

                                    // The vehicle marker sits on the last point. Its snippet is
                                    // that point's index as text, for example "2" for three
                                    // points, and its icon comes from the last record's GPS status
                                    // and vehicle type.
                                    marker = googleMap.addMarker(new MarkerOptions()
                                            .position(routePoints.get(routePoints.size() - 1))
                                            .snippet(String.valueOf(routePoints.size() - 1))
                                            .icon(BitmapDescriptorFactory.fromResource(getVehicleIconRes
                                                    (deviceDetails.get(deviceDetails.size() - 1).getGpsStatus(),
                                                            deviceDetails.get(deviceDetails.size() - 1).getVehicleTypeId()))));
                                    marker.setTag("vehicle");

                                    vehicleMarker = marker;
                                    vehicleMarker.setTag("vehicle");

                                    // A positive reported direction is used as the rotation.
                                    // Otherwise the heading is computed from the last two points
                                    // when both latitude and longitude differ. With only one
                                    // point, get(size - 2) throws and the catch leaves the marker
                                    // unrotated.
                                    if (deviceDetails.get(deviceDetails.size() - 1).getDirection() > 0) {
                                        marker.setRotation(deviceDetails.get(deviceDetails.size() - 1).getDirection());
                                    } else {
                                        try {
                                            if (routePoints.get(routePoints.size() - 2).latitude != routePoints.get(routePoints.size() - 1).latitude
                                                    && routePoints.get(routePoints.size() - 2).longitude != routePoints.get(routePoints.size() - 1).longitude) {
                                                marker.setRotation(computeBearing(routePoints.get(routePoints.size() - 2),
                                                        routePoints.get(routePoints.size() - 1)));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    // A flat marker lies on the map surface and turns with it, so
                                    // its rotation stays a heading on the ground.
                                    marker.setFlat(true);

                                    zoomLevel = 17;
                                    // Jumps to the vehicle first, then animates the camera to zoom
                                    // 17 at the same spot.
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(routePoints.get(routePoints.size() - 1)));
                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(routePoints.get(routePoints.size() - 1), zoomLevel));

                                    vehicleText.setText(vehicleNo);
                                    // The address, driver and date come from the first record,
                                    // while the marker uses the last one.
                                    addressText.setText(getAddress(Double.parseDouble(deviceDetails.get(0).getLatitude()),
                                            Double.parseDouble(deviceDetails.get(0).getLongitude())));
                                    driverNameText.setText(deviceDetails.get(0).getDriverName());
                                    dateText.setText(deviceDetails.get(0).getDeviceDatetime());

                                    // With 30 or fewer remaining days, the renew icon appears, the
                                    // vehicle number turns red, and the icon starts its flip
                                    // loop. A null or non-numeric value throws and ends this
                                    // block.
                                    if (Integer.parseInt(deviceDetails.get(0).getRenewalRemainingDays()) <= 30) {
                                        rupeeImage.setVisibility(View.VISIBLE);
                                        vehicleText.setTextColor(getResources().getColor(R.color.red));
                                        animation(rupeeImage);
                                    }

                                    if (invoiceInfo.size() > 0) {
                                        if (invoiceInfo.get(0).getInvoiceNo() != null) {
                                            fromTimeText.setText(invoiceInfo.get(0).getValidityFrom());
                                            toTimeText.setText(invoiceInfo.get(0).getValidityUpto());
                                            destinationText.setText(invoiceInfo.get(0).getDestination());
                                            invoiceText.setText(invoiceInfo.get(0).getInvoiceNo());

                                            // Source and destination are "lat,lng" strings, so
                                            // "12.5,77.1" splits into 12.5 and 77.1. A value with
                                            // no comma throws ArrayIndexOutOfBoundsException,
                                            // which the outer try catches.
                                            String sourceStrArray[] = invoiceInfo.get(0).getSourceLatLong().split(",");
                                            String destinationStrArray[] = invoiceInfo.get(0).getDestinationLatLong().split(",");

                                            // Both pins use snippet "0" and are tagged source and
                                            // destination.
                                            marker = googleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.parseDouble(sourceStrArray[0]),
                                                            Double.parseDouble(sourceStrArray[1])))
                                                    .snippet("0")
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.spin)));
                                            marker.setTag("source");

                                            marker = googleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.parseDouble(destinationStrArray[0]),
                                                            Double.parseDouble(destinationStrArray[1])))
                                                    .snippet("0")
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.dpin)));

                                            marker.setTag("destination");
                                        } else {
                                            // With no invoice number, or no invoice at all, the
                                            // invoice section is hidden.
                                            invoiceLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        invoiceLayout.setVisibility(View.GONE);
                                    }
                                    // The gauges are updated only when there were coordinates to
                                    // draw.
                                    updateGauges();
                                }
                                // Runs after any status-0 answer that did not throw, even when no
                                // records came back.
                                scheduleRefresh();
                                // Layers are restored only here, once googleMap and the vehicle
                                // ids are in use, because their loads place markers and send
                                // vehicleNo and deviceId.
                                restoreToggleStates();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Util.showSnackbar(coordinatorLayout, getString(R.string.error));
                        }
                    }

                    @Override
                    public void onFailure(Call<Master_Single_Loc_Info> call, Throwable t) {
                        // A failed first load still starts the 15 s loop, whose refreshVehicleData
                        // can then draw the vehicle from scratch.
                        scheduleRefresh();
                        progressBar.setVisibility(View.GONE);
                        Log.e("ContentValues", t.toString());
                    }
                });
    }

    /**
     * Stores the map, sets its gestures and display options, centres it on Util's coordinates,
     * starts the first load when online, and tracks zoom changes.
     */
    private void initMap(GoogleMap map) {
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
            // Util.latitude and Util.longitude are tried first. If building that position throws,
            // a fixed fallback coordinate is used instead.
            map.moveCamera(CameraUpdateFactory.newLatLng(
                    new LatLng(Util.latitude, Util.longitude)));
        } catch (Exception e) {
            e.printStackTrace();
            LatLng latLng = new LatLng(Double.parseDouble("19.8762"), Double.parseDouble("75.3433"));
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }

        // If the device is offline at start, no load runs and no refresh loop is scheduled, so
        // only the refresh button can load the vehicle later.
        if (Util.isNetworkAvailable(this)) {
            loadSingleLocation();
        } else {
            Util.showSnackbar(coordinatorLayout, getString(R.string.snackbar_internet_connection));
        }

        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Keeps zoomLevel in step with the user's zooming each time the camera settles.
                zoomLevel = googleMap.getCameraPosition().zoom;
            }
        });
    }

    /**
     * Fetches the latest records and applies them. With earlier data, a new record whose latitude
     * and longitude both differ from the last known record is appended and the marker is animated
     * to it; otherwise only the date, gauges and fuel text change. With no earlier data, it draws
     * the route and marker the way the first load does.
     */
    public void refreshVehicleData() {
        // Holds only this answer's records, kept apart from the accumulated deviceDetails.
        final ArrayList<Device_Details> newDetails = new ArrayList<>();

        ApiInterface service = NetworkHandler.createRetrofit().create(ApiInterface.class);

        service.getVehicleCurrentLocationAndInvoice(userId, vehicleNo, deviceId, vehicleId)
                .enqueue(new Callback<Master_Single_Loc_Info>() {
                    @Override
                    public void onResponse(Call<Master_Single_Loc_Info> call, Response<Master_Single_Loc_Info> res) {
                        // Hides only the progress bar that the refresh button showed. The timed
                        // refresh never shows it.
                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                        bottomSheetLayout.setVisibility(View.VISIBLE);

                        Master_Single_Loc_Info response = res.body();
                        // Status 0 is the only success value. Any other value, or no body (an
                        // HTTP error), just shows the generic error snackbar.
                        if (response != null && response.getData() == 0) {
                            newDetails.clear();
                            invoiceInfo.clear();

                            newDetails.addAll(response.getDeviceVehicleDetails());
                            invoiceInfo.addAll(response.getDeviceInvoiceDetails());

                            // An empty record list leaves the screen as it is.
                            if (newDetails.size() > 0 && newDetails.get(0).getLatitude() != null && newDetails.get(0).getLongitude() != null) {
                                // deviceDetails is empty when the first load failed or returned
                                // nothing. The else branch below then draws the vehicle from
                                // scratch.
                                if (deviceDetails.size() > 0) {
                                    // Coordinates are compared as strings, and both must differ.
                                    // Last "10.50","20.2" with new "10.5","20.3" counts as moved,
                                    // because the strings differ. Last "10.5","20.2" with new
                                    // "10.5","20.3" does not, because the latitudes match.
                                    if (!newDetails.get(0).getLatitude().equals(deviceDetails.get(deviceDetails.size() - 1).getLatitude())
                                            && !newDetails.get(0).getLongitude().equals(deviceDetails.get(deviceDetails.size() - 1).getLongitude())) {
                                        deviceDetails.addAll(newDetails);

                                        if (newDetails.size() > 0) {
                                            for (int j = 0; j < newDetails.size(); j++) {
                                                // Each new point is appended, so routePoints.size()
                                                // - 2 is the point before it, and the marker is
                                                // animated between those two.
                                                routePoints.add(new LatLng(Double.parseDouble(newDetails.get(j).getLatitude()),
                                                        Double.parseDouble(newDetails.get(j).getLongitude())));

                                                Location previousLocation = new Location("gps");
                                                previousLocation.setLatitude(routePoints.get(routePoints.size() - 2).latitude);
                                                previousLocation.setLongitude(routePoints.get(routePoints.size() - 2).longitude);
                                                Location currentLocation = new Location("gps");
                                                currentLocation.setLatitude(routePoints.get(routePoints.size() - 1).latitude);
                                                currentLocation.setLongitude(routePoints.get(routePoints.size() - 1).longitude);

                                                if (!previousLocation.equals(currentLocation)) {
                                                    animateMarker(currentLocation, previousLocation, vehicleMarker, 0);
                                                }

                                                // The driver name always comes from the first record
                                                // ever loaded.
                                                driverNameText.setText(deviceDetails.get(0).getDriverName());

                                                if (invoiceInfo.size() > 0) {
                                                    if (invoiceInfo.get(0).getInvoiceNo() != null) {
                                                        // Shown again here because an earlier answer may
                                                        // have hidden it.
                                                        invoiceLayout.setVisibility(View.VISIBLE);
                                                        fromTimeText.setText(invoiceInfo.get(0).getValidityFrom());
                                                        toTimeText.setText(invoiceInfo.get(0).getValidityUpto());
                                                        destinationText.setText(invoiceInfo.get(0).getDestination());
                                                        invoiceText.setText(invoiceInfo.get(0).getInvoiceNo());

                                                        String sourceStrArray[] = invoiceInfo.get(0).getSourceLatLong().split(",");
                                                        String destinationStrArray[] = invoiceInfo.get(0).getDestinationLatLong().split(",");

                                                        // A new source and destination pin pair is added on
                                                        // each moved refresh. These pins carry no tags.
                                                        marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(sourceStrArray[0]),
                                                                Double.parseDouble(sourceStrArray[1])))
                                                                .snippet("0")
                                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.spin)));

                                                        marker = googleMap.addMarker(new MarkerOptions()
                                                                .position(new LatLng(Double.parseDouble(destinationStrArray[0]),
                                                                        Double.parseDouble(destinationStrArray[1])))
                                                                .snippet("0")
                                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dpin)));
                                                    } else {
                                                        invoiceLayout.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    invoiceLayout.setVisibility(View.GONE);
                                                }
                                                // The date and gauges follow the new record, which
                                                // is now also the last record in deviceDetails.
                                                dateText.setText(newDetails.get(0).getDeviceDatetime());
                                                updateGauges();
                                            }
                                        }

                                        // Geocodes the last record, which after the append above
                                        // is the newest point.
                                        addressText.setText(getAddress(Double.parseDouble
                                                        (deviceDetails.get(deviceDetails.size() - 1).getLatitude()),
                                                Double.parseDouble(deviceDetails.get
                                                        (deviceDetails.size() - 1).getLongitude())));

                                        // Rebuilt so that info windows read the grown
                                        // deviceDetails.
                                        googleMap.setInfoWindowAdapter(new MarkerWindowAdapter_Single(SingleVehicleMapsActivity.this, invoiceInfo,
                                                poiDetails, deviceDetails, sandPlots, stonePlots));
                                    } else {
                                        // The vehicle counts as not moved under the rule above.
                                        // Only the date, speed and fuel are updated from the new
                                        // record, while deviceDetails and routePoints stay as they
                                        // were.
                                        dateText.setText(newDetails.get(0).getDeviceDatetime());

                                        speedometer.setWithTremble(false);
                                        speedometer.setSpeedAt(Float.parseFloat(newDetails.get(0).getSpeed()));

                                        //changing Text Size ( speedText and unitText )
                                        speedometer.setUnitTextSize(20f);

                                        //changing width of your indicator.
                                        speedometer.setIndicatorWidth(speedometer.dpTOpx(5f));

                                        speedometer.setUnitUnderSpeedText(true);

                                        fuelGauge.setSpeedAt(Float.parseFloat(newDetails.get(0).getFuleInPercentage()));

                                        //changing Text Size ( speedText and unitText )
                                        fuelGauge.setUnitTextSize(20f);

                                        //changing width of your indicator.
                                        fuelGauge.setIndicatorWidth(fuelGauge.dpTOpx(5f));

                                        fuelGauge.setUnitUnderSpeedText(false);
                                        fuelGauge.setUnit("%");
                                        fuelGauge.setSpeedTextPosition(Gauge.Position.CENTER);
                                        fuelGauge.setWithTremble(false);

                                        // Applies the same fuel text rule as updateGauges, but
                                        // reads the new record.
                                        if (Float.parseFloat(newDetails.get(0).getFuelInLiter()) == 0) {
                                            fuelText.setText("Fuel not applicable");
                                        } else {
                                            fuelText.setText("Fuel : " + Float.parseFloat(
                                                    newDetails.get(0).getFuelInLiter()) + " ltr (" +
                                                    newDetails.get(0).getFuleInPercentage() + "%)");
                                        }

                                        // Here the adapter gets newDetails, the single fresh
                                        // answer, in place of deviceDetails.
                                        googleMap.setInfoWindowAdapter(new MarkerWindowAdapter_Single(SingleVehicleMapsActivity.this, invoiceInfo,
                                                poiDetails, newDetails, sandPlots, stonePlots));
                                    }
                                } else {
                                    // Nothing was loaded before: the vehicle is drawn from this answer.
                                    deviceDetails.addAll(newDetails);
                                    for (int j = 0; j < deviceDetails.size(); j++) {
                                        routePoints.add(new LatLng(Double.parseDouble(deviceDetails.get(j).getLatitude()),
                                                Double.parseDouble(deviceDetails.get(j).getLongitude())));

                                        // Same drawing as the first load: a zero-length first
                                        // polyline, then one line per consecutive pair.
                                        if (j == 0) {
                                            googleMap.addPolyline(new PolylineOptions()
                                                    .add(routePoints.get(j), routePoints.get(j))
                                                    .width(2f)
                                                    .color(Color.RED)
                                                    .geodesic(true));
                                        } else {
                                            googleMap.addPolyline(new PolylineOptions()
                                                    .add(routePoints.get(j - 1), routePoints.get(j))
                                                    .width(2f)
                                                    .color(Color.RED)
                                                    .geodesic(true));
                                        }
                                    }

                                    // Unlike the first load, this path sets no invoice pins,
                                    // address, driver name or gauges.
                                    marker = googleMap.addMarker(new MarkerOptions()
                                            .position(routePoints.get(routePoints.size() - 1))
                                            .snippet(String.valueOf(routePoints.size() - 1))
                                            .icon(BitmapDescriptorFactory.fromResource
                                                    (getVehicleIconRes
                                                            (deviceDetails.get(deviceDetails.size() - 1).getGpsStatus(),
                                                                    deviceDetails.get(deviceDetails.size() - 1)
                                                                            .getVehicleTypeId()))));
                                    marker.setTag("vehicle");
                                    vehicleMarker = marker;

                                    googleMap.setInfoWindowAdapter(new MarkerWindowAdapter_Single(SingleVehicleMapsActivity.this, invoiceInfo,
                                            poiDetails, deviceDetails, sandPlots, stonePlots));

                                    // Uses the same rotation rule as the first load, including the
                                    // caught exception when there is only one point.
                                    if (deviceDetails.get(deviceDetails.size() - 1).getDirection() > 0) {
                                        marker.setRotation(deviceDetails.get(deviceDetails.size() - 1).getDirection());
                                    } else {
                                        try {
                                            if (routePoints.get(routePoints.size() - 2).latitude != routePoints.get(routePoints.size() - 1).latitude
                                                    && routePoints.get(routePoints.size() - 2).longitude != routePoints.get(routePoints.size() - 1).longitude) {
                                                marker.setRotation(computeBearing(routePoints.get(routePoints.size() - 2),
                                                        routePoints.get(routePoints.size() - 1)));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    marker.setFlat(true);

                                    zoomLevel = 17;
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(routePoints.get(routePoints.size() - 1)));
                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(routePoints.get(routePoints.size() - 1), zoomLevel));
                                }
                            }
                        } else {
                            Util.showSnackbar(coordinatorLayout, getString(R.string.error));
                        }
                    }

                    @Override
                    public void onFailure(Call<Master_Single_Loc_Info> call, Throwable t) {
                        // Failures are only logged. The next timed run tries again.
                        Log.e("ContentValues", t.toString());
                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Slides vehicleMarker from the previous location to the current one, moving the camera with
     * it at zoom 17 and tilt 45, then draws the red segment. Does nothing when the marker is null,
     * which is the case before any vehicle marker has been drawn.
     */
    private void animateMarker(final Location currentLocation, final Location previousLocation,
                               final Marker vehicleMarker, int vehicleAngle) {

        if (vehicleMarker != null) {

            long time = 4000;
            long time2 = 4200;
            double distance = currentLocation.distanceTo(previousLocation);
            // The duration grows with straight-line distance: 4000 ms up to 700 m, 6000 ms above
            // 700 m and 8000 ms above 1000 m. For example, 850 m gives time 6000 and time2 6200.
            // time2 is always 200 ms longer, so the segment is drawn just after the slide ends.
            if (distance > 1000) {
                time = 8000;
                time2 = 8200;
            } else if (distance > 700) {
                time = 6000;
                time2 = 6200;
            }

            final long delay2 = time2;


            final LatLng startPosition = new LatLng(previousLocation.getLatitude(), previousLocation.getLongitude());
            final LatLng finalPosition = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

            // Opens the marker's info window as the slide begins.
            vehicleMarker.showInfoWindow();

            final LatLngInterpolatorNew latLngInterpolator = new LatLngInterpolatorNew.LinearFixed();
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(time);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        // With linear timing the fraction equals elapsed time over duration, and
                        // the interpolator turns it into a point on the segment.
                        float v = animation.getAnimatedFraction();
                        LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, finalPosition);
                        vehicleMarker.setPosition(newPosition);

                        // The camera follows the marker on every frame, replacing any zoom or tilt
                        // the user had set.
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                .target(newPosition)
                                .zoom(17f)
                                .tilt(45f)
                                .build()));

                        // The heading is set only when both latitude and longitude change, which
                        // matches the check in the load paths.
                        if (startPosition.latitude != finalPosition.latitude && startPosition.longitude != finalPosition.longitude) {
                            vehicleMarker.setRotation(computeBearing(startPosition, finalPosition));

                        }
                        // Each frame posts its own delayed draw of the full start-to-end segment
                        // at width 5, so the line appears about delay2 ms after that frame.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                googleMap.addPolyline(new PolylineOptions()
                                        .add(startPosition, finalPosition)
                                        .width(5f)
                                        .color(Color.RED)
                                        .geodesic(true));
                            }
                        }, delay2);
                    } catch (Exception ex) {
                        // do nothing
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
     * Maps a fraction from 0 to 1 to a position between two points.
     */
    interface LatLngInterpolatorNew {

        LatLng interpolate(float fraction, LatLng a, LatLng b);

        /**
         * Linear in both latitude and longitude. For example, a = (10, 20), b = (20, 40) and
         * fraction 0.25 give (12.5, 25).
         */
        class LinearFixed implements LatLngInterpolatorNew {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th longitude.
                if (Math.abs(lngDelta) > 170) {
                    // For 179 to -179, the delta of -358 becomes +2, so the halfway point is 180
                    // rather than 0. Any gap of more than 170 degrees is wrapped this way.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                // A result past 180, such as 181, is brought back into range by LatLng, which
                // normalizes longitude.
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    // Heading in degrees from start to end, worked out per quadrant; -1 if none matches.
    private float computeBearing(LatLng startLatLng, LatLng endLatLng) {
        float bearing = -1;

        // deltaX is the latitude gap and deltaY the longitude gap, so atan(deltaY / deltaX) is the
        // angle away from the north-south line.
        double deltaX = Math.abs(startLatLng.latitude - endLatLng.latitude);
        double deltaY = Math.abs(startLatLng.longitude - endLatLng.longitude);
        // Northeast, where both coordinates grow. dLat 1 and dLng 1 give 45 degrees.
        if (startLatLng.latitude < endLatLng.latitude && startLatLng.longitude < endLatLng.longitude) {
            bearing = (float) Math.toDegrees(Math.atan(deltaY / deltaX));
        } else if (startLatLng.latitude >= endLatLng.latitude && startLatLng.longitude < endLatLng.longitude) {
            // Southeast, or due east when the latitudes are equal: 180 minus the angle. dLat 1 and
            // dLng 1 give 135. With equal latitudes deltaX is 0, atan of infinity is 90, and the
            // result is 90.
            bearing = (float) ((90 - Math.toDegrees(Math.atan(deltaY / deltaX))) + 90);
        } else if (startLatLng.latitude >= endLatLng.latitude && startLatLng.longitude >= endLatLng.longitude) {
            bearing = (float) (Math.toDegrees(Math.atan(deltaY / deltaX)) + 170);
        } else if (startLatLng.latitude < endLatLng.latitude && startLatLng.longitude >= endLatLng.longitude) {
            // Northwest: 360 minus the angle, so dLat 1 and dLng 1 give 315.
            bearing = (float) ((90 - Math.toDegrees(Math.atan(deltaY / deltaX))) + 270);
        }
        return bearing;
    }

    /**
     * Reverse-geocodes to one result and joins its first address line with its locality. Returns
     * an empty string when geocoding fails or finds nothing. getFromLocation blocks until it has
     * an answer.
     */
    private String getAddress(double lat, double lng) {
        String completeAddress = "";
        try {
            Geocoder geocoder = new Geocoder(SingleVehicleMapsActivity.this, Locale.getDefault());
            List<Address> listAddresses = geocoder.getFromLocation(lat, lng, 1);

            // An empty result list makes get(0) throw, and the catch then returns the empty
            // string.
            String addressline1 = listAddresses.get(0).getAddressLine(0);
            String addressline2 = listAddresses.get(0).getLocality();
            String addressline3 = listAddresses.get(0).getAdminArea();

            // Missing parts print as "null" and are stripped, then doubled commas collapse. A line
            // of "12 Main Road" with no locality gives "12 Main Road,null", which becomes "12 Main
            // Road,".
            completeAddress = (addressline1 + "," + addressline2).replace("null", "")
                    .replace(",,", ",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return completeAddress;
    }

    /**
     * Fetches the user's points of interest and puts a POI marker and a red radius circle on each,
     * recording both so that the POI toggle can remove them.
     */
    public void loadPois(String userId) {
        // poiDetails is replaced with a new list on every call, and poiPoints is emptied when the
        // layer is hidden. Markers are placed from poiPoints by index j.
        poiDetails = new ArrayList<>();
        // Uses the ApiClient client rather than the NetworkHandler client used by the location
        // calls.
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        Call<PoiDetailsResponse> call = apiService.getPoiDetails(userId);
        call.enqueue(new Callback<PoiDetailsResponse>() {
            @Override
            public void onResponse(Call<PoiDetailsResponse> call, Response<PoiDetailsResponse> response) {
                PoiDetailsResponse result = response.body();
                // Status 0 is the only success value; no body (an HTTP error) takes the other
                // branch.
                if (result != null && result.getData() == 0) {
                    poiDetails.addAll(result.getPoi_details());

                    for (int j = 0; j < poiDetails.size(); j++) {
                        poiPoints.add(new LatLng(Double.parseDouble(poiDetails.get(j).getLatitude()),
                                Double.parseDouble(poiDetails.get(j).getLongitude())));

                        // The snippet carries the index j into poiDetails as text, and the tag POI
                        // marks the marker's kind.
                        marker = googleMap.addMarker(new MarkerOptions().position(poiPoints.get(j))
                                .snippet(String.valueOf(j))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_poi)));
                        marker.setTag("POI");
                        poiMarkers.add(marker);

                        // The circle radius is the POI's distance field parsed as metres, so "250"
                        // gives 250 m. drawAccuracyCircle leaves the new circle in the circle
                        // field, which is read on the next line, so these two steps must stay in
                        // this order.
                        drawAccuracyCircle(poiPoints.get(j),
                                Float.valueOf(Float.parseFloat(poiDetails.get(j).getDistance())));
                        poiCircles.add(circle);
                    }

                    // Both outcomes rebuild the adapter with the current poiDetails, which stays
                    // empty after a non-zero status.
                    googleMap.setInfoWindowAdapter(new MarkerWindowAdapter_Single(SingleVehicleMapsActivity.this, invoiceInfo, poiDetails,
                            deviceDetails, sandPlots, stonePlots));
                } else
                    googleMap.setInfoWindowAdapter(new MarkerWindowAdapter_Single(SingleVehicleMapsActivity.this, invoiceInfo, poiDetails,
                            deviceDetails, sandPlots, stonePlots));
            }

            @Override
            public void onFailure(Call<PoiDetailsResponse> call, Throwable t) {
                // On failure the adapter is rebuilt with the still-empty poiDetails and a short
                // error toast is shown.
                call.cancel();
                googleMap.setInfoWindowAdapter(new MarkerWindowAdapter_Single(SingleVehicleMapsActivity.this, invoiceInfo, poiDetails,
                        deviceDetails, sandPlots, stonePlots));
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Adds a circle around latLng with the given radius in metres, a translucent red fill and an 8
     * px red outline, and leaves it in circle for the caller.
     */
    private void drawAccuracyCircle(LatLng latLng, Float accuracy) {
        double finalDistance = accuracy;
        circleOptions = null;
        circleOptions = new CircleOptions()
                .center(latLng)
                .radius(finalDistance)
                .fillColor(0x44ff0000)
                .strokeColor(Color.RED)
                .strokeWidth(8f);

        circle = googleMap.addCircle(circleOptions);
    }

    /**
     * Fetches plots within radius of the vehicle, with flag "1" for sand and any other value for
     * stone, and marks each one with a vector icon. On success the matching list is replaced and
     * its markers go into sandMarkers or stoneMarkers for later removal. A non-zero status shows
     * the plot not available snackbar.
     */
    public void loadPlots(final String flag, String radius) {

        // For sand, the list is emptied as soon as the request is made, so info windows built
        // during the wait see no sand plots. The stone list is replaced only when the answer
        // arrives.
        if (flag.equals("1")) sandPlots = new ArrayList<Plot_Report_Location_Details>();
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        Call<PlotReportMaster> call = apiService.getNearestPlotDetails(userId, vehicleNo, deviceId, vehicleId, flag, radius);
        call.enqueue(new Callback<PlotReportMaster>() {
            @Override
            public void onResponse(Call<PlotReportMaster> call, Response<PlotReportMaster> response) {
                PlotReportMaster result = response.body();
                if (result != null && result.getData() == 0) {
                    if (flag.equals("1")) {
                        sandPlots = new ArrayList<>();
                        sandPlots.addAll(result.getPlotReportLocationDetails());

                        for (int j = 0; j < sandPlots.size(); j++) {

                            // Positions are appended and then read back by index j. This lines up
                            // only while sandPoints starts empty, and hiding the layer clears it.
                            sandPoints.add(new LatLng(Double.parseDouble(sandPlots.get(j).getLatitude()),
                                    Double.parseDouble(sandPlots.get(j).getLongitude())));

                            marker = googleMap.addMarker(new MarkerOptions()
                                    .position(sandPoints.get(j))
                                    .snippet(String.valueOf(j))
                                    .icon(bitmapFromDrawable(SingleVehicleMapsActivity.this,
                                            R.drawable.vtr_sand_plot)));
                            marker.setTag("sand");
                            sandMarkers.add(marker);
                        }
                    } else {
                        stonePlots = new ArrayList<>();
                        stonePlots.addAll(result.getPlotReportLocationDetails());

                        for (int j = 0; j < stonePlots.size(); j++) {

                            // Same indexing rule for stonePoints, which the stone toggle clears
                            // when it hides the layer.
                            stonePoints.add(new LatLng(Double.parseDouble(stonePlots.get(j).getLatitude()),
                                    Double.parseDouble(stonePlots.get(j).getLongitude())));

                            marker = googleMap.addMarker(new MarkerOptions()
                                    .position(stonePoints.get(j))
                                    .snippet(String.valueOf(j))
                                    .icon(bitmapFromDrawable(SingleVehicleMapsActivity.this,
                                            R.drawable.vtr_stone_plot)));
                            marker.setTag("stone");
                            stoneMarkers.add(marker);
                        }
                    }
                    // Rebuilt so that info windows read the new plot lists.
                    googleMap.setInfoWindowAdapter(new MarkerWindowAdapter_Single(SingleVehicleMapsActivity.this, invoiceInfo, poiDetails,
                            deviceDetails, sandPlots, stonePlots));
                } else {
                    Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.plot_not_available));
                }
            }

            @Override
            public void onFailure(Call<PlotReportMaster> call, Throwable t) {
                call.cancel();
                // On failure, whatever lists are present are kept, the adapter is rebuilt and the
                // generic error snackbar is shown.
                googleMap.setInfoWindowAdapter(new MarkerWindowAdapter_Single(SingleVehicleMapsActivity.this, invoiceInfo, poiDetails,
                        deviceDetails, sandPlots, stonePlots));
                Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.error));
            }
        });

    }

    /**
     * Draws a drawable, such as a vector, at its intrinsic size into an ARGB_8888 bitmap so that
     * it can serve as a marker icon. createBitmap needs a positive intrinsic width and height,
     * which vector drawables define.
     */
    private BitmapDescriptor bitmapFromDrawable(Context context, int vectorDrawableResourceId) {
        Drawable background = ContextCompat.getDrawable(context, vectorDrawableResourceId);
        background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        background.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Picks the vehicle icon. Type 1 and every other type each have their own set, in which status
     * 1, 2 and 5 choose distinct drawables and any other status falls back to tg. For example,
     * type 1 with status 2 gives rdtrct, and type 4 with status 9 gives tg. The result is also
     * left in iconRes.
     */
    public int getVehicleIconRes(int gpsStatus, int vehicleTypeId) {
        try {
            if (vehicleTypeId == 1) {
                if (gpsStatus == 1) {
                    iconRes = R.drawable.grntrct;
                } else if (gpsStatus == 2) {
                    iconRes = R.drawable.rdtrct;
                } else if (gpsStatus == 5) {
                    iconRes = R.drawable.ylwtrct;
                } else {
                    iconRes = R.drawable.tg;
                }
            } else {
                if (gpsStatus == 1) {
                    iconRes = R.drawable.greent;
                } else if (gpsStatus == 2) {
                    iconRes = R.drawable.redt;
                } else if (gpsStatus == 5) {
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

    /**
     * Clears the side menu's background while it is open and restores mbackground when it closes.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
            sideMenu.setBackground(null);
        }

        @Override
        public void closeMenu() {
            sideMenu.setBackground(R.drawable.mbackground);
        }
    };

}
