/*
 * Lists trips, one row per trip, showing duration in hours and minutes, distance in km, start and
 * end times, and street addresses for the start and end points. onBindViewHolder parses each
 * trip's "lat,lng" strings and passes the numbers to getAddressFromLatLng, which asks the Android
 * Geocoder for the nearest address. It then writes all values into the holder's text views.
 * Addresses are looked up again every time a row is bound, inside onBindViewHolder.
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
import priberix.com.gps.model.Trip_Details;

public class Trip_Adapter extends RecyclerView.Adapter<Trip_Adapter.MyViewHolder> {
    public Context context;
    int position;

    private List<Trip_Details> trips = new ArrayList<>();

    private ArrayList<Trip_Details> cachedTrips = new ArrayList<>();

    /**
     * View holder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView durationText, distanceText, startDateText, startLatLngText, endDateText, endLatLngText;

        public MyViewHolder(View view) {
            super(view);
            durationText = (TextView) view.findViewById(R.id.txt_trip_duartion);
            distanceText = (TextView) view.findViewById(R.id.txt_distance);
            startDateText = (TextView) view.findViewById(R.id.txt_strt_date);
            startLatLngText = (TextView) view.findViewById(R.id.txt_strt_lat_lng);
            endDateText = (TextView) view.findViewById(R.id.txt_end_date);
            endLatLngText = (TextView) view.findViewById(R.id.txt_end_lat_lng);
        }
    }

    /**
     * Stores the passed list and context in fields.
     *
     * @param intrips
     * @param context
     */
    public Trip_Adapter(final List<Trip_Details> intrips, Context context) {
        trips = intrips;
        this.context = context;
        cachedTrips = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        this.position = 0;

        Trip_Details trip = trips.get(position);
        String startLatLng = trip.getStartLatLong();
        // Coordinates must look like "12.97,77.59", which gives 12.97 and 77.59. A value with no
        // comma throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException. Neither is caught here, so binding that row fails.
        Double latitude = Double.parseDouble(startLatLng.split(",")[0]);
        Double longitude = Double.parseDouble(startLatLng.split(",")[1]);
        String startAddress= getAddressFromLatLng(latitude,longitude);
        String endLatLng = trip.getEndLatLong();
        Double endLatitude = Double.parseDouble(endLatLng.split(",")[0]);
        Double endLongitude = Double.parseDouble(endLatLng.split(",")[1]);
        String endAddress= getAddressFromLatLng(endLatitude,endLongitude);
        // The duration must be an integer string. For example, 135 gives 135/60 = 2 and 135%60 =
        // 15, shown as "2 Hr 15 Min", and 45 shows as "0 Hr 45 Min".
        int timeToMin=Integer.parseInt(trip.getTripDurationInMins());
        int hours=timeToMin/60;
        int minutes=timeToMin%60;
        String minHr=hours+" Hr "+minutes+" Min";
        holder.durationText.setText(minHr);
        // The distance is shown as given, with " km" appended and no rounding or parsing.
        holder.distanceText.setText(trip.getTravelledDistance()+" km");
        holder.endDateText.setText(trip.getEndDatetime());
        holder.endLatLngText.setText(endAddress);
        holder.startDateText.setText(trip.getStartDatetime());
        holder.startLatLngText.setText(startAddress);
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trip_details, parent, false);

        return new MyViewHolder(itemView);
    }
    /**
     * Asks the Geocoder for at most one result and joins its first address line and locality with
     * a comma. It then removes the text "null" and collapses ",," to ",". For example, "Main Rd"
     * with a null locality gives "Main Rd,null", then "Main Rd,". Any failure is caught and
     * printed, such as an I/O error or an empty result making get(0) throw. The method then
     * returns whatever address held at that moment, "" if the lookup itself failed.
     */
    private String getAddressFromLatLng(double lat, double lng) {
        String address="";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
             address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            address=address+","+city;
            address=address.replace("null","").replace(",,",",");
        }catch (Exception e){
            e.printStackTrace();
        }
        return address;
    }

}
