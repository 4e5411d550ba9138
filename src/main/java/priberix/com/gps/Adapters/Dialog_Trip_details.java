/*
 * Lets the user pick a reporting window for one vehicle and then opens Activity_Weekly with that
 * window. The two date text views hold the shared state. Choosing a start date also fills the end
 * date. Choosing an end date can move the start date so the range spans at most seven days. The
 * report button reads both views back, parses them as dd/MM/yyyy and checks their order before
 * starting the activity. The 24-hour button skips the pickers and sends the last 24 hours in a
 * different text format. The vehicle number, vehicle id and device id given to the constructor go
 * out unchanged as intent extras.
 */
package priberix.com.gps.Adapters;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import priberix.com.R;
import priberix.com.gps.vehicle.Activity_Weekly;

public class Dialog_Trip_details extends Dialog {

    Button button24Hr,cancelButton;
    Context context;
    Activity activity;
    TextView startDateView, endDateView;
    Button getReportButton;
    /**
     * Copied from the constructor and sent unchanged by both report buttons as the vehicle_no,
     * vehicleId and deviceId extras.
     */
    String vehicleNo = "",vehicleId = "",deviceId = "";

    /**
     * Empty until a report button is clicked, then overwritten on every click of either button and
     * sent as the FromDate and ToDate extras.
     */
    String fromDate = "", toDate = "";

    public Dialog_Trip_details(Context context,String vehicleNo,String vehicleId,String deviceID) {
        super(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        // The cast requires an Activity as the context; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
        this.context = context;
        this.vehicleNo = vehicleNo;
        this.vehicleId = vehicleId;
        this.deviceId = deviceID;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_report);
        // A transparent window background lets only the detail_report layout's own background show
        // around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        startDateView = (TextView) findViewById(R.id.txt_str_date);
        endDateView = (TextView) findViewById(R.id.txt_end_date);
        button24Hr = (Button) findViewById(R.id.btn_24_hr);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        getReportButton = (Button) findViewById(R.id.btn_get_report);
        // Each picker opens on today's date. The listener supplies only the initial year, month
        // and day, and the picker itself caps the choice at today.
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mYear;
                int mMonth;
                int mDay;

                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                showStartDatePicker(startDateView, mYear, mMonth, mDay, endDateView);
            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mYear;
                int mMonth;
                int mDay;

                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                showEndDatePicker(endDateView, mYear, mMonth, mDay);
            }
        });

        // Cancel only dismisses the dialog; no intent is sent.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog_Trip_details.this.dismiss( );
            }
        });

        getReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDate = startDateView.getText().toString().trim();
                Log.e("fromdate"," " +fromDate );
                toDate = endDateView.getText().toString().trim();
                Log.e("todate",""+ toDate);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                // When both fields are empty the toast shows here. When only one is empty, its
                // parse below throws and leaves that date null, which gives the same toast at the
                // next check.
                if (fromDate.equals("") && toDate.equals("")) {
                    Toast.makeText(context, "Please select date", Toast.LENGTH_SHORT).show();
                } else {
                    Date startDate = null,endDate = null;
                    try {

                        startDate = dateFormat.parse(fromDate);
                        endDate = dateFormat.parse(toDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (startDate == null || endDate == null) {
                        Toast.makeText(context, "Please select date", Toast.LENGTH_SHORT).show();
                    } else if (endDate.getTime() < startDate.getTime()) {
                        Toast.makeText(context, "Please enter valid date.", Toast.LENGTH_SHORT).show();
                    } else {

                        Intent intent = new Intent(getContext(), Activity_Weekly.class);
                        intent.putExtra("vehicleId", vehicleId);
                        intent.putExtra("vehicle_no", vehicleNo);
                        intent.putExtra("deviceId", deviceId);
                        Log.e("fromdate", " " + fromDate + "todate " + toDate);
                        intent.putExtra("FromDate", fromDate);
                        intent.putExtra("ToDate", toDate);
                        // The activity starts from the dialog's context, and the dialog is not
                        // dismissed afterwards.
                        context.startActivity(intent);
                    }

                }
            }
        });

        button24Hr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // df1's string is only logged; the extras come from the second format below.
                Date dt = new Date();
                DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                String dateToStr = df1.format(dt);

                Log.e("dateToStr",""+dateToStr);


                // These strings use dd-MM-yyyy with a 12-hour clock and AM/PM marker, not the
                // dd/MM/yyyy strings the pickers produce. Activity_Weekly therefore receives
                // either form, depending on which button was used.
                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                Calendar calendar = Calendar.getInstance();
                System.out.println("Current Date Time : " + dateFormat.format(calendar.getTime()));
                toDate = dateFormat.format(calendar.getTime());
                // Adding -24 to HOUR moves the same Calendar back one full day. If it is 03:15 PM
                // now, the pair runs from yesterday 03:15 PM to today 03:15 PM.
                calendar.add(Calendar.HOUR,-24);
                Log.e("Previous dta","wt "+dateFormat.format(calendar.getTime()));
                fromDate = dateFormat.format(calendar.getTime());


                Intent intent = new Intent(getContext(), Activity_Weekly.class);
                intent.putExtra("vehicleId", vehicleId);
                intent.putExtra("vehicle_no", vehicleNo);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("FromDate", fromDate);
                intent.putExtra("ToDate", toDate);
                context.startActivity(intent);


            }
        });

    }

    /**
     * Parses dd/MM/yyyy, adds seven calendar days and formats the result back. Calendar carries
     * over month and year, so 26/12 becomes 02/01 of the next year. Returns an empty string when
     * the text does not parse.
     */
    private String addSevenDays(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String newDate = "";
        try {
            Date d = sdf.parse(date);
            Calendar gc = Calendar.getInstance();
            gc.setTime(d);
            gc.add(Calendar.DATE, 7);
            newDate = sdf.format(gc.getTime());
            Log.d("asd", "selected date : " + newDate);

            System.out.println(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Goes back seven days the same way; for example 03/01 becomes 27/12 of the previous year.
     * Also returns an empty string on a parse failure.
     */
    private String subtractSevenDays(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String newDate = "";
        try {
            Date d = sdf.parse(date);
            Calendar gc = Calendar.getInstance();
            gc.setTime(d);
            gc.add(Calendar.DATE, -7);
            newDate = sdf.format(gc.getTime());
            Log.d("asd", "selected date : " + newDate);

            System.out.println(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newDate;
    }
    /**
     * Shows a date picker whose choice becomes the start date and also sets an end date no later
     * than today.
     */
    public void showStartDatePicker(final TextView strDateView, int mYear, int mMonth, int mDay, final TextView endDateView) {

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String day = "";
                        String month = "";
                        // DatePicker months are zero-based, so day 5 with month index 2 is padded
                        // to 05/03 before the year is appended. This matches the dd/MM/yyyy
                        // pattern parsed elsewhere.
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;

                        } else {
                            day = "" + dayOfMonth;

                        }
                        if ((monthOfYear + 1) < 10) {
                            month = "0" + (monthOfYear + 1);

                        } else {
                            month = "" + (monthOfYear + 1);

                        }

                        String startDateString = day + "/" + month + "/" + year;
                        String endDateString = addSevenDays(startDateString);

                        strDateView.setText(startDateString);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                        Date endDate = null;
                        try {
                            endDate = dateFormat.parse(endDateString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // End date is a week after the start date, but never later than today
                        if (System.currentTimeMillis() >= endDate.getTime() && System.currentTimeMillis() != endDate.getTime()) {
                            endDateView.setText(endDateString);
                        } else {
                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(System.currentTimeMillis());
                            endDateView.setText(dateFormat.format(c.getTime()));
                        }


                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // The maximum date is set after show() and limits the choosable days to today and earlier.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

    }

    /**
     * Shows a picker whose choice becomes the end date. It reads the current start date from the
     * startDateView field, not from a parameter.
     */
    public void showEndDatePicker(final TextView endDateView, int mYear, int mMonth, int mDay) {

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String day = "";
                        String month = "";
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;

                        } else {
                            day = "" + dayOfMonth;

                        }
                        if ((monthOfYear + 1) < 10) {
                            month = "0" + (monthOfYear + 1);

                        } else {
                            month = "" + (monthOfYear + 1);

                        }

                        String endDateString = day + "/" + month + "/" + year;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        // An empty or unparsable start view makes daysBetween return 0, so the
                        // start is left alone. An end before the start gives a negative count,
                        // which also leaves both dates as chosen for the report button to reject.
                        int dateDifference = (int) daysBetween(dateFormat, startDateView.getText().toString(), endDateString);
                        System.out.println("dateDifference: "+dateDifference);
                        // Keep the selected range at most seven days long
                        if (dateDifference > 7) {
                            // Example: start 01/03 and end 10/03 give a difference of 9, so the
                            // start is rewritten to 03/03, exactly seven days before the end.
                            String acctualStartDate = subtractSevenDays(endDateString);
                            startDateView.setText(acctualStartDate);
                        }
                        endDateView.setText(endDateString);


                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Parses both strings with the given format and converts the millisecond gap to days.
     * TimeUnit.convert truncates toward zero, so 6 days 23 hours counts as 6. Any parse failure,
     * including an empty string, returns 0.
     */
    public static long daysBetween(SimpleDateFormat sdf,String fromDate, String toDate){
        try {
            return TimeUnit.DAYS.convert(sdf.parse(toDate).getTime() - sdf.parse(fromDate).getTime(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }
}
