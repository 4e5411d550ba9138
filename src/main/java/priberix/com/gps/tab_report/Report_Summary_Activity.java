/*
 * Lets the user pick a vehicle and a date-and-time range, then requests a vehicle summary report
 * over Retrofit and shows distance, idle, running and stoppage durations, maximum speed and
 * geocoded start and stop addresses. onCreate reads the user id from the "USER" preferences and
 * the vehicle list from the intent, fills the spinner, and presets the range from yesterday to
 * today at the current time. The date and time pickers write their choice into the text views, and
 * those views are the only store of the range: the search click reads their text back, parses it
 * and, if the order holds and a network is available, calls fetchSummary with the selection fields
 * set by onItemSelected.
 */
package priberix.com.gps.tab_report;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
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

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import priberix.com.R;
import priberix.com.gps.model.Device_Details;
import priberix.com.gps.model.Device_Summery_Details;
import priberix.com.gps.model.Device_Summery_Master;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.rest.NetworkHandler;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Report_Summary_Activity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    SearchableSpinner vehicleSpinner;
    CoordinatorLayout coordinatorLayout;
    ArrayList<Device_vehicle_list> vehicles;
    ArrayList<Device_Summery_Details> summaryDetails;
    ArrayList<Device_Details> trackDetails;
    TextView startDateView, endDateView;
    TextView fromTimeView, toTimeView;
    TextView totalStopsView, distanceView, idleCountView, runCountView, maxSpeedView, startLocationView, stopLocationView;
    Button searchButton;
    IOSDialog progressDialog;
    LinearLayout backLayout;
    /**
     * The date fields seed the start date picker. startHour and startMinute must be set before
     * showTimePicker runs, because the dialog opens at them.
     */
    private int startYear, startMonth, startDay, startHour, startMinute;
    /**
     * Built on each search as "dd-MM-yyyy hh:mm a" text and sent to the API exactly as typed in
     * the views.
     */
    String fromDateTime, toDateTime;
    /**
     * Set in onCreate and never refreshed, so the start date and both time pickers open at the
     * moment the activity was created, not at click time.
     */
    Calendar calendar = null;

    /**
     * Read in onCreate from the "USER" preferences, falling back to "0" when no id is stored.
     */
    String userId = "";
    /**
     * These three fields stay empty until onItemSelected copies one spinner position into them,
     * and fetchSummary sends them as they are.
     */
    String selectedVehicleName = "";
    String selectedVehicleId = "";
    String selectedDeviceId = "";
    /**
     * The three lists are parallel: each spinner position indexes the same vehicle in all of them.
     */
    ArrayList<String> vehicleNames = new ArrayList<>();
    ArrayList<String> vehicleIds = new ArrayList<>();
    ArrayList<String> deviceIds = new ArrayList<>();

    /**
     * Fills three parallel lists in the same order, so one spinner position indexes name, device
     * id and vehicle id alike. It appends without clearing, so a second call would duplicate entries.
     * The vehicles list comes from the "vehiclelist" intent extra and must be set first.
     */
    private void populateVehicleSpinner() {
        for (int i = 0; i < vehicles.size(); i++) {
            vehicleNames.add(vehicles.get(i).getVehicleNo());
            deviceIds.add(vehicles.get(i).getDeviceId());
            vehicleIds.add(vehicles.get(i).getVehicleId());
        }
        // Disabling only blocks the user from changing the choice; the single vehicle is still the
        // selected item.
        if (vehicles.size() == 1)
            vehicleSpinner.setEnabled(false);
        ArrayAdapter adapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item,vehicleNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleSpinner.setAdapter(adapter);
        // The listener is attached after the adapter, so each selection reaches onItemSelected
        // with a position that is valid for the three filled lists.
        vehicleSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker opens at the creation-time calendar date, not at the date currently
            // shown.
            case R.id.txt_startdate:
                startYear = calendar.get(Calendar.YEAR);
                startMonth = calendar.get(Calendar.MONTH);
                startDay = calendar.get(Calendar.DAY_OF_MONTH);
                showStartDatePicker(startDateView, startYear, startMonth, startDay, endDateView);
                break;
            case R.id.txt_enddate: {
                // This local Calendar hides the field, so the end picker always opens on the
                // current day.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                showEndDatePicker(endDateView, year, month, day);
                break;
            }
            // Both time pickers open at the creation-time hour and minute, regardless of the text
            // already shown.
            case R.id.txt_from_time:
                startHour = calendar.get(Calendar.HOUR_OF_DAY);
                startMinute = calendar.get(Calendar.MINUTE);
                showTimePicker(fromTimeView);
                break;
            case R.id.txt_to_time:
                startHour = calendar.get(Calendar.HOUR_OF_DAY);
                startMinute = calendar.get(Calendar.MINUTE);
                showTimePicker(toTimeView);
                break;
            case R.id.btn_search:

                // The date and time are joined with one space so the result matches the
                // "dd-MM-yyyy hh:mm a" pattern parsed below.
                fromDateTime = startDateView.getText().toString().trim() + " " + fromTimeView.getText().toString().trim();
                Log.e("fromdate", " " + fromDateTime);

                toDateTime = endDateView.getText().toString().trim() + " " + toTimeView.getText().toString().trim();
                Log.e("todate", "" + toDateTime);

                Date fromDate = null;
                Date toDate = null;

                // The "a" field must match the "AM"/"PM" text written by onCreate and
                // showTimePicker, so it is read in English whatever the device language.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);

                if (fromDateTime.equals("") && toDateTime.equals("")) {
                    Toast.makeText(Report_Summary_Activity.this, "Please select date", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        fromDate = formatter.parse(fromDateTime);
                        toDate = formatter.parse(toDateTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // An end time equal to the start time passes; only an end strictly before the
                    // start is rejected.
                    if (toDate.getTime() < fromDate.getTime()) {
                        Toast.makeText(Report_Summary_Activity.this, "Please enter valid date.", Toast.LENGTH_SHORT).show();
                    } else if (Util.isNetworkAvailable(Report_Summary_Activity.this)) {
                        fetchSummary();
                    } else {
                        Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.snackbar_internet_connection));
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_);
        startDateView = (TextView) findViewById(R.id.txt_startdate);
        endDateView = (TextView) findViewById(R.id.txt_enddate);
        fromTimeView = (TextView) findViewById(R.id.txt_from_time);
        toTimeView = (TextView) findViewById(R.id.txt_to_time);
        totalStopsView = (TextView) findViewById(R.id.txt_tot_stop);
        distanceView = (TextView) findViewById(R.id.txt_dist_travel);
        idleCountView = (TextView) findViewById(R.id.txt_idle_count);
        runCountView = (TextView) findViewById(R.id.txt_run_count);
        maxSpeedView = (TextView) findViewById(R.id.txt_max_speed);
        backLayout = (LinearLayout) findViewById(R.id.lnr_back);
        searchButton = (Button) findViewById(R.id.btn_search);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        vehicleSpinner = (SearchableSpinner) findViewById(R.id.spnr_vehicle);
        startLocationView = (TextView) findViewById(R.id.txt_start_loc);
        stopLocationView = (TextView) findViewById(R.id.txt_stop_loc);
        // set up toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        vehicleSpinner.setTitle("Select Vehicle");
        vehicleSpinner.setPositiveButton("Ok");

        // This private preferences file supplies the user id that is sent with every summary
        // request.
        SharedPreferences pref = getSharedPreferences("USER", MODE_PRIVATE);
        userId = pref.getString("UserId", "0");

        calendar = Calendar.getInstance();

        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        fromTimeView.setOnClickListener(this);
        toTimeView.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        progressDialog = new IOSDialog.Builder(Report_Summary_Activity.this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();

        calendar = Calendar.getInstance();
        vehicles = new ArrayList<Device_vehicle_list>();
        // The list must arrive in the "vehiclelist" extra before populateVehicleSpinner runs,
        // because that method iterates it.
        vehicles = (ArrayList<Device_vehicle_list>) getIntent().getSerializableExtra("vehiclelist");

        populateVehicleSpinner();

        // The time is formatted in English 12-hour form, matching what showTimePicker writes and
        // the search parser expects. Both views start at the same time.
        String str = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(calendar.getTime());
        toTimeView.setText(str.toUpperCase());
        fromTimeView.setText(str.toUpperCase());

        // The end date defaults to today and the start date to the day before, giving a one-day
        // range.
        String date = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
        endDateView.setText(date);
        startDateView.setText(previousDate(date));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter view is compared with the spinner, so other adapter views don't change the
        // selection.
        if (adapterView == vehicleSpinner) {
            selectedVehicleName = vehicleNames.get(position);
            selectedVehicleId = vehicleIds.get(position);
            selectedDeviceId = deviceIds.get(position);
            // Results from a previous vehicle are hidden until a new search fills the panel again.
            searchButton.setEnabled(true);
            backLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    protected void onPause() {
        // Any fragment tagged "TAG" is removed when the activity leaves the foreground.
        super.onPause();
        clearFragment();
    }

    /**
     * Parses "dd-MM-yyyy", moves back one day with Calendar, which rolls over month and year, so
     * "01-03" of a year becomes the last day of February. Returns "" when the text can't be
     * parsed.
     */
    private String previousDate(String date) {
        String s = "";
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date date1 = formatter.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(date1);
            c.add(Calendar.DATE, -1);
            s = formatter.format(c.getTime());
            Log.d("asd", "selected date : " + s);
            System.out.println(date1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Mirrors previousDate one day ahead, so "31-12" rolls to "01-01" of the next year. Returns ""
     * when the text can't be parsed.
     */
    private String nextDate(String date) {
        String s = "";
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date date1 = formatter.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(date1);
            c.add(Calendar.DATE, +1);
            s = formatter.format(c.getTime());
            Log.d("asd", "selected date : " + s);
            System.out.println(date1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public void clearFragment() {
        Fragment f = getFragmentManager().findFragmentByTag("TAG");
        // The fragment is removed only while it is attached.
        if (f != null && f.isAdded()) {
            getFragmentManager().beginTransaction().remove(f).commit();
        }
    }

    /**
     * Writes the chosen day as zero-padded "dd-MM-yyyy" into the start view and sets the end view
     * to the following day, capped at today. The end view is filled here without the one-day check
     * that showEndDatePicker applies.
     */
    public void showStartDatePicker(final TextView startDate, int year, int month,
                                    int day, final TextView endDate) {
        DatePickerDialog dialog = new DatePickerDialog(Report_Summary_Activity.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // monthOfYear counts from zero, so one is added before padding; day 5 of month
                // index 2 becomes "05-03".
                String date_selected = (((dayOfMonth < 10) ? "0" + dayOfMonth : "" + dayOfMonth) + "-"
                        + (((monthOfYear + 1) < 10) ? ("0" + (monthOfYear + 1)) : "" + (monthOfYear + 1))
                        + "-" + year);

                String startDateNext = nextDate(date_selected);

                startDate.setText(date_selected);
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                Date enDate = null;
                try {
                    enDate = formatter.parse(startDateNext);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // This holds only when the next day's midnight is already past. For example,
                // picking yesterday makes the next day today at 00:00, which is before now, so the
                // end becomes today. Picking today gives tomorrow's midnight, which is still
                // ahead, so the end falls back to today.
                if (System.currentTimeMillis() >= enDate.getTime() && System.currentTimeMillis() != enDate.getTime()) {
                    endDate.setText(startDateNext);
                } else {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    SimpleDateFormat formm = new SimpleDateFormat("dd-MM-yyyy");
                    endDate.setText(formm.format(cal.getTime()));}
            }
        }, year, month, day);
        dialog.show();
        // Limits the dialog so no date after now can be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Looks up one address for the point and joins its first address line and locality with a
     * comma. Missing parts print as "null", which is stripped out and the double comma collapsed,
     * so a null locality leaves "line,". Lookup errors are only logged, and the view keeps its old
     * text.
     */
    private void showStopAddress(double latitude, double longitude) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            addresses.get(0).getAdminArea();

            String result = address + "," + city;
            result = result.replace("null", "").replace(",,", ",");
            stopLocationView.setText(result);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts an end date at most one day after the start view's date and otherwise shows a
     * snackbar. A date before the start passes here with a negative count; the search click
     * rejects that range later.
     */
    public void showEndDatePicker(final TextView endDate, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog(Report_Summary_Activity.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                String date_selected = (((dayOfMonth < 10) ? "0" + dayOfMonth : "" + dayOfMonth) + "-"
                        + (((monthOfYear + 1) < 10) ? ("0" + (monthOfYear + 1)) : "" + (monthOfYear + 1))
                        + "-" + year);
                SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");
                long noOfDays = daysBetween(dates, startDateView.getText().toString(), date_selected);

                System.out.println("dateDifference: " + noOfDays);

                // With start day 10, choosing day 11 gives 1 and is accepted, while day 12 gives 2
                // and is refused.
                if (noOfDays > 1) {
                    Util.showSnackbar(coordinatorLayout, "Please select valid date");
                } else {
                    endDate.setText(date_selected);
                }
            }
        }, year, month, day);
        dialog.show();
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Subtracts the two parsed midnights and converts the milliseconds to whole days, truncating
     * toward zero, so a 23-hour gap counts as 0. Returns 0 when either string fails to parse.
     */
    public static long daysBetween(SimpleDateFormat sdf, String startDate,
                                   String endDate) {
        long noOfDays = 0;
        try {
            noOfDays = TimeUnit.DAYS.convert(sdf.parse(endDate).getTime()
                            - sdf.parse(startDate).getTime(),
                    TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return noOfDays;
    }

    /**
     * Opens a 12-hour dialog at startHour and startMinute and writes "hh:mm AM" or "hh:mm PM", the
     * form the search parser reads.
     */
    private void showTimePicker(final TextView timeView) {
        new TimePickerDialog(Report_Summary_Activity.this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                String AM_PM = " AM";
                if (hourOfDay < 12) {
                    AM_PM = "AM";
                } else {
                    AM_PM = "PM";
                }
                String hour = "";
                // Hours 13–23 map to "01"–"11" and hour 0 to "12". Hours 1–12 are zero-padded, so
                // hour 0 minute 5 gives "12:05 AM" and hour 12 minute 30 gives "12:30 PM".
                if (hourOfDay == 13) {
                    hour = "01";
                } else if (hourOfDay == 14) {
                    hour = "02";
                } else if (hourOfDay == 15) {
                    hour = "03";
                } else if (hourOfDay == 16) {
                    hour = "04";
                } else if (hourOfDay == 17) {
                    hour = "05";
                } else if (hourOfDay == 18) {
                    hour = "06";
                } else if (hourOfDay == 19) {
                    hour = "07";
                } else if (hourOfDay == 20) {
                    hour = "08";
                } else if (hourOfDay == 21) {
                    hour = "09";
                } else if (hourOfDay == 22) {
                    hour = "10";
                } else if (hourOfDay == 23) {
                    hour = "11";
                } else if (hourOfDay == 0) {
                    hour = "12";
                } else {
                    hour = (hourOfDay < 10) ? "0" + hourOfDay : "" + hourOfDay;
                }

                String minuteText = (minute < 10) ? "0" + minute : "" + minute;
                timeView.setText(hour + ":" + minuteText + " " + AM_PM);
            }
        }, startHour, startMinute, false).show();
    }

    /**
     * Sends the selected vehicle ids and the range strings built by the search click, and shows
     * the progress dialog until the callback finishes. A new list is made on each call, so only
     * the latest response's rows are read.
     */
    public void fetchSummary() {
        summaryDetails = new ArrayList<Device_Summery_Details>();
        progressDialog.show();
        ApiInterface service = NetworkHandler.createRetrofit().create(ApiInterface.class);
        Call<Device_Summery_Master> call =
                service.getVehicleSummaryReport(userId, selectedVehicleName, selectedDeviceId, selectedVehicleId, fromDateTime, toDateTime);
        call.enqueue(new Callback<Device_Summery_Master>() {
            @Override
            public void onResponse(Call<Device_Summery_Master> call,
                                   retrofit2.Response<Device_Summery_Master> response) {
                Log.e("response of summary in", " " + response.body());
                searchButton.setEnabled(true);
                try {
                    // Only the first detail row is shown. A missing body, an empty list or
                    // non-numeric text throws, and the catch below hides the panel and reports
                    // that no details are available.
                    summaryDetails.addAll(response.body().getDeviceSummeryDetails());
                    distanceView.setText(summaryDetails.get(0).getTravelledDistance() + " Km");

                    // The durations arrive as minutes and are split into hours and remainder; 135
                    // is shown as "2:15 Hours".
                    int idleHours = Integer.parseInt(summaryDetails.get(0).getIdleTime()) / 60;
                    int idleMinutes = Integer.parseInt(summaryDetails.get(0).getIdleTime()) % 60;

                    idleCountView.setText(idleHours + ":" + idleMinutes + " Hours");

                    int runningHours = Integer.parseInt(summaryDetails.get(0).getRunningTime()) / 60;
                    int runningMinutes = Integer.parseInt(summaryDetails.get(0).getRunningTime()) % 60;

                    runCountView.setText(runningHours + ":" + runningMinutes + " Hours");

                    int stoppageHours = Integer.parseInt(summaryDetails.get(0).getStoppageTime()) / 60;
                    int stoppageMinutes = Integer.parseInt(summaryDetails.get(0).getStoppageTime()) % 60;

                    totalStopsView.setText(stoppageHours + ":" + stoppageMinutes + " Hours");

                    maxSpeedView.setText(summaryDetails.get(0).getMaxSpeed() + " Km/Hr");
                    // The panel is shown before the address lookups, so the numbers appear even if
                    // geocoding leaves the location views unchanged.
                    backLayout.setVisibility(View.VISIBLE);

                    // Coordinates come as one "lat,lng" string; split yields latitude at index 0
                    // and longitude at index 1.
                    String strtLatLng = summaryDetails.get(0).getStartLatLong();
                    String[] start = strtLatLng.split(",");
                    double startLat = Double.parseDouble(start[0]);
                    double startLng = Double.parseDouble(start[1]);
                    showStartAddress(startLat, startLng);

                    String endLatLng = summaryDetails.get(0).getEndLatLong();
                    String[] end = endLatLng.split(",");
                    double endLat = Double.parseDouble(end[0]);
                    double endLng = Double.parseDouble(end[1]);
                    showStopAddress(endLat, endLng);

                    // The dialog closes only after both address lookups return.
                    progressDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showSnackbar(coordinatorLayout, "Details not available.");
                    backLayout.setVisibility(View.GONE);
                    searchButton.setEnabled(true);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Device_Summery_Master> call, Throwable t) {
                // Log error here since request failed
                progressDialog.dismiss();
                searchButton.setEnabled(true);
                backLayout.setVisibility(View.GONE);
                Util.showSnackbar(coordinatorLayout, "Details not available.");
                Log.e("ContentValues", t.toString());
            }
        });

    }

    /**
     * Works the same way as showStopAddress but writes to the start location view.
     */
    private void showStartAddress(double latitude, double longitude) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            addresses.get(0).getAdminArea();

            String result = address + "," + city;
            result = result.replace("null", "").replace(",,", ",");
            startLocationView.setText(result);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
