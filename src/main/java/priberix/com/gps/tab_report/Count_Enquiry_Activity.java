/*
 * Shows a list of enquiry project and material details for the user id stored in the "USER"
 * preferences. onCreate sets up the toolbar, the progress dialog and the recycler view, then calls
 * loadEnquiries. loadEnquiries shows the dialog and sends an asynchronous request for an
 * Enquiry_Master. When the response body's data field is 0, both detail lists are copied into a
 * new Count_Enquiry_adapter. Both callbacks dismiss the dialog first, and both error paths show
 * the same "error" toast.
 */
package priberix.com.gps.tab_report;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.gmail.samehadar.iosdialog.IOSDialog;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.Adapters.Count_Enquiry_adapter;
import priberix.com.gps.model.Enquiry_Master;
import priberix.com.gps.model.Enquiry_Material_details;
import priberix.com.gps.model.Enquiry_Project_details;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Count_Enquiry_Activity extends AppCompatActivity
{

    Toolbar toolbar;
    RecyclerView recyclerView;
    private Count_Enquiry_adapter adapter;
    ArrayList<Enquiry_Project_details> projectDetails;
    ArrayList<Enquiry_Material_details> materialDetails;
    String userId;
    String vehicleOwnerId;

    IOSDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain the toolbar and recyclerView ids looked up below, or
        // findViewById returns null and the next calls fail.
        setContentView(R.layout.overspeed_activity);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // getSupportActionBar is non-null only after setSupportActionBar above, so these calls
        // must come after it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Count_Enquiry_Activity.this.finish();
            }
        });

        toolbar.setTitle("Enquiry Details");

        // The dialog is built once here and reused by every loadEnquiries call, so it must exist
        // before loadEnquiries first runs.
        progressDialog = new IOSDialog.Builder(Count_Enquiry_Activity.this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();

        SharedPreferences preferences=getSharedPreferences("USER",MODE_PRIVATE);
        // A missing key gives an empty string, and that empty string is then sent as the user id.
        userId= preferences.getString("UserId","");


        vehicleOwnerId=preferences.getString("VehicleOwnerId","");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(Count_Enquiry_Activity.this));

        // This runs last, so the layout manager is already attached when the response later sets
        // the adapter.
        loadEnquiries(userId);

    }

    /**
     * Each call replaces both lists with new empty ones, so a repeated load starts from nothing
     * instead of adding to earlier results.
     */
    public void loadEnquiries(String userId)
    {
        progressDialog.show();

        projectDetails=new ArrayList<>();
        materialDetails=new ArrayList<>();
        ApiInterface apiInterface= ApiClient.getClient(Count_Enquiry_Activity.this).create(ApiInterface.class);
        Call<Enquiry_Master> call=apiInterface.getMaterialOrderEnquiry(userId);

        // enqueue returns at once; Retrofit on Android runs these callbacks on the main thread, so
        // they can touch views directly.
        call.enqueue(new Callback<Enquiry_Master>() {
            @Override
            public void onResponse(Call<Enquiry_Master> call, Response<Enquiry_Master> response)
            {

                // The dialog is dismissed before any branch, so it closes even when the body is
                // unusable.
                progressDialog.dismiss();
                // An error status has no body, and shows the same toast as a transport failure.
                if(response.body()==null)
                {
                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only a data value of 0 fills the list; any other value leaves the screen empty
                // and shows no message.
                if(response.body().getData()==0)
                {

                    projectDetails.addAll(response.body().getEnquiryProjectDetails());
                    materialDetails.addAll(response.body().getEnquiryMaterialDetails());
                    // A new adapter is built for each successful response, using the application
                    // context.
                    adapter=new Count_Enquiry_adapter(projectDetails,materialDetails,getApplicationContext());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(Call<Enquiry_Master> call, Throwable t)
            {
                // Dismissing the dialog and showing the toast here matches the null-body path
                // above.
                call.cancel();

                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();

            }
        });

    }
}
