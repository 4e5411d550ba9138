/*
 * Lets the user pick one of the vehicles passed in through the launching intent, enter an invoice
 * number and a mobile number, and choose BREAKDOWN or START on a two-tab switch. After a
 * confirmation dialog, it posts these values to the registerBreakdown_vts_1_0 service. The form's
 * state lives in fields: onItemSelected fills vehicleId, selectedVehicleName and vehicleCode by
 * spinner position, the switch listener sets breakdownAction, and onClick copies the text inputs
 * before validating them. registerBreakdown sends the request with a freshly built callback, whose
 * success handler shows the server's message in a dialog and clears breakdownAction. onCreate must
 * run first, since it binds every view and the progress dialog the other methods use.
 */
package priberix.com.gps.vehicle;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.refactor.lib.colordialog.PromptDialog;

import com.android.volley.VolleyError;
import com.gmail.samehadar.iosdialog.IOSDialog;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import lib.kingja.switchbutton.SwitchMultiButton;

import priberix.com.R;
import priberix.com.gps.model.Device_Speed_Details;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.util.Util;
import priberix.com.gps.volly.IResult;
import priberix.com.gps.volly.VolleyService;

import org.json.JSONArray;
import org.json.JSONObject;

public class BreakDown_Activity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Rebuilt by initResultCallback before every request, so it always holds the handler for the
     * latest registerBreakdown call.
     */
    IResult resultCallback = null;
    RecyclerView recyclerView;
    Button searchButton;
    /**
     * Filled from the intent extra "list_vehicle_list"; populateVehicleSpinner reads it index by
     * index.
     */
    ArrayList<Device_vehicle_list> vehicleList;
    ArrayList<Device_Speed_Details> speedDetailsList;
    SearchableSpinner vehicleSpinner;
    EditText invoiceNoInput;
    EditText mobileNoInput;
    RadioGroup radioGroup;
    RadioButton startRadio, breakdownRadio;
    TextView speedText;
    VolleyService volleyService;
    IOSDialog progressDialog;
    String invoiceNo, mobileNo;
    /**
     * Set from vehicleIds on each spinner selection; the value "0" marks the placeholder row, and
     * onClick refuses to submit with it.
     */
    String vehicleId = "";
    String userId = "";
    String selectedVehicleName = "";
    String vehicleCode = "";

    /**
     * Holds "BKD" or "START" from the switch listener, or stays empty while nothing is chosen. It
     * is sent as SubKeyword and cleared after each reply whose "data" is "0".
     */
    String breakdownAction = "";

    CoordinatorLayout coordinatorLayout;
    SwitchMultiButton switchButton;

    Calendar calendar = null;

    View bottomSheetView;

    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Runs parallel to vehicleIds and vehicleCodes: the same index in all three describes one
     * spinner row, so the three lists are cleared and filled together.
     */
    ArrayList<String> vehicleNames = new ArrayList<String>();
    ArrayList<String> vehicleIds = new ArrayList<String>();
    ArrayList<String> vehicleCodes = new ArrayList<String>();
    ArrayList<String> vehicleExtras = new ArrayList<String>();

    /**
     * Rebuilds the parallel lists with a "--Select--" placeholder at index 0, followed by one row
     * per vehicle, then binds the names to the spinner. With two vehicles A and B, the names
     * become [--Select--, A, B], and picking position 2 takes B's vehicle id and device id from
     * the same index.
     */
    private void populateVehicleSpinner() {
        vehicleNames.clear();
        vehicleCodes.clear();
        vehicleIds.clear();

        // onClick treats the placeholder's id "0" as no vehicle chosen.
        vehicleNames.add("--Select--");
        vehicleCodes.add("0");
        vehicleIds.add("0");

        for (int i = 0; i < vehicleList.size(); i++) {
            vehicleNames.add(vehicleList.get(i).getVehicleNo());
            // vehicleCodes receives device ids, not vehicle ids.
            vehicleCodes.add(vehicleList.get(i).getDeviceId());
            vehicleIds.add(vehicleList.get(i).getVehicleId());
        }

        ArrayAdapter veh_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, vehicleNames);
        veh_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleSpinner.setAdapter(veh_adapter);

        // The activity itself is the listener, so onItemSelected checks which view fired.
        vehicleSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Builds the handler passed to VolleyService. It only reacts to the tag
     * registerBreakdown_vts_1_0, which matches the third argument of postRequest in
     * registerBreakdown.
     */
    private void initResultCallback() {

        resultCallback = new IResult() {
            @Override
            public void onSuccess(String requestType, String response) {

                if (requestType.equals("registerBreakdown_vts_1_0")) {
                    // Dismissed before parsing, so a JSON exception, which the catch only prints,
                    // cannot leave the progress dialog on screen.
                    progressDialog.dismiss();
                    try {
                        Log.e("in try block", "yes");
                        JSONObject resp = new JSONObject(response.toString());
                        String sDataPresent = resp.getString("data");

                        // A "data" value of "0" means the reply carries a data1 array with the
                        // outcome; any other value leads to the generic error snackbar.
                        if (sDataPresent.equals("0")) {
                            String isSuccess = "", msg = "";
                            JSONArray jsonArray = resp.getJSONArray("data1");
                            // Each entry overwrites isSuccess and msg, so only the last entry of
                            // data1 counts. With an empty array both stay empty, and the else
                            // branch shows an alert with blank text.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                isSuccess = object.getString("IsSuccess");
                                msg = object.getString("Msg");
                            }
                            // Only the exact string "true" counts as success; the form is reset
                            // before the success dialog appears.
                            if (isSuccess.equals("true")) {
                                resetForm();
                                new SweetAlertDialog(BreakDown_Activity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Success")
                                        .setContentText(msg)
                                        .setConfirmText("OK")
                                        .showCancelButton(true)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                                // With breakdownAction cleared, the next press of the button stops
                                // at "Please check Breakdown Start Or Stop." until the switch
                                // listener sets an action again; the failure branch below does the
                                // same.
                                breakdownAction = "";
                            } else {
                                // dialog type 4: warning
                                new PromptDialog(BreakDown_Activity.this)
                                        .setDialogType(4)
                                        .setAnimationEnable(true)
                                        .setTitleText("Alert")
                                        .setContentText(msg)
                                        .setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                            @Override
                                            public void onClick(PromptDialog promptDialog) {
                                                promptDialog.dismiss();
                                            }
                                        }).show();
                                breakdownAction = "";
                            }

                        } else {
                            // LENGTH_INDEFINITE keeps this bar visible until it is dismissed or
                            // replaced by another snackbar.
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.error), Snackbar.LENGTH_INDEFINITE);
                            snackbar.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String requestType, VolleyError error) {
                // Dismissing here keeps a failed request from leaving the progress dialog up; the
                // error itself is only logged.
                progressDialog.dismiss();
                Log.e(requestType, "Volley JSON That didn't work!");
            }
        };
    }

    /**
     * Clears the invoice field and moves the switch to tab index 2; the mobile number and the
     * vehicle selection are kept.
     */
    private void resetForm() {
        invoiceNoInput.setText("");
        switchButton.setSelectedTab(2);
    }

    /**
     * Sends the form as POST parameters. It relies on onClick having copied invoiceNo and mobileNo
     * from the inputs, and on the progress dialog created in onCreate.
     */
    public void registerBreakdown() {

        // Shown before the request so that both callback paths have a dialog to dismiss.
        progressDialog.show();

        initResultCallback();

        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);
        params.put("VehicleId", vehicleId);
        params.put("InvoiceNo", invoiceNo);
        params.put("MobileNo", mobileNo);
        params.put("SubKeyword", "" + breakdownAction);

        // A new service is created on each call so that it carries the callback built just above.
        volleyService = new VolleyService(resultCallback, this);
        volleyService.postRequest(Util.getServiceUrl() + "registerBreakdown_vts_1_0", params, "registerBreakdown_vts_1_0");
    }

    @Override
    public void onClick(View view) {
        // Checks run in the order vehicle, invoice, mobile, action; the first failure shows its
        // snackbar and stops. For example, invoice "123456" has six characters and is rejected,
        // while "1234567" passes. The mobile number must be exactly ten characters, so "98765" is
        // rejected.
        if (view.getId() == R.id.btn_search) {
            invoiceNo = invoiceNoInput.getText().toString();
            mobileNo = mobileNoInput.getText().toString();

            if (!vehicleId.equals("0")) {
                if (!invoiceNo.equals("") && invoiceNo.length() >= 7) {
                    if (!mobileNo.equals("") && mobileNo.length() == 10) {
                        if (!breakdownAction.equals("")) {
                            // Both actions share the same confirmation path and differ only in the
                            // question text; the request is sent only after "Yes".
                            if (breakdownAction.equals("BKD")) {
                                new SweetAlertDialog(BreakDown_Activity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Alert")
                                        .setContentText("Do you want to BREAKDOWN this vehicle?")
                                        .setConfirmText("Yes")
                                        .setCancelText("No")
                                        .showCancelButton(true)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                // Network availability is checked when the user
                                                // confirms, not when the button was pressed.
                                                if (Util.isNetworkAvailable(BreakDown_Activity.this)) {
                                                    registerBreakdown();
                                                } else {
                                                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                                                }
                                            }
                                        })
                                        .show();
                            }
                            else if (breakdownAction.equals("START")) {
                                new SweetAlertDialog(BreakDown_Activity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Alert")
                                        .setContentText("Do you want to START this vehicle?")
                                        .setConfirmText("Yes")
                                        .setCancelText("No")
                                        .showCancelButton(true)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                if (Util.isNetworkAvailable(BreakDown_Activity.this)) {
                                                    registerBreakdown();
                                                } else {
                                                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                                                }
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            Util.showSnackbar(coordinatorLayout, "Please check Breakdown Start Or Stop.");
                        }
                    } else {
                        Util.showSnackbar(coordinatorLayout, "Please enter Mobile No.");
                    }
                } else {
                    Util.showSnackbar(coordinatorLayout, "Please enter Invoice No.");
                }
            } else {
                Util.showSnackbar(coordinatorLayout, "Please select vehicle.");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bkd);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchButton = (Button) findViewById(R.id.btn_search);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        vehicleSpinner = (SearchableSpinner) findViewById(R.id.spnr_vehicle);
        invoiceNoInput = (EditText) findViewById(R.id.edt_invoice_no);
        mobileNoInput = (EditText) findViewById(R.id.edt_mob_no);
        radioGroup = (RadioGroup) findViewById(R.id.rdo_grp);
        startRadio = (RadioButton) findViewById(R.id.rdo_start);
        breakdownRadio = (RadioButton) findViewById(R.id.rdo_bkd);
        speedText = (TextView) findViewById(R.id.txt_speed);
        bottomSheetView = findViewById(R.id.bottom_sheet);

        // Built once here and reused by every request.
        progressDialog = new IOSDialog.Builder(BreakDown_Activity.this).setTitleColorRes(R.color.white).setTitle("Please Wait").setSpinnerColorRes(R.color.white).build();

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Tapping the sheet itself switches it between expanded and collapsed.
        bottomSheetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomSheet();
            }
        });


        speedDetailsList = new ArrayList<>();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_comp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        vehicleSpinner.setTitle("Select Vehicle");
        vehicleSpinner.setPositiveButton("Ok");

        // If no UserId is stored, it falls back to "0".
        SharedPreferences prefs = getSharedPreferences("USER", 0);
        userId = prefs.getString("UserId", "0");

        SharedPreferences mPrefs = getSharedPreferences("ProfileInfo", 0);
        mPrefs.edit();

        // Prefills the mobile field with the stored profile number, or leaves it empty when none
        // is stored.
        mobileNo = mPrefs.getString("user_mob", "");
        mobileNoInput.setText(mobileNo);

        calendar = Calendar.getInstance();

        searchButton.setOnClickListener(this);

        calendar = Calendar.getInstance();

        vehicleList = new ArrayList<>();

        // The spinner is filled from this extra straight away, so the launching intent must supply
        // it.
        vehicleList = (ArrayList<Device_vehicle_list>) getIntent().getSerializableExtra("list_vehicle_list");

        populateVehicleSpinner();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        switchButton = (SwitchMultiButton) findViewById(R.id.switchmultibutton);
        // Tab 0 (BREAKDOWN) maps to "BKD" and tab 1 to "START"; any other position leaves
        // breakdownAction unchanged.
        switchButton.setText("BREAKDOWN", "START")
                .setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
                    @Override
                    public void onSwitch(int position, String tabText) {
                        if (position == 0) {
                            //breakdown
                            breakdownAction = "BKD";
                        } else if (position == 1) {
                            //START
                            breakdownAction = "START";
                        }
                    }
                });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // i indexes the three parallel lists directly, because they were built in spinner order,
        // placeholder included.
        if (adapterView == vehicleSpinner) {
            selectedVehicleName = vehicleNames.get(i);
            vehicleId = vehicleIds.get(i);
            vehicleCode = vehicleCodes.get(i);
            // Any selection, including the placeholder, hides the bottom sheet view.
            bottomSheetView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Expands the sheet from any state other than expanded, including collapsed, dragging or
     * settling, and collapses it only when it is fully expanded.
     */
    public void toggleBottomSheet() {
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
}
