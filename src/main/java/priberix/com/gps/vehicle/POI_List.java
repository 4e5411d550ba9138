/*
 * Shows the signed-in user's points of interest in a vertical list. onCreate wires the toolbar
 * back arrow to finish and takes the vehicle list passed by the launching intent. It then reads
 * the user id from shared preferences and calls loadPois only when a network is available;
 * otherwise it shows a snackbar and the list stays empty. loadPois fetches the points
 * asynchronously and, on success, hands them and the vehicle list together to Poi_Adapter.
 */
package priberix.com.gps.vehicle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.Adapters.Poi_Adapter;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.model.PoiDetailsResponse;
import priberix.com.gps.model.Poi_Details;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class POI_List extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    private Poi_Adapter adapter;
    ArrayList<Poi_Details> pois;
    TextView emptyText;
    RelativeLayout relativeLayout;
    String userId = "";
    /**
     * Replaced in onCreate by the "vehiclelist" intent extra and passed unchanged to each adapter
     * built in loadPois; if the extra is absent the cast leaves it null.
     */
    ArrayList<Device_vehicle_list> vehicleList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_details);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        emptyText = (TextView) findViewById(R.id.txt_nt_avai);
        relativeLayout = (RelativeLayout) findViewById(R.id.relative);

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

        vehicleList = (ArrayList<Device_vehicle_list>) getIntent().getSerializableExtra("vehiclelist");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        // The "USER" preference file is opened in private mode (0); with no stored id, the request
        // is sent with "0".
        userId = getApplicationContext().getSharedPreferences("USER", 0)
                .getString("UserId", "0");

        if (Util.isNetworkAvailable(POI_List.this)) {
            loadPois(userId);
        } else {
            Util.showSnackbar(relativeLayout, "Internet not available.");
        }
    }

    /**
     * Starts with a new empty list on every call, so each successful response builds a new adapter
     * around only that response's points. Retrofit delivers the callback on the main thread, which
     * lets it touch views directly.
     */
    public void loadPois(String uId) {
        pois = new ArrayList<>();

        Call<PoiDetailsResponse> call = ApiClient.getClient(POI_List.this).create(ApiInterface.class).getPoiDetails(uId);
        call.enqueue(new Callback<PoiDetailsResponse>() {
            @Override
            public void onResponse(Call<PoiDetailsResponse> call, Response<PoiDetailsResponse> response) {


                // getData() is compared as an int here; 0 takes the success branch and any other
                // value, or no body (an HTTP error status), shows the empty text.
                if (response.body() != null && response.body().getData() == 0) {

                    emptyText.setVisibility(View.GONE);
                    pois.addAll(response.body().getPoi_details());
                    adapter = new Poi_Adapter(pois, POI_List.this, vehicleList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<PoiDetailsResponse> call, Throwable t) {
                // A network or parsing failure shows only a short "error" toast and leaves the
                // empty text as it was.
                call.cancel();
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
