/*
 * Shows a dialog menu of report types. Each row starts the matching report activity with the
 * vehicle list passed as the "vehiclelist" extra, then closes the menu. The caller constructs it
 * with an Activity context and the vehicle list; onCreate inflates the layout, finds the five
 * report rows and the cancel button, and attaches a click listener to each. The address report row
 * is gated by a stored setting and shows an alert instead of launching when access is not granted.
 */
package priberix.com.gps.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.refactor.lib.colordialog.PromptDialog;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.tab_report.Address_Report;
import priberix.com.gps.tab_report.Invoice_Report;
import priberix.com.gps.tab_report.Report_Speed_Activity;
import priberix.com.gps.tab_report.Report_Summary_Activity;
import priberix.com.gps.tab_report.Report_Tracking_Activity;

public class Dialog_Report_menu extends Dialog {

    public Context context;
    LinearLayout summaryLayout, overspeedLayout, trackingLayout, addressLayout, invoiceLayout;
    Button cancelButton;
    String addressServiceSetting = "";
    String reportTitle = "";

    ArrayList<Device_vehicle_list> vehicles = new ArrayList<>();

    Activity activity;

    public Dialog_Report_menu(Context context, String msg1, String msg2, ArrayList<Device_vehicle_list> arrayList) {
        super(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        // The context is cast to Activity, so passing any other Context type throws
        // ClassCastException at construction. The vehicle list is kept by reference and handed to
        // whichever report is chosen.
        this.activity = (Activity) context;
        this.context = context;
        this.vehicles = arrayList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, as Android rejects window
        // features once content is set. The transparent background leaves only the layout's own
        // drawing visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.report_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Every id below must exist in report_dialog; otherwise findViewById returns null and
        // setting a listener on it throws.
        summaryLayout = (LinearLayout) findViewById(R.id.lnr_summary);
        overspeedLayout = (LinearLayout) findViewById(R.id.lnr_overspeed);
        trackingLayout = (LinearLayout) findViewById(R.id.lnr_tracking);
        addressLayout = (LinearLayout) findViewById(R.id.lnr_address);
        invoiceLayout = (LinearLayout) findViewById(R.id.lnr_invoice);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        summaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Report_Summary_Activity.class);
                // The list is passed as a Serializable extra, so every element must be
                // serializable for the intent to be written.
                intent.putExtra("vehiclelist", vehicles);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // startActivity comes before dismiss, so the menu closes only after the report has
                // been launched; each report row follows this order.
                context.startActivity(intent);
                dismiss();
            }
        });

        overspeedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Launches the over-speed report with the same vehicle list as the summary row.
                Intent intent = new Intent(context, Report_Speed_Activity.class);
                intent.putExtra("vehiclelist", vehicles);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                dismiss();
            }
        });

        trackingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Launches the tracking report with the same vehicle list.
                Intent intent = new Intent(context, Report_Tracking_Activity.class);
                intent.putExtra("vehiclelist", vehicles);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                dismiss();
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read on each tap, so a changed setting applies without reopening the dialog.
                SharedPreferences settings = getContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
                addressServiceSetting = settings.getString("address_location_service", "");

                // Only the exact string "true" grants access; a missing key yields "" and, like
                // any other value, shows the alert.
                if (addressServiceSetting.equals("true")) {
                    Intent intent = new Intent(context, Address_Report.class);
                    intent.putExtra("vehiclelist", vehicles);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    dismiss();
                } else {

                    // The menu stays open behind the alert, and OK closes only the alert, so
                    // another report can still be picked.
                    PromptDialog promptDialog = new PromptDialog(context);
                    promptDialog.setDialogType(4).setAnimationEnable(true).setTitleText("Alert").setContentText("You are not having access to this service.").setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                        @Override
                        public void onClick(PromptDialog promptDialog) {
                            promptDialog.dismiss();
                        }
                    }).show();

                }

            }
        });

        invoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the invoice report, with the same extra and the same
                // launch-then-dismiss order as the other rows.
                Intent intent = new Intent(context, Invoice_Report.class);
                intent.putExtra("vehiclelist", vehicles);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the menu; no activity is started.
                dismiss();
            }
        });
    }
}
