/*
 * Shows and edits the settings of one tracked vehicle, then saves them to a web service. onCreate
 * binds the views, reads the user id from the "USER" preferences and the vehicle id from the
 * launching intent, and, when the network is up, calls loadVehicle. The details that come back
 * fill the text fields, the speed bar and the type and fuel radios. The save button runs
 * saveVehicle, which reads the form back, checks it in a fixed order and posts it. Both requests
 * report to one IResult built by initResultListener, which tells them apart by their request-type
 * tag. A renewal due within 30 days shows a blinking rupee icon that leads to the payment screen.
 */
package priberix.com.gps.vehicle;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.gmail.samehadar.iosdialog.IOSDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import priberix.com.R;
import priberix.com.gps.model.District_Report_Details;
import priberix.com.gps.model.Taluka_Report_Details;
import priberix.com.gps.payment.Payment_Ownerinfo_Activity;
import priberix.com.gps.util.Util;
import priberix.com.gps.volly.IResult;
import priberix.com.gps.volly.VolleyService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vehicle extends AppCompatActivity {
    TextView vehicleNoText,deviceIdText,speedText,simNoText;
    EditText vehicleMakeEdit,vehicleModelEdit,engineCapacityEdit;
    ImageView rupeeImage;
    RadioButton bargeRadio,petrolRadio,dieselRadio,cngRadio,truckRadio,hywaRadio,tractorRadio,bikeRadio,carRadio;
    String userId, vehicleId;
    /**
     * Working copies of the form values. saveVehicle refills them from the views on each press.
     * vehicleNo is also set by the load response, because the renewal intent uses it.
     */
    String vehicleNo = "",deviceId ="",overspeedLimit="",vehicleMake= "",vehicleModel="",engineCapacity="",simNo="",fuelTypeIdText = "" ;
    /**
     * The VehicleId sent on save is the one the load response returned, not the intent extra. It
     * stays "" until a load succeeds, so a save after a failed or skipped load sends an empty
     * VehicleId.
     */
    String serverVehicleId = "";
    /**
     * Rebuilt by initResultListener just before each request, so each VolleyService gets a fresh
     * callback object.
     */
    IResult resultListener = null;
    Button saveButton,cancelButton;
    ConstraintLayout coordinatorLayout;
    IOSDialog progressDialog;
    VolleyService volleyService;
    RadioGroup firstRadioGroup, secondRadioGroup, radioGroup;
    SeekBar speedSeekBar;
    /**
     * Codes sent to the server. vehicleType uses 1 tractor, 2 truck, 3 hywa, 4 barge, 5 car and 6
     * bike. fuelType uses 1 petrol, 2 diesel and 3 cng. Both start at 0: a vehicleType of 0 fails
     * validation, and a fuelType of 0 leaves FuelTypeId out of the request.
     */
    int vehicleType, fuelType ;
    /**
     * Cleared while one radio group clears the other. The other group's callback then arrives with
     * -1, so it does not clear back, and it sets the flag true again.
     */
    private boolean radioSyncEnabled = true;
    private int lastCheckedRadioId = 0;
    private int spareCounter = 0;
    ArrayList<District_Report_Details> districtReports = new ArrayList<District_Report_Details>();
    ArrayList<Taluka_Report_Details> talukaReports = new ArrayList<Taluka_Report_Details>();
    /**
     * Each holds a single entry, the current vehicle's id or number, when passed to the payment
     * screen as an extra.
     */
    ArrayList<String> selectedVehicleIds = new ArrayList<String>();
    ArrayList<String> selectedVehicles = new ArrayList<String>();
    /**
     * Built as a field while the activity is created on the main thread, so the delayed animation
     * restarts run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Both callbacks dismiss the progress dialog first, so a failure while parsing the response
     * never leaves the spinner showing.
     */
    private void initResultListener() {
        resultListener = new IResult() {
            @Override
            public void onSuccess(String requestType, String response) {
                // A save reply is accepted only when "data" is "0". Its "data1" rows carry
                // IsSuccess and Msg. Any other "data" value shows the generic error until the user
                // dismisses it.
                if(requestType.equals("SaveUpdateVehicleVTSDetails_VTS")){
                    progressDialog.dismiss();
                    Log.e("repon SaveUpdateVehicle",""+response);
                    try {
                        Log.e("in try block", "yes");
                        JSONObject jsonObject = new JSONObject(response.toString());
                        if(jsonObject.getString("data").equals("0")){
                            JSONArray jsonArray = jsonObject.getJSONArray("data1");
                            String isSuccess="";
                            String message = "";
                            // When there are several rows, the last one's values are the ones
                            // used. An empty array leaves isSuccess as "", so nothing is shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject orders = jsonArray.getJSONObject(i);
                                 isSuccess = orders.getString("IsSuccess");

                                 message = orders.getString("Msg");
                            }
                            // The server's Msg is shown whether IsSuccess is "true" or not, so a
                            // refused save tells the user why.
                            if(!isSuccess.equals("")){
                                Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
                            }
                        }else {
                            Snackbar.make(coordinatorLayout, getString(R.string.error), Snackbar.LENGTH_INDEFINITE).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(requestType.equals("getVehicleVTSDetails_VTS")){
                    progressDialog.dismiss();
                    Log.e("repon getVehicledetails",""+response);
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONArray jsonArray = jsonObject.getJSONArray("data1");
                        // Each row overwrites every field, so with more than one row the last row
                        // is what the user sees and saves.
                        for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject orders = jsonArray.getJSONObject(i);
                        // Kept for saveVehicle, which sends it back as VehicleId.
                        serverVehicleId = orders.getString("VehicleId");
                        vehicleNoText.setText(orders.getString("VehicleNo"));
                        deviceIdText.setText(orders.getString("DeviceId"));
                        speedText.setText(orders.getString("OverspeedLimit"));
                            engineCapacityEdit.setText(orders.getString("VehicleEngineCapacity"));
                        vehicleModelEdit.setText(orders.getString("VehicleModel"));
                        simNoText.setText(orders.getString("DeviceSimNo"));
                        vehicleMakeEdit.setText(orders.getString("VehicleMake"));
                        String remainigDate = orders.getString("RenewalRemainingDays");
                        vehicleType = orders.getInt("VehicleTypeId");
                        // Copied back from the view so the renewal dialog can pass the number to
                        // the payment screen.
                        vehicleNo = vehicleNoText.getText().toString();
                        // Renewal due soon: show the blinking rupee icon
                        if(Integer.parseInt(remainigDate)<=30){
                            rupeeImage.setVisibility(View.VISIBLE);
                            vehicleNoText.setTextColor(getResources().getColor(R.color.red));
                            animation(rupeeImage);
                          }
                        int SpeedLimit = Integer.parseInt(orders.getString("OverspeedLimit"));
                            // The bar's maximum is already 180, so a limit of 200 is clamped to
                            // 180. The seek bar listener then rewrites speedText as "180", and
                            // that value is what a save will send.
                            speedSeekBar.setProgress(SpeedLimit);
                        // An id outside 1 to 6 leaves no type radio checked. vehicleType still
                        // holds that id, and saveVehicle sends it unless the user picks a radio.
                        if(vehicleType==1){
                        tractorRadio.setChecked(true);
                        }else if(vehicleType == 2){
                        truckRadio.setChecked(true);
                        }
                        else if(vehicleType == 3){
                        hywaRadio.setChecked(true);
                        } else if(vehicleType == 5){
                            carRadio.setChecked(true);
                        }else if(vehicleType == 4){
                            bargeRadio.setChecked(true);
                        }else if(vehicleType == 6){
                            bikeRadio.setChecked(true);
                        }
                        // Only the radio is set here. fuelType itself is filled from the radios
                        // when saveVehicle runs.
                        if(orders.getInt("FuelTypeId")==1){
                            petrolRadio.setChecked(true);
                        }else if(orders.getInt("FuelTypeId")==2){
                            dieselRadio.setChecked(true);
                        }else if(orders.getInt("FuelTypeId")==3){
                            cngRadio.setChecked(true);
                        }
                    }

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String requestType, VolleyError error) {
                // Shared by both requests, so any failure closes the progress dialog and shows the
                // generic error.
                progressDialog.dismiss();
                Util.showSnackbar(coordinatorLayout, getString(R.string.error));
                Log.e(requestType, "Volley JSON That didn't work!");
            }
        };
    }
    /**
     * Restarts itself 1000 ms after each 1500 ms run, so the icon blinks every 2.5 s, until the
     * screen is left. Each pass loads a new animator from the resource.
     */
    public void animation(final View view) {
        // The cast needs the animator resource to define an ObjectAnimator. The 1500 ms set below
        // replaces any duration the resource gives.
        ObjectAnimator animator = (ObjectAnimator) AnimatorInflater.loadAnimator(
                this,R.animator.animator);
        animator.setTarget(view);
        animator.setDuration(1500);
        // add AnimatorListener: restart the animation one second after it ends
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs when the delay ends, so a restart already queued before
                        // finish() starts nothing.
                        if (!isFinishing()) animation(view);
                    }
                }, 1000);
            }
        });
        animator.start();
    }



    /**
     * Reads the views, maps the checked radios to codes and validates in the order below. The
     * first failing check shows its message and returns without sending. Only a form that passes
     * every check is posted.
     */
    public void saveVehicle(){
        engineCapacity  = engineCapacityEdit.getText().toString().trim();
        deviceId = deviceIdText.getText().toString().trim();
        vehicleModel = vehicleModelEdit.getText().toString().trim();
        simNo = simNoText.getText().toString().trim();
        overspeedLimit = speedText.getText().toString().trim();
        vehicleMake = vehicleMakeEdit.getText().toString().trim();
        vehicleNo = vehicleNoText.getText().toString().trim();

        // A code is changed only when a radio is checked. Otherwise the value set by the load
        // response is kept.
        if(petrolRadio.isChecked()){
            fuelType  = 1;
        }else if(dieselRadio.isChecked()){
            fuelType  = 2;
        }else if(cngRadio.isChecked()){
            fuelType  = 3;
        }

        if(truckRadio.isChecked()){
            vehicleType= 2;
        }else if(hywaRadio.isChecked()){
            vehicleType= 3;
        }else if(tractorRadio.isChecked()){
            vehicleType= 1;
        }else if(bikeRadio.isChecked()){
            vehicleType= 6;
        }else if(carRadio.isChecked()){
            vehicleType= 5;
        }else if(bargeRadio.isChecked()){
            vehicleType= 4;
        }

        // These listeners are installed on each save press, replacing the single listener each
        // button holds. From then on, later taps update fuelType and vehicleType directly, though
        // the checks above also recompute them on every press.
        petrolRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("in b", "yes");

                if(isChecked)
                fuelType = 1;
            }
        });

        dieselRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("in b", "yes");
                if(isChecked)
                    fuelType = 2;
            }
        });

        cngRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("in b", "yes");
                if(isChecked)
                    fuelType = 3;
            }
        });



        truckRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("in b", "yes");
                if(isChecked)
                    vehicleType= 2;
            }
        });

        hywaRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("in b", "yes");
                if(isChecked)
                    vehicleType= 3;
            }
        });
        tractorRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("in b", "yes");
                if(isChecked)
                    vehicleType= 1;
            }
        });
        bikeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("in b", "yes");
                if(isChecked)
                    vehicleType= 6;
            }
        });
        carRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("in b", "yes");
                if(isChecked) {
                    Log.e("in b", "yes");
                    vehicleType = 5;
                }
            }
        });
        bargeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    vehicleType= 4;
            }
        });

        // Checks run top to bottom: number, make, model, capacity present, capacity numeric and
        // positive, device id, SIM number, vehicle type, then speed.
        if (vehicleNo.equals("") || vehicleNo == null) {
            Util.showSnackbar(coordinatorLayout, "Please enter Vehicle no.");
            return;
        }else if (vehicleMake.equals("") || vehicleMake == null) {
            Util.showSnackbar(coordinatorLayout, "Please enter Vehicle make.");
            return;
        }
        else if (vehicleModel.equals("") || vehicleModel == null) {
            Util.showSnackbar(coordinatorLayout, "Please enter Vehicle model.");
            return;
        }else if (engineCapacity.equals("") || engineCapacity == null) {
            Util.showSnackbar(coordinatorLayout, "Please enter Vehicle capacity.");
            return;
        }else if (!engineCapacity.matches("\\d+\\.?\\d*|\\.\\d+") || Double.parseDouble(engineCapacity) <= 0) {
            Util.showSnackbar(coordinatorLayout, "Vehicle capacity should be more than 0 liter.");
            return;
        }else if (deviceId.equals("") || deviceId == null) {
            Util.showSnackbar(coordinatorLayout, "Please enter Device Id.");
            return;
        } else if (simNo.equals("") || simNo == null) {
            Util.showSnackbar(coordinatorLayout, "Please enter Device sim number.");
            return;
        } else if(vehicleType==0 || simNo== null){
            Util.showSnackbar(coordinatorLayout, "Please select Vehicle type.");
            return;
        }   else if (overspeedLimit.equals("") || overspeedLimit == null) {
            Util.showSnackbar(coordinatorLayout, "Please select Speed.");
            return;
        }else if(!overspeedLimit.matches("\\d+") || Integer.parseInt(overspeedLimit) <20){
                Util.showSnackbar(coordinatorLayout, "Overspeed should be more than 20 kmph");
                return;
        }  else {
            if (Util.isNetworkAvailable(this)) {

                // Shown before the request is sent. Whichever callback arrives closes it.
                progressDialog.show();
                initResultListener();
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", userId);
                params.put("VehicleId", serverVehicleId);
                params.put("VehicleMake", vehicleMake);
                params.put("VehicleModel", vehicleModel);
                params.put("VehicleEngineCapacity", engineCapacity);
                params.put("VehicleTypeId", ""+vehicleType);
                // The key is added only for codes 1 to 3. With no fuel radio checked, the request
                // has no FuelTypeId at all.
                if(fuelType==1){
                    fuelTypeIdText = "1";
                    params.put("FuelTypeId", fuelTypeIdText);
                }
                else if(fuelType==2){
                    fuelTypeIdText = "2";
                    params.put("FuelTypeId", fuelTypeIdText);
                }
                else if(fuelType==3){
                    fuelTypeIdText = "3";
                    params.put("FuelTypeId", fuelTypeIdText);
                }
                params.put("OverspeedLimit", overspeedLimit);

                Log.e("params",""+params);
                volleyService = new VolleyService(resultListener, this);
                // The endpoint is the shared service URL plus a method name. The third argument is
                // the tag that onSuccess matches.
                volleyService.postRequest(Util.getServiceUrl()+"SaveUpdateVehicleVTSDetails_VTS_1_0", params, "SaveUpdateVehicleVTSDetails_VTS");
            } else {
                Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.snackbar_internet_connection));
            }
        }

    }
    /**
     * The progress dialog is built before loadVehicle runs, because loadVehicle shows it at once.
     * The speed bar's listener and maximum are also set before the load, so the reply's
     * setProgress updates speedText within the 0 to 180 range.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle);
        vehicleNoText = (TextView)findViewById(R.id.txt_vehicle_no);
        deviceIdText  = (TextView)findViewById(R.id.txt_device_id);
        speedText     = (TextView)findViewById(R.id.txt_speed);
        vehicleMakeEdit     = (EditText)findViewById(R.id.edt_vehicle_make);
        vehicleModelEdit     = (EditText)findViewById(R.id.edt_model);
        engineCapacityEdit     = (EditText)findViewById(R.id.edt_capacity);
        simNoText     = (TextView)findViewById(R.id.edt_sim_no);
        cancelButton =  (Button) findViewById(R.id.btn_cancel);
        saveButton =  (Button) findViewById(R.id.btn_save);
        bargeRadio = (RadioButton) findViewById(R.id.rdo_barge);
        petrolRadio = (RadioButton) findViewById(R.id.rdo_petrol);
        dieselRadio = (RadioButton) findViewById(R.id.rdo_diesel);
        cngRadio = (RadioButton) findViewById(R.id.rdo_cng);
        truckRadio = (RadioButton) findViewById(R.id.rdo_truck);
        hywaRadio = (RadioButton) findViewById(R.id.rdo_hywa);
        tractorRadio = (RadioButton) findViewById(R.id.rdo_tractor);
        bikeRadio = (RadioButton) findViewById(R.id.rdo_bike);
        carRadio = (RadioButton) findViewById(R.id.rdo_car);
        firstRadioGroup = (RadioGroup) findViewById(R.id.rdo_first_group);
        radioGroup = (RadioGroup) findViewById(R.id.rdo_grp);
        secondRadioGroup = (RadioGroup) findViewById(R.id.rdo_second_group);
        speedSeekBar    = (SeekBar)findViewById(R.id.barseek);
        coordinatorLayout = (ConstraintLayout) findViewById(R.id.coordinate);
        rupeeImage = (ImageView)findViewById(R.id.img_rupee);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SharedPreferences pref = getSharedPreferences("USER", Context.MODE_PRIVATE);
        // An empty string when no user id was stored, and it is sent to the service as is.
        userId = pref.getString("UserId", "");
        // Null when the launching intent carries no "vehicleId" extra. It is put into the load
        // parameters and the renewal list unchanged.
        vehicleId = getIntent().getStringExtra("vehicleId");
        progressDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();
        rupeeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon is only made visible by a load reply with 30 or fewer days remaining.
                new SweetAlertDialog(Vehicle.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Alert")
                        .setContentText("Do you want to Renew?")
                        .setConfirmText("Yes")
                        .setCancelText("No")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();

                                // These lists are fields, emptied first so that confirming again
                                // sends the vehicle once.
                                selectedVehicleIds.clear();
                                selectedVehicles.clear();
                                // Renewal uses the id from the intent, while saving uses
                                // serverVehicleId from the server.
                                selectedVehicleIds.add(vehicleId);
                                selectedVehicles.add(vehicleNo);
                                if (Util.isNetworkAvailable(Vehicle.this)) {

                                    Intent navigatintent=new Intent(getApplicationContext(), Payment_Ownerinfo_Activity.class);
                                    // The payment screen receives the marker "2" under "From",
                                    // plus the two single-entry lists.
                                    navigatintent.putExtra("From","2");
                                    navigatintent.putExtra("vehicleid", selectedVehicleIds);
                                    navigatintent.putExtra("vehicle", selectedVehicles);
                                    navigatintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    navigatintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(navigatintent);


                               }else {
                                    Util.showSnackbar(coordinatorLayout, getString(R.string.snackbar_internet_connection));
                                }
                            }

                        })
                        .show();

            }
        });

        // The vehicle types are split over two groups; checking one clears the other
        firstRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // A group reports -1 when it is cleared, and that case must not clear the
                        // other group.
                        if (checkedId != -1) {
                            if (radioSyncEnabled) {
                                radioSyncEnabled = false;
                                secondRadioGroup.clearCheck();
                                lastCheckedRadioId = checkedId;
                            }
                        }
                        radioSyncEnabled = true;
                    }
                });

        secondRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId != -1) {
                            if (radioSyncEnabled) {
                                radioSyncEnabled = false;
                                firstRadioGroup.clearCheck();
                                lastCheckedRadioId = checkedId;
                            }
                        }
                        radioSyncEnabled = true;
                    }
                });
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // speedText is the field saveVehicle reads, so the bar is where the submitted
                // limit comes from. The load reply's setProgress also passes through here.
                speedText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Sets the range to 0 to 180. The save check then narrows the accepted values to 20 to
        // 180.
        speedSeekBar.setMax(180);
        // Without a network nothing is loaded. The form stays empty and serverVehicleId stays "".
        if (Util.isNetworkAvailable(this)) {

            loadVehicle();

        } else {
            Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.snackbar_internet_connection));
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVehicle();
            }
        });
    }

    /**
     * Sends the stored user id and the intent's vehicle id. The reply comes back to the
     * "getVehicleVTSDetails_VTS" branch of onSuccess, which fills the form.
     */
    public void loadVehicle() {
        progressDialog.show();
        initResultListener();
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);
        params.put("VehicleId", vehicleId);

        Log.e("params",""+params);
        volleyService = new VolleyService(resultListener, this);
        volleyService.postRequest(Util.getServiceUrl()+"getVehicleVTSDetails_VTS_1_0", params, "getVehicleVTSDetails_VTS");
    }

}
