/*
 * Shows one vehicle's trip report for a date range. onCreate reads the device id, vehicle id,
 * vehicle number and both dates from the intent extras and the user id from the "USER"
 * preferences, then calls loadWeeklyReport if a network is available. The request runs
 * asynchronously through Retrofit. In the callback, data code 0 fills the RecyclerView, code 1
 * shows an info-not-available snackbar, and code 2, a missing body or a failed call shows the
 * error snackbar.
 */
package priberix.com.gps.vehicle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.gmail.samehadar.iosdialog.IOSDialog;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.Adapters.Weekly_trip_Adapter;
import priberix.com.gps.model.WeeklyDetailsResponse;
import priberix.com.gps.model.Weekly_Details;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Weekly extends AppCompatActivity {
    IOSDialog progressDialog;
    ArrayList<Weekly_Details> weeklyDetails;
    RecyclerView recyclerView;
    RelativeLayout rootLayout;
    private Weekly_trip_Adapter adapter;
    /**
     * These five strings keep "" only when the intent has no extras. If extras exist but a key is
     * missing, Bundle.getString sets that field to null.
     */
    String deviceId ="";
    String vehicleId ="";
    String vehicleNo="";
    String fromDate="";
    String toDate="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekly_report);
        rootLayout=(RelativeLayout)findViewById(R.id.constrait);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Built before the request, because loadWeeklyReport shows this dialog and both callbacks
        // dismiss it.
        progressDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();
        // Without extras, the empty defaults are still passed to the request unchanged.
        if (getIntent().getExtras() != null) {
            deviceId = getIntent().getExtras().getString("deviceId");
            vehicleId=getIntent().getExtras().getString("vehicleId");
            vehicleNo=getIntent().getExtras().getString("vehicle_no");
            fromDate= getIntent().getExtras().getString("FromDate");
            toDate=getIntent().getExtras().getString("ToDate");

        }
        // Kept as a local and passed straight to the request. Falls back to "0" when no id is
        // saved.
        String userId = getApplicationContext().getSharedPreferences("USER", 0).getString("UserId", "0");

        // Logs the identifiers at error level, with the vehicle number placed in the tag.
        Log.e("vehicle no "+vehicleNo, "device id "+deviceId+"vehicle id "+vehicleId);
        if (Util.isNetworkAvailable(this)) {
            loadWeeklyReport(userId,vehicleNo,deviceId,vehicleId,fromDate,toDate);
        }
        else {
            Util.showSnackbar(rootLayout, getResources().getString(R.string.snackbar_internet_connection));
        }


    }

    /**
     * The arguments are forwarded to getWeeklyTripReport in the same order. onCreate passes
     * deviceId as device_token, so callers must keep that order: user, vehicle number, device,
     * vehicle id, from date, to date.
     */
    public void loadWeeklyReport(String userId,String vehicle_no,String device_token,String vehicleId,String fromDate,String toDate) {

        progressDialog.show();
        // Recreated on each call, so a repeated load starts from an empty list instead of adding
        // to the old one.
        weeklyDetails  = new ArrayList<>();
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        Call<WeeklyDetailsResponse> call = apiService.getWeeklyTripReport(userId,vehicle_no,device_token,vehicleId,fromDate,toDate);
        call.enqueue(new Callback<WeeklyDetailsResponse>() {
            @Override
            public void onResponse(Call<WeeklyDetailsResponse> call, Response<WeeklyDetailsResponse> response) {
                // Dismissed before any check, so every branch leaves the spinner closed.
                progressDialog.dismiss();
                // No body (an HTTP error status) shows the error snackbar, as a failed request does.
                if (response.body() == null) {
                    Util.showSnackbar(rootLayout, getResources().getString(R.string.error));
                    return;
                }
                // Logs the returned list whatever the data code is, before any branch runs.
                Log.e("respone is","wt "+response.body().getWeekly_details());

                // Codes 1 and 2 only show a snackbar and leave the list as it was. A code other
                // than 0, 1 or 2 shows nothing at all.
                if(response.body().getData()==1) {
                    Util.showSnackbar(rootLayout, getResources().getString(R.string.info_not_available));

                }
                else if(response.body().getData()==0) {
                    Log.e("response of trip", "" + response);
                    weeklyDetails.addAll(response.body().getWeekly_details());
                    // The adapter receives the application context rather than this activity.
                    adapter = new Weekly_trip_Adapter(weeklyDetails, getApplicationContext());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                else if(response.body().getData()==2){
                    Util.showSnackbar(rootLayout, getResources().getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<WeeklyDetailsResponse> call, Throwable t) {
                // A network or parsing failure ends here. The call is cancelled, the dialog
                // closed, and the same error snackbar shown as for a missing body.
                call.cancel();
                progressDialog.dismiss();
                Util.showSnackbar(rootLayout, getResources().getString(R.string.error));
            }
        });
    }

}
