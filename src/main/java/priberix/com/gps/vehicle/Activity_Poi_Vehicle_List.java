/*
 * Shows the vehicles saved as points of interest for the logged-in user, loaded once when the
 * screen opens. onCreate sets up the toolbar, progress dialog and RecyclerView, reads the user id
 * from the "USER" preferences, and calls loadPoiVehicles only if a network is available; otherwise
 * it shows a snackbar. loadPoiVehicles sends an asynchronous Retrofit request. Its callback hides
 * the dialog and then either fills the list, shows the no-data text, or shows an error snackbar.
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
import priberix.com.gps.Adapters.Poi_Vehicle_List_Adapter;
import priberix.com.gps.model.Poi_Vehicle_Details;
import priberix.com.gps.model.Poi_vehicle_Deatils_Response;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Poi_Vehicle_List extends AppCompatActivity {
    IOSDialog progressDialog;
    RecyclerView recyclerView;
    ArrayList<Poi_Vehicle_Details> poiDetails;
    private Poi_Vehicle_List_Adapter adapter;
    /**
     * Starts empty and is replaced in onCreate before any request is made.
     */
    String userId="";
    TextView noDataView;
    LinearLayout linearLayout;
    Toolbar toolbar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_list);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        linearLayout=(LinearLayout)findViewById(R.id.linear);
        noDataView = (TextView)findViewById(R.id.data_nt_avl);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Built here, before loadPoiVehicles runs, because that method shows this dialog and both
        // callbacks dismiss it.
        progressDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();
        // The up arrow closes this screen and returns to the previous one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Falls back to "0" when no UserId is saved, and that value is still sent to the server.
        userId=getApplicationContext().getSharedPreferences("USER", 0).getString("UserId", "0");
        // Connectivity is checked once; after the snackbar nothing retries the load.
        if(Util.isNetworkAvailable(this)){
            loadPoiVehicles(userId);
        }
        else {
            Util.showSnackbar(linearLayout,getResources().getString(R.string.snackbar_internet_connection));
        }
    }


    public void loadPoiVehicles(String userId) {

            progressDialog.show();
            // A new list on each call, so a repeated load does not add rows after the old ones.
            poiDetails = new ArrayList<>();
            ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            Call<Poi_vehicle_Deatils_Response> call =  apiService.getPoiVehicleDetails(userId);
            call.enqueue(new Callback<Poi_vehicle_Deatils_Response>() {
                @Override
                public void onResponse(Call<Poi_vehicle_Deatils_Response> call, Response<Poi_vehicle_Deatils_Response> response) {
                    // Dismissed first, so every outcome below leaves the spinner closed.
                    progressDialog.dismiss();
                    // No body (an HTTP error status) is shown as a failed request.
                    if (response.body() == null) {
                        noDataView.setVisibility(View.GONE);
                        Util.showSnackbar(linearLayout,getResources().getString(R.string.error));
                        return;
                    }

                    // Only data code 0 changes the list. Any other code leaves the list and the
                    // no-data text as they were.
                    if(response.body().getData()==0) {

                        // The vehicle number of the first entry decides the whole result. If it is
                        // null, the list stays empty and the no-data text is shown instead.
                        if(response.body().getPoi_vehicle_details().get(0).getVehicleNo()!=null) {
                            poiDetails.addAll(response.body().getPoi_vehicle_details());
                            // A new adapter is bound on each load rather than refreshing an
                            // earlier one.
                            adapter = new Poi_Vehicle_List_Adapter(poiDetails, Activity_Poi_Vehicle_List.this);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            noDataView.setVisibility(View.GONE);
                        }
                        else {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                        }
                }

                @Override
                public void onFailure(Call<Poi_vehicle_Deatils_Response> call, Throwable t) {
                    // Hides the no-data text so the error snackbar is the only message shown.
                    call.cancel();
                    progressDialog.dismiss();
                    noDataView.setVisibility(View.GONE);
                    Util.showSnackbar(linearLayout,getResources().getString(R.string.error));
                }
            });
        }

}
