/*
 * Fetches one user's overspeed records once, from onCreate, and only when online, then binds them
 * to a RecyclerView through Overspeed_Vehicle_List_Adapter. loadOverspeedVehicles rebuilds
 * overspeedDetails on every call and creates a new adapter only on success. An empty answer shows
 * noDataView, while a failed request hides it and shows a snackbar instead, so "no records" and
 * "could not load" look different to the person.
 */
package priberix.com.gps.vehicle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gmail.samehadar.iosdialog.IOSDialog;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.Adapters.Overspeed_Vehicle_List_Adapter;
import priberix.com.gps.model.OverSpeed_Vehicle_Response;
import priberix.com.gps.model.OverspeedVehicelDetails;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the overspeed vehicles of the user stored in preferences. A tapped card opens
 * Single_OverSpeed_Details_Activity (through the adapter).
 */
public class Activity_Overspeed_Vehicle_List extends AppCompatActivity {
    IOSDialog progressDialog;
    RecyclerView recyclerView;
    /**
     * Replaced by a new list on each load, before the request completes.
     */
    ArrayList<OverspeedVehicelDetails> overspeedDetails;
    private Overspeed_Vehicle_List_Adapter adapter;
    String userId = "";
    TextView noDataView, titleText;
    LinearLayout linearLayout;
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overspeed_vehicle_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        linearLayout = (LinearLayout) findViewById(R.id.linear);
        noDataView = (TextView) findViewById(R.id.data_nt_avl);
        titleText = (TextView) findViewById(R.id.txt_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Tab_Activity passes "name"="Overspeed"; without it the layout's title stays.
        if (getIntent().getStringExtra("name") != null) {
            titleText.setText(getIntent().getStringExtra("name"));
        }

        progressDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Tells the RecyclerView that row changes do not alter its own size, which saves layout
        // passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Defaults to "0" when no user is stored, and that "0" is sent as is.
        userId = getApplicationContext().getSharedPreferences("USER", 0).getString("UserId", "0");
        if (Util.isNetworkAvailable(this)) {
            loadOverspeedVehicles(userId);
        } else {
            Util.showSnackbar(linearLayout, getResources().getString(R.string.snackbar_internet_connection));
        }
    }


    public void loadOverspeedVehicles(String userId) {

        progressDialog.show();
        // A fresh list, so a repeat call never keeps rows from an earlier load.
        overspeedDetails = new ArrayList<>();
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        Call<OverSpeed_Vehicle_Response> call = apiService.getOverSpeedVehicleDetails(userId);
        call.enqueue(new Callback<OverSpeed_Vehicle_Response>() {
            @Override
            public void onResponse(Call<OverSpeed_Vehicle_Response> call, Response<OverSpeed_Vehicle_Response> response) {
                progressDialog.dismiss();

                // A record is shown only when the body exists, data is 0 and at least one record
                // came. Anything else shows the no-data text.
                if (response.body() != null && response.body().getData() == 0
                        && response.body().getOverVehicleDetails() != null
                        && response.body().getOverVehicleDetails().size() > 0) {
                    overspeedDetails.addAll(response.body().getOverVehicleDetails());
                    adapter = new Overspeed_Vehicle_List_Adapter(overspeedDetails, Activity_Overspeed_Vehicle_List.this);
                    recyclerView.setAdapter(adapter);
                    // The adapter was just built over the filled list, so this call adds nothing
                    // to what setAdapter already shows.
                    adapter.notifyDataSetChanged();
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<OverSpeed_Vehicle_Response> call, Throwable t) {
                call.cancel();
                progressDialog.dismiss();
                // Failure hides the no-data text, so the snackbar alone reports the error.
                noDataView.setVisibility(View.GONE);
                Util.showSnackbar(linearLayout, getResources().getString(R.string.error));
            }
        });
    }

}
