/*
 * Shows a list of stop records in a RecyclerView, one row per record, with title, address, start
 * time and an entry or exit marker. onCreateViewHolder inflates a row and MyViewHolder looks up
 * its views once. onBindViewHolder then reads the record at the requested position from the list
 * given to the constructor.
 */
package priberix.com.gps.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import priberix.com.R;
import priberix.com.gps.model.Single_poi_details;

public class Single_poi_Details_Adapter extends RecyclerView.Adapter<Single_poi_Details_Adapter.MyViewHolder> {
    public Context context;
    int position;
    String dateText = "", timeText = "", titleText = "", addressText = "", statusText = "", amountText = "", vehicleText = "", durationText = "", tripText = "", noteText = "";

    /**
     * getItemCount and onBindViewHolder both read this list, so its size sets the row count. The
     * constructor replaces it with the caller's list itself, not a copy.
     */
    private List<Single_poi_details> pois = new ArrayList<>();

    /**
     * View holder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView inOutText, titleText, addressText, dateTimeText;
        ImageView inOutImage;
        LinearLayout layout;

        /**
         * Each view is found once when the row is created, so binding a recycled row only sets
         * text and images.
         */
        public MyViewHolder(View view) {
            super(view);
            inOutText = (TextView) view.findViewById(R.id.txt_in_out);
            titleText = (TextView) view.findViewById(R.id.txt_poi_title);
            addressText = (TextView) view.findViewById(R.id.txt_poi_address);
            dateTimeText = (TextView) view.findViewById(R.id.txt_poi_date_time);
            inOutImage = (ImageView) view.findViewById(R.id.img_in_out);
            layout = (LinearLayout) view.findViewById(R.id.linear);
        }
    }

    /**
     * Stores the passed list and context in fields.
     *
     * @param poiDetails
     * @param context
     */
    public Single_poi_Details_Adapter(final List<Single_poi_details> poiDetails, Context context) {
        pois = poiDetails;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        this.position = 0;

        // RecyclerView passes positions from 0 to getItemCount() - 1, so get() stays in range
        // while the list is unchanged.
        Single_poi_details single_poi_details = pois.get(position);
        holder.titleText.setText(single_poi_details.getTitle());
        holder.addressText.setText(single_poi_details.getPOIAddress());
        holder.dateTimeText.setText(single_poi_details.getStartDatetime());
        // The flag is compared as a string: only exactly "1" gives "In" with the vehicle_in icon.
        // Any other value, such as "0" or "", gives "Out". A null flag throws NullPointerException
        // here.
        if (single_poi_details.getInOutFlag().equals("1")) {
            holder.inOutText.setText("In");
            holder.inOutImage.setImageResource(R.drawable.vehicle_in);
        } else {
            holder.inOutText.setText("Out");
            holder.inOutImage.setImageResource(R.drawable.vehicle_out);
        }
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching it to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_vehicle_poi_details_list, parent, false);

        return new MyViewHolder(itemView);
    }

    public class ViewAnimationUtils {
    }
}
