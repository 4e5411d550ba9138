/*
 * Lets the user pick one vehicle and a date-time window, then fetches that vehicle's recorded
 * positions for the window and opens MoveVehicleSingle with them. The vehicle list comes in as a
 * serializable intent extra and is split into three parallel lists of numbers, device ids and
 * vehicle ids; a spinner selection takes the same index from each. The date and time fields are
 * TextViews filled by picker dialogs as dd-MM-yyyy and hh:mm a text. On search that text is joined
 * into two strings, checked for order and sent unchanged to the tracking API. A non-empty result
 * reaches the next screen through the SingletonShareClass instance, while the intent carries only
 * a flag.
 */
package priberix.com.gps.tab_report;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.gmail.samehadar.iosdialog.IOSDialog;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import priberix.com.R;
import priberix.com.gps.model.Device_Details;
import priberix.com.gps.model.Device_Track_Info;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.util.SingletonShareClass;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Report_Tracking_Activity extends AppCompatActivity implements View.OnClickListener ,AdapterView.OnItemSelectedListener{

    /**
     * These views hold the chosen window only as display text; search reads it back, so the picker
     * callbacks must keep writing exactly the dd-MM-yyyy and hh:mm a forms that the parser in
     * onClick expects.
     */
    TextView startDate,endDate,fromTime,toTime;
    Button searchButton;
    IOSDialog progressDialog;
    LinearLayout backLayout;
    /**
     * Seed values for the picker dialogs, refreshed from calendar just before each dialog opens.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Built when search is pressed and sent to the API as they are, in the form dd-MM-yyyy hh:mm
     * a, for example a date followed by "01:05 PM".
     */
    String fromDateTime;
    String toDateTime;
    SearchableSpinner vehicleSpinner;
    CoordinatorLayout coordinatorLayout;
    ArrayList<Device_vehicle_list> vehicleList;
    ArrayList<Device_Details> deviceDetails;
    /**
     * Set in onCreate and not changed afterwards, so every picker opens at the moment the activity
     * was created rather than at the value shown in its field.
     */
    Calendar calendar = null;
    /**
     * Falls back to "0" when no id is stored under "UserId".
     */
    String userId = "";
    /**
     * Empty until the spinner reports a selection; these three values identify the vehicle in the
     * tracking request.
     */
    String selectedVehicle="";
    String selectedVehicleId="";
    String selectedDeviceId="";

    /**
     * Parallel lists filled in one loop, so index i in each one refers to the same vehicle.
     */
    ArrayList<String> vehicleNames = new ArrayList<String>();
    ArrayList<String> vehicleIds = new ArrayList<String>();
    ArrayList<String> deviceIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_track);

        startDate = (TextView)findViewById(R.id.txt_startdate);
        endDate = (TextView) findViewById(R.id.txt_enddate);
        fromTime = (TextView) findViewById(R.id.txt_from_time);
        toTime = (TextView) findViewById(R.id.txt_to_time);

        backLayout = (LinearLayout) findViewById(R.id.lnr_back);
        searchButton = (Button) findViewById(R.id.btn_search);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        vehicleSpinner = (SearchableSpinner) findViewById(R.id.spnr_vehicle);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Built once and shared: fetchTrackingData shows it, and both network callbacks dismiss
        // it.
        progressDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();



        vehicleSpinner.setTitle("Select Vehicle");
        vehicleSpinner.setPositiveButton("Ok");

        SharedPreferences sp = getSharedPreferences("USER",
                MODE_PRIVATE);
        userId = sp.getString("UserId", "0");
        calendar = Calendar.getInstance();

        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        fromTime.setOnClickListener(this);
        toTime.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        calendar = Calendar.getInstance();

        vehicleList = new ArrayList<>();
        // Replaces the empty list created just above with the caller's list; setupVehicleSpinner
        // reads it, so it has to run after this assignment.
        vehicleList = (ArrayList<Device_vehicle_list>) getIntent().getSerializableExtra("vehiclelist");
        setupVehicleSpinner();

        // Both times start at the current time, with English AM/PM in upper case so they match the
        // search parser. For example, at 13:05 both fields read "01:05 PM".
        String formattedTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(calendar.getTime());
        toTime.setText(formattedTime.toUpperCase());
        fromTime.setText(formattedTime.toUpperCase());

        String formattedDate = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
        endDate.setText(formattedDate);

        // The start date is one day before the end date, so the default window is exactly the last
        // 24 hours.
        startDate.setText(previousDay(endDate.getText().toString()));
        // The toolbar's up arrow closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_startdate:
                // The date pickers open at the creation date held in calendar, not at the date
                // already shown in the field.
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                showStartDatePicker(startDate, year, month, day,endDate);
                break;

            case R.id.txt_enddate:
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                showEndDatePicker(endDate, year, month, day);
                break;

            case R.id.txt_from_time:
                // showTimePicker reads hour and minute as its starting value, so they must be set
                // before it is called.
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                showTimePicker(fromTime);
                break;

            case R.id.txt_to_time:
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);

                showTimePicker(toTime);
                break;

            case R.id.btn_search:
                // Joining date and time with a single space gives the shape "dd-MM-yyyy hh:mm a"
                // that the format below parses.
                fromDateTime = startDate.getText().toString().trim()+" "+ fromTime.getText().toString();
                Log.e("fromdate"," "+fromDateTime);
                toDateTime = endDate.getText().toString().trim() +" "+ toTime.getText().toString();
                Log.e("todate", "" + toDateTime);

                // Read in English, as the pickers write "AM"/"PM" whatever the device language.
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);

                if (fromDateTime.equals("") && toDateTime.equals("")) {
                    Toast.makeText(Report_Tracking_Activity.this, "Please select date", Toast.LENGTH_SHORT).show();
                } else {
                    Date fromDate = null;
                    Date toDate = null;
                    try {
                        fromDate = format.parse(fromDateTime);
                        toDate = format.parse(toDateTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Rejects a window whose end comes before its start, while an equal start and
                    // end is accepted. For example, the same date from 02:00 PM to 01:00 PM is
                    // refused.
                    if (toDate.getTime() < fromDate.getTime()) {
                        Toast.makeText(Report_Tracking_Activity.this, "Please enter valid date.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The request is sent only when a network is available; otherwise a
                        // snackbar explains why nothing happened.
                        if (Util.isNetworkAvailable(this)) {

                            fetchTrackingData();
                        } else {

                            Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.snackbar_internet_connection));
                        }
                    }
                }
                break;

        }
    }

    /**
     * Parses a dd-MM-yyyy string and steps the calendar back one day, so month and year borders
     * roll over correctly. A first-of-month input becomes the last day of the previous month.
     * Returns "" if the text cannot be parsed.
     */
    private String previousDay(String yday){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String yesterday = "";
        try {
            Date date = dateFormat.parse(yday);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, -1);
            yesterday = dateFormat.format(cal.getTime());
            Log.d("asd", "selected date : " + yesterday);
            System.out.println(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yesterday;
    }

    /**
     * Mirror of previousDay that steps forward one day through the calendar, so a month's last day
     * becomes the next month's first. Returns "" if parsing fails.
     */
    private String nextDay(String tday){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String tomorrow = "";
        try {
            Date date = dateFormat.parse(tday);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 1);
            tomorrow = dateFormat.format(cal.getTime());
            Log.d("asd", "selected date : " + tomorrow);
            System.out.println(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tomorrow;
    }

    // Sets the start date and moves the end date to the following day, but never past today
    public void showStartDatePicker(TextView txtDate, int year, int month, int day, TextView enddate) {
        DatePickerDialog datePicker = new DatePickerDialog(this,R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // DatePicker months are zero-based, so 0 becomes 1 before formatting.
                month += 1;
                String d  = "";
                String m  = "";
                // Zero-padding keeps the text in dd-MM-yyyy form; day 7 becomes "07".
                if(dayOfMonth<10){
                    d = "0"+dayOfMonth;
                }else {
                    d = ""+dayOfMonth;
                }
                if(month<10){
                    m = "0"+month;
                }else {
                    m = ""+month;
                }
                String date = d + "-" + m + "-" + year;
                // The end date is tentatively placed on the day after the chosen start.
                String endDate = nextDay(date);
                txtDate.setText(date);
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                Date convertedDate = null;
                try {
                    convertedDate = formatter.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // That next day parses to its midnight. If the midnight is now or later, the start
                // is today and the end is clamped to today; otherwise the next day is used. In
                // effect the end becomes the earlier of start plus one day and today.
                if(System.currentTimeMillis()<convertedDate.getTime() || System.currentTimeMillis() == convertedDate.getTime()){
                    Calendar calendar = Calendar.getInstance();
                    long timeInMilliseconds = System.currentTimeMillis();
                    calendar.setTimeInMillis(timeInMilliseconds);
                    Date currdate = calendar.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    String ldate = dateFormat.format(currdate);
                    enddate.setText(ldate);
                }else {
                    enddate.setText(endDate);
                }



            }

        }, year, month, day);
        datePicker.show();
        // Caps the selectable dates at the present, so no future start can be chosen.
        datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    // Accepts the end date only if it is at most one day after the start date
    public void showEndDatePicker(TextView txtDate, int year, int month, int day) {
        DatePickerDialog datePicker = new DatePickerDialog(this,R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                month += 1;
                String d  = "";
                String m  = "";
                if(dayOfMonth<10){
                    d = "0"+dayOfMonth;
                }else {
                    d = ""+dayOfMonth;
                }
                if(month<10){
                    m = "0"+month;
                }else {
                    m = ""+month;
                }
                String date = d + "-" + m + "-" + year;

                SimpleDateFormat datepattern = new SimpleDateFormat("dd-MM-yyyy");
                String sd= startDate.getText().toString();

                // Compares the chosen end with the start field's text. A gap of two or more days
                // keeps the old end and shows a snackbar. A negative gap, an end before the start,
                // passes here and is caught by the order check when search is pressed.
                int    defaultDiff = (int) daysBetween(datepattern,sd,date);
                System.out.println("dateDifference: "+ defaultDiff);

                if(defaultDiff > 1){

                    Util.showSnackbar(coordinatorLayout, "Please select valid date");

                }else {
                    txtDate.setText(date);
                }


            }

        }, year, month, day);
        datePicker.show();
        // As with the start picker, days after today cannot be selected.
        datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

    }

    /**
     * Subtracts the two parsed times and converts milliseconds to whole days, truncating toward
     * zero, so 36 hours gives 1 and -12 hours gives 0. It returns 0 if either string fails to
     * parse. Dates parse as local midnights, so a 23-hour day across a clock change also gives 0.
     */
    public static long daysBetween(SimpleDateFormat sdf ,   String  first, String last) {
        long days = 0;
        try {
            Date dateStart = sdf.parse(first);
            Date dateStop = sdf.parse(last);
            long diff = dateStop.getTime() - dateStart.getTime();
            days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return days;
    }

    // Time Picker Dialog
    private void showTimePicker(TextView timeView) {
        TimePickerDialog time = new TimePickerDialog(this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // Converts the picker's 24-hour value to 12-hour text with a suffix: 0 gives "12"
                // AM, 9 gives "09" AM, 12 gives "12" PM and 13 gives "01" PM. Minutes are
                // zero-padded, so 5 becomes "05".
                String AM_PM = (hourOfDay < 12) ? "AM" : "PM";
                String h = hourOfDay == 13 ? "01" : hourOfDay == 14 ? "02" : hourOfDay == 15 ? "03" : hourOfDay == 16 ? "04" : hourOfDay == 17 ? "05" : hourOfDay == 18 ? "06" : hourOfDay == 19 ? "07" :
                        hourOfDay == 20 ? "08" :hourOfDay == 21? "09" :hourOfDay == 22? "10" :hourOfDay == 23? "11": hourOfDay == 0? "12": hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                String M = minute < 10 ? "0" + minute : "" + minute;

                timeView.setText(h + ":" + M + " " + AM_PM);


            }
        }, hour, minute, false);

        time.show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Takes the same position from the three parallel lists, then enables search and hides
        // backLayout.
        if (parent == vehicleSpinner) {
            selectedVehicle = vehicleNames.get(position);
            selectedVehicleId = vehicleIds.get(position);
            selectedDeviceId = deviceIds.get(position);
            searchButton.setEnabled(true);
            backLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void setupVehicleSpinner() {
        for (int i = 0; i < vehicleList.size(); i++) {
            vehicleNames.add(vehicleList.get(i).getVehicleNo());
            deviceIds.add(vehicleList.get(i).getDeviceId());
            vehicleIds.add(vehicleList.get(i).getVehicleId());
        }

        // With only one vehicle the spinner is disabled, so that vehicle remains the only possible
        // choice.
        if (vehicleList.size() == 1) {
            vehicleSpinner.setEnabled(false);
        }

        ArrayAdapter<String> vehicleAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, vehicleNames);
        vehicleAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleSpinner.setAdapter(vehicleAdapter);
        vehicleSpinner.setOnItemSelectedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each time the screen pauses, any fragment tagged "TAG" is removed.
        removeTaggedFragment();
    }
    public void removeTaggedFragment() {

        // Uses the framework FragmentManager, so only fragments added through it are found here.
        android.app.FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentByTag("TAG");
        if (fragment != null && fragment.isAdded()) {

            fm.beginTransaction().remove(fragment).commit();

        }
    }

    public void fetchTrackingData() {
        // The dialog stays up until one of the two callbacks below dismisses it.
        progressDialog.show();

        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        Log.e("userid id " + userId,
                "selected vehicle " + selectedVehicle
                        + "selected device id " + selectedDeviceId
                        + "selected vehicle id " + selectedVehicleId
                        + "str from date " + fromDateTime
                        + "str to date" + toDateTime
                );
        // Sends the user id, vehicle number, device id, vehicle id and both window strings in that
        // order, as they were set by onClick and the spinner.
        Call<Device_Track_Info> devicetrackinfoCall = apiService.getGprsDataByDatetime(userId, selectedVehicle, selectedDeviceId,
                selectedVehicleId, fromDateTime, toDateTime);
        // Retrofit runs the request in the background and delivers the callbacks on Android's main
        // thread, so they can update views directly.
        devicetrackinfoCall.enqueue(new Callback<Device_Track_Info>() {
            @Override
            public void onResponse(Call<Device_Track_Info> call, Response<Device_Track_Info> response) {
                Log.e("response of single", "wt  " + String.valueOf(response.body()));
                progressDialog.dismiss();
                deviceDetails = new ArrayList<>();

                // Any exception while reading the response, such as a missing body, ends in the
                // same "Location not available." message as an empty result.
                try {
                    // A single entry whose latitude and longitude are both null is treated as
                    // having no data.
                    if (response.body().getDeviceDetails().size() == 1
                            && response.body().getDeviceDetails().get(0).getLatitude() == null
                            && response.body().getDeviceDetails().get(0).getLongitude() == null) {
                        Snackbar.make(coordinatorLayout, "Location not available.", Snackbar.LENGTH_LONG).show();
                    } else {
                        deviceDetails.addAll(response.body().getDeviceDetails());

                        if (deviceDetails.size() > 0) {
                            // The points are handed over through the shared singleton instead of
                            // being put in the intent.
                            SingletonShareClass shareClass = SingletonShareClass.getInstance();
                            shareClass.setDeviceList(deviceDetails);

                            Intent intent = new Intent(Report_Tracking_Activity.this, MoveVehicleSingle.class);
                            // A liveFlag of 0 is passed to the next screen.
                            intent.putExtra("liveFlag", 0);
                            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        } else {
                            Snackbar.make(coordinatorLayout, "Location not available.", Snackbar.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(coordinatorLayout, "Location not available.", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Device_Track_Info> call, Throwable t) {
                // On a network failure the error is only logged, and the user sees no message once
                // the dialog closes.
                progressDialog.dismiss();
                Log.e("ContentValues", t.toString());
            }
        });
    }
}
