/*
 * Shows vehicles due for renewal as checkable rows and tracks which ones the user picks for
 * payment. verticalList comes from the caller and holds one 0/1 flag per position, which keeps
 * checkbox state across row recycling. vehicleIds and vehicleNames run parallel to it, holding the
 * id and number for checked rows and "" for others. Each check change updates these lists and the
 * static selectedCount, broadcasts both lists locally with the action "custom-message", and
 * refreshes Payment_Activity.captionView. That view must exist before the adapter is constructed.
 */
package priberix.com.gps.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import priberix.com.R;
import priberix.com.gps.model.Vehicle_Payment_Details;
import priberix.com.gps.payment.Payment_Activity;

public class Vehicle_Payment_adapter extends RecyclerView.Adapter<Vehicle_Payment_adapter.ViewHolder> {

    Context context;
    List<Vehicle_Payment_Details> payments;
    View rowView;
    ViewHolder cvh;
    int checkedCount = 0;
    ArrayList<Integer> verticalList = new ArrayList<>();
    /**
     * The field is static, so one count is shared by all instances and outlives any adapter. The
     * constructor reads it to restore the caption for a new adapter.
     */
    public static int selectedCount;
    RelativeLayout container;
    ArrayList<String> vehicleIds = new ArrayList<>();
    ArrayList<String> vehicleNames = new ArrayList<>();

    public Vehicle_Payment_adapter(Context context, List<Vehicle_Payment_Details> payments, ArrayList<Integer> list,RelativeLayout container) {
        this.container=container;
        verticalList = list;
        this.context = context;
        // Gives vehicleIds and vehicleNames one "" slot per flag in list, so set(position, ...) in
        // the listener stays in range when list is at least as long as payments.
        this.payments = payments;for(int i=0;i<list.size();i++){
            vehicleIds.add(i,"");
            vehicleNames.add(i,"");
        }
        // A count of zero or below is reset to 0 and the caption is hidden. Otherwise the caption
        // shows, for example, "Selected Vehicles: 3".
        if (selectedCount <= 0) {
            selectedCount = 0;
            Payment_Activity.captionView.setVisibility(View.INVISIBLE);
        } else {
            Payment_Activity.captionView.setText("Selected Vehicles: " + selectedCount);
            Payment_Activity.captionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder cvh, final int position) {
        cvh.vehicleText.setText(payments.get(position).getVehicleNo());
        cvh.daysText.setText(payments.get(position).getRenewalRemainingDays());
        // The old listener is removed before setChecked, so a recycled row's listener for its
        // previous position does not fire and change the counts or lists.
        cvh.checkBox.setOnCheckedChangeListener(null);
        cvh.positionText.setText((position + 1) + ")");
        // Remaining days must be an integer string. Values of 30 or fewer turn red, others take the
        // row's own text colour back, and values of 0 or below also show as "0".
        if (Integer.parseInt(payments.get(position).getRenewalRemainingDays()) <= 30) {
            cvh.daysText.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            cvh.daysText.setTextColor(cvh.vehicleText.getTextColors());
        }
        if (Integer.parseInt(payments.get(position).getRenewalRemainingDays()) <= 0) {
            cvh.daysText.setTextColor(ContextCompat.getColor(context, R.color.red));
            cvh.daysText.setText("0");
        }

        // Checkbox state comes from verticalList rather than the view, because views are reused
        // for different positions.
        if (verticalList.get(position) == 0) {
            cvh.checkBox.setChecked(false);
        } else {

            cvh.checkBox.setChecked(true);
        }
        cvh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking sets the flag to 1, adds one to the count and fills this position's
                // slots with the row's vehicle id and number.
                if (b) {

                    verticalList.set(position, 1);
                    selectedCount++;
                    vehicleIds.set(position,payments.get(position).getVehicleId());
                    vehicleNames.set(position,payments.get(position).getVehicleNo());
                } else
                {
                    // Unchecking sets the flag to 0 and subtracts one from the count. The loop's
                    // test reads the slot at position every time, so its net effect is to blank
                    // just that position's two slots.
                    verticalList.set(position, 0);
                    selectedCount--;
                    String vId=vehicleIds.get(position);
                    for(int i=0;i<vehicleIds.size();i++){
                        if(vId.equals(vehicleIds.get(position))){
                            vehicleIds.set(position,"");
                            vehicleNames.set(position,"");

                        }
                    }

                }
                // The full parallel lists are sent, empty slots included; for example, ids ["",
                // "V12", ""] mean only the second row is checked.
                Intent intent = new Intent("custom-message");
                intent.putStringArrayListExtra("vehicleid",vehicleIds);
                intent.putStringArrayListExtra("vehicle",vehicleNames);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                // The same clamp as in the constructor: if the count drops below zero, it is reset
                // to 0 and the caption is hidden.
                if (selectedCount <= 0) {
                    selectedCount = 0;
                    Payment_Activity.captionView.setVisibility(View.INVISIBLE);
                } else {
                    Payment_Activity.captionView.setText("Selected Vehicles: " + selectedCount);
                    Payment_Activity.captionView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // rowView and cvh only ever hold the most recently created row, not every row.
        rowView = LayoutInflater.from(context).inflate(R.layout.row_vehicle_pay, parent, false);
        cvh = new ViewHolder(rowView);
        return cvh;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView positionText, vehicleText, daysText;
        LinearLayout layout;
        CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            positionText = (TextView) view.findViewById(R.id.txt_position);
            vehicleText = (TextView) view.findViewById(R.id.txt_vehicle);
            daysText = (TextView) view.findViewById(R.id.txt_days);
            layout = (LinearLayout) view.findViewById(R.id.lnr_view);
            checkBox = (CheckBox) view.findViewById(R.id.chk_pay);

        }
    }
}
