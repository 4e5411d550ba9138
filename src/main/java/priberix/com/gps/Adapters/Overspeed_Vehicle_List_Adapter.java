/*
 * Lists overspeeding vehicles as cards with number, driver, mobile, type and capacity, and opens
 * Single_OverSpeed_Details_Activity for the tapped card. The detail screen receives that row's
 * vehicle number, vehicle id and device id as intent extras named VehicleNo, VehicleId and
 * DeviceId. The list shown is the caller's own, so later changes to it appear once the caller
 * notifies the adapter.
 */
package priberix.com.gps.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import priberix.com.R;
import priberix.com.gps.model.OverspeedVehicelDetails;
import priberix.com.gps.vehicle.Single_OverSpeed_Details_Activity;

public class Overspeed_Vehicle_List_Adapter extends RecyclerView.Adapter<Overspeed_Vehicle_List_Adapter.MyViewHolder> {

    int lastPosition;


    private List<OverspeedVehicelDetails> vehicles = new ArrayList<>();
    String vehicleTypeFilter = "", driverFilter = "";
    public Context context;

    public Overspeed_Vehicle_List_Adapter(List<OverspeedVehicelDetails> list, Context context) {
        this.vehicles = list;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        lastPosition = 0;
        // Final so the click listener below can capture this row's entry.
        final OverspeedVehicelDetails overspeedDetails = vehicles.get(position);

        holder.vehicleNo.setText(overspeedDetails.getVehicleNo());
        holder.driverName.setText(overspeedDetails.getDriverName());
        holder.mobileNo.setText(overspeedDetails.getDriverMobileNo());
        // The type name is wrapped in parentheses, so "Truck" shows as "(Truck)".
        holder.vehicleTypeName.setText("(" + overspeedDetails.getVehTypeName() + ")");
        holder.capacity.setText(overspeedDetails.getCapacity());

        Log.e("DeviceId", overspeedDetails.getDeviceId());

        // Set anew on every bind, replacing the listener left on a recycled card, so a tap always
        // opens the entry the card currently shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("on clock", "called");
                // Started from the context given to the constructor, not from the card's own
                // context.
                Intent intent = new Intent(context, Single_OverSpeed_Details_Activity.class);
                intent.putExtra("VehicleNo", overspeedDetails.getVehicleNo());
                intent.putExtra("VehicleId", overspeedDetails.getVehicleId());
                intent.putExtra("DeviceId", overspeedDetails.getDeviceId());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Not attached to the parent here; RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.overspeed_list_details, parent, false);

        return new MyViewHolder(itemView);
    }


    /**
     * Caches the card and text views of one row so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView vehicleNo, driverName, mobileNo, vehicleTypeName, capacity;
        LinearLayout linearLayout;
        CardView cardView;


        public MyViewHolder(View view) {
            super(view);
            vehicleNo = (TextView) view.findViewById(R.id.txt_vehicle_no);
            driverName = (TextView) view.findViewById(R.id.txt_driver_name);
            mobileNo = (TextView) view.findViewById(R.id.txt_mob_no);
            vehicleTypeName = (TextView) view.findViewById(R.id.txt_vehicle_type_name);
            capacity = (TextView) view.findViewById(R.id.txt_capacity);
            linearLayout = (LinearLayout) view.findViewById(R.id.linear);
            cardView = (CardView) view.findViewById(R.id.card_view);


        }
    }

    public class ViewAnimationUtils {


    }
}
