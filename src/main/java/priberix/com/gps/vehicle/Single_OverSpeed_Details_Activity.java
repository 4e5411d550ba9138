/*
 * Lists the over-speed events of one vehicle, following the same flow as the POI details screen.
 * Vehicle number, vehicle id and device id come from the intent extras, and the user id string
 * comes from the "USER" preferences with a "0" default. The request is sent once from onCreate
 * when a network is available. The rows come from getSingle_overspeed_details, and the error toast
 * here uses a literal "error" text instead of a string resource.
 */
package priberix.com.gps.vehicle;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gmail.samehadar.iosdialog.IOSDialog;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.Adapters.Single_Overspeed_Adapter;
import priberix.com.gps.model.Single_Overspeed_Details;
import priberix.com.gps.model.Single_Overspeed_Details_Response;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Single_OverSpeed_Details_Activity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    LinearLayout linearLayout;
    private Single_Overspeed_Adapter adapter;
    ArrayList<Single_Overspeed_Details> overSpeedList;
    TextView vehicleNoText;
    IOSDialog progressDialog;
    /**
     * Empty defaults mean that a launch with no extras at all still builds the request, with empty
     * ids.
     */
    String userId = "",vehicleNo="",vehicleId="",deviceId="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_overspeed_details);

        vehicleNoText = (TextView)findViewById(R.id.txt_vehicle_no);
        // Only used as the anchor for the snackbar.
        linearLayout = (LinearLayout)findViewById(R.id.relative);

        // Shared between onCreate and fetchOverSpeedDetails: shown when the request starts and
        // dismissed by whichever callback runs.
        progressDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();
        if(getIntent().getExtras() != null){
            vehicleNo = getIntent().getExtras().getString("VehicleNo");
            vehicleId = getIntent().getExtras().getString("VehicleId");
            deviceId = getIntent().getExtras().getString("DeviceId");
        }

        vehicleNoText.setText(vehicleNo);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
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

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // The list's own size is fixed by the layout, so item changes need no relayout of the
        // RecyclerView container.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SharedPreferences mSharedPreferences = getApplicationContext().getSharedPreferences("USER",MODE_PRIVATE);
        userId = mSharedPreferences.getString("UserId","0");

        // Without a network no request is made; the screen stays empty apart from the header and
        // the snackbar.
        if(Util.isNetworkAvailable(this)){
            fetchOverSpeedDetails(userId,vehicleNo,deviceId,vehicleId);
        }else
        {
            Util.showSnackbar(linearLayout,"Internet not available.");
        }

    }

    /**
     * Resets overSpeedList, then enqueues the call so the network work runs off the main thread
     * while the dialog is shown. The adapter is created in onResponse, once the rows have arrived.
     * Retrofit runs both callbacks on the main thread, so they can set the adapter and show toasts
     * directly.
     */
    public void fetchOverSpeedDetails(String userId, String vehicleNo, String deviceId, String vehicleId) {
        progressDialog.show();
        overSpeedList =new ArrayList<>();
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        Call<Single_Overspeed_Details_Response> call = apiService.getOverSpeedDetailsForVehicle(userId,vehicleNo,deviceId,vehicleId);
        call.enqueue(new Callback<Single_Overspeed_Details_Response>() {
            @Override
            public void onResponse(Call<Single_Overspeed_Details_Response> call, Response<Single_Overspeed_Details_Response> response) {

                progressDialog.dismiss();
                // No body (an HTTP error status) shows the error toast, as a failed request does.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(),"error", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A data value of 0 is the only case that fills the list; other values close the
                // dialog and show nothing further.
                if (response.body().getData() == 0) {

                    overSpeedList.addAll(response.body().getSingle_overspeed_details());
                    adapter = new Single_Overspeed_Adapter(overSpeedList,Single_OverSpeed_Details_Activity.this);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(Call<Single_Overspeed_Details_Response> call, Throwable t) {

                // A transport or parsing failure dismisses the dialog and shows the same toast as
                // an empty body.
                call.cancel();
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"error", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
