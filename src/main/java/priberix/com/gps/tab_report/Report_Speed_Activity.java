/*
 * Lets the user pick a vehicle, a start and end day with times, and a lower speed bound on a seek
 * bar, then requests a speed report from the REST API and lists the rows in a recycler view inside
 * a bottom sheet. onCreate wires the views, fills default values (yesterday to today at the
 * current time, speed 60) and loads the vehicles from the intent. The date and time TextViews are
 * the state shared between the pickers and the search button: pickers write formatted strings into
 * them and onClick reads them back. fetchOverSpeedReport then sends these strings, the ids stored
 * by onItemSelected, the seek bar value and a fixed upper bound of "180".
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
import android.widget.SeekBar;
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
import java.util.concurrent.TimeUnit;

import priberix.com.R;
import priberix.com.gps.Adapters.Adapter_Speed_Range;
import priberix.com.gps.model.Device_Speed_Details;
import priberix.com.gps.model.Device_Speed_Master;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.rest.NetworkHandler;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Report_Speed_Activity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Hold dates as "dd-MM-yyyy" and times as "hh:mm a" in upper case, the formats the pickers
     * write and the search step reads back.
     */
    TextView startDateText, endDateText, fromTimeText, toTimeText;

    RecyclerView recyclerView;

    /**
     * Filled from the "vehiclelist" intent extra in onCreate and read only by
     * populateVehicleSpinner.
     */
    ArrayList<Device_vehicle_list> vehicleList;

    /**
     * Replaced by a new list on every fetch, so the rows of one search are never appended to those
     * of the previous one.
     */
    ArrayList<Device_Speed_Details> speedDetailsList;

    Button searchButton;

    IOSDialog progressDialog;

    /**
     * Set from calendar just before a picker opens; hour and minute become the initial time shown
     * by showTimePicker.
     */
    private int year, month, day, hour, minute;

    /**
     * Built on search as the date text, one space, then the time text, and sent to the API as is.
     */
    String fromDate, toDate;

    CoordinatorLayout coordinatorLayout;

    Adapter_Speed_Range adapter;

    SearchableSpinner vehicleSpinner;

    private final String recyclerStateKey = "recycler_state";

    /**
     * Seek bar progress as text, sent as the lower speed bound; setProgress(60) in onCreate fires
     * the listener, so it holds "60" before any user input.
     */
    String speed = "";
    SeekBar seekBar;
    TextView speedText;
    /**
     * Assigned in onCreate, so pickers open on the time the screen was created, not the time of
     * the click.
     */
    Calendar calendar = null;

    String userId = "";

    /**
     * Filled by onItemSelected from the parallel lists below and sent by fetchOverSpeedReport.
     */
    String selectedVehicleName = "";
    String selectedVehicleId = "";
    String selectedDeviceId = "";
    String speedRange;

    /**
     * Parallel lists: the same index refers to the same vehicle and matches the spinner position.
     */
    ArrayList<String> vehicleNames = new ArrayList<>();
    ArrayList<String> vehicleIds = new ArrayList<>();
    ArrayList<String> deviceIds = new ArrayList<>();
    ArrayList<String> speedRanges = new ArrayList<>();

    /**
     * Parses a "dd-MM-yyyy" string, steps one day back through Calendar so month and year
     * boundaries roll over (the first of a month yields the last day of the previous month), and
     * formats it again; returns "" if parsing fails.
     */
    private String previousDate(String currentDate) {
        String prevDateStr = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date date = sdf.parse(currentDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, -1);

            prevDateStr = sdf.format(cal.getTime());
            Log.d("asd", "selected date : " + prevDateStr);

            System.out.println(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prevDateStr;
    }

    /**
     * Appends to the parallel lists, so it must run once; calling it again would duplicate every
     * spinner entry. vehicleList must be non-null, since its size is read directly.
     */
    private void populateVehicleSpinner() {

        for (int i = 0; i < vehicleList.size(); i++) {
            vehicleNames.add(vehicleList.get(i).getVehicleNo());
            deviceIds.add(vehicleList.get(i).getDeviceId());
            vehicleIds.add(vehicleList.get(i).getVehicleId());
        }

        // With a single vehicle there is nothing to choose, so the spinner is locked on it.
        if (vehicleList.size() == 1) {
            vehicleSpinner.setEnabled(false);
        }

        ArrayAdapter<String> vehicleListAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                        vehicleNames);
        vehicleListAdapter.setDropDownViewResource(android.R.layout
                .simple_spinner_dropdown_item);
        vehicleSpinner.setAdapter(vehicleListAdapter);
        // Registering this activity is what fills the selected vehicle fields that the request
        // sends.
        vehicleSpinner.setOnItemSelectedListener(this);

        speedRanges.add("0-30");
        speedRanges.add("31-50");
        speedRanges.add("51-60");
        speedRanges.add("61-70");
        speedRanges.add("71-100");
    }

    BottomSheetBehavior bottomSheetBehavior;
    View bottomSheet;



    /**
     * Dispatches every click by view id: the four text fields open pickers seeded from calendar,
     * and the search button validates and starts the request.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.txt_startdate:

                // The start picker also receives the end field so it can move the end date after a
                // start date is chosen.
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                showStartDatePicker(startDateText, year, month, day,endDateText);

                break;

            case R.id.txt_enddate:
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                showEndDatePicker(endDateText, year, month, day);

                break;

            case R.id.txt_from_time:
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                showTimePicker(fromTimeText);

                break;

            case R.id.txt_to_time:
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                showTimePicker(toTimeText);

                break;

            case R.id.btn_search:

                // The date and time are joined with a space, giving for example "dd-MM-yyyy hh:mm
                // AM"; this exact string goes to the API.
                fromDate = startDateText.getText().toString().trim() + " " +
                        fromTimeText.getText().toString().trim();
                Log.e("fromdate", " " + fromDate);
                toDate = endDateText.getText().toString().trim() + " " +
                        toTimeText.getText().toString().trim();
                Log.e("todate", "" + toDate);
                // parse(String) stops after the day pattern and ignores the time, so the
                // comparison below is per day: an end of 01:00 AM on the start day still passes.
                SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");

                if (!fromDate.equals("") || !toDate.equals("")) {
                    Date date1 = null;
                    Date date2 = null;

                    try {
                        date1 = dates.parse(fromDate);
                        date2 = dates.parse(toDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // An end day earlier than the start day is rejected with a toast and no
                    // request is made.
                    if (date2.getTime() < date1.getTime()) {
                        Toast.makeText(Report_Speed_Activity.this, "Please enter valid date.", Toast.LENGTH_SHORT).show();
                    } else {

                        // The request is only sent when a connection is available; otherwise a
                        // snackbar tells the user.
                        if (Util.isInternetAvailable(this)) {
                            fetchOverSpeedReport();

                        } else {
                            Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.snackbar_internet_connection));
                        }
                    }
                } else {
                    Toast.makeText(Report_Speed_Activity.this, "Please select date", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Order matters here: the seek bar listener is set before setProgress so the label and speed
     * start in step, and vehicleList is read from the intent before populateVehicleSpinner uses
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overrspeed_report_);

        startDateText = findViewById(R.id.txt_startdate);
        endDateText = findViewById(R.id.txt_enddate);
        fromTimeText = findViewById(R.id.txt_from_time);
        toTimeText = findViewById(R.id.txt_to_time);
        recyclerView = findViewById(R.id.recyclerView);

        searchButton = findViewById(R.id.btn_search);
        coordinatorLayout = findViewById(R.id.coordinator);
        vehicleSpinner = findViewById(R.id.spnr_vehicle);

        seekBar = findViewById(R.id.barseek);
        speedText = findViewById(R.id.txt_speed);

        bottomSheet = findViewById(R.id.bottom_sheet);

        // Shown by fetchOverSpeedReport while the request runs and dismissed in both callbacks.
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

        /** setting listener on bottom sheet for the peek layout to get expanded **/

        bottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomSheet();
            }
        });

        // The label shows the chosen lower bound against the fixed 180 that is also the seek bar
        // maximum and the upper bound sent to the API.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                speedText.setText(String.valueOf(progress) + " - " + "180");
                speed = String.valueOf(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Raising the maximum to 180 first lets the user go past the default range; setting
        // progress to 60 then triggers onProgressChanged, giving the label "60 - 180".
        seekBar.setMax(180);
        seekBar.setProgress(60);

        speedDetailsList = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar_comp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        vehicleSpinner.setTitle("Select Vehicle");
        vehicleSpinner.setPositiveButton("Ok");

        SharedPreferences sharedPreferences = getSharedPreferences("USER",
                MODE_PRIVATE);
        // "0" is used as the user id when none has been stored.
        userId = sharedPreferences.getString("UserId", "0");

        calendar = Calendar.getInstance();

        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        fromTimeText.setOnClickListener(this);
        toTimeText.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        calendar = Calendar.getInstance();

        vehicleList = new ArrayList<>();
        // The new list is replaced right away by the extra; a missing extra leaves vehicleList
        // null.
        vehicleList = (ArrayList<Device_vehicle_list>) getIntent().
                getSerializableExtra("vehiclelist");
        populateVehicleSpinner();

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        String strDate = sdf.format(calendar.getTime());

        // Upper case makes the AM/PM marker match what showTimePicker writes.
        toTimeText.setText(strDate.toUpperCase());
        fromTimeText.setText(strDate.toUpperCase());

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
        String strDate1 = sdf1.format(calendar.getTime());

        // The default range runs from the same time yesterday to now: the end is today and the
        // start is derived from it.
        endDateText.setText(strDate1);
        String current_end_date = endDateText.getText().toString();
        String start_date = previousDate(current_end_date);
        startDateText.setText(start_date);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Maps the spinner position into the parallel lists and hides the bottom sheet, so results for
     * the previous vehicle are not left on screen.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (parent == vehicleSpinner) {
            selectedVehicleName = vehicleNames.get(position);
            selectedVehicleId = vehicleIds.get(position);
            selectedDeviceId = deviceIds.get(position);
            bottomSheet.setVisibility(View.GONE);

        } else if (parent.equals(speed)) {
              speedRange = "0-" + speed;
              bottomSheet.setVisibility(View.GONE);

        }
    }

    /**
     * Any state other than expanded (collapsed, dragging, settling) leads to expanding; only an
     * expanded sheet collapses. Called when the sheet itself is clicked.
     */
    public void toggleBottomSheet() {
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Same as previousDate but steps one day forward; used by the start picker to propose an end
     * date.
     */
    private String nextDate(String currentDate) {
        String nextDateStr = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date date = sdf.parse(currentDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 1);

            nextDateStr = sdf.format(cal.getTime());
            Log.d("asd", "selected date : " + nextDateStr);

            System.out.println(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nextDateStr;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Sends the request asynchronously through Retrofit; the callbacks update the views, so the
     * progress dialog stays up until one of them runs.
     */
    public void fetchOverSpeedReport() {

        speedDetailsList = new ArrayList<>();

        progressDialog.show();

        ApiInterface apiInterface = NetworkHandler.createRetrofit().create(ApiInterface.class);

        Log.e("userid id " + userId, "selected vehicle " + selectedVehicleName
        + "selected device id " + selectedDeviceId +
                "selected vehicle id " + selectedVehicleId + "str from date " + fromDate
        + "str to date" + toDate);

        // speed is the lower bound from the seek bar and "180" the fixed upper bound.
        Call<Device_Speed_Master> call = apiInterface.getOverSpeedReport(userId, selectedVehicleName,
                selectedDeviceId, selectedVehicleId, fromDate, toDate,
                speed, "180");
        call.enqueue(new Callback<Device_Speed_Master>() {

            @Override

            public void onResponse(Call<Device_Speed_Master> call, Response<Device_Speed_Master> response) {
                Log.e("response vtsoversped is", "wt " + (response.body() != null ? response.body().getDeviceSpeedDetails() : null));
                progressDialog.dismiss();
                try {
                    // A first row whose speed is the string "null" means no data; a null body or
                    // an empty list throws instead and ends in the catch block, which shows the
                    // same message.
                    if (!response.body().getDeviceSpeedDetails().get(0).getSpeed().equals("null")) {
                        speedDetailsList.addAll(response.body().getDeviceSpeedDetails());
                        // A new adapter over the fresh list is attached on every successful
                        // search.
                        adapter = new Adapter_Speed_Range(speedDetailsList, getApplicationContext());
                        recyclerView.setAdapter(adapter);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager
                                (getApplicationContext()));
                        // The bottom sheet is shown only when there are rows to list.
                        bottomSheet.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        bottomSheet.setVisibility(View.GONE);
                        Util.showSnackbar(coordinatorLayout, "Details not available.");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    recyclerView.setVisibility(View.GONE);
                    bottomSheet.setVisibility(View.GONE);
                    Util.showSnackbar(coordinatorLayout, "Details not available.");
                }
            }

            @Override
            public void onFailure(Call<Device_Speed_Master> call, Throwable t) {
                // On a network failure the sheet is hidden and the message shown, but the recycler
                // view keeps its earlier visibility.
                progressDialog.dismiss();
                bottomSheet.setVisibility(View.GONE);
                Util.showSnackbar(coordinatorLayout, "Details not available.");
                Log.e("ContentValues", t.toString());
            }
        });
    }

    /**
     * Parses both strings with the given format and converts the millisecond gap to whole days,
     * truncating: days 1 and 3 give 2, an end before the start gives a negative value, and a parse
     * error gives 0.
     */
    public static long getDaysDifference(SimpleDateFormat simpleDateFormat, String startDate, String endDate) {

        try {
            return TimeUnit.DAYS.convert(
                    simpleDateFormat.parse(endDate).getTime() - simpleDateFormat.parse(startDate).getTime(),
                    TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Writes the chosen day as "dd-MM-yyyy" into textView and moves the end date to the following
     * day, or to today if that day has not begun yet.
     */
    public void showStartDatePicker(final TextView textView, int year, int month, int day,final TextView endDateView) {

        final DatePickerDialog alertDialog = new DatePickerDialog(this,
                R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // DatePicker months are zero-based, so one is added before formatting.
                month = month + 1;

                String startDate;

                // Day and month are zero-padded to two digits so the text parses with
                // "dd-MM-yyyy".
                if (dayOfMonth < 10) {
                    startDate = "0" + dayOfMonth;
                } else {
                    startDate = dayOfMonth + "";
                }

                if (month < 10) {
                    startDate = startDate + "-" + "0" + month + "-" + year;
                } else {
                    startDate = startDate + "-" + month + "-" + year;
                }
                String nextDay = nextDate(startDate);
                textView.setText(startDate);

                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                Date nextDayStart = null;
                try {
                    nextDayStart = sdf2.parse(nextDay);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The two tests together mean the next day's midnight is strictly in the past.
                // Picking yesterday gives today's midnight, already past, so the end becomes
                // today; picking today gives tomorrow, still ahead, so the else branch also sets
                // today.
                if (System.currentTimeMillis()>=nextDayStart.getTime() && System.currentTimeMillis()!=nextDayStart.getTime()) {
                    endDateView.setText(nextDay);
                } else {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String strDate = sdf.format(cal.getTime());

                    endDateView.setText(strDate);
                }
            }
        }, year, month, day);
        alertDialog.show();

        // The maximum is set to now, so days after today cannot be picked in the dialog.
        Calendar now = Calendar.getInstance();
        alertDialog.getDatePicker().setMaxDate(now.getTimeInMillis());
    }

    /**
     * Formats the chosen day like the start picker, then accepts it only if it is at most one day
     * after the current start date.
     */
    public void showEndDatePicker(final TextView textView, int year, int month, int day) {

        final DatePickerDialog alertDialog = new DatePickerDialog(this,
                R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                month = month + 1;

                String endDate;

                if (dayOfMonth < 10) {
                    endDate = "0" + dayOfMonth;
                } else {
                    endDate = dayOfMonth + "";
                }

                if (month < 10) {
                    endDate = endDate + "-" + "0" + month + "-" + year;
                } else {
                    endDate = endDate + "-" + month + "-" + year;
                }

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                // The gap is measured against the start field's current text, so the start must be
                // chosen first for this check to be meaningful.
                long difference = getDaysDifference(sdf,startDateText.getText().toString(),endDate);
                System.out.println("dateDifference: " + difference);

                // More than one day after the start is refused with a snackbar and the old end
                // text stays; an end before the start passes here and is only rejected by the
                // search check.
                if (difference > 1) {
                    Util.showSnackbar(coordinatorLayout, "Please select valid date");
                } else {
                    textView.setText(endDate);
                }
            }
        }, year, month, day);
        alertDialog.show();

        Calendar now = Calendar.getInstance();
        alertDialog.getDatePicker().setMaxDate(now.getTimeInMillis());
    }

    /**
     * Opens a 12-hour dialog seeded with hour and minute and writes the result as "hh:mm AM" or
     * "hh:mm PM".
     */
    private void showTimePicker(final TextView textView) {

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                String AM_PM;
                String endTimeValue;

                // Hours 0 to 11 are AM and 12 to 23 are PM.
                if (selectedHour < 12) {
                    AM_PM = "AM";
                } else {
                    AM_PM = "PM";
                }

                // Maps the 24-hour value to a two-digit 12-hour value: 13 to 23 become 01 to 11, 0
                // becomes 12, and 12 falls through unchanged. For example 14:05 gives "02:05 PM"
                // and 0:30 gives "12:30 AM".
                if (selectedHour == 13) {
                    endTimeValue = "01";
                } else if (selectedHour == 14) {
                    endTimeValue = "02";
                } else if (selectedHour == 15) {
                    endTimeValue = "03";
                } else if (selectedHour == 16) {
                    endTimeValue = "04";
                } else if (selectedHour == 17) {
                    endTimeValue = "05";
                } else if (selectedHour == 18) {
                    endTimeValue = "06";
                } else if (selectedHour == 19) {
                    endTimeValue = "07";
                } else if (selectedHour == 20) {
                    endTimeValue = "08";
                } else if (selectedHour == 21) {
                    endTimeValue = "09";
                } else if (selectedHour == 22) {
                    endTimeValue = "10";
                } else if (selectedHour == 23) {
                    endTimeValue = "11";
                } else if (selectedHour == 0) {
                    endTimeValue = "12";
                } else if (selectedHour < 10) {
                    endTimeValue = "0" + selectedHour;
                } else {
                    endTimeValue = selectedHour + "";
                }

                // Minutes are zero-padded so, for example, 9:07 reads "09:07 AM".
                if (selectedMinute < 10) {
                    endTimeValue = endTimeValue + ":" + "0" + selectedMinute + " " + AM_PM;
                } else {
                    endTimeValue = endTimeValue + ":" + selectedMinute + " " + AM_PM;
                }

                textView.setText(endTimeValue);

            }
        }, hour, minute, false);//No 24 hour time
        mTimePicker.show();
    }
}
