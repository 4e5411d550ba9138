/*
 * Shows the user's devices together with their non-GPS details, loaded from the server. onCreate
 * sets up a toolbar whose back arrow finishes the screen, reads UserId from the "USER"
 * preferences, and builds the progress dialog. When online, it then calls loadNonGpsDevices. That
 * method fetches the data through Retrofit and, on a successful reply, fills both lists and only
 * then attaches the RecyclerView adapter. Offline, a snackbar is shown and no adapter is ever
 * attached.
 */
package priberix.com.gps.vehicle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.gmail.samehadar.iosdialog.IOSDialog;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.Adapters.Non_Gps_adapter;
import priberix.com.gps.model.Device_Details;
import priberix.com.gps.model.Device_Loc_Info;
import priberix.com.gps.model.Non_GPS_Detail;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.rest.NetworkHandler;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Non_Gps_Activity extends AppCompatActivity
{
    RecyclerView recyclerView;
    CoordinatorLayout coordinatorLayout;
    Non_Gps_adapter adapter;
    ArrayList<Device_Details> deviceList;
    ArrayList<Non_GPS_Detail> nonGpsDetails;
    IOSDialog progressDialog;
    Toolbar toolbar;
    String userId = "";

    /**
     * Must run only after both lists are filled. Each call builds a new adapter over the current
     * list objects.
     */
    private void setupRecyclerView() {

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new Non_Gps_adapter(this, deviceList, coordinatorLayout, nonGpsDetails);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.non_gps_activity);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatelayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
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
        SharedPreferences sharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("UserId", "");

        // Built before loadNonGpsDevices, because that method shows this dialog as its first step.
        progressDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();

        if (Util.isNetworkAvailable(this)) {
            loadNonGpsDevices();
        } else {
            Util.showSnackbar(coordinatorLayout, "Internet not available.");
        }
    }

    /**
     * Replaces both lists with new empty ones before sending the request, so an adapter built
     * earlier keeps the old lists. Both callbacks dismiss the dialog, so it closes on success, on
     * an unusable reply and on failure.
     */
    public void loadNonGpsDevices() {
        progressDialog.show();
        deviceList = new ArrayList<Device_Details>();
        nonGpsDetails = new ArrayList<Non_GPS_Detail>();

        ApiInterface mApiInterface = NetworkHandler.createRetrofit().create(ApiInterface.class);
        Call<Device_Loc_Info> call = mApiInterface.getVehicleCurrentLocation(userId, "", 4);

        call.enqueue(new Callback<Device_Loc_Info>() {
            @Override
            public void onResponse(Call<Device_Loc_Info> call, Response<Device_Loc_Info> response) {
                progressDialog.dismiss();
                Log.e("response is","wt  "+response.body());
                // A null body or a non-zero getData() leaves the lists empty and no adapter is
                // attached, so the list stays blank with no message shown.
                if (response.body() != null && response.body().getData() == 0) {
                    deviceList.clear();
                    deviceList.addAll(response.body().getDeviceDetails());
                    nonGpsDetails.addAll(response.body().getNonGpsDetails());
                    setupRecyclerView();

                }

            }

            @Override
            public void onFailure(Call<Device_Loc_Info> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("ContentValues", t.toString());
            }
        });


    }
}
