/*
 * Builds the renewal checkout: onCreate fills the owner fields from preferences, gathers a
 * de-duplicated vehicle list from the intent, then gets rates either from the intent or from the
 * server, and showAmount turns the first rate row into the amount string. The pay button reads
 * that amount, the first gateway row and the owner's name and mobile, and only then calls
 * PaymentGateway.startPayment. vehicleIds, paymentRates, paymentInfo and amount are state shared
 * by onCreate, loadPaymentInfo, showAmount and the click handler. amount stays empty until
 * showAmount succeeds, and that is what lets the button go ahead.
 */
package priberix.com.gps.payment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gmail.samehadar.iosdialog.IOSDialog;

import java.util.ArrayList;
import java.util.Locale;

import priberix.com.R;
import priberix.com.gps.model.Vehicle_Payment_Master;
import priberix.com.gps.model.Vehicle_Payment_Rates;
import priberix.com.gps.model.Vehicle_Payment_info;
import priberix.com.gps.payment.gateway.PaymentGateway;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.rest.NetworkHandler;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the owner (ProfileInfo preferences), the vehicles to renew and the amount, and hands the
 * payment to the gateway named by the "info" data. Payment_Activity passes From="1" with
 * "vehicleid", "vehicle", "rates" and "info"; SingleVehicleMapsActivity and Vehicle pass From="2"
 * with only "vehicleid" and "vehicle", so rates and info are loaded here. Nothing is renewed
 * unless the gateway answers paid.
 */
public class Payment_Ownerinfo_Activity extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout linearLayout;
    TextView ownerNameText, ownerMobileText, ownerAddressText, vehiclesText, amountText, statusText;
    Button payButton;
    IOSDialog progressDialog;
    /**
     * Every field starts as "" rather than null, so the concatenations below never print "null".
     * amount later holds the formatted total, such as "240.72".
     */
    String userId = "", from = "", ownerName = "", ownerMobile = "", amount = "";
    /**
     * vehicleIds and vehicleNames are parallel: entry i of one belongs to entry i of the other,
     * because both are only ever added in the same step.
     */
    ArrayList<String> vehicleIds = new ArrayList<>();
    ArrayList<String> vehicleNames = new ArrayList<>();
    /**
     * Only row 0 of paymentRates and row 0 of paymentInfo are ever read. Further rows are kept but
     * ignored.
     */
    ArrayList<Vehicle_Payment_Rates> paymentRates = new ArrayList<>();
    ArrayList<Vehicle_Payment_info> paymentInfo = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_ownerinfo);

        toolbar = findViewById(R.id.toolbar);
        linearLayout = findViewById(R.id.linear);
        ownerNameText = findViewById(R.id.txt_owner_name);
        ownerMobileText = findViewById(R.id.txt_owner_mobile);
        ownerAddressText = findViewById(R.id.txt_owner_address);
        vehiclesText = findViewById(R.id.txt_vehicles);
        amountText = findViewById(R.id.txt_amount);
        statusText = findViewById(R.id.txt_payment_status);
        payButton = findViewById(R.id.btn_pay);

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

        // userId is "" when no user is stored. It is sent with the rates request and also prefixes
        // the transaction id.
        userId = getSharedPreferences("USER", MODE_PRIVATE).getString("UserId", "");

        SharedPreferences spProfileInfo = getSharedPreferences("ProfileInfo", MODE_PRIVATE);
        ownerName = spProfileInfo.getString("owner_name", "");
        ownerMobile = spProfileInfo.getString("owner_mobno", "");
        ownerNameText.setText(ownerName);
        ownerMobileText.setText(ownerMobile);
        ownerAddressText.setText(spProfileInfo.getString("owner_address", ""));

        // from is null when the extra is missing, so "1".equals(from) below is false and the rates
        // are fetched.
        from = getIntent().getStringExtra("From");
        ArrayList<String> ids = getIntent().getStringArrayListExtra("vehicleid");
        ArrayList<String> names = getIntent().getStringArrayListExtra("vehicle");
        // Payment_Activity's lists hold "" for unchecked rows, and Vehicle may repeat a vehicle.
        if (ids != null && names != null) {
            // Bounded by both lists, so any surplus entries of the longer one are ignored. For
            // example, ids ["3","","3","7"] with names ["A","B","A","C"] give vehicleIds ["3","7"]
            // and vehicleNames ["A","C"].
            for (int i = 0; i < ids.size() && i < names.size(); i++) {
                // A row is skipped when its id is empty, null or already taken, and its name is
                // dropped with it, which keeps the two lists aligned.
                if (!"".equals(ids.get(i)) && ids.get(i) != null && !vehicleIds.contains(ids.get(i))) {
                    vehicleIds.add(ids.get(i));
                    vehicleNames.add(names.get(i));
                }
            }
        }
        // Prints the count, then the names, for example "2 : A, C". With no vehicles it prints "0
        // : ".
        vehiclesText.setText(vehicleNames.size() + " : " + android.text.TextUtils.join(", ", vehicleNames));

        // From="1" with a rates extra uses the passed lists and sends no request. From="1" without
        // rates, or any other From, loads them when online.
        if ("1".equals(from) && getIntent().getSerializableExtra("rates") != null) {
            // The extras are cast to ArrayLists of these model types, and their elements are
            // copied into this screen's own lists.
            paymentRates.addAll((ArrayList<Vehicle_Payment_Rates>) getIntent().getSerializableExtra("rates"));
            paymentInfo.addAll((ArrayList<Vehicle_Payment_info>) getIntent().getSerializableExtra("info"));
            showAmount();
        } else if (Util.isNetworkAvailable(this)) {
            loadPaymentInfo();
        } else {
            // Offline with nothing passed in, no amount is ever computed, so the pay button keeps
            // refusing.
            Util.showSnackbar(linearLayout, getString(R.string.snackbar_internet_connection));
        }

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One guard covers every missing piece: no vehicles left after filtering, no
                // gateway row, or no amount because loading or parsing failed.
                if (vehicleIds.size() == 0 || paymentInfo.size() == 0 || "".equals(amount)) {
                    Util.showSnackbar(linearLayout, getString(R.string.error));
                    return;
                }
                Vehicle_Payment_info info = paymentInfo.get(0);
                // The user id followed by the current epoch milliseconds: user "15" at millisecond
                // 123456 gives "15123456".
                String transactionId = userId + System.currentTimeMillis();
                // The amount is passed as the formatted string, with two decimals and a '.'
                // separator.
                PaymentGateway.startPayment(Payment_Ownerinfo_Activity.this, info.getBaseUrl(), info.getKey(),
                        info.getResponseUrl(), transactionId, amount, ownerName, ownerMobile,
                        new PaymentGateway.PaymentListener() {
                            @Override
                            public void onPaymentResult(boolean paid, String transactionId) {
                                // A paid result disables the button so this screen cannot pay
                                // twice. An unpaid result leaves it enabled so the person can try
                                // again.
                                if (paid) {
                                    statusText.setText(getString(R.string.payment_completed));
                                    payButton.setEnabled(false);
                                } else {
                                    statusText.setText(getString(R.string.payment_not_completed));
                                }
                                // The status text stays hidden until the first gateway result
                                // arrives.
                                statusText.setVisibility(View.VISIBLE);
                            }
                        });
            }
        });
    }

    /**
     * Loads the rates (data2) and the gateway info (data3) as Payment_Activity does.
     */
    public void loadPaymentInfo() {
        // The dialog is shown before the request and dismissed on both outcomes, success and
        // failure.
        progressDialog.show();
        ApiInterface apiService = NetworkHandler.createRetrofit().create(ApiInterface.class);
        Call<Vehicle_Payment_Master> payment_masterCall = apiService.getVehiclePayment(userId, "2");
        payment_masterCall.enqueue(new Callback<Vehicle_Payment_Master>() {
            @Override
            public void onResponse(Call<Vehicle_Payment_Master> call, Response<Vehicle_Payment_Master> response) {
                progressDialog.dismiss();
                // getData() == 0 marks success here. A null body, which Retrofit gives for non-2xx
                // answers, falls to the error snackbar.
                if (response.body() != null && response.body().getData() == 0) {
                    // The rows are appended to whatever the lists already hold, and only row 0 is
                    // used afterwards.
                    paymentRates.addAll(response.body().getVehicle_payment_ratesList());
                    paymentInfo.addAll(response.body().getVehicle_payment_infoList());
                    showAmount();
                } else {
                    Util.showSnackbar(linearLayout, getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<Vehicle_Payment_Master> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("ContentValues", t.toString());
                Util.showSnackbar(linearLayout, getString(R.string.error));
            }
        });
    }

    /**
     * Amount = Rate per vehicle, plus GST %, plus the transaction %, from the first rate row.
     */
    private void showAmount() {
        // Returns early without touching amount, so amount stays "" and the pay button keeps
        // refusing.
        if (paymentRates.size() == 0 || vehicleIds.size() == 0) {
            return;
        }
        try {
            Vehicle_Payment_Rates rates = paymentRates.get(0);
            // A missing or non-numeric rate throws, and the catch below leaves amount as "".
            // Example: rate "100" for 2 vehicles gives 200.
            double total = Double.parseDouble(rates.getRate()) * vehicleIds.size();
            // GST is applied to the vehicle total. Continuing the example, GST "18" turns 200 into
            // 236.
            total = total + total * Double.parseDouble(rates.getGST()) / 100;
            // The transaction percentage is applied to the total that already includes GST, so the
            // two compound. With "2", 236 becomes 240.72.
            total = total + total * Double.parseDouble(rates.getTransactionPercentage()) / 100;
            // Locale.US keeps '.' as the decimal separator whatever the device locale is, so the
            // string stays parseable by the gateway side.
            amount = String.format(Locale.US, "%.2f", total);
            amountText.setText("Rs. " + amount);
        } catch (Exception e) {
            Log.e("ContentValues", e.toString());
        }
    }
}
