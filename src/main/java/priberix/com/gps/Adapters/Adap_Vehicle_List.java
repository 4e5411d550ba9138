/*
 * Binds each tracked vehicle to a row showing its number with a type label, the last device time,
 * a status corner image and a street address looked up from its coordinates. RecyclerView calls
 * onCreateViewHolder to inflate a row and keep its views in a ViewHolder. It then calls
 * onBindViewHolder for each position, which reads the Device_Details at that index and calls
 * getAddress for a reverse-geocoded address. The device list is held by reference, so changes to
 * it show only after the caller notifies the adapter. Only the row at position 0 plays the pop-out
 * animation when bound.
 */
package priberix.com.gps.Adapters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import priberix.com.R;
import priberix.com.gps.model.Device_Details;

/**
 *
 * vehiclelist adapter
 */

public class Adap_Vehicle_List extends RecyclerView.Adapter<Adap_Vehicle_List.ViewHolder> {

    Context context;
    private List<Device_Details> devices;
    CoordinatorLayout coordinatorLayout;
    View itemView;
    ViewHolder currentHolder;

    /**
     * ViewHolder
     */

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView vehicleView, dateView, addressView;
        ImageView statusImage;

        public ViewHolder(View view) {
            super(view);

            // Views are looked up once per inflated row, so binding a recycled holder does not
            // search the layout again.
            vehicleView = (TextView) view.findViewById(R.id.txt_vehicle);
            dateView = (TextView) view.findViewById(R.id.txt_date);
            addressView = (TextView) view.findViewById(R.id.txt_address);
            statusImage = (ImageView) view.findViewById(R.id.img_status);
        }
    }

    public Adap_Vehicle_List(Context context, List<Device_Details> vData, CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
        devices = vData;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The catch covers a non-numeric latitude or longitude and any runtime error from the
        // lookup, such as an empty geocoder result making get(0) fail. The row then shows an empty
        // address instead of aborting the bind.
        try {
            holder.addressView.setText(getAddress(Double.parseDouble(devices.get(position).getLatitude()), Double.parseDouble(devices.get(position).getLongitude())));
        } catch (Exception e) {
            e.printStackTrace();
            holder.addressView.setText("");
        }

        // Status codes 1, 2, 5 and 4 each pick a corner image, and any other code sets none, so
        // the image keeps what was set before. Code 4 is checked after the address step, so "No
        // GPS available" replaces whatever address was just written.
        if (devices.get(position).getGpsStatus() == 1) {
            holder.statusImage.setImageResource(R.drawable.runningcorner);
        } else if (devices.get(position).getGpsStatus() == 2) {
            holder.statusImage.setImageResource(R.drawable.stoppedcorner);
        } else if (devices.get(position).getGpsStatus() == 5) {
            holder.statusImage.setImageResource(R.drawable.offlinecorner);
        } else if (devices.get(position).getGpsStatus() == 4) {
            holder.statusImage.setImageResource(R.drawable.nongpscorner);
            holder.addressView.setText("No GPS available");
        }

        String vehicleType;
        // Type ids 1, 2 and 3 map to fixed labels and every other id to "[Other]"; for example
        // vehicle "X1" with type 2 reads "X1 [Truck]".
        if (devices.get(position).getVehicleTypeId() == 1) {
            vehicleType = "[Tractor]";
        } else if (devices.get(position).getVehicleTypeId() == 2) {
            vehicleType = "[Truck]";
        } else if (devices.get(position).getVehicleTypeId() == 3) {
            vehicleType = "[Hywa]";
        } else {
            vehicleType = "[Other]";
        }

        holder.vehicleView.setText(devices.get(position).getVehicleNo() + " " + vehicleType);
        // Rows with status 4 have no fix, so a dash is shown in place of the device time.
        if (devices.get(position).getGpsStatus() == 4) {
            holder.dateView.setText("-");
        } else {
            holder.dateView.setText(devices.get(position).getDeviceDatetime());
        }

        // Rebinding position 0, for example after scrolling back to the top, replays the
        // animation.
        if (position == 0)
            animateView(holder.itemView);

    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView adds it to the list
        // itself. itemView and currentHolder keep the most recently created row and holder.
        itemView = LayoutInflater.from(context).
                inflate(R.layout.row_vehicle, parent, false);

        currentHolder = new ViewHolder(itemView);
        return currentHolder;
    }

    private void animateView(View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.pop_out);
        view.startAnimation(anim);
    }

    /**
     * Reverse-geocodes to "addressLine,locality" from the first match, then drops the text "null"
     * and collapses double commas. For example, a match with address line "Main Rd" and no
     * locality gives "Main Rd,null" and then "Main Rd,". On IOException a fixed fallback address
     * string is returned instead of an empty one. The lookup blocks the calling thread.
     */
    private String getAddress(double latitude, double longitude) {
        String address = "";

        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            String roadName = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            address = roadName + "," + city;
            address = address.replace("null", "").replace(",,", ",");
        } catch (IOException e) {
            e.printStackTrace();
            address = "Unnamed road,Maharashtra,India";
        }
        return address;
    }
}
