/*
 * Lists a device's logged positions, each as its device time plus an address reverse-geocoded from
 * its coordinates. The constructor sizes a parallel cache, addresses, with one empty string per
 * record. onBindViewHolder fills a slot with getAddress the first time that position is bound and
 * reuses it afterwards, so scrolling back does not repeat the lookup. The cache is sized only
 * once, so it lines up with the records only while that list keeps its original length.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import priberix.com.R;
import priberix.com.gps.model.Adress_Response_Details;

public class Adapter_Adress_Report extends RecyclerView.Adapter<Adapter_Adress_Report.MyViewHolder> {

    Context context;


    ArrayList<String> addresses = new ArrayList<>();
    private List<Adress_Response_Details> Details = new ArrayList<>();


    public Adapter_Adress_Report(List<Adress_Response_Details> arrayList, Context context) {
        this.Details = arrayList;
        this.context = context;

        for (int i = 0; i < Details.size(); i++) {
            addresses.add("");
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView dateView, addressView;

        public MyViewHolder(View view) {
            super(view);


            dateView = (TextView) view.findViewById(R.id.txt_date);
            addressView = (TextView) view.findViewById(R.id.txt_address);


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_details, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Adress_Response_Details addressDetails = Details.get(position);
        holder.dateView.setText(addressDetails.getDeviceDatetime1());

        //Aadhres

        String address;


        // A lookup runs when the slot is empty, on every bind of the first row, or when the list
        // has at most one item. Because getAddress returns "" on failure, a failed slot stays
        // empty and is retried on the next bind. The raw address is cached and cleaned only for
        // display; for example, "null,Town" is shown as ",Town".
        if (position == 0 || addresses.size() <= 1 || addresses.get(position) == null || addresses.get(position).equals("")) {

            // Double.parseDouble throws on a non-numeric latitude or longitude, and nothing in
            // this adapter catches it.
            address = getAddress(Double.parseDouble(addressDetails.getLatitude()), Double.parseDouble(addressDetails.getLongitude()));
            holder.addressView.setText(address.replace("null", "").replace(",,", ","));
            addresses.set(position, address);
        } else {
            holder.addressView.setText(addresses.get(position).replace("null", "").replace(",,", ","));
        }

    }

    @Override
    public int getItemCount() {
        return Details.size();
    }


    /**
     * @param latitude
     * @param longitude
     * @return Address
     */

    private String getAddress(double latitude, double longitude) {
        // Returns "" on IOException or when the geocoder finds no address.
        String address = "";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return address;
            }
            // Only the first match is read, and its first address line and locality are joined
            // with a comma. A missing part becomes the text "null" through string concatenation,
            // which the caller strips.
            String roadName = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            address = roadName + "," + city;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    class IndexValue {
    }
}
