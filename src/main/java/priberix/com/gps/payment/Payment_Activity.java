/*
 * Shows the signed-in user's vehicles for payment and passes the chosen ones on to the owner-info
 * screen. On creation it reads the user id from the "USER" preferences and registers for local
 * "custom-message" broadcasts. When online, it also fetches payment data asynchronously, and a
 * good response fills three lists, adds one 0 selection per row and builds the list adapter.
 * Vehicle ids and names arrive only through the broadcast receiver, and the continue button sends
 * them on with the fetched rates and info. On resume, unless the stored "flag_vehicle" is "1",
 * selections are reset and a list already shown is fetched again.
 */
package priberix.com.gps.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gmail.samehadar.iosdialog.IOSDialog;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.Adapters.Vehicle_Payment_adapter;
import priberix.com.gps.model.Vehicle_Payment_Details;
import priberix.com.gps.model.Vehicle_Payment_Master;
import priberix.com.gps.model.Vehicle_Payment_Rates;
import priberix.com.gps.model.Vehicle_Payment_info;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.rest.NetworkHandler;
import priberix.com.gps.tab_report.Vehicle_Payment_History_Activity;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Payment_Activity extends AppCompatActivity {
    /**
     * Static, so it can be reached without an instance of this activity; this class only assigns
     * it in onCreate.
     */
    public static TextView captionView;
    RecyclerView recyclerView;
    RelativeLayout relativeLayout;
    ImageView listImage;
    Toolbar toolbar;
    Button continueButton;
    /**
     * Holds one entry per listed row, added as 0 after a successful fetch; the same list object
     * goes to the adapter, and the continue button requires it to be non-empty.
     */
    ArrayList<Integer> selections = new ArrayList<>();
    IOSDialog progressDialog;
    Vehicle_Payment_adapter paymentAdapter;
    String userId = "", flagVehicle = "";
    ArrayList<Vehicle_Payment_Details> paymentDetails;
    ArrayList<Vehicle_Payment_Rates> paymentRates;
    ArrayList<Vehicle_Payment_info> paymentInfo;
    /**
     * Replaced wholesale by the broadcast receiver; until a broadcast arrives both lists are
     * empty, so the continue button will not go on.
     */
    ArrayList<String> vehicleIds = new ArrayList<>();
    ArrayList<String> vehicleNames = new ArrayList<>();

    /**
     * Takes the chosen vehicle ids and names from a local broadcast with action "custom-message";
     * it is registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("custom-message")) {
                    vehicleIds = intent.getStringArrayListExtra("vehicleid");
                    vehicleNames = intent.getStringArrayListExtra("vehicle");
                }
            }
        }
    };

    /**
     * Builds a new adapter on each successful fetch over the freshly filled paymentDetails and the
     * shared selections list, so a reload replaces the previous adapter rather than updating it.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        paymentAdapter = new Vehicle_Payment_adapter(Payment_Activity.this, paymentDetails, selections, relativeLayout);
        recyclerView.setAdapter(paymentAdapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehilce_pay_activity);
        listImage = findViewById(R.id.img_list);
        recyclerView = findViewById(R.id.recyclerView);
        relativeLayout = findViewById(R.id.relative);
        captionView = findViewById(R.id.txt_caption);
        toolbar = findViewById(R.id.toolbar);
        continueButton = findViewById(R.id.btn_continue);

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
        //***GET METHOD FOR SHARED PREFERENCE***\\
        SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        userId = sharedPreferences.getString("UserId", "");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writing "0" here means the first onResume after creation takes the reset branch.
        editor.putString("flag_vehicle", "0");
        editor.commit();
        editor.apply();

        progressDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();


        LocalBroadcastManager.getInstance(Payment_Activity.this).registerReceiver(messageReceiver, new IntentFilter("custom-message"));
        // Offline, nothing is fetched and only a snackbar is shown; because no adapter exists,
        // onResume will not reload either.
        if (Util.isNetworkAvailable(Payment_Activity.this)) {
            loadPayments();

        } else {
            Util.showSnackbar(relativeLayout, "Internet not available.");
        }
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNetworkAvailable(Payment_Activity.this)) {
                    // All three must hold; for example, with rows ticked but no broadcast received
                    // yet, vehicleIds is empty and the select-vehicle snackbar appears instead.
                    if (vehicleIds.size() != 0 && selections.size() != 0 && Vehicle_Payment_adapter.selectedCount != 0) {
                        Intent intent = new Intent(getApplicationContext(), Payment_Ownerinfo_Activity.class);
                        intent.putExtra("From", "1");
                        intent.putExtra("vehicleid", vehicleIds);
                        // These are the lists from the last load; they stay empty if that load
                        // failed or returned a non-zero data value.
                        intent.putExtra("rates", paymentRates);
                        intent.putExtra("info", paymentInfo);
                        intent.putExtra("vehicle", vehicleNames);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Util.showSnackbar(relativeLayout, "Please select vehicle");
                    }
                } else {
                    Util.showSnackbar(relativeLayout, getString(R.string.snackbar_internet_connection));
                }
            }
        });
        listImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Payment_Activity.this, Vehicle_Payment_History_Activity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // get method for shared preference;
        SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        // Empty when the key is missing, which also leads to the reset branch below.
        flagVehicle = sharedPreferences.getString("flag_vehicle", "");

        // A stored "1" leaves the current selections and list as they are.
        if (flagVehicle.equals("1")) {
        } else {
            Vehicle_Payment_adapter.selectedCount = 0;
            selections.clear();
            paymentDetails = new ArrayList<>();
            // A list shown before still holds its ticked rows, so it is loaded again to agree
            // with the cleared selections. On the first start nothing has been shown yet.
            if (paymentAdapter != null)
                loadPayments();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(Payment_Activity.this).unregisterReceiver(messageReceiver);
    }

    public void loadPayments() {
        // The dialog is dismissed in both callbacks, so it closes whether the request answers or
        // fails.
        progressDialog.show();
        // Fresh lists are made before the request, so the callbacks fill these new objects while
        // an earlier adapter keeps its old list until setupRecyclerView replaces it.
        paymentDetails = new ArrayList<>();
        paymentRates = new ArrayList<>();
        paymentInfo = new ArrayList<>();

        ApiInterface apiService = NetworkHandler.createRetrofit().create(ApiInterface.class);
        // The call is queued off the main thread and Retrofit delivers its callbacks on the
        // Android main thread, which lets them touch the dialog and views directly.
        Call<Vehicle_Payment_Master> payment_masterCall = apiService.getVehiclePayment(userId, "2");

        payment_masterCall.enqueue(new Callback<Vehicle_Payment_Master>() {
            @Override
            public void onResponse(Call<Vehicle_Payment_Master> call, Response<Vehicle_Payment_Master> response) {
                progressDialog.dismiss();
                // A data value of 0 counts as success. Any other value, or an error status without
                // a body, leaves the lists empty and the RecyclerView without an adapter.
                if (response.body() != null && response.body().getData() == 0) {
                    paymentDetails.addAll(response.body().getVehicle_payment_details_List());
                    paymentRates.addAll(response.body().getVehicle_payment_ratesList());
                    paymentInfo.addAll(response.body().getVehicle_payment_infoList());
                    // One 0 per row is appended; with three rows and an empty selections list, it
                    // becomes [0, 0, 0].
                    for (int i = 0; i < paymentDetails.size(); i++) {
                        selections.add(0);
                    }
                    setupRecyclerView();
                }
            }


            @Override
            public void onFailure(Call<Vehicle_Payment_Master> call, Throwable t) {
                progressDialog.dismiss();
                // A failure is only logged; the lists stay empty and the user sees no message.
                Log.e("ContentValues", t.toString());
            }
        });
    }

}
