/*
 * Shows one vehicle's trips for the twelve hours up to the moment the screen opens. onCreate sets
 * up the toolbar and progress dialog and builds the time window with one Calendar. It reads the
 * vehicle identifiers from the intent extras and the user id from the "USER" preferences, then
 * calls loadTrips if the network is up. loadTrips sends an asynchronous Retrofit request. Its
 * callback dismisses the dialog and picks the list, an empty message or an error from the numeric
 * data code in the response body.
 */
package priberix.com.gps.tab_report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gmail.samehadar.iosdialog.IOSDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import priberix.com.R;
import priberix.com.gps.Adapters.Trip_Adapter;
import priberix.com.gps.model.TripDetailsResponse;
import priberix.com.gps.model.Trip_Details;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Trip_Activity extends AppCompatActivity {

    IOSDialog progressDialog;
    /**
     * Default to "" and keep that value when the intent has no extras; a missing key inside a
     * present bundle gives null instead, and either is sent unchanged in the request.
     */
    String vehicleId = "", vehicleNo = "", deviceId = "";
    Toolbar toolbar;
    ArrayList<Trip_Details> trips;
    RecyclerView recyclerView;
    RelativeLayout rootLayout;

    /**
     * Both ends of the request window as text in "dd-MM-yyyy hh:mm a", filled in onCreate before
     * loadTrips runs.
     */
    String fromDate = "", toDate = "";
    TextView emptyText;
    private Trip_Adapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip);
        toolbar = findViewById(R.id.toolbar);
        rootLayout = findViewById(R.id.rel);
        emptyText = findViewById(R.id.txt_nt_available);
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

        progressDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();

        Date dateObj = new Date();
        // This formatted string is only logged; the request uses the "dd-MM-yyyy hh:mm a" values
        // below.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String dateToStr = df.format(dateObj);
        Log.e("dateToStr", "" + dateToStr);
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        Calendar cal = Calendar.getInstance();
        System.out.println("Current Date Time : " + dateFormat.format(cal.getTime()));
        // toDate must be taken before the add below, because the same Calendar is then moved back
        // in place.
        toDate = dateFormat.format(cal.getTime());

        // Steps back twelve hours, crossing midnight when needed: opened at 09:30 AM, fromDate
        // becomes 09:30 PM of the previous day.
        cal.add(Calendar.HOUR, -12);
        Log.e("Previous dta", "wt " + dateFormat.format(cal.getTime()));
        fromDate = dateFormat.format(cal.getTime());

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (getIntent().getExtras() != null) {
            deviceId = getIntent().getExtras().getString("deviceId");
            vehicleId = getIntent().getExtras().getString("vehicleId");
            vehicleNo = getIntent().getExtras().getString("vehicle_no");
        }
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("USER", Context.MODE_PRIVATE);
        // "0" is sent as the user id when no user has been stored.
        String userId = prefs.getString("UserId", "0");
        Log.e("vehicle no " + vehicleNo, "device id " + deviceId + "vehicle id " + vehicleId + "from date " + fromDate + "to date " + toDate);
        // The dialog is shown only when a request is actually sent, since only the callback
        // dismisses it.
        if (Util.isNetworkAvailable(this)) {
            progressDialog.show();
            loadTrips(userId, vehicleNo, deviceId, vehicleId, fromDate, toDate);
        } else
            Util.showSnackbar(rootLayout, getResources().getString(R.string.snackbar_internet_connection));
    }

    /**
     * Sends the trip request and returns at once; the list is filled later on the callback, which
     * must dismiss the dialog the caller showed.
     */
    public void loadTrips(String userId, String vehicleNo, String device_id, String vehicle_id, String fromDate, String toDate) {

        // A fresh list on each call keeps a repeated load from appending to the previous results.
        trips = new ArrayList<>();
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        Call<TripDetailsResponse> call = apiService.getTripReport(userId, vehicleNo, device_id, vehicle_id, fromDate, toDate);
        call.enqueue(new Callback<TripDetailsResponse>() {
            @Override
            public void onResponse(Call<TripDetailsResponse> call, Response<TripDetailsResponse> response) {
                progressDialog.dismiss();
                // Retrofit leaves the body null for a non-success HTTP status, so this check must
                // come before any getData call.
                if (response.body() == null) {
                    Util.showSnackbar(rootLayout, getResources().getString(R.string.error));
                    return;
                }
                // Code 1 means no trips, 0 means trips are present, and 2 means a server error;
                // any other code only dismisses the dialog.
                if (response.body().getData() == 1) {
                    Util.showSnackbar(rootLayout, getResources().getString(R.string.info_not_available));
                    emptyText.setVisibility(View.VISIBLE);
                } else if (response.body().getData() == 0) {
                    Log.e("response of trip", "" + response);
                    trips.addAll(response.body().getTrip_details());
                    // A new adapter is bound for each successful response, built with the
                    // application context.
                    adapter = new Trip_Adapter(trips, getApplicationContext());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    emptyText.setVisibility(View.GONE);
                } else if (response.body().getData() == 2) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getResources().getString(R.string.error));
                    Util.showSnackbar(rootLayout, getResources().getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<TripDetailsResponse> call, Throwable t) {
                // Reached when the request could not complete or its body could not be converted.
                call.cancel();
                progressDialog.dismiss();
                Util.showSnackbar(rootLayout, getResources().getString(R.string.error));
            }
        });
    }
}
