/*
 * Screen for an address report on one vehicle over a time window within a single day. The vehicle
 * list arrives as the "vehiclelist" intent extra and is split into parallel number, id and
 * device-id lists, which the spinner position indexes; the user id comes from the "USER"
 * preferences. onCreate fills in a default date and a window ending now, and the pickers edit
 * those texts. The search button joins the texts into from and to strings for fetchAddressDetails.
 * The asynchronous reply either fills the RecyclerView inside the bottom sheet, or hides the sheet
 * and shows a snackbar.
 */
package priberix.com.gps.tab_report;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gmail.samehadar.iosdialog.IOSDialog;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import priberix.com.R;
import priberix.com.gps.Adapters.Adapter_Adress_Report;
import priberix.com.gps.model.Address_Response;
import priberix.com.gps.model.Adress_Response_Details;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.rest.NetworkHandler;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Response;

public class Address_Report extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * These hold the report window only as display text, and the search reads the texts back
     * rather than any stored date values.
     */
    TextView startDateView, fromTimeView, toTimeView;
    SearchableSpinner vehicleSpinner;
    /**
     * After onCreate this holds the default from time, not the current time, and every picker
     * opens from it.
     */
    Calendar calendar = null;
    CoordinatorLayout coordinatorLayout;
    String userId = "";
    IOSDialog progressDialog;
    /**
     * Seed values for the next dialog, overwritten from calendar just before each picker opens.
     */
    private int pickedYear, pickedMonth, pickedDay;
    private int pickedHour, pickedMinute;
    /**
     * These stay empty until the spinner reports a selection, and the request sends whatever they
     * hold.
     */
    String selectedVehicleNo = "", selectedVehicleId = "", selectedDeviceId = "";
    /**
     * Parallel lists: index i of all three describes vehicles[i], so one spinner position reads
     * the same slot from each.
     */
    ArrayList<String> vehicleNames = new ArrayList<>();
    ArrayList<String> vehicleIds = new ArrayList<>();
    ArrayList<String> deviceIds = new ArrayList<>();
    ArrayList<String> speedRanges = new ArrayList<>();
    /**
     * Set from the intent extra in onCreate; populateVehicleSpinner needs it to be non-null.
     */
    ArrayList<Device_vehicle_list> vehicles;
    ArrayList<Adress_Response_Details> addressDetails;
    Adapter_Adress_Report adapter;
    String fromDateTime, toDateTime;
    Button searchButton;
    RecyclerView recyclerView;
    BottomSheetBehavior bottomSheetBehavior;
    View bottomSheet;
    private final String recyclerStateKey = "recycler_state";

    /**
     * Appends to the lists without clearing them, so it must run only once per screen; a second
     * call would list every vehicle twice.
     */
    private void populateVehicleSpinner() {

        for (int i = 0; i < vehicles.size(); i++) {
            vehicleNames.add(vehicles.get(i).getVehicleNo());
            deviceIds.add(vehicles.get(i).getDeviceId());
            vehicleIds.add(vehicles.get(i).getVehicleId());
        }

        // With a single vehicle the spinner is locked, which leaves that entry as the only
        // selection.
        if (vehicles.size() == 1) {
            vehicleSpinner.setEnabled(false);
        }
        //Array Adapter for VehicleNumber
        ArrayAdapter vehicleAdapter = new ArrayAdapter(
                this, android.R.layout.simple_spinner_item, vehicleNames);

        vehicleAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        vehicleSpinner.setAdapter(vehicleAdapter);
        // The activity itself is the listener, so onItemSelected tells this spinner apart by its
        // parent argument.
        vehicleSpinner.setOnItemSelectedListener(this);

        speedRanges.add("0-30");
        speedRanges.add("31-50");
        speedRanges.add("51-60");
        speedRanges.add("61-70");
        speedRanges.add("71-100");

    }

    /**
     * Any state other than expanded, including collapsed, dragging or settling, is answered by
     * expanding; only an expanded sheet collapses.
     */
    public void toggleBottomSheet() {
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Starts a new list, shows the wait dialog and queues the tracking-address request on a new
     * Retrofit from NetworkHandler. The result arrives later in onResponse or onFailure, and both
     * dismiss the dialog. Retrofit on Android delivers these callbacks on the main thread, so they
     * can change views directly.
     */
    public void fetchAddressDetails() {
        addressDetails = new ArrayList<>();
        progressDialog.show();

        ApiInterface apiService = NetworkHandler.createRetrofit().create(ApiInterface.class);

        Log.e("userid id " + userId, "selected vehicle " + selectedVehicleNo + "selected device id " + selectedDeviceId + "selected vehicle id " + selectedVehicleId + "str from date " + fromDateTime + "str to date" + toDateTime);

        Call<Address_Response> addressCall = apiService.getTrackingAddress(userId, selectedVehicleNo, selectedDeviceId, selectedVehicleId, fromDateTime, toDateTime);
        addressCall.enqueue(new retrofit2.Callback<Address_Response>() {
            @Override
            public void onResponse(Call<Address_Response> call, Response<Address_Response> response) {

                Log.e("response vtsoversped is", "wt " + (response.body() != null ? response.body().getDetails() : null));
                progressDialog.dismiss();
                try {
                    // Only a data code of 0 shows rows. A missing body or details list throws
                    // inside the try and is handled the same way as a non-zero code.
                    if (response.body().getData() == 0) {
                        addressDetails.addAll(response.body().getDetails());
                        // A new adapter is built for each response, so rows from an earlier search
                        // are replaced.
                        adapter = new Adapter_Adress_Report(addressDetails, getApplicationContext());
                        recyclerView.setAdapter(adapter);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        // Both views are shown again because a vehicle change or an earlier empty
                        // result may have hidden them.
                        bottomSheet.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        bottomSheet.setVisibility(View.GONE);
                        Util.showSnackbar(coordinatorLayout, "Details not available.");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    recyclerView.setVisibility(View.GONE);
                    bottomSheet.setVisibility(View.GONE);
                    Util.showSnackbar(coordinatorLayout, "Details not available.");
                }
            }

            @Override
            public void onFailure(Call<Address_Response> call, Throwable t) {
                // A network or conversion failure hides the sheet, and the request is not retried.
                progressDialog.dismiss();
                bottomSheet.setVisibility(View.GONE);
                Util.showSnackbar(coordinatorLayout, "Details not available.");
                // Log error here since request failed
                Log.e("ContentValues", t.toString());
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_startdate:
                // calendar was moved back to the default from time in onCreate, so the pickers open
                // at its date and time.
                pickedYear = calendar.get(Calendar.YEAR);
                pickedMonth = calendar.get(Calendar.MONTH);
                pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
                showDatePicker(startDateView, 1);
                break;
            // Both time pickers open at calendar's time, which after onCreate is the default from
            // time, so the to picker does not start at the to text.
            case R.id.txt_from_time:
                pickedHour = calendar.get(Calendar.HOUR_OF_DAY);
                pickedMinute = calendar.get(Calendar.MINUTE);
                showTimePicker(fromTimeView);
                break;

            case R.id.txt_to_time:
                pickedHour = calendar.get(Calendar.HOUR_OF_DAY);
                pickedMinute = calendar.get(Calendar.MINUTE);
                showTimePicker(toTimeView);
                break;

            // Both bounds take the single start date, so the window cannot span midnight.
            case R.id.btn_search:
                // A default time reads like "10:15 AM" and a picked one like "10 : 15 AM"; either
                // one follows the dd-MM-yyyy date after a single space.
                fromDateTime = startDateView.getText().toString() + " " + fromTimeView.getText().toString();
                toDateTime = startDateView.getText().toString() + " " + toTimeView.getText().toString();

                // Connectivity is checked first. Offline, no request is made and any results on
                // screen stay as they are.
                if (Util.isNetworkAvailable(this)) {
                    fetchAddressDetails();
                } else {
                    Util.showSnackbar(coordinatorLayout, "Internet not available.");
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_activity);

        startDateView = (TextView) findViewById(R.id.txt_startdate);
        fromTimeView = (TextView) findViewById(R.id.txt_from_time);
        toTimeView = (TextView) findViewById(R.id.txt_to_time);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchButton = (Button) findViewById(R.id.btn_search);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        vehicleSpinner = (SearchableSpinner) findViewById(R.id.spnr_vehicle);
        bottomSheet = findViewById(R.id.bottom_sheet);
        progressDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        bottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomSheet();
            }
        });

        addressDetails = new ArrayList<>();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_comp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        vehicleSpinner.setTitle("Select Vehicle");
        vehicleSpinner.setPositiveButton("Ok");
        SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        // Falls back to "0" when no user id was saved, and that value is still sent as UserId.
        userId = sharedPreferences.getString("UserId", "0");
        calendar = Calendar.getInstance();

        startDateView.setOnClickListener(this);
        fromTimeView.setOnClickListener(this);
        toTimeView.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        calendar = Calendar.getInstance();

        vehicles = new ArrayList<Device_vehicle_list>();
        // Replaces the empty list built just above with the extra's list, cast as it is.
        vehicles = (ArrayList<Device_vehicle_list>) getIntent().getSerializableExtra("vehiclelist");
        populateVehicleSpinner();
        // A 12-hour pattern with no spaces around the colon; upper-casing the result makes the
        // marker read AM or PM.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        String currentTime = sdf.format(calendar.getTime());
        toTimeView.setText(currentTime.toUpperCase());
        // Sets the default window to the last hour, within today. If the screen opens at 00:30,
        // from is "12:00 AM" and to is "12:30 AM", both under today's date.
        calendar.add(Calendar.HOUR, -1);
        // Going back an hour from just after midnight lands on 23:xx of the day before, and adding
        // the minutes left in that hour moves it to 00:00 today. For example, 00:05 becomes 23:05,
        // and 23:05 plus 55 minutes gives 00:00.
        if (calendar.get(Calendar.HOUR_OF_DAY) == 23) calendar.add(Calendar.MINUTE, 60 - calendar.get(Calendar.MINUTE));
        currentTime = sdf.format(calendar.getTime());
        fromTimeView.setText(currentTime.toUpperCase());

        // The date is read after that adjustment, so it stays today's date even when the window
        // was clipped at midnight.
        String startDate = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
        startDateView.setText(startDate);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Hiding the sheet on a vehicle change keeps the previous vehicle's rows from staying on
        // screen.
        if (parent == vehicleSpinner) {
            selectedVehicleNo = vehicleNames.get(position);
            selectedVehicleId = vehicleIds.get(position);
            selectedDeviceId = deviceIds.get(position);
            bottomSheet.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Writes the picked date as dd-MM-yyyy, the same form onCreate uses. The picker's month is
     * zero-based, hence the +1: day 7 of month index 2 gives text starting "07-03-".
     */
    public void showDatePicker(final TextView dateText, int status) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                monthOfYear = monthOfYear + 1;

                String stDay = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                String stMn = monthOfYear < 10 ? "0" + monthOfYear : "" + monthOfYear;
                String strDate = stDay + "-" + stMn + "-" + year;

                dateText.setText(strDate);
            }
        }, pickedYear, pickedMonth, pickedDay);

        datePickerDialog.show();
        // Capping the picker at the current moment blocks future days; the cap is applied after
        // the dialog is shown.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Converts the dialog's 0 to 23 hour into a two-digit 12-hour form. For example, 13 becomes
     * "01" with PM, 0 becomes "12" with AM, and 12 falls through to "12" with PM, while 9:05 gives
     * "09 : 05 AM".
     */
    private void showTimePicker(final TextView timeTextView) {

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                String am_pm = (hour < 12) ? "AM" : "PM";

                String hh = "";
                if (hour == 13) {
                    hh = "01";
                } else if (hour == 14) {
                    hh = "02";
                } else if (hour == 15) {
                    hh = "03";
                } else if (hour == 16) {
                    hh = "04";
                } else if (hour == 17) {
                    hh = "05";
                } else if (hour == 18) {
                    hh = "06";
                } else if (hour == 19) {
                    hh = "07";
                } else if (hour == 20) {
                    hh = "08";
                } else if (hour == 21) {
                    hh = "09";
                } else if (hour == 22) {
                    hh = "10";
                } else if (hour == 23) {
                    hh = "11";
                } else if (hour == 0) {
                    hh = "12";
                } else
                    hh = hour < 10 ? "0" + hour : "" + hour;

                String mn = minute < 10 ? "0" + minute : "" + minute;
                String strTime = hh + " : " + mn + " " + am_pm;
                timeTextView.setText(strTime);
            }
        }, pickedHour, pickedMinute, false);

        timePickerDialog.show();
    }

}
