/*
 * Lists service stations, showing point name, contact person, mobile number and an address looked
 * up from each station's coordinates. A string cache, addresses, gets one slot per contact at
 * construction. onBindViewHolder either reads a filled slot or calls getAddress, which asks the
 * platform Geocoder for one result, and then stores the raw text back. Displayed text is cleaned
 * by dropping "null" and collapsing ",,".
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
import priberix.com.gps.model.ServiceStation_Contact;

public class Service_Station_Adapater extends RecyclerView.Adapter<Service_Station_Adapater.MyViewHolder> {

    private List<ServiceStation_Contact> contacts;
    Context context;
    /**
     * Cache indexed like contacts, where "" means the address has not been looked up yet.
     */
    ArrayList<String> addresses = new ArrayList<>();

    public Service_Station_Adapater(List<ServiceStation_Contact> contacts, Context context) {
        this.contacts = contacts;
        this.context = context;
        // Sizes the cache to the list at construction; addresses.set in onBindViewHolder needs the
        // position to be below this size.
        for (int i = 0; i < contacts.size(); i++) {
            addresses.add("");
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtServicePoint, txtContactPerson, txtMobNo, txtAddress;


        public MyViewHolder(View view) {
            super(view);
            txtServicePoint = (TextView) view.findViewById(R.id.txt_service_point);
            txtContactPerson = (TextView) view.findViewById(R.id.txt_cont_peson);
            txtMobNo = (TextView) view.findViewById(R.id.txt_mob_no);

            txtAddress = (TextView) view.findViewById(R.id.txt_address);

        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final ServiceStation_Contact contact = contacts.get(position);

        holder.txtServicePoint.setText(contact.getServicePoint());
        holder.txtMobNo.setText(contact.getContactMobileNo());
        holder.txtContactPerson.setText(contact.getContactPerson());
        // The cache is used only for positions other than 0, only when the list has more than one
        // entry, and only when the slot is non-empty. Row 0 and a one-row list are therefore
        // geocoded on every bind.
        if (position != 0 && addresses.size() > 1 && addresses.get(position) != null && !addresses.get(position).equals("")) {


            // Example: a stored "Main Road,null" shows as "Main Road,", and "null,Town" shows as
            // ",Town".
            holder.txtAddress.setText(addresses.get(position).replace("null", "").replace(",,", ","));

        } else {
            // Coordinates are parsed here, outside getAddress's try block, so a non-numeric
            // latitude or longitude throws during binding. An empty result is stored too, so that
            // slot is looked up again on the next bind.
            String address = getAddress(Double.parseDouble(contact.getLatitude()), Double.parseDouble(contact.getLongitude()));

            holder.txtAddress.setText(address.replace("null", "").replace(",,", ","));
            // The raw, uncleaned text is cached; cleaning is repeated each time the row is
            // displayed.
            addresses.set(position, address);

        }

    }

    class IndexValue {

    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public Service_Station_Adapater.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_activity_details, parent, false);

        return new Service_Station_Adapater.MyViewHolder(itemView);

    }

    /**
     * Joins the first address line and the locality with a comma. Returns "" when the lookup finds
     * nothing or fails with IOException.
     */
    private String getAddress(double lat, double lng) {
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            // the geocoder may find no address for these coordinates
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            String address = addresses.get(0).getAddressLine(0); // If any additional address line present than only, check with max available address lines by getMaxAddressLineIndex()
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String myAddress = address + "," + city;
            return myAddress;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
