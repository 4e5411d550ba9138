/*
 * Shows past payment records, one row per record, with transaction id, amount, vehicle count,
 * date, payer's first name, vehicle numbers and a coloured status. The constructor keeps the
 * caller's list itself, and getItemCount and onBindViewHolder both read it. Each inflated row gets
 * a MyViewHolder that finds its seven text views once, so binding only sets text and colours.
 */
package priberix.com.gps.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import priberix.com.R;
import priberix.com.gps.model.Vehicle_Payment_History_Details;

/**
 * takes vehicle payment history details and shows them in a list
 *
 */
public class Vehicle_payment_list_adapter extends RecyclerView.Adapter<Vehicle_payment_list_adapter.MyViewHolder> {
    public Context context;
    int position;
    String dateText = "", userText = "", statusText = "", vehicleNoText = "", statusTextUnused = "", noteTextUnused = "", labelTextUnused = "", labelTextUnused2 = "", labelTextUnused3 = "", labelTextUnused4 = "";

    private List<Vehicle_Payment_History_Details> payments = new ArrayList<>();

    /**
     * View holder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView transactionIdText, amountText, vehicleCountText, dateText, userText, statusText, vehicleNoText;

        /**
         * The lookups run once per inflated row. A recycled row reuses these references and
         * onBindViewHolder overwrites all seven texts.
         */
        public MyViewHolder(View view) {
            super(view);
            transactionIdText = (TextView) view.findViewById(R.id.txt_transaction_id);
            amountText = (TextView) view.findViewById(R.id.txt_amount);
            vehicleCountText = (TextView) view.findViewById(R.id.txt_no_of_vehicle);
            dateText = (TextView) view.findViewById(R.id.txt_date);
            userText = (TextView) view.findViewById(R.id.txt_user);
            statusText = (TextView) view.findViewById(R.id.txt_status);
            vehicleNoText = (TextView) view.findViewById(R.id.txt_vehicle_no);

        }
    }

    /**
     * Stores the passed list and context in fields.
     *
     * @param payments
     * @param context
     */

    public Vehicle_payment_list_adapter(final List<Vehicle_Payment_History_Details> payments, Context context) {
        this.payments = payments;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        this.position = 0;
        // The position comes from RecyclerView and lies between 0 and getItemCount() - 1.
        Vehicle_Payment_History_Details details = payments.get(position);
        holder.transactionIdText.setText(details.getTransactionId());
        // Values are appended to fixed labels as given, with no formatting. For example, an amount
        // of 500 shows "Amount:   500" and a count of 3 shows "No. Of Vehicles:   3".
        holder.amountText.setText("Amount:   "+details.getAmount());
        holder.dateText.setText(details.getPaymentDate());
        holder.vehicleCountText.setText("No. Of Vehicles:   "+details.getNoOfVehicle());
        holder.userText.setText(details.getFirstName());
        holder.vehicleNoText.setText("Vehicle Nos : "+details.getVehicleNos());
        // Only the exact, case-sensitive "success" turns green. Any other value, such as "Success"
        // or "failed", turns red. The status text is shown unchanged either way, and a null status
        // throws NullPointerException.
        if (details.getStatus().equals("success")) {
            holder.statusText.setText(details.getStatus());
            holder.statusText.setTextColor(context.getResources().getColor(R.color.main_green_stroke_color));

        } else {
            holder.statusText.setText(details.getStatus());
            holder.statusText.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves adding it to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_payment_history_list_details, parent, false);
        return new MyViewHolder(itemView);
    }

}
