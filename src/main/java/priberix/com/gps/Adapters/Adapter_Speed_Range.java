/*
 * Lists over-speed events, each as device time, speed in km/h and an address reverse-geocoded from
 * the event's coordinates. onBindViewHolder reads the Device_Speed_Details at the position and
 * calls getAddress on every bind with no caching, so scrolling back to a row repeats the lookup.
 * The list is held by reference, and its size drives getItemCount.
 */
package priberix.com.gps.Adapters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import priberix.com.R;
import priberix.com.gps.model.Device_Speed_Details;

/**
 *
 * Over Speed Range Adapter
 */
public class Adapter_Speed_Range extends RecyclerView.Adapter<Adapter_Speed_Range.MyViewHolder> {

    Context context;
    private List<Device_Speed_Details> speedDetails;

    /**
     * ViewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView, speedView, addressView;

        public MyViewHolder(View view) {
            super(view);

            // The three views are found once here and reused each time RecyclerView rebinds this
            // holder to another position.
            dateView = (TextView) view.findViewById(R.id.txt_date);
            speedView = (TextView) view.findViewById(R.id.txt_speed);
            addressView = (TextView) view.findViewById(R.id.txt_address);
        }
    }

    public Adapter_Speed_Range(List<Device_Speed_Details> arrayList, Context context) {
        this.speedDetails = arrayList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gps_row_speed, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Device_Speed_Details speedDetail = speedDetails.get(position);
        holder.dateView.setText(speedDetail.getDeviceDatetime());
        // The speed string gets a unit suffix; for example, speed "72" shows as "72 Km/hr".
        holder.speedView.setText(speedDetail.getSpeed() + " Km/hr");

        //Aadhres
        String address;
        // Latitude and longitude must be numeric strings; a parse failure is not caught here.
        address = getAddress(Double.parseDouble(speedDetail.getLatitude()), Double.parseDouble(speedDetail.getLongitude()));
        // Removing "null" covers a missing address line or locality, and collapsing ",," tidies
        // the join. For example, "null,Town" shows as ",Town", and an empty result stays empty.
        holder.addressView.setText(address.replace("null", "").replace(",,", ","));

    }

    @Override
    public int getItemCount() {
        return speedDetails.size();
    }

    /**
     * @param latitude
     * @param longitude
     * @return Address
     */
    private String getAddress(double latitude, double longitude) {
        // Yields "line,locality" from the first match, or "" when the geocoder throws IOException
        // or finds no address.
        String address = "";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return address;
            }
            // Only the first of at most one result is used; a null address line or locality turns
            // into the text "null" when concatenated.
            String roadName = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            address = roadName + "," + city;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }
}
