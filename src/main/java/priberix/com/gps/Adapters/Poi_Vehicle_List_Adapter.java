/*
 * Lists the vehicles tied to a point of interest, one card per Poi_Vehicle_Details showing vehicle
 * number, driver name, driver mobile number, vehicle type and capacity. Tapping a card opens
 * SinglePoiDetailsActivity with that row's vehicle number, vehicle id and device id. The adapter
 * reads the caller's list directly, without copying it, so changes to that list appear once the
 * adapter is notified.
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
import priberix.com.gps.model.Poi_Vehicle_Details;
import priberix.com.gps.vehicle.SinglePoiDetailsActivity;

public class Poi_Vehicle_List_Adapter extends RecyclerView.Adapter<Poi_Vehicle_List_Adapter.MyViewHolder> {

    /**
     * The list object the caller passed; getItemCount and onBindViewHolder both read it directly.
     */
    private List<Poi_Vehicle_Details> vehicleList = new ArrayList<>();
    public Context context;
    int counter;

    public Poi_Vehicle_List_Adapter(List<Poi_Vehicle_Details> vehicleList, Context context) {
        this.vehicleList = vehicleList;
        this.context = context;
    }

    /**
     * Finds each row's views once per inflated layout; binding uses the text views and the card,
     * not linearLayout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtVehicleNo, txtDriverName,txtMobNo,txtVehicleType,txtCapacity;
        LinearLayout linearLayout;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            txtVehicleNo = (TextView) view.findViewById(R.id.txt_vehicle_no);
            txtDriverName = (TextView) view.findViewById(R.id.txt_driver_name);
            txtMobNo = (TextView) view.findViewById(R.id.txt_mob_no);
            txtVehicleType = (TextView) view.findViewById(R.id.txt_vehicle_type_name);
            txtCapacity = (TextView) view.findViewById(R.id.txt_capacity);
            linearLayout = (LinearLayout)view.findViewById(R.id.linear);
            cardView = (CardView)view.findViewById(R.id.card_view);

        }
    }

    String poiId = "",mobNo = "",driverName="",vehicleNo = "",vehicleTypeName = "",currentLocation = "",lastUpdatedTime = "",speed="";

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        counter = 0;
        final Poi_Vehicle_Details details = vehicleList.get(position);
        holder.txtVehicleNo.setText(details.getVehicleNo());
        holder.txtDriverName.setText(details.getDriverName());
        holder.txtMobNo.setText(details.getDriverMobileNo());
        // Wraps the type name in parentheses, so "Bus" shows as "(Bus)".
        holder.txtVehicleType.setText("("+details.getVehTypeName()+")");
        holder.txtCapacity.setText(details.getCapacity());
        // The whole card is the click target. The listener reads the details captured at bind
        // time, so it refers to the row as last bound.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("on clock","called");
                // Only these three identifiers are passed on; the target activity gets nothing
                // else from this row.
                Intent intent = new Intent(context, SinglePoiDetailsActivity.class);
                intent.putExtra("VehicleNo",details.getVehicleNo());
                intent.putExtra("VehicleId",details.getVehicleId());
                intent.putExtra("DeviceId",details.getDeviceId());
                context.startActivity(intent);
            }
        });



    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }

    public class ViewAnimationUtils {
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.poi_list_details, parent, false);


        return new MyViewHolder(itemView);

    }
}
