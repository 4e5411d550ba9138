/*
 * Lists over-speed records, each showing vehicle number, driver name and mobile number, speed, the
 * device time split into date and time, and an address. onBindViewHolder reads the
 * Device_Speed_Details at the position and passes its parsed coordinates to
 * Util.getAddressFromLocation. This lookup runs on every bind, with no caching.
 */
package priberix.com.gps.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import priberix.com.R;
import priberix.com.gps.model.Device_Speed_Details;
import priberix.com.gps.util.Util;

/**
 *
 * Overspeed Count Adapter
 */

public class Count_Overspeed_adapter extends RecyclerView.Adapter<Count_Overspeed_adapter.MyViewHolder> {

    int index;

    public Context context;
    private List<Device_Speed_Details> speedDetails;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView vehicleNoView, dateView, driverNameView, speedView, mobileNoView, timeView, addressView;

        public MyViewHolder(View view) {
            super(view);
            vehicleNoView = (TextView) view.findViewById(R.id.txt_vehicle_no);
            dateView = (TextView) view.findViewById(R.id.txt_date);
            driverNameView = (TextView) view.findViewById(R.id.txt_driver_name);
            mobileNoView = (TextView) view.findViewById(R.id.txt_mob_no);
            timeView = (TextView) view.findViewById(R.id.txt_time);
            addressView = (TextView) view.findViewById(R.id.txt_address);
            speedView = (TextView) view.findViewById(R.id.txt_speed);
        }
    }

    public Count_Overspeed_adapter(List<Device_Speed_Details> speedDetails, Context context) {
        this.speedDetails = speedDetails;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_overspeed_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        index = 0;

        Device_Speed_Details details = speedDetails.get(position);

        holder.vehicleNoView.setText(details.getVehicleNo());
        holder.driverNameView.setText(details.getDriverName());
        holder.mobileNoView.setText(details.getDriverMobileNo());
        // Speed is shown as received, with no unit appended.
        holder.speedView.setText(details.getSpeed());

        // The device time is split on a space; for example, "D T" fills the date view with "D" and
        // the time view with "T". A value without a space sets the date and then throws on index
        // 1, which is caught, leaving the time view with whatever a recycled holder showed before.
        try {
            String[] dateTimes = details.getDeviceDatetime().split(" ");
            holder.dateView.setText(dateTimes[0]);
            holder.timeView.setText(dateTimes[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Latitude and longitude must parse as doubles; a parse failure here is not caught and
        // aborts the bind.
        String address = Util.getAddressFromLocation(context, Double.parseDouble(details.getLatitude()), Double.parseDouble(details.getLongitude()));
        holder.addressView.setText(address);

    }

    @Override
    public int getItemCount() {
        return speedDetails.size();
    }

}
