/*
 * Runs the main dashboard screen: a grid of tiles that open report, breakdown, tracking and
 * contact screens, plus a left side menu built on ResideMenu. onCreate binds the views, wires the
 * tiles and the menu, and reads the user's ids from the "USER" preferences. It then branches on
 * connectivity. Online, it starts LocationService, runs GPVersionChecker and calls
 * loadGeneralData, which fetches general settings and saves them to the "Settings" preferences.
 * Offline, it calls applyAccessRestrictions, which reads those saved settings back. Both paths use
 * an app-block flag and a GPS-service flag to show a warning dialog and enable or disable the
 * tiles, and onResume and onBackPressed share two counters that make leaving the screen take more
 * than one back press.
 */
package priberix.com.gps.vehicle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.robohorse.gpversionchecker.GPVersionChecker;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.Adapters.Dialog_Report_menu;
import priberix.com.gps.complaint_view.Complaints_Activity;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.model.General_Data_Details;
import priberix.com.gps.model.General_Data_Master;
import priberix.com.gps.payment.Payment_Activity;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.rest.NetworkHandler;
import priberix.com.gps.tab_report.Sand_Report;
import priberix.com.gps.tab_report.Tab_Activity;
import priberix.com.gps.util.LocationService;
import priberix.com.gps.util.ResideMenu;
import priberix.com.gps.util.ResideMenuItem;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MDash_Activity extends AppCompatActivity implements View.OnClickListener {
    Button leftMenuButton;
    public ResideMenu resideMenu;

    private ResideMenuItem dashboardItem;
    private ResideMenuItem profileItem;
    private ResideMenuItem reportItem;
    private ResideMenuItem settingsItem;
    private ResideMenuItem complaintsItem;
    private ResideMenuItem contactItem;
    private ResideMenuItem rechargeItem;
    TextView toolbarTitle;
    TextView userNameText;
    private ResideMenuItem trackingItem;
    /**
     * userId and appId are read in onCreate before loadGeneralData runs, and both are sent with
     * the settings request.
     */
    String userId, userName, appId;

    CoordinatorLayout coordinatorLayout;
    Dialog_Report_menu reportDialog;
    /**
     * Starts as an empty list and becomes Util.deviceVehicleList when that static list has
     * entries. It is handed to BreakDown_Activity and to the report dialog.
     */
    ArrayList<Device_vehicle_list> vehicleList;
    /**
     * Holds the settings entries from the last successful fetch; only index 0 is ever read.
     */
    ArrayList<General_Data_Details> generalDataDetails;
    LinearLayout sandLayout;
    LinearLayout stoneLayout;
    LinearLayout breakdownLayout;
    LinearLayout contactLayout;
    LinearLayout reportLayout;
    LinearLayout trackingLayout;
    SharedPreferences preferences = null;
    /**
     * Back presses counted since the last onResume; nothing else resets it.
     */
    int backPressCount = 0;
    /**
     * Whole seconds left of the 3-second guard window that onResume starts; 0 once the window has
     * run out.
     */
    long countdownSeconds = 0;

    LocationService locationService;
    /**
     * Cached copies of the saved GPS-service flag and message, filled only by
     * applyAccessRestrictions.
     */
    String gpsServiceStatus = "";
    String gpsMessage = "";

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes through resideMenu, and its result is returned as is, so resideMenu
        // must already exist; setupResideMenu in onCreate creates it before any touch can arrive.
        return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {

        // Trace after a resume (count 0): a press inside the 3-second window gives count 1 and a
        // toast, and further presses inside the window also only toast, because countdownSeconds >
        // 0. Once the timer has finished, any press with count 2 or more exits. If the first press
        // comes after the window, it gives count 1 and a toast, and the second press exits
        // whenever it comes, since the count is not reset before the next onResume.
        backPressCount++;

        if (countdownSeconds > 0 || backPressCount == 1) {
            Toast.makeText(getApplicationContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
            finish();

        }
    }

    /**
     * Handles clicks on the dashboard tiles. Each case checks connectivity first and, when
     * offline, shows the shared no-internet snackbar instead of navigating. A tile disabled by the
     * access checks delivers no click here, because a disabled View ignores clicks.
     */
    @Override
    public void onClick(View v) {
        Intent mListPage;
        switch (v.getId()) {
            // The sand and stone tiles open the same Sand_Report screen; only the "id" extra
            // differs, "1" for sand and "2" for stone.
            case R.id.lnr_sand:
                if (Util.isNetworkAvailable(this)) {
                    mListPage = new Intent(this, Sand_Report.class);
                    mListPage.putExtra("id", "1");
                    mListPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mListPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mListPage);
                    overridePendingTransition(R.anim.animation_enter, R.anim.animation_right_out);
                } else {
                    Util.showSnackbar(coordinatorLayout, getString(R.string.snackbar_internet_connection));
                }
                break;

            case R.id.lnr_stone:
                if (Util.isNetworkAvailable(this)) {
                    mListPage = new Intent(this, Sand_Report.class);
                    mListPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mListPage.putExtra("id", "2");
                    mListPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mListPage);
                    overridePendingTransition(R.anim.animation_enter, R.anim.animation_right_out);
                } else {
                    Util.showSnackbar(coordinatorLayout, getString(R.string.snackbar_internet_connection));
                }

                break;

            case R.id.lnr_bkd:
                if (Util.isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, BreakDown_Activity.class);
                    // Passes the list prepared in onCreate, which is still empty if
                    // Util.deviceVehicleList had no entries.
                    intent.putExtra("list_vehicle_list", vehicleList);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.animation_enter, R.anim.animation_right_out);
                } else {
                    Util.showSnackbar(coordinatorLayout, getString(R.string.snackbar_internet_connection));

                }
                break;

            case R.id.lnr_tracking:
                if (Util.isNetworkAvailable(this)) {
                    Intent mListPage1 = new Intent(this, Tab_Activity.class);
                    mListPage1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mListPage1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mListPage1);
                    overridePendingTransition(R.anim.animation_enter, R.anim.animation_right_out);
                } else {
                    Util.showSnackbar(coordinatorLayout, getString(R.string.snackbar_internet_connection));
                }
                break;

            case R.id.lnr_contact:
                if (Util.isNetworkAvailable(this)) {
                    Intent intent3 = new Intent(this, Contact_us.class);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent3);
                    overridePendingTransition(R.anim.animation_enter, R.anim.animation_right_out);
                } else {
                    Util.showSnackbar(coordinatorLayout, getString(R.string.snackbar_internet_connection));
                }
                break;

            case R.id.lnr_report:
                if (Util.isNetworkAvailable(this)) {
                    // Report is started from the application context, with a "Status" extra of
                    // "Online" carried in a Bundle.
                    Intent intent2 = new Intent(getApplicationContext(),Report.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("Status","Online");
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.animation_enter, R.anim.animation_right_out);}
                else {
                    Util.showSnackbar(coordinatorLayout, getString(R.string.snackbar_internet_connection));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdash);

        toolbarTitle = (TextView) findViewById(R.id.main_toolbar_title);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        leftMenuButton = (Button) findViewById(R.id.title_bar_left_menu);
        sandLayout = (LinearLayout) findViewById(R.id.lnr_sand);
        stoneLayout = (LinearLayout) findViewById(R.id.lnr_stone);
        breakdownLayout = (LinearLayout) findViewById(R.id.lnr_bkd);
        contactLayout = (LinearLayout) findViewById(R.id.lnr_contact);
        reportLayout = (LinearLayout) findViewById(R.id.lnr_report);
        trackingLayout = (LinearLayout) findViewById(R.id.lnr_tracking);
        userNameText = (TextView) findViewById(R.id.txt_usernm);

        // This instance is created directly only to call its check methods. It is a different
        // object from the service that startLocationService launches later.
        locationService = new LocationService();
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);


        // The location-settings prompt runs only when no location has been found yet, the GPS
        // provider is off, and isGpsEnabled(this) returns true.
        if (!locationService.isLocationFound() && !statusOfGPS) {
            if (locationService.isGpsEnabled(this)) {
                locationService.checkLocationSettings(this, getApplicationContext());
            }
        }


        // The side-menu items get their listeners in setupResideMenu, not here.
        sandLayout.setOnClickListener(this);
        stoneLayout.setOnClickListener(this);
        breakdownLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        trackingLayout.setOnClickListener(this);

        vehicleList = new ArrayList<Device_vehicle_list>();

        // If Util.deviceVehicleList is null, size() throws and the catch keeps the empty list.
        // When the list has entries, vehicleList becomes that same list object, not a copy, so a
        // change made through either reference is seen through both.
        try {
            if (Util.deviceVehicleList.size() > 0) {
                vehicleList = Util.deviceVehicleList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run here: dispatchTouchEvent and the callback in loadGeneralData both use
        // resideMenu and the menu items that this call creates.
        setupResideMenu();


        SharedPreferences sharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("UserId", "");
        userName = sharedPreferences.getString("Name", "");
        appId = sharedPreferences.getString("AppId", "");
        // Writes state 3 and FromTab 1 into the same "USER" file that the ids were read from.
        // apply queues the write, and commit then saves it synchronously.
        SharedPreferences.Editor editorpost = sharedPreferences.edit();
        editorpost.putInt("state", 3);
        editorpost.putInt("FromTab", 1);
        editorpost.apply();
        editorpost.commit();
        userNameText.setText(userName);
        Util.counter = 1;
        // Online, the settings are fetched fresh. Offline, the rules are applied to whatever the
        // last successful fetch saved.
        if (Util.isNetworkAvailable(this)) {
            startLocationService();
            new GPVersionChecker.Builder(this).create();
            loadGeneralData();
        } else {
            applyAccessRestrictions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A 3-second timer that ticks every second. onTick stores the whole seconds left (for
        // example, 2500 ms left gives 2500 / 1000 = 2), and onFinish sets 0. Each resume starts a
        // new timer, and every timer writes the same field.
        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onFinish() {
                countdownSeconds = 0;
            }

            @Override
            public void onTick(final long millisUntilFinished) {
                countdownSeconds = millisUntilFinished / 1000;
            }
        }.start();
        // Resetting the count here means every return to the screen starts the back-press sequence
        // over.
        backPressCount = 0;


    }

    /**
     * Offline version of the checks in loadGeneralData, driven by the values that method last
     * saved in the "Settings" preferences (mode 0 is MODE_PRIVATE). The block flag is checked
     * first. The GPS flag disables things unless it is exactly "true". With nothing saved yet,
     * both flags are "", so the block branch is skipped, and the GPS branch shows a dialog with an
     * empty message and disables the tiles. Only the tiles and leftMenuButton are toggled here,
     * not the side-menu items.
     */
    private void applyAccessRestrictions() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Settings", 0);
        String isUserAppBlock = sharedPreferences.getString("IsUserAppBlock", "");
        String userAppBlockMsg = sharedPreferences.getString("UserAppBlockMsg", "");
        gpsServiceStatus = sharedPreferences.getString("is_gps_service", "");
        gpsMessage = sharedPreferences.getString("gps_msg", "");

        if (isUserAppBlock.equals("true")) {

            // The confirm button only dismisses the dialog; the tiles disabled below stay
            // disabled.
            SweetAlertDialog dialog = new SweetAlertDialog(MDash_Activity.this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("Alert").setContentText(userAppBlockMsg).setConfirmText("Ok").setCancelText("Cancel").showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                }
            }).show();
            breakdownLayout.setEnabled(false);
            reportLayout.setEnabled(false);
            trackingLayout.setEnabled(false);
            stoneLayout.setEnabled(false);
            sandLayout.setEnabled(false);
            leftMenuButton.setEnabled(false);

        } else {
            // Any value other than exactly "true", including "", counts as the GPS service being
            // off.
            if (!gpsServiceStatus.equals("true")) {
                SweetAlertDialog dialog = new SweetAlertDialog(MDash_Activity.this, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText("Alert").setContentText(gpsMessage).setConfirmText("Ok").setCancelText("Cancel").showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                }).show();
                breakdownLayout.setEnabled(false);
                reportLayout.setEnabled(false);
                trackingLayout.setEnabled(false);
                stoneLayout.setEnabled(false);
                sandLayout.setEnabled(false);
                leftMenuButton.setEnabled(false);
            }else {

                breakdownLayout.setEnabled(true);
                reportLayout.setEnabled(true);
                trackingLayout.setEnabled(true);
                stoneLayout.setEnabled(true);
                sandLayout.setEnabled(true);
                leftMenuButton.setEnabled(true);
            }
        }
    }

    /**
     * Starts LocationService as an Android service; onCreate calls this only on the online path.
     */
    private void startLocationService() {
        startService(new Intent(this, LocationService.class));
    }

    /**
     * Builds the left side menu: it creates and attaches the ResideMenu, registers menuListener,
     * and adds eight items on the left side in display order. Then it replaces each item's click
     * behaviour with its own listener.
     */
    private void setupResideMenu() {
        resideMenu = new ResideMenu(this);
        resideMenu.setUse3D(true);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setScaleValue(0.7f);

        // create menu items;
        dashboardItem = new ResideMenuItem(this, R.drawable.dash_dash, "Dashboard");
        trackingItem = new ResideMenuItem(this, R.drawable.dash_track, "Tracking");
        profileItem = new ResideMenuItem(this, R.drawable.dash_profile, "Profile");
        reportItem = new ResideMenuItem(this, R.drawable.dash_report, "Report");
        rechargeItem = new ResideMenuItem(this, R.drawable.dash_payment, "Recharge");
        settingsItem = new ResideMenuItem(this, R.drawable.dash_setting, "Settings");
        complaintsItem = new ResideMenuItem(this, R.drawable.dash_feedback, "Complaints");
        contactItem = new ResideMenuItem(this, R.drawable.dash_contact, "Contact Us");

        // Each item is assigned its own listener further down, after these calls.
        dashboardItem.setOnClickListener(this);
        trackingItem.setOnClickListener(this);
        profileItem.setOnClickListener(this);
        reportItem.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        contactItem.setOnClickListener(this);
        complaintsItem.setOnClickListener(this);
        rechargeItem.setOnClickListener(this);

        resideMenu.addMenuItem(dashboardItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(trackingItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(profileItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(reportItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(rechargeItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(settingsItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(complaintsItem, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(contactItem, ResideMenu.DIRECTION_LEFT);

        // Swipe opening is turned off for direction 1 and for DIRECTION_LEFT. The left menu is
        // opened through the title-bar button listener just below.
        resideMenu.setSwipeDirectionDisable(1);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);

        // This is the same view as leftMenuButton, so disabling that button also stops the menu
        // from being opened here.
        findViewById(R.id.title_bar_left_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

        complaintsItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MDash_Activity.this, Complaints_Activity.class);
                startActivity(intent);
            }
        });
        contactItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MDash_Activity.this, Contact_us.class);
                startActivity(intent);
            }
        });

        dashboardItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts this same activity again, without any intent flags.
                Intent intent = new Intent(MDash_Activity.this, MDash_Activity.class);
                startActivity(intent);
            }
        });
        trackingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of the menu items, only tracking, report and recharge check connectivity before
                // acting.
                if (Util.isNetworkAvailable(MDash_Activity.this)) {

                    Intent intent = new Intent(MDash_Activity.this, Tab_Activity.class);
                    startActivity(intent);
                } else {
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                }

            }
        });

        reportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNetworkAvailable(MDash_Activity.this)) {
                    // Builds a new dialog on each click, passing two empty strings and the vehicle
                    // list prepared in onCreate.
                    reportDialog = new Dialog_Report_menu(MDash_Activity.this, "", "", vehicleList);
                    reportDialog.show();
                } else {
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                }
            }
        });

        settingsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MDash_Activity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        profileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MDash_Activity.this, Activity_Profile.class);
                startActivity(intent);
            }
        });

        rechargeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (Util.isNetworkAvailable(MDash_Activity.this)) {
                    Intent intent = new Intent(MDash_Activity.this, Payment_Activity.class);
                    startActivity(intent);
                } else {
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                }
            }
        });


    }

    /**
     * Initialized as a field, so it already exists when onCreate calls setupResideMenu. It clears
     * the menu background while the menu is open and puts R.drawable.mbackground back when it
     * closes.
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
     * Requests the general settings for userId and appId asynchronously. On Android, Retrofit
     * delivers the callback on the main thread, which lets it change views directly. On success,
     * the settings are saved first and then used to gate the tiles and the menu.
     */
    public void loadGeneralData() {
        generalDataDetails = new ArrayList<General_Data_Details>();



        ApiInterface mApiInterface = NetworkHandler.createRetrofit().create(ApiInterface.class);
        Call<General_Data_Master> call = mApiInterface.getUserGeneralSettings(userId, appId);

        call.enqueue(new Callback<General_Data_Master>() {
            @Override
            public void onResponse(Call<General_Data_Master> call, Response<General_Data_Master> response) {
                try {

                    // Only a body whose getData() is 0 is used. A null body throws inside the try,
                    // and the catch leaves everything unchanged. Only the first details entry is
                    // read, and an empty list throws IndexOutOfBoundsException, which is also
                    // caught.
                    if (response.body().getData() == 0) {
                        generalDataDetails.clear();
                        generalDataDetails.addAll(response.body().getGeneralDataDetails());

                        String isUserAppBlock = generalDataDetails.get(0).getIsUserAppBlock();
                        String userAppBlockMsg = generalDataDetails.get(0).getUserAppBlockMsg();
                        String gpsMsg = generalDataDetails.get(0).getGpsMsg();
                        String isGpsService = generalDataDetails.get(0).getIsGpsService();
                        String isMonitoringService = generalDataDetails.get(0).getIsMonitoringService();
                        String isSnapToRoadService = generalDataDetails.get(0).getIsSnapToRoadService();
                        String addressLocationService = generalDataDetails.get(0).getIsAddressLocationService();
                        String monitoringMsg = generalDataDetails.get(0).getMonitoringMsg();


                        // The key names written here ("gps_msg", "is_gps_service",
                        // "IsUserAppBlock", "UserAppBlockMsg") must match the keys that
                        // applyAccessRestrictions reads, or an offline start would see "" for
                        // them.
                        SharedPreferences sharedPreferences = getSharedPreferences("Settings", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        editor.putString("gps_msg", gpsMsg);
                        editor.putString("is_gps_service", isGpsService);
                        editor.putString("is_monitoring_service", isMonitoringService);
                        editor.putString("is_snap_to_road", isSnapToRoadService);
                        editor.putString("address_location_service", addressLocationService);
                        editor.putString("monitoring_msg", monitoringMsg);
                        editor.putString("IsUserAppBlock", isUserAppBlock);
                        editor.putString("UserAppBlockMsg", userAppBlockMsg);
                        editor.apply();
                        editor.commit();

                        // The block flag decides on its own when it is "true"; the GPS flag
                        // matters only otherwise. A null flag throws here after the preferences
                        // are written, and the catch leaves the UI as it was.
                        if(isUserAppBlock.equals("true"))
                         {

                             SweetAlertDialog dialog = new SweetAlertDialog(MDash_Activity.this, SweetAlertDialog.WARNING_TYPE);
                             dialog.setTitleText("Alert").setContentText(userAppBlockMsg).setConfirmText("Ok").setCancelText("Cancel").showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                 @Override
                                 public void onClick(SweetAlertDialog sDialog) {
                                     sDialog.dismiss();


                                 }
                             }).show();
                            // Unlike the offline path, this disables the side-menu items and
                            // resideMenu as well as the tiles and the menu button.
                            breakdownLayout.setEnabled(false);
                            reportLayout.setEnabled(false);
                            trackingLayout.setEnabled(false);
                            stoneLayout.setEnabled(false);
                            sandLayout.setEnabled(false);
                            complaintsItem.setEnabled(false);
                            dashboardItem.setEnabled(false);
                            settingsItem.setEnabled(false);
                            trackingItem.setEnabled(false);
                            reportItem.setEnabled(false);
                            rechargeItem.setEnabled(false);
                            profileItem.setEnabled(false);
                            resideMenu.setEnabled(false);
                            leftMenuButton.setEnabled(false);


                         }

                        else {
                            // As offline, anything but exactly "true" counts as the GPS service
                            // being off.
                            if (!isGpsService.equals("true")) {
                                SweetAlertDialog dialog = new SweetAlertDialog(MDash_Activity.this, SweetAlertDialog.WARNING_TYPE);
                                dialog.setTitleText("Alert").setContentText(gpsMsg).setConfirmText("Ok").setCancelText("Cancel").showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).show();
                                breakdownLayout.setEnabled(false);
                                reportLayout.setEnabled(false);
                                trackingLayout.setEnabled(false);
                                stoneLayout.setEnabled(false);
                                sandLayout.setEnabled(false);
                                complaintsItem.setEnabled(false);
                                dashboardItem.setEnabled(false);
                                settingsItem.setEnabled(false);
                                trackingItem.setEnabled(false);
                                reportItem.setEnabled(false);
                                rechargeItem.setEnabled(false);
                                profileItem.setEnabled(false);
                                resideMenu.setEnabled(false);
                                leftMenuButton.setEnabled(false);

                            }else {
                                // Not blocked and GPS flag "true": the tiles, the menu items,
                                // resideMenu and the menu button are all enabled.
                                breakdownLayout.setEnabled(true);
                                reportLayout.setEnabled(true);
                                trackingLayout.setEnabled(true);
                                stoneLayout.setEnabled(true);
                                sandLayout.setEnabled(true);
                                complaintsItem.setEnabled(true);
                                dashboardItem.setEnabled(true);
                                settingsItem.setEnabled(true);
                                trackingItem.setEnabled(true);
                                reportItem.setEnabled(true);
                                rechargeItem.setEnabled(true);
                                profileItem.setEnabled(true);
                                resideMenu.setEnabled(true);
                                leftMenuButton.setEnabled(true);

                            }

                        }

                    }

                } catch (Exception e) {
                    // Any exception in the callback leaves the enabled state of every view
                    // unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<General_Data_Master> call, Throwable t) {
                // On a network failure, only the error is logged. The saved settings are not
                // applied, so the views keep whatever enabled state they already had.
                Log.e("ContentValues", t.toString());
            }
        });
    }




}
