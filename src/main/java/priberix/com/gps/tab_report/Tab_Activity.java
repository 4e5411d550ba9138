/*
 * Drives a vehicle-status dashboard. onCreate binds the count tiles, floating buttons, invoice
 * bottom sheet, pie/bar pager and side menu, then starts a 10-second poll. Status counts from
 * getVehicleStatusCount are copied into the shared Util.statusList and Util.vehicleList;
 * showStatusCounts and the tile clicks read entry 0 of them. Report counters from
 * getVehicleCountDashboard go into reportDetails, and invoices from getInvoiceDetails fill a
 * RecyclerView in the bottom sheet. onResume runs all three loads, and onClick sends tile and
 * button taps to other screens once it has checked that data and a network connection exist.
 */
package priberix.com.gps.tab_report;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.gmail.samehadar.iosdialog.IOSDialog;

import java.util.ArrayList;
import java.util.List;

import priberix.com.R;
import priberix.com.gps.Adapters.Dialog_Report_menu;
import priberix.com.gps.Adapters.MyAdapter;
import priberix.com.gps.complaint_view.Complaints_Activity;
import priberix.com.gps.fragments.BarFragment;
import priberix.com.gps.fragments.PieFragment;
import priberix.com.gps.model.Device_Report_details;
import priberix.com.gps.model.Device_Status_Details;
import priberix.com.gps.model.Device_Status_Master;
import priberix.com.gps.model.Device_Vehicle_Details;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.model.InvoiceDetailsResponse;
import priberix.com.gps.model.VehicleCountResponse;
import priberix.com.gps.payment.Payment_Activity;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.rest.NetworkHandler;
import priberix.com.gps.util.LocationService;
import priberix.com.gps.util.ResideMenu;
import priberix.com.gps.util.ResideMenuItem;
import priberix.com.gps.util.Util;
import priberix.com.gps.vehicle.Activity_Overspeed_Vehicle_List;
import priberix.com.gps.vehicle.Activity_POI;
import priberix.com.gps.vehicle.Activity_Poi_Vehicle_List;
import priberix.com.gps.vehicle.Activity_Profile;
import priberix.com.gps.vehicle.AllVehicleActivity;
import priberix.com.gps.vehicle.Contact_us;
import priberix.com.gps.vehicle.MDash_Activity;
import priberix.com.gps.vehicle.Non_Gps_Activity;
import priberix.com.gps.vehicle.SettingsActivity;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the click listener for the status tiles, report tiles and floating buttons, all routed
 * through onClick by view id. It is also a SearchView query listener that passes each text change
 * to the invoice adapter's filter.
 */
public class Tab_Activity extends AppCompatActivity implements View.OnClickListener,SearchView.OnQueryTextListener {

    private Toolbar toolbar;

    private TabLayout tabLayout;
    /**
     * Static, so one field is shared by every instance of this screen. It holds the pager of
     * whichever instance ran onCreate last.
     */
    public static ViewPager viewPager;
    /**
     * Static and set in onCreate to the newest instance. It is then passed straight to
     * hideKeyboard.
     */
    public static Activity currentActivity;
    /**
     * Set from outside through setBarFragmentRefreshListener. onResume calls refresh on it only
     * when it is non-null and the network is available.
     */
    private BarFragmentRefreshListener barFragmentRefreshListener;
    /**
     * Set from outside through setFragmentRefreshListener. Like the bar listener, onResume
     * refreshes it only when it is non-null.
     */
    private FragmentRefreshListener fragmentRefreshListener;

    CoordinatorLayout coordinatorLayout;
    /**
     * One dialog is shared by loadDeviceStatus and the non-silent loadInvoiceDetails and
     * loadVehicleCount calls, so the first callback that dismisses it closes it for all of them.
     * It is built in onCreate, before onResume first shows it.
     */
    IOSDialog progressDialog;
    TextView offlineCountText, stopCountText, runCountText, totalText, invoiceText, allLabel, allCountText,
            nonGpsCountText, overspeedCountText, fuelCountText, poiCountText, enquiryCountText;

    /**
     * Read from the "USER" preferences in onCreate and left empty when the key is absent. The
     * empty value is then sent as it is to all three requests.
     */
    String userId = "", userName = "";

    LinearLayout nonGpsLayout, offlineLayout, stoppedLayout, runningLayout, overspeedLayout, dieselDropLayout,
            poiLayout, inquiryLayout, allLayout , sandLayout ,stoneLayout;

    RelativeLayout allTextLayout;

    /**
     * Created with the activity on the main thread. It carries the 100 ms delayed navigation
     * runnables and the 10-second polling runnable, and onDestroy clears all of them.
     */
    Handler handler = new Handler();

    private FloatingActionButton reportFab;
    private FloatingActionButton refreshFab;
    private FloatingActionButton poiFab;

    LocationService locationService;
    private Tab_Activity selfActivity = this;

    /**
     * Only fine location is requested. onStart checks it through hasPermissions before starting
     * the location service.
     */
    String[] permissions= new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Sent with the permission request in onStart.
     */
    int permissionRequestCode = 1;


    // for bottom sheet
    private MyAdapter adapter;
    /**
     * Taken from the bottom sheet view in onCreate. toggleBottomSheet switches it between expanded
     * and collapsed, and the state callback swaps the arrow icon.
     */
    BottomSheetBehavior bottomSheetBehavior;
    RecyclerView recyclerView;

    View bottomSheetView;
    ImageView upArrow;
    ImageView halfImage;

    /**
     * Replaced with a new empty list at the start of every loadInvoiceDetails call, so each answer
     * fills its own list and counts only its own invoices.
     */
    ArrayList<Device_Vehicle_Details> invoiceList;

    /**
     * Replaced by loadDeviceStatus and refreshDeviceStatus on every call. Entry 0 supplies the
     * "isgpsservice" flag saved to the SESSION preferences.
     */
    ArrayList<Device_Status_Details> statusDetails;
    /**
     * Replaced on every status load and then filled from the answer. It travels as an extra to the
     * vehicle-list screens and the POI screen, and into the report dialog. An intent built earlier
     * keeps the list object it was given.
     */
    ArrayList<Device_vehicle_list> vehicleList;

    /**
     * Built in setupResideMenu. dispatchTouchEvent sends every touch through it, so it must exist
     * before the first touch arrives.
     */
    public ResideMenu resideMenu;
    private ResideMenuItem complaintsItem;
    private ResideMenuItem dashboardItem;
    private ResideMenuItem trackingItem;
    private ResideMenuItem profileItem;
    private ResideMenuItem reportItem;
    private ResideMenuItem rechargeItem;
    private ResideMenuItem settingsItem;
    private ResideMenuItem contactItem;

    /**
     * Kept in a field so onStop can dismiss the dialog if one was ever created.
     */
    Dialog_Report_menu reportMenuDialog;

    /**
     * Clears the menu background while the menu is open and puts the mbackground drawable back
     * when it closes.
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
    // 0 = pie tab selected, 1 = bar tab selected
    int selectedTab=0;
    /**
     * Starts empty, so the size checks in the overspeed, diesel, POI and inquiry clicks show "Data
     * is not available" until the first successful count answer.
     */
    ArrayList<Device_Report_details> reportDetails = new ArrayList<>();

    /**
     * Runs last in onCreate, after setContentView, because it looks up title_bar_left_menu and
     * attaches the menu to this activity. The listeners set to this activity here are set again
     * further down with item-specific anonymous listeners.
     */
    private void setupResideMenu() {

        resideMenu = new ResideMenu(this);
        resideMenu.setUse3D(true);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setScaleValue(0.7f);

        dashboardItem = new ResideMenuItem(this, R.drawable.dash_dash, "Dashboard");
        trackingItem = new ResideMenuItem(this, R.drawable.dash_track, "Tracking");
        profileItem = new ResideMenuItem(this, R.drawable.dash_profile, "Profile");
        reportItem = new ResideMenuItem(this, R.drawable.dash_report, "Report");
        rechargeItem = new ResideMenuItem(this, R.drawable.dash_payment, "Recharge");
        settingsItem = new ResideMenuItem(this, R.drawable.dash_setting, "Settings");
        complaintsItem = new ResideMenuItem(this, R.drawable.dash_feedback, "Complaints");
        contactItem = new ResideMenuItem(this, R.drawable.dash_contact, "Contact Us");

        dashboardItem.setOnClickListener(this);
        profileItem.setOnClickListener(this);
        reportItem.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        contactItem.setOnClickListener(this);
        complaintsItem.setOnClickListener(this);
        rechargeItem.setOnClickListener(this);
        trackingItem.setOnClickListener(this);

        // direction 0 = left side
        resideMenu.addMenuItem(dashboardItem, ResideMenu.DIRECTION_LEFT);
        // Items are added to the left side in order, from Dashboard down to Contact Us, which sets
        // their order in the menu.
        resideMenu.addMenuItem(trackingItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(profileItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(reportItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(rechargeItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(settingsItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(complaintsItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(contactItem, ResideMenu.DIRECTION_LEFT);

        // disable swiping in both directions (1 = right, 0 = left)
        resideMenu.setSwipeDirectionDisable(1);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);

        // Because swiping is turned off in both directions just above, this title-bar button opens
        // the left menu.
        findViewById(R.id.title_bar_left_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

        complaintsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Tab_Activity.this, Complaints_Activity.class);
                startActivity(intent);
            }
        });

        contactItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Tab_Activity.this, Contact_us.class);
                startActivity(intent);
            }
        });

        dashboardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Tab_Activity.this, MDash_Activity.class);
                startActivity(intent);
            }
        });

        trackingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new instance of this same activity. That instance runs its own onCreate
                // and its own 10-second poll.
                Intent intent = new Intent(Tab_Activity.this, Tab_Activity.class);
                startActivity(intent);
            }
        });

        reportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the report floating button: it needs a network connection, then opens
                // the report dialog with two empty strings and the current vehicleList.
                if (Util.isNetworkAvailable(Tab_Activity.this)) {
                    reportMenuDialog = new Dialog_Report_menu(Tab_Activity.this, "", "", vehicleList);
                    reportMenuDialog.show();
                } else {
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                }
            }
        });

        settingsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens only with a network connection; otherwise a snackbar is shown and
                // nothing starts.
                if (Util.isNetworkAvailable(Tab_Activity.this)) {
                    Intent intent = new Intent(Tab_Activity.this, SettingsActivity.class);
                    startActivity(intent);
                } else {
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                }
            }
        });

        profileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile and Recharge open with no network or data check.
                Intent i = new Intent(Tab_Activity.this, Activity_Profile.class);
                startActivity(i);
            }
        });

        rechargeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Tab_Activity.this, Payment_Activity.class);
                startActivity(i);
            }
        });
    }

    private void startLocationService(){

        Intent intent=new Intent(this, LocationService.class);
        startService(intent);
    }

    /**
     * Fetches the overspeed, fuel-drop, POI and enquiry counters. It never shows the dialog
     * itself; when silent is false it only dismisses the dialog that loadDeviceStatus or
     * loadInvoiceDetails opened. It uses ApiClient.getClient(this), while the status calls use
     * NetworkHandler.createRetrofit().
     */
    public void loadVehicleCount(String userId, final Boolean silent) {

        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);

        Call<VehicleCountResponse> mCall = apiService.getVehicleCountDashboard(userId);

        mCall.enqueue(new Callback<VehicleCountResponse>() {
            @Override
            public void onResponse(Call<VehicleCountResponse> call, Response<VehicleCountResponse> response) {



                // A data value of 0 means success. Any other value, or no body (an HTTP error
                // status), shows the error snackbar and sets the four report counters to "0".
                if(response.body() != null && response.body().getData() == 0){

                    if(!silent) progressDialog.dismiss();

                    // Only entry 0 of reportDetails is ever read, both by these counters and by
                    // the overspeed, diesel, POI and inquiry clicks, so each answer replaces it.
                    reportDetails.clear();
                    reportDetails.addAll(response.body().getDevice_Report_details());
                    // Re-enables the five status tiles that onCreate disables when the shared
                    // status list is still empty.
                    runningLayout.setEnabled(true);
                    stoppedLayout.setEnabled(true);
                    nonGpsLayout.setEnabled(true);
                    offlineLayout.setEnabled(true);
                    allLayout.setEnabled(true);

                    // The getters return text, which goes into the TextViews unchanged. A missing
                    // entry 0 would throw here, so a success answer is expected to hold at least
                    // one report entry.
                    overspeedCountText.setText(reportDetails.get(0).getOverSpeedVehicles());
                    fuelCountText.setText(reportDetails.get(0).getFuelDropVehicles());
                    poiCountText.setText(reportDetails.get(0).getPOIVehicles());
                    enquiryCountText.setText(reportDetails.get(0).getMaterialOrderEnquiries());
                }
                else{
                    overspeedCountText.setText("0");
                    fuelCountText.setText("0");
                    poiCountText.setText("0");
                    enquiryCountText.setText("0");

                    // Uses this class's static showSnackbar with the long duration. The error text
                    // comes from R.string.error.
                    showSnackbar(coordinatorLayout, getResources().getString(R.string.error));

                }
            }

            @Override
            public void onFailure(Call<VehicleCountResponse> call, Throwable t) {
                // On a transport failure the counters keep their previous text, and the dialog is
                // dismissed only when the call was not silent.
                call.cancel();

                if(!silent) progressDialog.dismiss();
            }
        });
    }
    public FragmentRefreshListener getFragmentRefreshListener() {
        return fragmentRefreshListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the screen goes to resideMenu.dispatchTouchEvent instead of the default
        // dispatch, and its result is returned as is. The side menu therefore decides how touches
        // reach the views.
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * The visible status load, used by onResume and the refresh button. It shows the shared dialog
     * and replaces both local lists before the request. On success it updates the shared Util
     * lists, redraws the tiles and stores the GPS-service flag.
     */
    public void loadDeviceStatus(){

        statusDetails = new ArrayList<>();
        vehicleList = new ArrayList<>();

        progressDialog.show();

        ApiInterface apiService = NetworkHandler.createRetrofit().create(ApiInterface.class);

        Call<Device_Status_Master> mCall = apiService.getVehicleStatusCount(userId);

        mCall.enqueue(new Callback<Device_Status_Master>() {
            @Override
            public void onResponse(Call<Device_Status_Master> call, Response<Device_Status_Master> response) {
                // The dialog is dismissed before the body is checked, so it closes on both success
                // and error codes; no body (an HTTP error status) shows the error as well.
                progressDialog.dismiss();

                // Same success rule as the count request: a non-null body whose data equals 0.
                if(response.body() != null && response.body().getData() == 0){
                    statusDetails.clear();
                    vehicleList.clear();
                    statusDetails.addAll(response.body().getDeviceDetails());
                    vehicleList.addAll(response.body().getDeviceVehicleLists());

                    // The shared lists are cleared and refilled in place, not replaced, so any
                    // holder of the Util list objects sees the new content.
                    Util.statusList.clear();
                    Util.vehicleList.clear();
                    Util.statusList.addAll(statusDetails);
                    Util.vehicleList.addAll(vehicleList);

                    // showStatusCounts and the preference write below both read entry 0, so a
                    // success answer is expected to carry at least one status entry.
                    showStatusCounts();

                    // Keeps the "all" text visible only while the pie tab is selected, matching
                    // what the tab listener does on a switch.
                    if(selectedTab==0){
                        allTextLayout.setVisibility(View.VISIBLE);
                    }else if (selectedTab==1){
                        allTextLayout.setVisibility(View.GONE);
                    }

                    // apply writes the SESSION preference in the background. The value comes from
                    // the first status entry.
                    SharedPreferences.Editor editor = getSharedPreferences("SESSION", MODE_PRIVATE).edit();
                    editor.putBoolean("isgpsservice", statusDetails.get(0).getIsGpsService());
                    editor.apply();



                }else{
                    // On an error code or an empty body the tiles keep their previous counts, and
                    // only a short toast appears.
                    Toast.makeText(Tab_Activity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Device_Status_Master> call, Throwable t) {
                // On a transport failure the "all" text is hidden whichever tab is selected.
                progressDialog.dismiss();
                allTextLayout.setVisibility(View.GONE);
                Log.e("ContentValues", t.toString());
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Calls finish after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each status tile checks that Util.statusList has an entry and that its count, compared
        // as text, is not "0" before opening a list. The delayed runnables start the next screen
        // 100 ms after the tap.
        switch (v.getId()) {

            // Unlike the offline, running and stopped tiles, the whole check here runs inside the
            // delayed runnable. It opens Non_Gps_Activity with status flag 4 and the vehicle list.
            case R.id.lnr_non_gps:

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(Util.statusList.size() <= 0){
                            showSnackbar(coordinatorLayout, "Data is not available");
                        }else {
                            if (Util.statusList.get(0).getNoPollingVehicles().equals("0")) {

                                showSnackbar(coordinatorLayout, "Data is not Available");
                            } else {
                                if (Util.isNetworkAvailable(Tab_Activity.this)) {
                                    Intent intent = new Intent(getApplicationContext(), Non_Gps_Activity.class);
                                    intent.putExtra("statusflag", 4);
                                    intent.putExtra("list_vehicle_list", vehicleList);
                                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                                }
                            }
                        }
                    }
                }, 100);
                break;

            // Offline vehicles open AllVehicleActivity with status flag 5. The data and zero
            // checks run at tap time, and only the navigation is delayed.
            case R.id.lnr_offline:

                if(Util.statusList.size() <=0){
                    showSnackbar(coordinatorLayout, "Data is not available");
                }else {
                    if (Util.statusList.get(0).getOfflineVehicles().equals("0")) {

                        showSnackbar(coordinatorLayout, "Data is not Available");
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Util.isNetworkAvailable(Tab_Activity.this)) {
                                    Intent intent = new Intent(getApplicationContext(), AllVehicleActivity.class);
                                    intent.putExtra("statusflag", 5);
                                    intent.putExtra("list_vehicle_list", vehicleList);
                                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                                }
                            }
                        }, 100);
                    }
                }
                break;

            // Running vehicles open AllVehicleActivity with status flag 1, after the same empty
            // and "0" checks.
            case R.id.lnr_runing:

                if(Util.statusList.size() <= 0){
                    showSnackbar(coordinatorLayout, "Data is not available");
                }else {
                    if (Util.statusList.get(0).getRunningVehicles().equals("0")) {
                        showSnackbar(coordinatorLayout, "Data is not available");
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Util.isNetworkAvailable(Tab_Activity.this)) {
                                    Intent intent = new Intent(getApplicationContext(), AllVehicleActivity.class);
                                    intent.putExtra("statusflag", 1);
                                    intent.putExtra("list_vehicle_list", vehicleList);
                                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                                }
                            }
                        }, 100);
                    }
                }
                break;

            // Stopped vehicles open AllVehicleActivity with status flag 2.
            case R.id.lnr_stopped:

                if(Util.statusList.size() <= 0){
                    showSnackbar(coordinatorLayout, "Data is not available");
                }else {
                    if (Util.statusList.get(0).getStopVehicles().equals("0")) {

                        showSnackbar(coordinatorLayout, "Data is not Available");
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (Util.isNetworkAvailable(Tab_Activity.this)) {
                                    Intent intent = new Intent(getApplicationContext(), AllVehicleActivity.class);
                                    intent.putExtra("statusflag", 2);
                                    intent.putExtra("list_vehicle_list", vehicleList);
                                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                                }
                            }
                        }, 100);
                    }
                }
                break;

            // The "all" tile checks only that status data exists, not any count, and opens
            // AllVehicleActivity with status flag 0.
            case R.id.lnr_all:

                if(Util.statusList.size() <= 0){
                    showSnackbar(coordinatorLayout, "Data is not available");
                }else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (Util.isNetworkAvailable(Tab_Activity.this)) {
                                Intent intent = new Intent(getApplicationContext(), AllVehicleActivity.class);
                                intent.putExtra("statusflag", 0);
                                intent.putExtra("list_vehicle_list", vehicleList);
                                intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Util.showSnackbar(coordinatorLayout, "Internet not available.");
                            }
                        }
                    }, 100);
                }
                break;

            // Same action as the Report menu item: it needs a network connection, then opens the
            // report dialog with the current vehicleList.
            case R.id.fab_report:

                if (Util.isNetworkAvailable(Tab_Activity.this)) {
                    reportMenuDialog = new Dialog_Report_menu(Tab_Activity.this, "", "", vehicleList);
                    reportMenuDialog.show();
                } else {
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                }

                break;

            // Starts all three requests. Their answers arrive later, so the showStatusCounts call
            // below draws the numbers the last answer left; the fresh numbers appear when
            // loadDeviceStatus returns.
            case R.id.fab_refresh:
                if(Util.isNetworkAvailable(Tab_Activity.this)) {

                    loadDeviceStatus();
                    loadInvoiceDetails(userId, false);
                    loadVehicleCount(userId,false);

                    // The guard checks Util.vehicleList, while showStatusCounts reads entry 0 of
                    // Util.statusList.
                    if (Util.vehicleList.size() > 0) {

                        showStatusCounts();
                    }
                }else {
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                }
                break;

            // Opens the POI screen with the vehicle list under the "vehiclelist" key. It checks
            // only the network, not the data.
            case R.id.fab_poi:

                if(Util.isNetworkAvailable(Tab_Activity.this)) {
                    Intent intent = new Intent(getApplicationContext(), Activity_POI.class);
                    intent.putExtra("vehiclelist", vehicleList);
                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else {
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                }
                break;

            // The count check runs inside the 100 ms delay and reads reportDetails at that moment.
            // It opens the overspeed list with the name "Overspeed".
            case R.id.lnr_overspeed:

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Log.e("vehicle count", reportDetails.size()+"");
                        if(reportDetails.size() <= 0){
                            showSnackbar(coordinatorLayout, "Data is not available");
                        }else {
                            if (reportDetails.get(0).getOverSpeedVehicles().equals("0")) {

                                showSnackbar(coordinatorLayout, "Data is not Available");
                            } else {
                                if (Util.isNetworkAvailable(Tab_Activity.this)) {
                                    Intent intent = new Intent(getApplicationContext(), Activity_Overspeed_Vehicle_List.class);
                                    intent.putExtra("name", "Overspeed");
                                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                                }
                            }
                        }
                    }
                }, 100);
                break;

            case R.id.lnr_diesel_drop:

                if(reportDetails.size() <= 0){
                    showSnackbar(coordinatorLayout, "Data is not available");
                }else {
                    if (reportDetails.get(0).getFuelDropVehicles().equals("0")) {

                        showSnackbar(coordinatorLayout, "Data is not Available");
                    }
                }

                break;

            // Opens the POI vehicle list with no extras, after the empty and "0" checks on
            // reportDetails.
            case R.id.lnr_poi:

                if(reportDetails.size() <= 0){
                    showSnackbar(coordinatorLayout, "Data is not available");
                }else {
                    if (reportDetails.get(0).getPOIVehicles().equals("0")) {

                        showSnackbar(coordinatorLayout, "Data is not Available");
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (Util.isNetworkAvailable(Tab_Activity.this)) {
                                    Intent intent = new Intent(getApplicationContext(), Activity_Poi_Vehicle_List.class);
                                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                                }
                            }
                        }, 100);
                    }
                }
                break;

            // Opens Count_Enquiry_Activity with the name "inquiry" when the enquiry count is
            // present and not "0".
            case R.id.lnr_inquiry:

                if(reportDetails.size() <= 0){
                    showSnackbar(coordinatorLayout, "Data is not available");
                }else {
                    if (reportDetails.get(0).getMaterialOrderEnquiries().equals("0")) {

                        showSnackbar(coordinatorLayout, "Data is not Available");
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (Util.isNetworkAvailable(Tab_Activity.this)) {
                                    Intent intent = new Intent(getApplicationContext(), Count_Enquiry_Activity.class);
                                    intent.putExtra("name", "inquiry");
                                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                                }
                            }
                        }, 100);
                    }
                }
                break;
            // Sand and stone open the same Sand_Report screen; the string "1" or "2" under "id"
            // selects which. Neither checks data or the network.
            case R.id.lnr_sand:
                Intent sand = new Intent(getApplicationContext(), Sand_Report.class);
                    sand.putExtra("id", "1");
                    sand.setFlags(sand.FLAG_ACTIVITY_NEW_TASK);
                    sand.setFlags(sand.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(sand);
                break;
            case R.id.lnr_stone:
                Intent stone = new Intent(getApplicationContext(), Sand_Report.class);
                stone.putExtra("id", "2");
                stone.setFlags(stone.FLAG_ACTIVITY_NEW_TASK);
                stone.setFlags(stone.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(stone);
                break;
        }
    }

    /**
     * The steps run in order: layout, toolbar, pager, dialog, view lookups and listeners, bottom
     * sheet, location check, tile state, user preferences, tab listener, polling and side menu.
     * The dialog and lookups must exist before onResume's first load uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_poll_tabs);
        // The screen height in pixels is read here only for the bottom-sheet image margin rule
        // further down.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        Log.e("heisght is", " " + height + "width id " + width);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Keeps the soft keyboard hidden when the window opens; hideKeyboard below also closes any
        // keyboard that is already showing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        currentActivity = this;
        hideKeyboard(currentActivity);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        progressDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();

        halfImage = (ImageView) findViewById(R.id.img_half);
        invoiceText = (TextView) findViewById(R.id.txt_invoice);
        nonGpsCountText = (TextView) findViewById(R.id.txt_non_gps_vehicle);
        offlineCountText = (TextView) findViewById(R.id.txt_offline_count);
        stopCountText = (TextView) findViewById(R.id.txt_stop_count);
        runCountText = (TextView) findViewById(R.id.txt_run_count);
        totalText = (TextView) findViewById(R.id.txt_total);
        allLabel = (TextView) findViewById(R.id.txt_all);
        allCountText = (TextView) findViewById(R.id.txt_all_count);

        overspeedCountText = (TextView) findViewById(R.id.txt_overspeed_count);
        fuelCountText = (TextView) findViewById(R.id.txt_fuel_count);
        poiCountText = (TextView) findViewById(R.id.txt_poi_count);
        enquiryCountText = (TextView) findViewById(R.id.txt_enquiry_count);

        nonGpsLayout = (LinearLayout) findViewById(R.id.lnr_non_gps);
        offlineLayout = (LinearLayout) findViewById(R.id.lnr_offline);
        stoppedLayout = (LinearLayout) findViewById(R.id.lnr_stopped);
        runningLayout = (LinearLayout) findViewById(R.id.lnr_runing);
        allTextLayout = (RelativeLayout) findViewById(R.id.lnr_all_txt);
        allLayout = (LinearLayout) findViewById(R.id.lnr_all);

        reportFab = (FloatingActionButton) findViewById(R.id.fab_report);
        refreshFab = (FloatingActionButton) findViewById(R.id.fab_refresh);
        poiFab = (FloatingActionButton) findViewById(R.id.fab_poi);
        // Visible from the start because selectedTab starts at 0, the pie tab.
        allTextLayout.setVisibility(View.VISIBLE);

        upArrow = (ImageView) findViewById(R.id.up);

        overspeedLayout = (LinearLayout) findViewById(R.id.lnr_overspeed);
        dieselDropLayout = (LinearLayout) findViewById(R.id.lnr_diesel_drop);
        poiLayout = (LinearLayout) findViewById(R.id.lnr_poi);
        inquiryLayout = (LinearLayout) findViewById(R.id.lnr_inquiry);

        sandLayout= (LinearLayout) findViewById(R.id.lnr_sand);
        stoneLayout=(LinearLayout)findViewById(R.id.lnr_stone);
        // The service class is created directly with new here. This object is used only for the
        // location and GPS checks below, separately from the service that onStart starts.
        locationService = new LocationService();

        nonGpsLayout.setOnClickListener(this);
        offlineLayout.setOnClickListener(this);
        runningLayout.setOnClickListener(this);
        stoppedLayout.setOnClickListener(this);
        totalText.setOnClickListener(this);
        sandLayout.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        stoneLayout.setOnClickListener(this);

        reportFab.setOnClickListener(this);
        refreshFab.setOnClickListener(this);
        poiFab.setOnClickListener(this);

        overspeedLayout.setOnClickListener(this);
        dieselDropLayout.setOnClickListener(this);
        poiLayout.setOnClickListener(this);
        inquiryLayout.setOnClickListener(this);

        bottomSheetView = findViewById(R.id.bottom_sheet);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

        // On screens taller than 1780 pixels the half image's margins are set to 0; on shorter
        // screens the layout's margins stay. For example, a height of 1920 zeroes them and 1280
        // keeps them.
        if(height > 1780){
            setViewMargins(halfImage, 0, 0, 0, 0);
        }

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback(){
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                Log.e("newstate is", newState + "");
                // The arrow points up when the sheet is collapsed, settling or hidden, and down
                // while it is being dragged or is fully expanded.
                if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_EXPANDED) {
                    upArrow.setImageResource(R.drawable.vtr_arrow_drop_up);
                } else {
                    upArrow.setImageResource(R.drawable.vtr_arrow_drop_down);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Tapping anywhere on the sheet flips it between expanded and collapsed through
        // toggleBottomSheet.
        bottomSheetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleBottomSheet();

            }
        });

        // Fixed size tells the RecyclerView that adapter changes do not alter its own size, and
        // the linear manager stacks invoice rows vertically.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Location settings are checked only when no location has been found yet, the GPS provider
        // is off, and isGpsEnabled returns true.
        if (!locationService.isLocationFound()) {
            LocationManager lm = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
            boolean gps_enabled = lm.isProviderEnabled( LocationManager.GPS_PROVIDER );

            if ( !gps_enabled && locationService.isGpsEnabled(this)) {
                locationService.checkLocationSettings(this,this.getApplicationContext());
            }
        }

        // Until status data exists, the five status tiles are disabled; a successful count answer
        // enables them again. If Util.statusList is null, the NullPointerException lands in the
        // catch, which creates both shared lists; in that case the tiles stay enabled.
        try {

            if (Util.statusList.size() <= 0) {
                runningLayout.setEnabled(false);
                stoppedLayout.setEnabled(false);
                nonGpsLayout.setEnabled(false);
                offlineLayout.setEnabled(false);
                allLayout.setEnabled(false);
            }
        }catch (Exception e){
            e.printStackTrace();
            Util.vehicleList = new ArrayList<Device_vehicle_list>();
            Util.statusList = new ArrayList<Device_Status_Details>();
        }
        // userId and userName come from the "USER" preferences, and each is empty when its key is
        // missing.
        SharedPreferences prefs = getSharedPreferences("USER", MODE_PRIVATE);
        userId = prefs.getString("UserId", "");
        userName = prefs.getString("Name", "");

        // Stores state 3 and FromTab 1 in the same "USER" preferences. onResume writes FromTab 1
        // again on every return.
        SharedPreferences.Editor editor= prefs.edit();
        editor.putInt("state",3);
        editor.putInt("FromTab", 1);
        editor.apply();
        editor.commit();

        // Switching tabs moves the pager, sends a local broadcast for the matching chart
        // ("TAG_REPORT_REFRESH" for position 0, "TAG_CHART_REFRESH" for 1) and records
        // selectedTab. The status callbacks reuse that value to show or hide the "all" text.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int position = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
                Log.e("position is", "wt "+position);

                if(position == 0) {
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("TAG_REPORT_REFRESH"));
                    allTextLayout.setVisibility(View.VISIBLE);
                    selectedTab=0;
                }else if (position == 1) {
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("TAG_CHART_REFRESH"));
                    allTextLayout.setVisibility(View.GONE);
                    selectedTab=1;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // refresh status and invoices every 10 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(Util.isNetworkAvailable(Tab_Activity.this)) {

                    // The poll uses refreshDeviceStatus, which shows no dialog and does not redraw
                    // the tiles. New counts reach the tiles at the next showStatusCounts call.
                    // Invoices load silently.
                    refreshDeviceStatus();
                    loadInvoiceDetails(userId, true);
                }

                // The runnable posts itself again whether or not the network was available, so
                // polling goes on every 10 seconds until onDestroy clears the handler.
                handler.postDelayed(this, 10000);
            }
        }, 10000);
        // Runs last, after the layout and the views the menu depends on are in place.
        setupResideMenu();
    }

    /**
     * Filters the invoice adapter on every text change. Returning false leaves the SearchView's
     * default handling in place.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        Log.e("in onquerytextchange","yes");
        adapter.filter(s);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /** Shows the status counts of Util.statusList in the tiles: the total (also the "all" text) and each status. */
    private void showStatusCounts() {
        // The four status strings are parsed and added together. For example, stopped "3", running
        // "5", offline "2" and no-polling "1" give 11, shown in both the total and the "all"
        // count. Text that is not a number makes parseInt throw NumberFormatException.
        int total = Integer.parseInt(Util.statusList.get(0).getStopVehicles()) + Integer.parseInt(Util.statusList.get(0).getRunningVehicles()) +
                Integer.parseInt(Util.statusList.get(0).getOfflineVehicles()) + Integer.parseInt(Util.statusList.get(0).getNoPollingVehicles());

        totalText.setText(total + "");

        allCountText.setText(total + "");

        // The individual counts are shown as the raw strings from the answer, without parsing.
        runCountText.setText(Util.statusList.get(0).getRunningVehicles());
        stopCountText.setText(Util.statusList.get(0).getStopVehicles());
        nonGpsCountText.setText(Util.statusList.get(0).getNoPollingVehicles());
        offlineCountText.setText(Util.statusList.get(0).getOfflineVehicles());
    }

    /**
     * Runs the same three loads as the refresh button each time the screen returns. It links the
     * tabs to the pager and asks any registered chart listeners to refresh. Without a network it
     * shows a snackbar, but it still writes FromTab 1.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(Util.isNetworkAvailable(Tab_Activity.this)) {
            loadDeviceStatus();
            loadInvoiceDetails(userId, false);
            loadVehicleCount(userId,false);
            if (Util.vehicleList.size() > 0) {

                showStatusCounts();
            }
            // Called on every resume with a network connection, after the pager adapter was set in
            // onCreate, so the two tabs take their titles from the adapter.
            tabLayout.setupWithViewPager(viewPager);

            if (getFragmentRefreshListener() != null) {
                getFragmentRefreshListener().refresh();

            }
            if (getBarFragmentRefreshListener() != null) {
                getBarFragmentRefreshListener().refresh();

            }
        }else {
            Util.showSnackbar(coordinatorLayout, "Internet not available.");
        }
        SharedPreferences prefs = getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences.Editor editor= prefs.edit();
        editor.putInt("FromTab", 1);
        editor.apply();
        editor.commit();


    }

    @Override
    protected void onStart() {
        // Starts the location service only when every listed permission is already granted.
        // Otherwise it sends the request with code 1 and does not start the service in this call.
        super.onStart();
        if(!hasPermissions(this, permissions)){
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        }
        else{
            startLocationService();
        }
    }

    @Override
    protected void onStop() {
        // Dismisses the report dialog, if one was ever created, when the screen stops being
        // visible.
        super.onStop();
        if(reportMenuDialog != null){
            reportMenuDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 10 s refresh started in onCreate, so a closed screen no longer polls.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Any state other than expanded, including collapsed, dragging, settling and hidden, goes to
     * expanded; only expanded goes back to collapsed.
     */
    public void toggleBottomSheet() {

        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
    /**
     * The silent status load used by the 10-second poll. It shows no dialog, does not check the
     * data code and does not call showStatusCounts. A null body throws while the local lists are
     * being filled, before the shared Util lists are cleared, so they keep the last good data.
     */
    public void refreshDeviceStatus(){

        // Fresh lists are made before the request, so intents built earlier keep the list objects
        // they were given.
        statusDetails = new ArrayList<>();
        vehicleList = new ArrayList<>();
        ApiInterface apiService = NetworkHandler.createRetrofit().create(ApiInterface.class);
        Call<Device_Status_Master> mCall = apiService.getVehicleStatusCount(userId);
        mCall.enqueue(new Callback<Device_Status_Master>() {
            @Override
            public void onResponse(Call<Device_Status_Master> call, Response<Device_Status_Master> response) {

                try {
                    statusDetails.clear();
                    vehicleList.clear();
                    statusDetails.addAll(response.body().getDeviceDetails());
                    vehicleList.addAll(response.body().getDeviceVehicleLists());

                    Util.statusList.clear();
                    Util.vehicleList.clear();
                    Util.statusList.addAll(statusDetails);
                    Util.vehicleList.addAll(vehicleList);


                    // Keeps the "all" text in step with the selected tab, as loadDeviceStatus
                    // does.
                    if(selectedTab==0){
                        allTextLayout.setVisibility(View.VISIBLE);
                    }else if (selectedTab==1){
                        allTextLayout.setVisibility(View.GONE);
                    }

                    // Overwrites the SESSION "isgpsservice" flag with entry 0 of the new answer.
                    // An empty list throws here and is caught below.
                    SharedPreferences.Editor editor = getSharedPreferences("SESSION", MODE_PRIVATE).edit();
                    editor.putBoolean("isgpsservice", statusDetails.get(0).getIsGpsService());
                    editor.apply();


                }catch (Exception e){
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<Device_Status_Master> call, Throwable t) {
                // A failed poll hides the "all" text, and the next successful status answer brings
                // it back.
                allTextLayout.setVisibility(View.GONE);
                Log.e("ContentValues", t.toString());
            }
        });
    }

    /**
     * Loads invoices into the bottom sheet. It shows the dialog unless silent, then replaces
     * invoiceList. A success answer whose first entry has an invoice number shows the sheet with a
     * count; any other answer hides the sheet.
     */
    public void loadInvoiceDetails(String userId, final Boolean silent) {

        if (!silent) progressDialog.show();

        invoiceList = new ArrayList<>();
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        Call<InvoiceDetailsResponse> mCall = apiService.getInvoiceDetails(userId);
        mCall.enqueue(new Callback<InvoiceDetailsResponse>() {
            @Override
            public void onResponse(Call<InvoiceDetailsResponse> call, Response<InvoiceDetailsResponse> response) {
                try {
                    // A null body or an empty invoice list throws in this block. The catch below
                    // dismisses the dialog for non-silent calls, and the sheet's visibility stays
                    // as it was.
                    if (response.body().getData() == 0) {

                        if (!silent) progressDialog.dismiss();

                        invoiceList.addAll(response.body().getDeviceVehicleDetails());

                        // The sheet appears only when the first invoice has a number. For three
                        // invoices the count text reads "(3)".
                        if (invoiceList.get(0).getInvoiceNo() != null) {
                            adapter = new MyAdapter(invoiceList, getApplicationContext());

                            invoiceText.setText("(" + invoiceList.size() + ")");
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            bottomSheetView.setVisibility(View.VISIBLE);
                        } else {
                            bottomSheetView.setVisibility(View.GONE);
                        }
                    } else {

                        bottomSheetView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (!silent) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<InvoiceDetailsResponse> call, Throwable t) {

                // On a transport failure the sheet and count keep their previous state.
                call.cancel();
                if (!silent) progressDialog.dismiss();
            }
        });
    }

    /**
     * Pie is added at position 0 and bar at position 1, matching the positions the tab listener
     * checks.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new PieFragment(), getString(R.string.title_pie));
        adapter.addFragment(new BarFragment(), getString(R.string.title_bar));
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and their titles in two lists filled together by addFragment, so the same
     * index gives a page and its title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Closes the soft keyboard for the given activity.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // A flag of 0 hides the keyboard with no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Below Android 6.0 (API 23), or when the context or the array is null, it returns true
     * without checking anything. Otherwise it returns false at the first permission that is not
     * granted: with fine location denied, the result is false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Shows the message with the long duration on the given view, here the coordinator layout.
     */
    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG). show();
    }
    /**
     * Implemented outside this class; onResume calls refresh on it when it is registered.
     */
    public interface BarFragmentRefreshListener {
        void refresh();
    }
    /**
     * Same pattern as the bar listener, for the fragment registered through
     * setFragmentRefreshListener.
     */
    public interface FragmentRefreshListener {
        void refresh();
    }

    public BarFragmentRefreshListener getBarFragmentRefreshListener() {
        return barFragmentRefreshListener;
    }
    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }
    public void setBarFragmentRefreshListener(BarFragmentRefreshListener barFragmentRefreshListener) {
        this.barFragmentRefreshListener = barFragmentRefreshListener;
    }
    /**
     * Sets the margins in pixels only when the view's layout params support margins; otherwise the
     * view is left unchanged. requestLayout makes the new margins take effect.
     */
    private void setViewMargins(View v, int l, int t, int r, int b) {

        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

}
