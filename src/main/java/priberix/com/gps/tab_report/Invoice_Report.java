/*
 * Lets the user pick a vehicle and a date range, then shows that vehicle's invoice history in a
 * list inside a bottom sheet. onCreate reads the vehicle list from the intent, fills three
 * parallel lists for the searchable spinner, and pre-fills the end date with today and the start
 * date with the day before, both as dd-MM-yyyy. Picking a vehicle records its name, device id and
 * vehicle id. The search button checks the dates and the network before fetchInvoices sends the
 * request. The dates pass between the pickers, the check and the request only as text in the two
 * views.
 */
package priberix.com.gps.tab_report;

import android.app.DatePickerDialog;
import android.app.Fragment;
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
import android.widget.Toast;

import com.gmail.samehadar.iosdialog.IOSDialog;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import priberix.com.R;
import priberix.com.gps.Adapters.Invoice_Report_Adapter;
import priberix.com.gps.model.Device_Details;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.model.Invoice_Report_Details;
import priberix.com.gps.model.Invoice_report_Response;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.rest.NetworkHandler;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Invoice_Report extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener
{

    TextView startDateView;
    TextView endDateView;
    Button searchButton;
    IOSDialog progressDialog;
    /**
     * These hold the text of the two date views, read only when the search button is pressed;
     * fetchInvoices sends them as they are.
     */
    String fromDate,toDate;
    SearchableSpinner vehicleSpinner;
    CoordinatorLayout coordinatorLayout;
    ArrayList<Device_vehicle_list> vehicleList;
    ArrayList<Invoice_Report_Details> invoiceDetails;
    ArrayList<Device_Details> deviceDetails;
    BottomSheetBehavior bottomSheetBehavior;
    View bottomSheet;
    RecyclerView recyclerView;
    Invoice_Report_Adapter adapter;

    /**
     * Assigned in onCreate; its time is used to build the default dates.
     */
    Calendar calendar = null;
    /**
     * Replaced in onCreate by the stored id, which defaults to "0" when the key is missing.
     */
    String userId="";

    /**
     * The three selected values stay empty until the spinner reports a selection, and
     * fetchInvoices sends whatever they hold.
     */
    String selectedVehicleName="";
    String selectedDeviceId="";
    String selectedVehicleId="";

    /**
     * The three lists run in parallel: index i in each comes from vehicleList entry i, so one
     * spinner position indexes all three.
     */
    ArrayList<String> vehicleNames=new ArrayList<>();
    ArrayList<String> deviceIds=new ArrayList<>();
    ArrayList<String> vehicleIds=new ArrayList<>();

    /**
     * Parses a dd-MM-yyyy string, adds one day through Calendar and formats the result back.
     * Calendar carries the month and year, so 31-12 becomes 01-01 of the next year. It returns ""
     * if parsing fails. SimpleDateFormat is lenient by default, so an out-of-range day is rolled
     * over instead of rejected.
     */
    private String getNextDay(String givenDateString) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String strDate = "";

        try {
            Date mDate = sdf.parse(givenDateString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(mDate);
            cal.add(Calendar.DAY_OF_MONTH, 1);
            strDate = sdf.format(cal.getTime());
            Log.d("asd", "selected date : " + strDate);
            System.out.println(mDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strDate;
    }

    @Override
    public void onClick(View v)
    {
        // Only the search button is handled here. The date views get their own listeners later in
        // onCreate, which replace this activity as their click listener.
        switch (v.getId())
        {
            case R.id.btn_search:

                fromDate=startDateView.getText().toString().trim();
                Log.e("fromdate"," "+fromDate);
                toDate=endDateView.getText().toString().trim();
                Log.e("todate",""+toDate);


                SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy");
                // This message shows only when both fields are empty.
                if(fromDate.equals("") && toDate.equals(""))
                {
                    Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Date date1=null;
                    Date date2=null;
                    try
                    {
                        date1=dateFormat.parse(fromDate);
                        date2=dateFormat.parse(toDate);
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    // Comparing instants lets equal dates pass, so a one-day range is allowed; a
                    // to-date before the from-date, such as 04-03 against 05-03, shows the
                    // message.
                    if(date2.getTime()<date1.getTime())
                    {
                        Toast.makeText(this, "Please enter valid date.", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {

                        // The request is sent only when Util reports a network connection;
                        // otherwise a snackbar shows the string resource.
                        if(Util.isNetworkAvailable(Invoice_Report.this))
                        {
                            fetchInvoices();
                        }
                        else
                        {
                            Util.showSnackbar(coordinatorLayout,getResources().getString(R.string.snackbar_internet_connection));
                        }
                    }

                }


                break;

        }

    }

    /**
     * Appends each vehicle's number, vehicle id and device id to the parallel lists without
     * clearing them first; onCreate is its only caller here. With exactly one vehicle the spinner
     * is disabled, so that single entry stays the selection.
     */
    private void setupVehicleSpinner() {

        for(int i=0;i<vehicleList.size();i++)
        {
            vehicleNames.add(vehicleList.get(i).getVehicleNo());
            vehicleIds.add(vehicleList.get(i).getVehicleId());
            deviceIds.add(vehicleList.get(i).getDeviceId());
        }

        if (vehicleList.size() == 1) {
            vehicleSpinner.setEnabled(false);
        }

        // The spinner shows only the vehicle numbers; the ids are found by position in
        // onItemSelected.
        ArrayAdapter vehicleAdapter = new ArrayAdapter(Invoice_Report.this,
                android.R.layout.simple_spinner_item,
                vehicleNames);

        vehicleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleSpinner.setAdapter(vehicleAdapter);
        vehicleSpinner.setOnItemSelectedListener(Invoice_Report.this);

    }

    /**
     * Same as getNextDay, but one day back, so the first day of a month becomes the last day of
     * the month before. It returns "" if parsing fails.
     */
    private String getPreviousDay(String givenDateString) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String strDate = "";

        try {
            Date mDate = sdf.parse(givenDateString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(mDate);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            strDate = sdf.format(cal.getTime());
            Log.d("asd", "selected date : " + strDate);
            System.out.println(mDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must contain every id looked up below.
        setContentView(R.layout.invoice_activity);
        startDateView=(TextView)findViewById(R.id.txt_startdate);
        endDateView=(TextView)findViewById(R.id.txt_enddate);
        searchButton=(Button)findViewById(R.id.btn_search);
        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.coordinator);
        vehicleSpinner =(SearchableSpinner)findViewById(R.id.spnr_vehicle);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        bottomSheet = findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view is a child of a
        // CoordinatorLayout with a bottom sheet behaviour set.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // Tapping the sheet switches it between expanded and collapsed through toggleBottomSheet.
        bottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomSheet();
            }
        });

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        vehicleSpinner.setTitle("Select Vehicle");
        vehicleSpinner.setPositiveButton("Ok");




        SharedPreferences preferences=getSharedPreferences("USER",MODE_PRIVATE);

        // This screen's default is "0", where the enquiry screen defaults to an empty string.
        userId=preferences.getString("UserId","0");

        calendar = Calendar.getInstance();

        // The two date views get new click listeners further down, and a view holds only one, so
        // only searchButton keeps this activity as its listener.
        startDateView.setOnClickListener(Invoice_Report.this);
        endDateView.setOnClickListener(Invoice_Report.this);
        searchButton.setOnClickListener(Invoice_Report.this);

        progressDialog = new IOSDialog.Builder(Invoice_Report.this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();




        calendar = Calendar.getInstance();

        vehicleList=new ArrayList<>();
        // The empty list made on the line above is replaced by the list passed in the intent under
        // "vehiclelist".
        vehicleList=(ArrayList<Device_vehicle_list>)getIntent().getSerializableExtra("vehiclelist");


        // This must run after vehicleList is set, because it reads the list's size and entries.
        setupVehicleSpinner();


        // Today's date in the same dd-MM-yyyy pattern that getPreviousDay and the search check
        // parse; toUpperCase leaves digits and dashes unchanged.
        String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());

        endDateView.setText(currentDate.toUpperCase());
        // The start date defaults to the day before today, so a search without any change covers
        // yesterday to today.
        startDateView.setText(getPreviousDay(currentDate));


        // picking a start date also moves the end date to the following day

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog always opens on today, not on the date already shown in the view.
                Calendar mcurrentDate = Calendar.getInstance();

                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                showLinkedDatePicker(startDateView, mYear, mMonth, mDay, endDateView);

            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar mcurrentDate = Calendar.getInstance();

                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                // The end picker changes only the end date and does not touch the start date.
                showDatePicker(endDateView, mYear, mMonth, mDay);

            }
        });


        // The toolbar's navigation icon closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Invoice_Report.this.finish();
            }
        });

    }


    @Override
    public void onNothingSelected(AdapterView<?> spinner) {

    }

    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int pos, long id)
    {
        // The spinner is checked by identity. pos then indexes all three parallel lists, which
        // setupVehicleSpinner fills in the adapter's order.
        if(spinner==vehicleSpinner) {
            selectedVehicleName = vehicleNames.get(pos);
            selectedDeviceId=deviceIds.get(pos);
            selectedVehicleId=vehicleIds.get(pos);
            searchButton.setEnabled(true);
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Removes a fragment tagged "TAG" when the activity pauses.
        dismissDatePicker();
    }

    public void dismissDatePicker()
    {
        // If no fragment carries the tag, or it is not attached, nothing is removed.
        Fragment frag = getFragmentManager().findFragmentByTag("TAG");


        if (frag != null && frag.isAdded())
        {
            getFragmentManager().beginTransaction().remove(frag).commit();
        }
    }

    /**
     * Writes the picked date into textview as dd-MM-yyyy, then sets linkedView to the next day if
     * that day has already started. Otherwise linkedView shows today. Picking two days ago gives
     * yesterday, while picking yesterday or today gives today.
     */
    public void showLinkedDatePicker(final TextView textview, int year, int month, int day, final TextView linkedView) {


        DatePickerDialog datePickerDialog = new DatePickerDialog(Invoice_Report.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are 0-based, so January arrives as 0 and must become 1 before
                // formatting.
                monthOfYear++;

                String month = "";
                String day = "";

                //dd
                if (dayOfMonth < 10)
                    day = "0" + dayOfMonth;
                else
                    day = "" + dayOfMonth;

                //mm
                if (monthOfYear < 10)
                    month = "0" + monthOfYear;
                else
                    month = "" + monthOfYear;

                // Day 5 of month 3 gives "05-03-" followed by the year, the same pattern
                // getNextDay and the search check parse.
                String selectedDate = day + "-" + month + "-" + year;
                String nextDate = getNextDay(selectedDate);

                textview.setText(selectedDate);

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

                Date nextDayStart = null;
                try {
                    nextDayStart = dateFormat.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // This is the start of the next day in local time, parsed from the formatted
                // string.
                long nextDayMillis = nextDayStart.getTime();

                // The second test rules out equality, so the linked view gets the next day only
                // when that day started strictly before now.
                if (System.currentTimeMillis() >= nextDayMillis && System.currentTimeMillis() != nextDayMillis) {
                    linkedView.setText(nextDate);

                } else {

                    // This holds the current time, so the end date shows today.
                    Calendar today = Calendar.getInstance();
                    today.setTimeInMillis(System.currentTimeMillis());

                    linkedView.setText(dateFormat.format(today.getTime()));
                }
            }
        }, year, month, day);
        datePickerDialog.show();
        // Setting the maximum after show still applies and blocks picking any future date.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

    }

    /**
     * Same formatting as showLinkedDatePicker, but it changes only the view it is given.
     */
    public void showDatePicker(final TextView textview, int year, int month, int day) {


        DatePickerDialog datePickerDialog = new DatePickerDialog(Invoice_Report.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                monthOfYear++;

                String month = "";
                String day = "";

                //dd
                if (dayOfMonth < 10)
                    day = "0" + dayOfMonth;
                else
                    day = "" + dayOfMonth;

                //mm
                if (monthOfYear < 10)
                    month = "0" + monthOfYear;
                else
                    month = "" + monthOfYear;

                String selectedDate = day + "-" + month + "-" + year;

                textview.setText(selectedDate);

            }
        }, year, month, day);
        datePickerDialog.show();
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());


    }

    public void toggleBottomSheet()
    {
        // Any state other than expanded, such as collapsed, hidden or settling, expands the sheet;
        // only an expanded sheet collapses.
        if(bottomSheetBehavior.getState()!=BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }


    /**
     * Sends the selected vehicle name, device id and vehicle id along with the from and to strings
     * exactly as entered. The list is recreated on each call, so new results replace the old ones.
     */
    public void fetchInvoices()
    {
        invoiceDetails=new ArrayList<>();
        progressDialog.show();

        // This request uses NetworkHandler.createRetrofit, while the enquiry screen builds its
        // client through ApiClient.
        Retrofit retrofit = NetworkHandler.createRetrofit();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<Invoice_report_Response> call = apiInterface.getInvoiceHistory(userId, selectedVehicleName,
                selectedDeviceId,selectedVehicleId,fromDate,toDate);

        call.enqueue(new Callback<Invoice_report_Response>()
        {
            @Override
            public void onResponse(Call<Invoice_report_Response> call, Response<Invoice_report_Response> response)
            {

                // The null check keeps this log line from throwing when the response has no body.
                Log.e("response vtsoversped is","wt "+(response.body()!=null ? response.body().getInvoiceReportDetails() : null));

                // The dialog is dismissed before the body is read, so it closes on every response.
                progressDialog.dismiss();
                try
                {
                    // A null body throws here and is handled by the catch block, which gives the
                    // same hidden list and message as a non-zero data value.
                    if(response.body().getData()==0)
                    {
                        invoiceDetails.addAll(response.body().getInvoiceReportDetails());
                        adapter=new Invoice_Report_Adapter(invoiceDetails,getApplicationContext());

                        recyclerView.setAdapter(adapter);
                        // The adapter and layout manager are set on the recycler view again for
                        // each successful response.
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                        // The bottom sheet and list become visible only on this path; every error
                        // path hides both.
                        bottomSheet.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        recyclerView.setVisibility(View.GONE);
                        bottomSheet.setVisibility(View.GONE);

                        Util.showSnackbar(coordinatorLayout,"Details not available.");
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    recyclerView.setVisibility(View.GONE);
                    bottomSheet.setVisibility(View.GONE);

                    Util.showSnackbar(coordinatorLayout,"Details not available.");
                }

            }

            @Override
            public void onFailure(Call<Invoice_report_Response> call, Throwable t)
            {
                progressDialog.dismiss();
                // Only this failure path re-enables the search button; the response paths leave
                // its state as it was.
                searchButton.setEnabled(true);
                Util.showSnackbar(coordinatorLayout,"Details not available.");
                Log.e("ContentValues", t.toString());
            }
        });
    }
}
