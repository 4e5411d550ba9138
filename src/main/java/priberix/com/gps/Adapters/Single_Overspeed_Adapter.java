/*
 * Lists a vehicle's overspeed events, each row showing a place resolved from its coordinates, the
 * device date and time, and the speed. onBindViewHolder calls getAddress on every bind with no
 * cache, so a row that scrolls back into view is geocoded again. getAddress cleans its own result
 * and returns "" on any exception.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import priberix.com.R;
import priberix.com.gps.model.Single_Overspeed_Details;

public class Single_Overspeed_Adapter extends RecyclerView.Adapter<Single_Overspeed_Adapter.MyViewHolder> {

    /**
     * The caller's list, held without copying.
     */
    private List<Single_Overspeed_Details> details = new ArrayList<>();
    public Context context;
    int counter;

    public Single_Overspeed_Adapter(List<Single_Overspeed_Details> details, Context context) {
        this.details = details;
        this.context = context;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtAddress, txtDateTime, txtSpeed;

        public MyViewHolder(View view) {
            super(view);
            txtAddress = (TextView) view.findViewById(R.id.txt_adress);
            txtDateTime = (TextView) view.findViewById(R.id.txt_date_time);
            txtSpeed = (TextView) view.findViewById(R.id.txt_speed);

        }
    }


    String poiId = "", mobNo = "", driverName = "", vehicleNo = "", vehicleTypeName = "", currentLocation = "", lastUpdatedTime = "", speed = "";

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        counter = 0;
        final Single_Overspeed_Details detail = details.get(position);

        // Parsing happens before getAddress, so a bad coordinate string throws here instead of
        // being caught there.
        String address = getAddress(Double.parseDouble(detail.getLatitude()), Double.parseDouble(detail.getLongitude()));

        holder.txtAddress.setText(address);
        holder.txtDateTime.setText(detail.getDeviceDatetime());
        holder.txtSpeed.setText(detail.getSpeed());
    }

    @Override
    public int getItemCount() {
        return details.size();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_overspeed_list_details, parent, false);


        return new MyViewHolder(itemView);

    }

    private String getAddress(double lat, double lng) {
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            // When the Geocoder finds nothing, get(0) throws and the catch below turns that into
            // "".
            String address = addresses.get(0).getAddressLine(0); // If any additional address line present than only, check with max available address lines by getMaxAddressLineIndex()
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String myAddress = address + "," + city;
            // Example: line "Highway 5" with a null locality gives "Highway 5,null", which is
            // cleaned to "Highway 5,".
            return myAddress.replace("null", "").replace(",,", ",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
