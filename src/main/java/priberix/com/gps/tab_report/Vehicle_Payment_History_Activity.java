/*
 * Lists the user's vehicle payments between two dates. onCreate fills the "to" field with today
 * and the "from" field with the date seven days earlier, then loads at once. Each date field opens
 * a date picker that starts on today and cannot go past it. The submit button parses both fields,
 * rejects a "to" date earlier than the "from" date, and reloads. loadPayments shows the progress
 * dialog and sends an asynchronous Retrofit request. Its callback shows the list on data code 0
 * and the empty message for any other code.
 */
package priberix.com.gps.tab_report;

import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gmail.samehadar.iosdialog.IOSDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import priberix.com.R;
import priberix.com.gps.Adapters.Vehicle_payment_list_adapter;
import priberix.com.gps.model.Vehicle_Payment_History_Details;
import priberix.com.gps.model.Vehicle_Payment_history_Response;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Vehicle_Payment_History_Activity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    private Vehicle_payment_list_adapter adapter;
    ArrayList<Vehicle_Payment_History_Details> payments;
    TextView emptyText;
    IOSDialog progressDialog;
    TextView fromDateText, toDateText;
    Button submitButton;
    String fromDateValue = "", toDateValue = "";
    /**
     * Read once in onCreate and reused by the submit button for each later reload.
     */
    public String userId = "";
    RelativeLayout rootLayout;

    /**
     * Parses a "dd/MM/yyyy" string, moves it back seven calendar days and reformats it. Calendar
     * carries across months, so 10/05/yyyy gives 03/05/yyyy and 03/05/yyyy gives 26/04/yyyy.
     * Returns "" when the input cannot be parsed.
     */
    private String subtractSevenDays(String date) {

        String returnDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date d = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.add(Calendar.DATE, -7);
            returnDate = sdf.format(cal.getTime());
            Log.d("asd", "selected date : " + returnDate);
            System.out.println(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnDate;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_payment_history_list);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        emptyText = findViewById(R.id.txt_nt_available);
        submitButton = findViewById(R.id.btn_submit);
        fromDateText = findViewById(R.id.txt_from_datetime);
        toDateText = findViewById(R.id.txt_to_datetime);
        rootLayout = findViewById(R.id.constrait);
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
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("USER", Context.MODE_PRIVATE);
        // "0" is sent as the user id when none has been stored.
        userId = prefs.getString("UserId", "0");

        // Writes "flag_vehicle" = "1" into the same "USER" preferences each time this screen is
        // created.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("flag_vehicle", "1");
        editor.commit();
        editor.apply();

        Date currentDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // Today's date in the same "dd/MM/yyyy" format that the submit button parses, so the first
        // load covers the last seven days.
        final String dateString = formatter.format(currentDate);
        toDateText.setText(dateString);
        fromDateText.setText(subtractSevenDays(dateString));

        // The first load reads the text just set; with no network, only a snackbar is shown and
        // the list stays empty.
        if (Util.isNetworkAvailable(this))
            loadPayments(userId, fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
        else
            Util.showSnackbar(rootLayout, getResources().getString(R.string.snackbar_internet_connection));

        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The picker always opens on today's date, not on the date currently shown in the
                // field.
                final Calendar cal = Calendar.getInstance();
                final int mYear = cal.get(Calendar.YEAR); // current year
                final int mMonth = cal.get(Calendar.MONTH); // current month
                final int mDay = cal.get(Calendar.DAY_OF_MONTH); // current day
                // Passes toDateText as well; pickFromDate receives it as endedittext.
                pickFromDate(fromDateText, mYear, mMonth, mDay, toDateText);
            }
        });

        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Calendar cal = Calendar.getInstance();
                final int mYear = cal.get(Calendar.YEAR); // current year
                final int mMonth = cal.get(Calendar.MONTH); // current month
                final int mDay = cal.get(Calendar.DAY_OF_MONTH); // current day
                pickToDate(toDateText, mYear, mMonth, mDay);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                // Parses both fields back with the pattern the pickers and onCreate write, then
                // compares them as milliseconds.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date convertedFromDate = null, convertedToDate = null;
                if (fromDateText.equals("")) {
                    Toast.makeText(Vehicle_Payment_History_Activity.this, "Select FROM date.", Toast.LENGTH_SHORT).show();
                } else if (toDateText.equals("")) {
                    Toast.makeText(Vehicle_Payment_History_Activity.this, "Select TO date.", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        String fromDate = fromDateText.getText().toString();
                        String toDate = toDateText.getText().toString();
                        convertedFromDate = dateFormat.parse(fromDate);
                        convertedToDate = dateFormat.parse(toDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                        convertedToDate = null;
                    }
                    // Equal dates pass, because only a strictly earlier "to" date is rejected.
                    if (convertedToDate.getTime() < convertedFromDate.getTime()) {
                        Toast.makeText(Vehicle_Payment_History_Activity.this, "Please enter valid date.", Toast.LENGTH_SHORT).show();

                    } else {
                        // A valid range reloads through loadPayments, which shows its own dialog.
                        if (Util.isNetworkAvailable(Vehicle_Payment_History_Activity.this))
                            loadPayments(userId, fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                        else
                            Util.showSnackbar(rootLayout, getResources().getString(R.string.snackbar_internet_connection));
                    }
                }
            }
        });
    }

    /**
     * Forward counterpart of subtractSevenDays: parses "dd/MM/yyyy", adds seven calendar days and
     * reformats, returning "" on a parse failure.
     */
    public String addSevenDays(String date) {

        String returnDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date d = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.add(Calendar.DATE, 7);
            returnDate = sdf.format(cal.getTime());
            Log.d("asd", "selected date : " + returnDate);
            System.out.println(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnDate;
    }

    /**
     * Opens a date picker and writes the picked date into editText as "dd/MM/yyyy".
     */
    public void pickFromDate(final TextView editText, int mYear, int mMonth, int mDay, final TextView endedittext) {
        final DatePickerDialog dialog = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(final DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so index 2 is month 03; with day 5 the result
                // is "05/03/<year>".
                int currentMonth = monthOfYear + 1;
                String day, month, year;

                // Zero-padding keeps the two-digit day that the "dd/MM/yyyy" parse on submit
                // expects.
                if (dayOfMonth < 10)
                    day = "0" + dayOfMonth;
                else
                    day = dayOfMonth + "";

                if (monthOfYear + 1 < 10)
                    month = "0" + currentMonth;
                else
                    month = currentMonth + "";

                // Both branches give the plain year digits.
                if (selectedYear < 10)
                    year = "" + selectedYear;
                else
                    year = selectedYear + "";
                // Built to match the "dd/MM/yyyy" pattern so the submit button can parse it.
                String eDate = day + "/" + month + "/" + year;
                addSevenDays(eDate);
                editText.setText(eDate);
            }
        }

        , mYear, mMonth, mDay);
        dialog.show();
        // Caps the picker at the current time so no future day can be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

    }

    /**
     * Same formatting as pickFromDate, for the "to" field, which takes no companion view.
     */
    public void pickToDate(final TextView editText, int mYear, int mMonth, int mDay) {
        final DatePickerDialog dialog = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(final DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                int currentMonth = monthOfYear + 1;
                String day, month, year;


                if (dayOfMonth < 10)
                    day = "0" + dayOfMonth;
                else
                    day = dayOfMonth + "";

                if (monthOfYear + 1 < 10)
                    month = "0" + currentMonth;
                else
                    month = currentMonth + "";

                if (selectedYear < 10)
                    year = "" + selectedYear;
                else
                    year = selectedYear + "";

                // Zero-padded day and month give the "dd/MM/yyyy" form the submit button parses.
                String eDate = day + "/" + month + "/" + year;
                editText.setText(eDate);
            }
        }

        , mYear, mMonth, mDay);
        dialog.show();
        // As in pickFromDate, this stops a future "to" date from being picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Shows the dialog itself and replaces the list, so repeated submits do not append to earlier
     * results.
     */
    public void loadPayments(String userId, String fromDate, String toDate) {
        progressDialog.show();
        payments = new ArrayList<>();
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        Call<Vehicle_Payment_history_Response> call = apiService.getVehiclePaymentHistory(userId, fromDate, toDate);
        call.enqueue(new Callback<Vehicle_Payment_history_Response>() {
            @Override
            public void onResponse(Call<Vehicle_Payment_history_Response> call, Response<Vehicle_Payment_history_Response> response) {
                progressDialog.dismiss();
                // A null body, which Retrofit gives for a non-success HTTP status, shows a toast
                // and leaves the current list unchanged.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only code 0 counts as data; every other code hides the list and shows the empty
                // message.
                if (response.body().getData() == 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    payments.addAll(response.body().getVehicle_payment_history_detailsList());
                    // Built with the activity as its context, unlike the trip screen's adapter.
                    adapter = new Vehicle_payment_list_adapter(payments, Vehicle_Payment_History_Activity.this);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    emptyText.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Vehicle_Payment_history_Response> call, Throwable t) {
                // Reached when the request fails or its body cannot be converted; the dialog is
                // dismissed and the list is left as it was.
                call.cancel();
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
