/*
 * Shows vehicle trip entries in a RecyclerView and narrows them by invoice text. The visible list
 * is the caller's own list, and filter() refills it from a copy taken at construction. Each filter
 * call ends with a full refresh, so every row is rebound. Only the row at position 0 plays the
 * pop-out animation when bound.
 */
package priberix.com.gps.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import priberix.com.R;
import priberix.com.gps.model.Device_Vehicle_Details;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

    int lastPosition;


    /**
     * The constructor replaces this empty list with the caller's list itself, so filter() clears
     * and refills the caller's list as well.
     */
    private List<Device_Vehicle_Details> vehicles = new ArrayList<>();
    private ArrayList<Device_Vehicle_Details> allVehicles;
    public Context context;
    public MyAdapter(List<Device_Vehicle_Details> list, Context context) {
        this.vehicles = list;
        this.context = context;
        // A copy of the given entries. filter() rebuilds the visible list only from this one.
        allVehicles=new ArrayList<>(list);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        lastPosition = 0;
        final Device_Vehicle_Details gpsdetails = vehicles.get(position);

        holder.invoice.setText(gpsdetails.getInvoiceNo());
        holder.vehicle.setText(gpsdetails.getVehicle());
        holder.validFrom.setText(gpsdetails.getValidityFrom());
        holder.validUpto.setText(gpsdetails.getValidityUpto());
        holder.source.setText(gpsdetails.getPlotName());
        holder.destination.setText(gpsdetails.getDestination());
        // Driver name and mobile number are joined as, for example, "A (123)"; the mobile number
        // also fills its own field below.
        holder.name.setText(gpsdetails.getDriverName() + " ("+gpsdetails.getDriverMobileNo()+")");
        holder.mobile.setText(gpsdetails.getDriverMobileNo());
        holder.capacity.setText(gpsdetails.getCapacity());
        holder.quantity.setText(gpsdetails.getQuantity());


        // Runs on every bind of the first row, including the rebind after each filter() call.
        if (position == 0) {
            animateItem(holder.itemView);

        }


    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_adapter, parent, false);

        return new MyViewHolder(itemView);
    }
    // Keeps only the entries whose invoice contains the given text
    public void filter(String charText) {
        Log.e("in filter","yes");
        // The search text and each invoice are both lowercased in the default locale, so the match
        // ignores case: "ab" keeps an invoice "XAB1".
        charText = charText.toLowerCase(Locale.getDefault());
        vehicles.clear();
        // Empty text restores every entry from the copy. Entries added to the caller's list after
        // construction are not in the copy, so any filter call drops them.
        if (charText.length() == 0) {
            vehicles.addAll(allVehicles);
        }
        else
        {
            for (Device_Vehicle_Details gd : allVehicles)
            {


                if (gd.getInvoiceNo().toLowerCase(Locale.getDefault()).contains(charText))  {
                    vehicles.add(gd);

                }
            }
        }
        // All positions may change at once, so the whole list is rebound rather than single items.
        notifyDataSetChanged();
    }
    /**
     * Looks up each field of one row layout once, so binding only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView invoice, vehicle, validFrom, validUpto, source, destination, name, mobile, capacity, quantity;
        LinearLayout linearLayout;


        public MyViewHolder(View view) {
            super(view);

            invoice = (TextView) view.findViewById(R.id.txt_invoice);
            vehicle = (TextView) view.findViewById(R.id.txt_vehicle);
            validFrom = (TextView) view.findViewById(R.id.txt_valid_frm);
            validUpto = (TextView) view.findViewById(R.id.txt_valid_upto);
            source = (TextView) view.findViewById(R.id.txt_src);

            destination = (TextView) view.findViewById(R.id.txt_destination);
            name = (TextView) view.findViewById(R.id.txt_name);
            mobile = (TextView) view.findViewById(R.id.txt_mob);
            capacity = (TextView) view.findViewById(R.id.txt_cap);
            quantity = (TextView) view.findViewById(R.id.txt_quantity);
            linearLayout = (LinearLayout) view.findViewById(R.id.linear);


        }
    }

    private void animateItem(View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.pop_out);
        view.startAnimation(animation);

    }
    public class ViewAnimationUtils {


    }
}
