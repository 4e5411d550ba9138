/*
 * RecyclerView adapter that lists devices with a status corner image, the vehicle number and type
 * label, a date and a contact message. The device list and the non-GPS detail list are read at the
 * same position, and the device list alone sets the row count. The dialog, date and detail lists,
 * context and coordinator layout are package-visible state that DeviceInfoCallback reads and fills
 * when a device info reply arrives.
 */
package priberix.com.gps.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import priberix.com.R;
import priberix.com.gps.model.Device_Date;
import priberix.com.gps.model.Device_Details;
import priberix.com.gps.model.Non_GPS_Detail;

public class Non_Gps_adapter extends RecyclerView.Adapter<Non_Gps_adapter.ViewHolder> {

    private List<Device_Details> devices;
    private List<Non_GPS_Detail> nonGpsDetails;
    Context context;
    View view;
    /**
     * Hold the view and holder made by the latest onCreateViewHolder call; each new row overwrites
     * them.
     */
    ViewHolder holder;
    ProgressDialog progressDialog;
    ArrayList<Device_Date> dates;
    ArrayList<Device_Details> details;
    CoordinatorLayout coordinatorLayout;

    public Non_Gps_adapter(Context context, List<Device_Details> list, CoordinatorLayout coordinatorLayout,
                           List<Non_GPS_Detail> nonGpsDetailList) {
        this.coordinatorLayout = coordinatorLayout;
        this.devices = list;
        this.context = context;
        this.nonGpsDetails = nonGpsDetailList;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Device_Details device = devices.get(position);

        // status: 1 running, 2 stopped, 5 offline, 4 non-GPS
        if (device.getGpsStatus() == 1)
            holder.status.setImageResource(R.drawable.runningcorner);
        else if (device.getGpsStatus() == 2)
            holder.status.setImageResource(R.drawable.stoppedcorner);
        else if (device.getGpsStatus() == 5)
            holder.status.setImageResource(R.drawable.offlinecorner);
        else if (device.getGpsStatus() == 4)
            holder.status.setImageResource(R.drawable.nongpscorner);


        String vehicleTypeName = "[Other]";
        if (device.getVehicleTypeId() == 1)
            vehicleTypeName = "[Tractor]";
        else if (device.getVehicleTypeId() == 2)
            vehicleTypeName = "[Truck]";
        else if (device.getVehicleTypeId() == 3)
            vehicleTypeName = "[Hywa]";
        else
            vehicleTypeName = "[Other]";


        // The message list may be shorter than the device list. A failed lookup, such as index 3
        // in a three-entry list, leaves the address blank instead of ending the bind.
        try {
            holder.address.setText(nonGpsDetails.get(position).getContactMsg());
        } catch (Exception e) {
            e.printStackTrace();
            holder.address.setText("");
        }


        // Example: vehicle number "AB12" with type id 2 shows "AB12 [Truck]".
        holder.vehicle.setText(device.getVehicleNo() + " " + vehicleTypeName);
        // Non-GPS devices (status 4) show "-" in place of a date.
        if (device.getGpsStatus() == 4)
            holder.date.setText("-");
        else
            holder.date.setText(device.getDate());

        // Only the first row animates, on each bind.
        if (position == 0) {

            animateItem(holder.itemView);

        }


    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's stored context rather than the parent's, and not attached,
        // since RecyclerView attaches rows itself.
        view = LayoutInflater.from(context)
                .inflate(R.layout.non_gps_adapter, parent, false);

        holder = new ViewHolder(view);
        return holder;
    }

    private void animateItem(View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.pop_out);
        view.startAnimation(animation);

    }

    /**
     * Static, so it holds no reference to the adapter; it keeps the row's views found once.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView vehicle, date,address;
        ImageView status;

        public ViewHolder(View itemView) {
            super(itemView);
            vehicle = (TextView) itemView.findViewById(R.id.txt_vehicle);
            date = (TextView) itemView.findViewById(R.id.txt_date);
            address = (TextView)itemView.findViewById(R.id.txt_address);
            status=itemView.findViewById(R.id.img_status);
        }
    }
}
