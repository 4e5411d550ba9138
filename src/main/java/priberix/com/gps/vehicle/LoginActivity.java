/*
 * Runs a two-step phone login: the user enters a mobile number to get a five-digit code, then
 * submits that code to sign in. The OK button leads to onSendOtpClicked, validateMobile and
 * requestOtp, and the reply to that request reveals the code boxes. The Login button leads to
 * onLoginClicked, validateOtp and loginWithOtp. The listener built by createResponseListener
 * receives both replies, stores the login data in several SharedPreferences files, and then
 * fetchUserDataAndOpenDashboard loads vehicle status and opens the dashboard. An SMS receiver can
 * fill the five boxes from the incoming message, and chained TextWatchers move focus between the
 * boxes.
 */
package priberix.com.gps.vehicle;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gmail.samehadar.iosdialog.IOSDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import priberix.com.R;
import priberix.com.gps.model.Device_Status_Details;
import priberix.com.gps.model.Device_Status_Master;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.rest.NetworkHandler;
import priberix.com.gps.util.Util;
import priberix.com.gps.volly.IResult;
import priberix.com.gps.volly.VolleyService;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * Tag passed to Log calls in the click and validation paths; other log calls use literal tags.
     */
    @SuppressWarnings({"CanBeFinal"})
    private String
            logTag = "LoginActivity";

    /**
     * otpAutoFilled is set to 1 by IncomingSMS when the code it extracts is exactly five
     * characters long. receiverFlag is compared with 0 in requestSmsPermissions before the
     * receiver is registered there.
     */
    int
            otpAutoFilled = 0,
            receiverFlag = 0;

    /**
     * Rebuilt by createResponseListener before every request. The same instance handles both
     * endpoints by switching on the request-type string given to postRequest.
     */
    IResult
            volleyListener = null;

    /**
     * The mobile field plus one box per code digit. Boxes 2 to 5 start disabled in onCreate and
     * are enabled one by one as the box before each gets a character.
     */
    EditText
            mobileInput,
            otp1Input,
            otp2Input,
            otp3Input,
            otp4Input,
            otp5Input;

    /**
     * okButton requests a code, loginButton submits it, and cancelButton wipes the USER
     * preferences and returns to the splash screen.
     */
    Button
            loginButton,
            okButton,
            cancelButton;

    /**
     * Hint above the code boxes, hidden as soon as any box changes or an SMS fills them.
     */
    TextView
            otpHintText;

    /**
     * Hidden until a code request succeeds or a saved mobile number is found in onCreate; then
     * both are made visible.
     */
    LinearLayout
            otpLayout,
            otpContainer;

    ScrollView scrollView;
    /**
     * showAnimation plays when the code views are revealed after a successful code request.
     */
    private Animation showAnimation, slideDownAnimation,popOutAnimation;

    /**
     * Built once in onCreate and reused. Every request path shows it, and each Volley branch,
     * onError and onBackPressed dismiss it.
     */
    IOSDialog progressDialog;

    VolleyService volleyService;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult so that only this
     * activity's request registers the receiver.
     */
    private final int permissionRequestCode = 124;

    /**
     * registrationId is filled from the REG file by loadRegistrationId, mobileNumber by
     * validateMobile, and appVersion from package info in onCreate. The empty defaults are what
     * get sent if those steps fail.
     */
    String
            registrationId = "",
            mobileNumber = "",
            appVersion = "",
            enteredOtp = "";

    /**
     * Result of the last Util.isNetworkAvailable check. The send and login paths refresh it just
     * before deciding to make a request.
     */
    boolean internetAvailable;

    /**
     * Handle to the "USER" file, the same file the login reply fills and cancelButton clears.
     */
    SharedPreferences userPrefs;

    /**
     * Alias for the activity, used for the package-info lookup in onCreate.
     */
    final Context activityContext = this;


    /**
     * One receiver instance shared by every registerReceiver call in this class and by the single
     * unregisterReceiver call in onDestroy.
     */
    private BroadcastReceiver smsReceiver = new IncomingSMS();
    /**
     * Filled from the vehicle status reply in fetchUserDataAndOpenDashboard and then copied into
     * the static lists on Util.
     */
    ArrayList<Device_vehicle_list> vehicleList;
    ArrayList<Device_Status_Details> deviceStatusList;

    /**
     * Created when the activity is constructed on the main thread, so the delayed fill steps in
     * IncomingSMS run on the main thread and may touch views.
     */
    Handler uiHandler = new Handler();
    /**
     * Updated by the delayed SMS fill steps to 2, 3 and 4 as each box is written.
     */
    int otpFocusIndex = 0;

    /**
     * Each call replaces volleyListener with a new listener. requestOtp and loginWithOtp call it
     * before building a VolleyService, so the service always gets a live listener. onSuccess
     * selects its branch by the request-type tag that was passed to postRequest.
     */
    private void createResponseListener(){
        volleyListener = new IResult() {
            @Override
            public void onSuccess(String requestType, String response) {

                // Reply to the code request. The dialog is dismissed first so that a parse failure
                // below does not leave it spinning.
                if (requestType.equals("getVTSUserkey_1_0")) {
                    progressDialog.dismiss();
                    Log.e("repon getVTSUserkey_1_0", "" + response);

                    try {

                        Log.e("in try block", "yes");
                        JSONObject jsonObject = new JSONObject(response.toString());
                        Log.e("obj is", "" + jsonObject);

                        // The top-level "data" value is read as a string. Only "0" goes on to read
                        // the rows in "data1"; any other value ends the branch with no message.
                        String status = jsonObject.getString("data");


                        if (status.equals("0")) {


                            JSONArray jsonArray = jsonObject.getJSONArray("data1");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);

                                // Each row's "Id" is compared with two fixed server messages. Any
                                // other value, such as a numeric id, counts as a successful code
                                // request.
                                String data = obj.getString("Id");

                                if (data.equals("user is not valid")){
                                    showSnackbar(scrollView, "user is not valid");

                                } else if (data.equals("Your app is locked.")) {

                                    showSnackbar(scrollView, "Your app is locked. Please wait for 10 min.");
                                }
                                else {

                                    // Saving the number lets onCreate, on the next launch, prefill
                                    // the field and jump straight to code entry.
                                    SharedPreferences.Editor edit = userPrefs.edit();
                                    edit.putString("mobile_no", mobileNumber);
                                    edit.apply();
                                    edit.commit();

                                    // Slides the OK button down by its own height while fading it.
                                    // The end listener hides it and restores alpha and translation
                                    // so it would look normal if shown again.
                                    okButton.animate().translationY(okButton.getHeight())
                                            .alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            okButton.setVisibility(View.GONE);

                                            okButton.setAlpha(1);
                                            okButton.setTranslationY(0);
                                        }
                                    });

                                    // Locks the number once a code has been sent. loginWithOtp
                                    // reads this field again, so the login goes out with the
                                    // number the code was sent to.
                                    mobileInput.setClickable(false);
                                    mobileInput.setEnabled(false);

                                    // Both code views get the same show animation. This runs once
                                    // per row in "data1", so a reply with several successful rows
                                    // replays it.
                                    otpLayout.setVisibility(View.VISIBLE);

                                    otpLayout.startAnimation(showAnimation);
                                    otpContainer.setVisibility(View.VISIBLE);
                                    otpContainer.startAnimation(showAnimation);


                                }
                            }

                        }

                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }

                else if (requestType.equals("LoginVTSUser_1_0")) {
                    // Reply to the login request. "data" must be "0"; then "data1" decides success
                    // and "data2" to "data6" hold lookup tables that are stored below.
                    progressDialog.dismiss();

                    try {

                        Log.e("in try block", "yes");
                        JSONObject jsonObject = new JSONObject(response.toString());

                        String status = jsonObject.getString("data");

                        if (status.equals("0")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("data1");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject obj = jsonArray.getJSONObject(i);

                                // "Column1" equal to "Open User" is the only value treated as a
                                // successful login; any other value shows the invalid-code
                                // message.
                                String data = obj.getString("Column1");
                                Log.e("id is", " " + data);


                                if (data.equals("Open User")) {

                                    // Both buttons are disabled so another login or a cancel
                                    // cannot start while the dashboard data loads.
                                    loginButton.setEnabled(false);
                                    cancelButton.setEnabled(false);

                                    String Token = obj.getString("Token");
                                    String AppId = obj.getString("AppId");
                                    String user_id = obj.getString("UserId");
                                    String name = obj.getString("Name");
                                    String ConsumerId = obj.getString("ConsumerId");
                                    String ProjectId = obj.getString("ProjectId");
                                    String IsGpsService = obj.getString("IsGpsService");
                                    String VehicleOwnerId = obj.getString("VehicleOwnerId");


                                    // Same "USER" file as userPrefs. UserId stored here is read
                                    // back moments later by fetchUserDataAndOpenDashboard, so
                                    // these writes must come before that call.
                                    SharedPreferences settings = getApplicationContext()
                                            .getSharedPreferences("USER",
                                                    Context.MODE_PRIVATE);

                                    SharedPreferences.Editor editor = settings
                                            .edit();

                                    editor.putString("Column1", data);
                                    editor.putString("Token", Token);
                                    editor.putString("AppId", AppId);
                                    editor.putString("UserId", user_id);
                                    editor.putString("Name", name);
                                    editor.putString("ConsumerId", ConsumerId);
                                    editor.putString("ProjectId", ProjectId);
                                    editor.putString("IsGpsService", IsGpsService);
                                    editor.putString("VehicleOwnerId", VehicleOwnerId);


                                    editor.apply();
                                    editor.commit();


                                    showSnackbar(scrollView, getResources().getString(R.string.snackbar_login_suceessful));

                                    // The Retrofit call is only enqueued here, so control returns
                                    // at once and the tables in "data2" to "data6" below are still
                                    // parsed and stored in this same pass.
                                    fetchUserDataAndOpenDashboard();

                                } else {

                                    // On a failed login the tables below are still parsed and
                                    // stored, because the checks after the loop do not depend on
                                    // Column1.
                                    showSnackbar(scrollView, getResources().getString(R.string.snackbar_invalid_otp));

                                }


                            }

                            // Vehicle types go into the "Vehicle" file under keys with a 1-based
                            // suffix: row 0 becomes VehicleTypeId_1, VehTypeName_1 and
                            // CreateDate_1. Only rows 0 to 5 map to keys, so with eight rows, rows
                            // 6 and 7 are read but not stored.
                            JSONArray vehicleTypeArray = jsonObject.getJSONArray("data2");

                            for (int i = 0; i < vehicleTypeArray.length(); i++) {

                                JSONObject obj = vehicleTypeArray.getJSONObject(i);

                                // A new editor is opened and committed for each row, so every
                                // row's keys are saved on their own and earlier rows stay saved if
                                // a later row fails to parse.
                                SharedPreferences settings = getApplicationContext()
                                        .getSharedPreferences("Vehicle",
                                                Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = settings
                                        .edit();

                                if (i == 0) {

                                    String Vehicle_id_1 = obj.getString("VehicleTypeId");
                                    String vehicle_name_1 = obj.getString("VehTypeName");
                                    String CreateDate_Vehicle_1 = obj.getString("CreateDate");

                                    editor.putString("VehicleTypeId_1", Vehicle_id_1);
                                    editor.putString("VehTypeName_1", vehicle_name_1);
                                    editor.putString("CreateDate_1", CreateDate_Vehicle_1);

                                } else if (i == 1) {

                                    String Vehicle_id_2 = obj.getString("VehicleTypeId");

                                    String vehicle_name_2 = obj.getString("VehTypeName");
                                    String CreateDate_Vehicle_2 = obj.getString("CreateDate");

                                    editor.putString("VehicleTypeId_2", Vehicle_id_2);

                                    editor.putString("VehTypeName_2", vehicle_name_2);
                                    editor.putString("CreateDate_2", CreateDate_Vehicle_2);

                                } else if (i == 2) {

                                    String Vehicle_id_3 = obj.getString("VehicleTypeId");

                                    String vehicle_name_3 = obj.getString("VehTypeName");
                                    String CreateDate_Vehicle_3 = obj.getString("CreateDate");

                                    editor.putString("VehicleTypeId_3", Vehicle_id_3);

                                    editor.putString("VehTypeName_3", vehicle_name_3);
                                    editor.putString("CreateDate_3", CreateDate_Vehicle_3);

                                } else if (i == 3) {

                                    String Vehicle_id_4 = obj.getString("VehicleTypeId");

                                    String vehicle_name_4 = obj.getString("VehTypeName");
                                    String CreateDate_Vehicle_4 = obj.getString("CreateDate");

                                    editor.putString("VehicleTypeId_4", Vehicle_id_4);

                                    editor.putString("VehTypeName_4", vehicle_name_4);
                                    editor.putString("CreateDate_4", CreateDate_Vehicle_4);

                                } else if (i == 4) {

                                    String Vehicle_id_5 = obj.getString("VehicleTypeId");

                                    String vehicle_name_5 = obj.getString("VehTypeName");
                                    String CreateDate_Vehicle_5 = obj.getString("CreateDate");

                                    editor.putString("VehicleTypeId_5", Vehicle_id_5);

                                    editor.putString("VehTypeName_5", vehicle_name_5);
                                    editor.putString("CreateDate_5", CreateDate_Vehicle_5);

                                } else if (i == 5) {

                                    String Vehicle_id_6 = obj.getString("VehicleTypeId");

                                    String vehicle_name_6 = obj.getString("VehTypeName");
                                    String CreateDate_Vehicle_6 = obj.getString("CreateDate");

                                    editor.putString("VehicleTypeId_6", Vehicle_id_6);
                                    editor.putString("VehTypeName_6", vehicle_name_6);
                                    editor.putString("CreateDate_6", CreateDate_Vehicle_6);
                                }

                                editor.commit();
                                editor.apply();
                            }


                            // Every profile row writes the same three keys, so with several rows
                            // the last one wins. For two rows, user_name ends up as the second
                            // row's Name.
                            JSONArray profileArray = jsonObject.getJSONArray("data3");

                            for (int i = 0; i < profileArray.length(); i++) {

                                JSONObject obj = profileArray.getJSONObject(i);


                                String name = obj.getString("Name");
                                String MobileNo = obj.getString("MobileNo1");
                                String UserAddress = obj.getString("UserAddress");


                                // "ProfileInfo" also receives the owner_ keys from "data4"; the
                                // different key prefixes keep the two sets apart in one file.
                                SharedPreferences settings = getSharedPreferences("ProfileInfo", Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = settings.edit();

                                editor.putString("user_name", name);


                                editor.putString("user_mob", MobileNo);

                                editor.putString("user_adress", UserAddress);

                                editor.commit();
                                editor.apply();

                            }


                            // Owner details follow the same last-row-wins rule as the profile
                            // rows. Each of the seven fields must be present, or getString throws
                            // and the catch below skips every later table.
                            JSONArray ownerArray = jsonObject.getJSONArray("data4");

                            for (int i = 0; i < ownerArray.length(); i++) {

                                JSONObject obj = ownerArray.getJSONObject(i);

                                String Name = obj.getString("Name");

                                String MobileNo = obj.getString("MobileNo");

                                String Address = obj.getString("Address");

                                String State = obj.getString("State");

                                String StateId = obj.getString("StateId");

                                String District = obj.getString("District");

                                String DistrictId = obj.getString("DistrictId");

                                SharedPreferences settings = getSharedPreferences("ProfileInfo", Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = settings.edit();

                                editor.putString("owner_name", Name);

                                editor.putString("owner_mobno", MobileNo);

                                editor.putString("owner_address", Address);

                                editor.putString("owner_state", State);

                                editor.putString("owner_stateId", StateId);

                                editor.putString("owner_district", District);

                                editor.putString("owner_districtId", DistrictId);

                                editor.commit();
                                editor.apply();

                            }


                            // Fuel types keep only rows 0 to 2, stored as FuelTypeId_1 to
                            // FuelTypeId_3 and FuelType_1 to FuelType_3 in the "Fuel" file.
                            JSONArray fuelTypeArray = jsonObject.getJSONArray("data5");

                            for (int i = 0; i < fuelTypeArray.length(); i++) {

                                JSONObject obj = fuelTypeArray.getJSONObject(i);


                                SharedPreferences settings = getApplicationContext()
                                        .getSharedPreferences("Fuel",
                                                Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = settings
                                        .edit();

                                if (i == 0) {

                                    String FuelTypeId_1 = obj.getString("FuelTypeId");
                                    String FuelType_1 = obj.getString("FuelType");

                                    editor.putString("FuelTypeId_1", FuelTypeId_1);

                                    editor.putString("FuelType_1", FuelType_1);

                                } else if (i == 1) {

                                    String FuelTypeId_2 = obj.getString("FuelTypeId");
                                    String FuelType_2 = obj.getString("FuelType");

                                    editor.putString("FuelTypeId_2", FuelTypeId_2);

                                    editor.putString("FuelType_2", FuelType_2);
                                } else if (i == 2) {

                                    String FuelTypeId_3 = obj.getString("FuelTypeId");
                                    String FuelType_3 = obj.getString("FuelType");

                                    editor.putString("FuelTypeId_3", FuelTypeId_3);

                                    editor.putString("FuelType_3", FuelType_3);
                                }

                                editor.commit();
                                editor.apply();
                            }


                            // Materials go into the "Material" file. "size" is rewritten on every
                            // row with the full array length, while only rows 0 to 8 get
                            // MaterialId_n and Material_n keys; a 12-row array stores size 12 and
                            // keys up to 9.
                            JSONArray materialArray = jsonObject.getJSONArray("data6");

                            for (int i = 0; i < materialArray.length(); i++) {

                                JSONObject obj = materialArray.getJSONObject(i);


                                SharedPreferences settings = getApplicationContext()
                                        .getSharedPreferences("Material",
                                                Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = settings
                                        .edit();

                                editor.putInt("size", materialArray.length());

                                if (i == 0) {
                                    String MaterialId_1 = obj.getString("MaterialId");
                                    String Material_1 = obj.getString("Material");

                                    editor.putString("MaterialId_1", MaterialId_1);

                                    editor.putString("Material_1", Material_1);

                                } else if (i == 1) {

                                    String MaterialId_2 = obj.getString("MaterialId");
                                    String Material_2 = obj.getString("Material");

                                    editor.putString("MaterialId_2", MaterialId_2);

                                    editor.putString("Material_2", Material_2);

                                } else if (i == 2) {

                                    String MaterialId_3 = obj.getString("MaterialId");
                                    String Material_3 = obj.getString("Material");

                                    editor.putString("MaterialId_3", MaterialId_3);

                                    editor.putString("Material_3", Material_3);
                                }else if (i == 3) {

                                    String MaterialId_4 = obj.getString("MaterialId");
                                    String Material_4 = obj.getString("Material");

                                    editor.putString("MaterialId_4", MaterialId_4);

                                    editor.putString("Material_4", Material_4);

                                }else if (i == 4) {

                                    String MaterialId_5 = obj.getString("MaterialId");
                                    String Material_5 = obj.getString("Material");

                                    editor.putString("MaterialId_5", MaterialId_5);

                                    editor.putString("Material_5", Material_5);

                                }else if (i == 5) {

                                    String MaterialId_6 = obj.getString("MaterialId");
                                    String Material_6 = obj.getString("Material");

                                    editor.putString("MaterialId_6", MaterialId_6);

                                    editor.putString("Material_6", Material_6);

                                }else if (i == 6) {

                                    String MaterialId_7 = obj.getString("MaterialId");
                                    String Material_7 = obj.getString("Material");

                                    editor.putString("MaterialId_7", MaterialId_7);

                                    editor.putString("Material_7", Material_7);

                                }else if (i == 7) {

                                    String MaterialId_8 = obj.getString("MaterialId");
                                    String Material_8 = obj.getString("Material");

                                    editor.putString("MaterialId_8", MaterialId_8);

                                    editor.putString("Material_8", Material_8);

                                }else if (i == 8) {

                                    String MaterialId_9 = obj.getString("MaterialId");
                                    String Material_9 = obj.getString("Material");

                                    editor.putString("MaterialId_9", MaterialId_9);

                                    editor.putString("Material_9", Material_9);

                                }


                                editor.apply();
                            }
                        } else {

                            // Any "data" value other than "0" in the login reply shows the
                            // not-found message, and no preferences are written.
                            showSnackbar(scrollView, getResources().getString(R.string.snackbar_info_not_found));

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }

            @Override
            public void onError(String requestType, com.android.volley.VolleyError error) {
                // Both request types share this handler. It clears the dialog and shows a generic
                // error without telling which request failed.
                progressDialog.dismiss();
                Log.e(requestType, "Volley JSON That didn't work!");
                showSnackbar(scrollView, getResources().getString(R.string.error));
            }
        };
    }

    /**
     * Sets up views, the dialog and SMS handling, wires the focus chain across the code boxes, and
     * restores a saved mobile number so a returning user lands on code entry. Button listeners are
     * attached last and start the send and login flows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Pan mode shifts the window so the focused box stays above the soft keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        scrollView = findViewById(R.id.srcollview);

        userPrefs = getApplicationContext().getSharedPreferences("USER", Context.MODE_PRIVATE);
        mobileInput = findViewById(R.id.input_mobile);
        otp1Input = findViewById(R.id.input_otp1);
        otp2Input = findViewById(R.id.input_otp2);
        otp3Input = findViewById(R.id.input_otp3);
        otp4Input = findViewById(R.id.input_otp4);
        otp5Input = findViewById(R.id.input_otp5);
        otpHintText = findViewById(R.id.txt_otp);
        otpLayout = findViewById(R.id.linear);
        otpContainer = findViewById(R.id.lnr_otp);
        okButton = findViewById(R.id.btn_ok);
        loginButton = findViewById(R.id.btn_login);
        cancelButton = findViewById(R.id.btn_cancel);

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.view_show);

        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        popOutAnimation = AnimationUtils.loadAnimation(this, R.anim.pop_out);

        // One dialog is reused for every request; its title and spinner colours come from the
        // white colour resource.
        progressDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();

        // From API 23 on, the receiver is registered only after the permission check passes,
        // inside requestSmsPermissions or onRequestPermissionsResult. Older versions grant
        // permissions at install time, so it is registered at once.
        if (Build.VERSION.SDK_INT >= 23) {

            requestSmsPermissions();

        } else {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
                registerReceiver(smsReceiver, intentFilter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


        // Disabling boxes 2 to 5 makes the user start at box 1. Each watcher below enables the
        // next box only once its own box has a character.
        otp2Input.setEnabled(false);
        otp3Input.setEnabled(false);
        otp4Input.setEnabled(false);
        otp5Input.setEnabled(false);


        // Box 1 has only a forward step because it is the first box. Its onTextChanged also sets a
        // 20-pixel top margin on the container's layout params once the hint is hidden.
        otp1Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                otpHintText.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams otpContainerParam = (LinearLayout.LayoutParams) otpContainer.getLayoutParams();

                otpContainerParam.setMargins(0, 20, 0, 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                otpHintText.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams otpContainerParam = (LinearLayout.LayoutParams) otpContainer.getLayoutParams();

                otpContainerParam.setMargins(0, 20, 0, 0);
                // post defers the focus move and enable until after this text-change callback
                // returns. Typing 7 into box 1 therefore moves the cursor to box 2 once the edit
                // has finished.
                if (otp1Input.getText().toString().length() > 0) {
                    otp2Input.post(new Runnable() {
                        @Override
                        public void run() {
                            otp2Input.requestFocus();
                            otp2Input.setEnabled(true);
                        }
                    });
                }
            }

        });

        otp2Input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                otpHintText.setVisibility(View.INVISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                otpHintText.setVisibility(View.INVISIBLE);
                // A character in box 2 moves focus on to box 3. Clearing box 2 sends focus back to
                // box 1, so backspacing walks backward through the boxes.
                if (otp2Input.getText().toString().length() > 0) {
                    otp3Input.post(new Runnable() {
                        @Override
                        public void run() {
                            otp3Input.requestFocus();
                            otp3Input.setEnabled(true);
                        }
                    });
                } else if (otp2Input.getText().toString().length() == 0) {

                    otp1Input.post(new Runnable() {
                        @Override
                        public void run() {
                            otp1Input.requestFocus();
                        }
                    });
                }
            }

        });


        otp3Input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                otpHintText.setVisibility(View.INVISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                otpHintText.setVisibility(View.INVISIBLE);
                // Same pattern as box 2: forward to box 4 when filled, back to box 2 when cleared.
                if (otp3Input.getText().toString().length() > 0) {
                    otp4Input.post(new Runnable() {
                        @Override
                        public void run() {
                            otp4Input.requestFocus();
                            otp4Input.setEnabled(true);
                        }
                    });
                } else if (otp3Input.getText().toString().length() == 0) {

                    otp2Input.post(new Runnable() {
                        @Override
                        public void run() {
                            otp2Input.requestFocus();

                        }
                    });
                }
            }

        });


        otp4Input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                otpHintText.setVisibility(View.INVISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                otpHintText.setVisibility(View.INVISIBLE);
                // Filling box 4 enables and focuses box 5; clearing it returns focus to box 3.
                if (otp4Input.getText().toString().length() > 0) {

                    otp5Input.post(new Runnable() {
                        @Override
                        public void run() {
                            otp5Input.requestFocus();
                            otp5Input.setEnabled(true);
                        }
                    });
                } else if (otp4Input.getText().toString().length() == 0) {

                    otp3Input.post(new Runnable() {
                        @Override
                        public void run() {
                            otp3Input.requestFocus();
                        }
                    });
                }
            }

        });

        otp5Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                otpHintText.setVisibility(View.INVISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                otpHintText.setVisibility(View.INVISIBLE);
                // Box 5 is the last box, so it has only the backward step to box 4 when it is
                // cleared.
                if (otp5Input.getText().toString().length() == 0) {

                    otp4Input.post(new Runnable() {
                        @Override
                        public void run() {
                            otp4Input.requestFocus();
                        }
                    });
                }
            }

        });


        // Written on every creation, before the saved-number check. cancelButton's clear() removes
        // it along with every other key in this file.
        SharedPreferences settings = getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt("state", 2);
        edit.apply();
        edit.commit();

        Log.e("IN ONCREATE", "method");

        Log.e("intent is", "" + userPrefs.getString("mobile_no", null));

        // A stored mobile_no means a code was already requested earlier. The field is prefilled
        // and locked, the OK button hidden and the code views shown, but mobileNumber is not set;
        // loginWithOtp reads the field directly, so login still works.
        if (userPrefs.getString("mobile_no", null) != null) {

            mobileInput.setText(userPrefs.getString("mobile_no", null));
            mobileInput.setEnabled(false);

            // A 100 ms fade with no movement, after which the OK button is removed from layout.
            okButton.animate().translationY(0).alpha(0.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    okButton.setVisibility(View.GONE);
                }
            });

            otpContainer.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.VISIBLE);


        }

        try {
            // Sent with the login request as "version". If the lookup throws, the empty default is
            // sent.
            appVersion = activityContext.getPackageManager().getPackageInfo(activityContext.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Clearing the USER file removes mobile_no, so the next launch of this screen asks for a
        // number again. The splash screen is started with a "login" extra, and this activity is
        // not finished.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor edit = userPrefs.edit();
                edit.clear();
                edit.commit();

                Intent intent = new Intent(LoginActivity.this, SplashActivity.class);
                intent.putExtra("login", "login");
                startActivity(intent);
            }
        });
        // The receiver is registered again before the code request so an SMS arriving after the
        // tap can be caught even if the permission flow never registered it. Any exception from
        // registering is only logged.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("on button click", "yes");

                try {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
                    registerReceiver(smsReceiver, intentFilter);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // registrationId is loaded before validation so it is current for any request that
                // follows.
                loadRegistrationId();

                onSendOtpClicked();

            }
        });

        // Same registration step as OK, then the code is validated and submitted. loginWithOtp
        // sends registrationId, so loadRegistrationId must run first.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("on button click", "yes");

                try {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
                    registerReceiver(smsReceiver, intentFilter);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                loadRegistrationId();

                onLoginClicked();

            }
        });

    }


    /**
     * unregisterReceiver throws if the receiver was never registered, for example when permissions
     * were refused; that exception is ignored so destruction always completes.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Collects the five permissions that are not yet granted. If none are missing, it registers
     * the receiver directly. Otherwise it requests them, first through a confirm dialog when some
     * have no rationale due, and leaves registration to onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestSmsPermissions() {

        List<String> permissionList = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();

        // addPermission adds every ungranted permission to permissionList. It returns false
        // only when the permission is ungranted and no rationale is due, and only those
        // permissions are named in the dialog text.
        if (!addPermission(permissionList, Manifest.permission.ACCESS_FINE_LOCATION)) {
            deniedPermissions.add("GPS");
        }
        if (!addPermission(permissionList, Manifest.permission.INTERNET)) {
            deniedPermissions.add("Internet");
        }
        if (!addPermission(permissionList, Manifest.permission.ACCESS_NETWORK_STATE)) {
            deniedPermissions.add("Wifi");
        }
        if (!addPermission(permissionList, Manifest.permission.READ_SMS)) {
            deniedPermissions.add("Read SMS");
        }
        if (!addPermission(permissionList, Manifest.permission.RECEIVE_SMS)) {
            deniedPermissions.add("Recieve SMS");
        }
        if (permissionList.size() > 0) {
            if (deniedPermissions.size() > 0) {

                // Builds a comma-separated list of labels. With only the two SMS permissions
                // listed, the text reads "You need to grant access to Read SMS, Recieve SMS".
                String bodyMessage = "You need to grant access to " + deniedPermissions.get(0);

                for (int i = 1; i < deniedPermissions.size(); i++) {
                    bodyMessage = bodyMessage + ", " + deniedPermissions.get(i);
                }
                showConfirmDialog(bodyMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is sent only when the user taps OK. Cancel leaves the
                        // permissions ungranted and the receiver unregistered until a button tap
                        // registers it.
                        if (Build.VERSION.SDK_INT >= 23)
                            requestPermissions(permissionList.toArray(new String[permissionList.size()]), permissionRequestCode);
                    }
                });
                // Returning here skips registration at the end of this method, because the
                // permission result decides it.
                return;
            }

            if (Build.VERSION.SDK_INT >= 23)
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), permissionRequestCode);
            return;

        }

        // Reached only when none of the five permissions was missing, so the receiver can be
        // registered without a request.
        if (receiverFlag == 0) {

            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
                registerReceiver(smsReceiver, intentFilter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Handles only permissionRequestCode. The map starts with all five set to granted and is then
     * overwritten with the real results, so a single denial such as READ_SMS returning
     * PERMISSION_DENIED leaves the receiver unregistered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                Map<String, Integer> perms = new HashMap<>();
                // Permissions missing from the results were already granted
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.ACCESS_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECEIVE_SMS, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                // Register the SMS receiver only when every permission is granted
                if (
                        perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && perms.get(android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                                && perms.get(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                                && perms.get(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                                && perms.get(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
                        registerReceiver(smsReceiver, intentFilter);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * Inner, non-static receiver, so it can write into the activity's code boxes. It decodes each
     * PDU in the SMS broadcast, accepts messages that match the sender tag or mention "VTS app",
     * and spreads the code's first five characters across the boxes.
     */
    public class IncomingSMS extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Get Bundle object contained in the SMS intent passed in
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {

                    // If the extras hold no "pdus" array, pdus is null, and reading its length
                    // throws into the outer catch, so nothing is filled.
                    Object[] pdus = (Object[]) bundle.get("pdus");

                    Character char1 = null;
                    Character char2 = null;
                    Character char3 = null;
                    Character char4 = null;
                    Character char5 = null;
                    for (int i = 0; i < pdus.length; i++) {

                        SmsMessage message = SmsMessage
                                .createFromPdu((byte[]) pdus[i]);
                        String sender = message.getDisplayOriginatingAddress();
                        String body = message.getDisplayMessageBody();
                        // A body mentioning "VTS app" is accepted even if the sender does not
                        // match.
                        Boolean check = body.contains("VTS app");


                        // Check the originating number
                        if (sender.contains("MD-MINING") ||check) {
                            try {

                                // The code sits between "is " and " Please" in the message body
                                String otpCode = (body.substring(
                                        body.indexOf("is") + 3,
                                        body.lastIndexOf("Please") - 1));

                                if (otpCode.length() == 5) {
                                    otpAutoFilled = 1;
                                }

                                // Only the first five characters are kept; any longer code has its
                                // extra characters ignored.
                                for (int j = 0; j < otpCode.length(); j++) {

                                    if (j == 0) {
                                        char1 = otpCode.charAt(j);
                                    } else if (j == 1) {
                                        char2 = otpCode.charAt(j);
                                    } else
                                    if (j == 2) {
                                        char3 = otpCode.charAt(j);
                                    } else if (j == 3) {
                                        char4 = otpCode.charAt(j);
                                    } else if (j == 4) {
                                        char5 = otpCode.charAt(j);
                                    }
                                }

                                // The char variables are reassigned above, so final copies are
                                // needed for the anonymous Runnables to capture.
                                final Character finalChar1 = char1;
                                final Character finalChar2 = char2;
                                final Character finalChar3 = char3;
                                final Character finalChar4 = char4;
                                final Character finalChar5 = char5;

                                otpHintText.setVisibility(View.GONE);
                                // Box 1 is set at once, and boxes 2 to 5 follow at 250, 500, 750
                                // and 1000 ms. Each delay gives the previous box's TextWatcher
                                // time to post its enable-and-focus step before the next box is
                                // written.
                                otp1Input.setText(finalChar1.toString().trim());
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        otp2Input.setText(finalChar2.toString().trim());

                                        otpFocusIndex = 2;
                                    }
                                }, 250);

                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        otp3Input.setText(finalChar3.toString().trim());
                                        otpFocusIndex =3;
                                    }
                                }, 500);

                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        otp4Input.setText(finalChar4.toString().trim());
                                        otpFocusIndex =4;
                                    }
                                }, 750);

                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        otp5Input.setText(finalChar5.toString().trim());
                                    }
                                }, 1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Validates the number, checks connectivity, then shows the dialog and sends the code request.
     * On a bad number the field shows its error and nothing is sent.
     */
    public void onSendOtpClicked() {
        Log.e(logTag, "Login");

        if (!validateMobile()) {
            okButton.setEnabled(true);
            Log.e(logTag, "validateMobile");
            return;
        } else {
            internetAvailable = Util.isNetworkAvailable(this);

            if (internetAvailable) {
                progressDialog.show();
                requestOtp();

            } else {
                // RETRY only refreshes internetAvailable; the user has to tap OK again to actually
                // send the request.
                Snackbar.make(scrollView , getResources().getText(R.string.snackbar_internet_connection) , Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                internetAvailable = Util.isNetworkAvailable(LoginActivity.this);
                            }
                        }).show();
            }
        }
    }


    /**
     * Sends the number with a fixed device-type id of "1". The tag "getVTSUserkey_1_0" is both the
     * endpoint suffix and the key that onSuccess uses to pick its branch. mobileNumber must
     * already be set by validateMobile.
     */
    public void requestOtp(){
        createResponseListener();

        Map<String, String> mmap = new HashMap<>();
        mmap.put("mobile", mobileNumber);
        mmap.put("LoginDeviceTypeId", "1");

        volleyService = new VolleyService(volleyListener, this);
        volleyService.postRequest(Util.getServiceUrl() + "getVTSUserkey_1_0", mmap, "getVTSUserkey_1_0");


    }


    /**
     * Reads "regId" from the REG file. The default is null, so on a device where it was never
     * saved, registrationId becomes null and that is what loginWithOtp puts under "RegistraionId".
     */
    public void loadRegistrationId(){

        Log.e("in call gcm", "yes");

        // get saved registration id
        SharedPreferences appSharedPrefs = getApplicationContext().getSharedPreferences("REG", Context.MODE_PRIVATE);

        registrationId = appSharedPrefs.getString("regId", null);


    }

    /**
     * Checks length only: "98765" fails with the error shown on the field, while any text of ten
     * or more characters passes, digits or not. mobileNumber is updated even when validation
     * fails.
     */
    public boolean validateMobile() {
        boolean valid = true;

        mobileNumber = mobileInput.getText().toString();

        if (mobileNumber.isEmpty() || mobileNumber.length() < 10) {
            mobileInput.setError("Enter valid mobile no");
            valid = false;
        } else {
            mobileInput.setError(null);
        }

        return valid;
    }

    /**
     * Fails if any of the five boxes is empty. The error is always shown on box 5, whichever box
     * is actually empty.
     */
    public boolean validateOtp() {

        enteredOtp = otp1Input.getText().toString() + otp2Input.getText().toString() + otp3Input.getText().toString() + otp4Input.getText().toString();


        boolean valid = true;

        if (otp1Input.getText().toString().isEmpty() || otp2Input.getText().toString().isEmpty()
                || otp3Input.getText().toString().isEmpty() || otp4Input.getText().toString().isEmpty()
                || otp5Input.getText().toString().isEmpty()) {
            otp5Input.setError("Enter valid otp");
            valid = false;
        } else {
            otp5Input.setError(null);
        }

        return valid;
    }

    /**
     * Sends the number straight from the field and the code as the five boxes joined in order, so
     * "4", "8", "2", "1", "3" becomes key "48213". The version, registration id and device type
     * "1" go with it, and the reply is routed by the "LoginVTSUser_1_0" tag.
     */
    public void loginWithOtp() {
        progressDialog.show();
        createResponseListener();

        Map<String, String> mmap = new HashMap<>();
        mmap.put("mobno", mobileInput.getText().toString());
        mmap.put("key", (otp1Input.getText().toString() + otp2Input.getText().toString() +
                otp3Input.getText().toString() + otp4Input.getText().toString() + otp5Input.getText().toString()));
        mmap.put("version", appVersion);
        mmap.put("RegistraionId", registrationId);
        mmap.put("LoginDeviceTypeId", "1");

        Log.e("params", "" + mmap.keySet());

        volleyService = new VolleyService(volleyListener, this);
        volleyService.postRequest(Util.getServiceUrl() + "LoginVTSUser_1_0", mmap, "LoginVTSUser_1_0");

    }

    /**
     * Back sends the whole task to the background instead of finishing this activity, after
     * dismissing any open dialog.
     */
    @Override
    public void onBackPressed() {
        progressDialog.dismiss();
        moveTaskToBack(true);
    }

    /**
     * Same gate as onSendOtpClicked, applied to the code boxes. Login runs only when all five
     * boxes are filled and a network is available; loginWithOtp shows the dialog itself.
     */
    public void onLoginClicked() {
        Log.e(logTag, "Login");

        if (!validateOtp()) {
            loginButton.setEnabled(true);
            Log.e(logTag, "validateMobile");
            return;
        } else {
            internetAvailable = Util.isNetworkAvailable(this);

            if (internetAvailable) {
                loginWithOtp();
            }  else {
                Snackbar.make(scrollView , getResources().getText(R.string.snackbar_internet_connection) , Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                internetAvailable = Util.isNetworkAvailable(LoginActivity.this);
                            }
                        }).show();
            }
        }
    }


    /**
     * Uses checkSelfPermission and shouldShowRequestPermissionRationale, which exist only from API
     * 23, so it is called only from requestSmsPermissions, which onCreate reaches only on API 23
     * and above.
     */
    private boolean addPermission(List<String> permissionList, String permissionName) {
        int permission = checkSelfPermission(permissionName);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true; // already has permission
        } else {
            permissionList.add(permissionName);

            if (shouldShowRequestPermissionRationale(permissionName)) {
                return true;
            }
            return false;
        }

    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must choose OK, which runs
     * the given listener, or Cancel, which has no listener.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("OK", ok)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Static so it needs no activity instance. It shows a long-duration Snackbar anchored to the
     * given view.
     */
    public  static void showSnackbar(View view, String message) {
        // Create the Snackbar
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);

        // Show the Snackbar
        snackbar.show();
    }


    /**
     * Reads UserId, which the login reply wrote to the USER file just before this call (default
     * empty string). It requests vehicle status counts, copies the results into Util's static
     * lists, and opens the dashboard whether the call succeeds or fails.
     */
    public void fetchUserDataAndOpenDashboard()

    {

        SharedPreferences prefUser = getSharedPreferences("USER", Context.MODE_PRIVATE);
        String UserId = prefUser.getString("UserId", "");

        deviceStatusList = new ArrayList<>();
        vehicleList = new ArrayList<>();

        // Util's lists are replaced before the call, so the dashboard never sees data left from an
        // earlier session, even when the request fails.
        Util.deviceStatusList = new ArrayList<>();
        Util.deviceVehicleList = new ArrayList<>();


        NetworkHandler.createRetrofit()

                .create(ApiInterface.class)

                .getVehicleStatusCount(UserId)

                .enqueue(new Callback<Device_Status_Master>() {
                    @Override
                    public void onResponse(@NonNull Call<Device_Status_Master> call,
                                           @NonNull Response<Device_Status_Master> response) {

                        // The local lists are cleared before filling, so the Util lists receive
                        // only this reply's entries.
                        deviceStatusList.clear();
                        vehicleList.clear();

                        // With no body (an HTTP error) the lists stay empty, as when the request fails.
                        if (response.body() != null) {
                            deviceStatusList.addAll(response.body().getDeviceDetails());
                            vehicleList.addAll(response.body().getDeviceVehicleLists());
                        }


                        Util.deviceStatusList.clear();
                        Util.deviceVehicleList.clear();

                        Util.deviceStatusList.addAll(deviceStatusList);
                        Util.deviceVehicleList.addAll(vehicleList);


                        Intent intent = new Intent(LoginActivity.this, MDash_Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // Finishing after starting the dashboard removes the login screen, so Back
                        // from the dashboard does not return here.
                        finish();
                        overridePendingTransition(R.anim.animation_right_in, R.anim.animation_right_out);



                    }

                    @Override
                    public void onFailure(@NonNull Call<Device_Status_Master> call, @NonNull Throwable t) {


                        // A failed request still opens the dashboard, with the empty Util lists
                        // set up before the call, and the error is logged after navigation begins.
                        Intent intent = new Intent(LoginActivity.this, MDash_Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.animation_right_in, R.anim.animation_right_out);

                        Log.e(logTag, t.toString());

                    }
                });
    }

}
