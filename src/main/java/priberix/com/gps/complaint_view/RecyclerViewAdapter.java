/*
 * Binds each Complaint from a list supplied by the caller to a row that shows its title, status,
 * token and a one-based serial number. The list is held by reference, so the owner changes it in
 * place and calls notifyDataSetChanged to refresh the rows.
 */
package priberix.com.gps.complaint_view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import priberix.com.R;
import priberix.com.gps.model.Complaint;

/**
 * Adapter to load each complaint item with details to the recyclerView
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {
    private List<Complaint> complaints;

    public RecyclerViewAdapter(List<Complaint> complaints) {
        this.complaints = complaints;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Complaint item = complaints.get(position);
        holder.detailsText.setText(item.getTitle());
        holder.statusText.setText(item.getStatus());
        holder.tokenText.setText(item.getToken());
        // The serial is position plus one, so the first row shows 1 and the numbers follow the
        // list order.
        holder.serialText.setText("" + (position + 1));
    }

    @Override
    public int getItemCount() {
        return complaints.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_item_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Looks up the four text views once for each row view, so binding does not search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView detailsText, statusText, tokenText, serialText;

        public MyViewHolder(View view) {
            super(view);
            detailsText = (TextView) view.findViewById(R.id.txt_details);
            statusText = (TextView) view.findViewById(R.id.txt_status);
            tokenText = (TextView) view.findViewById(R.id.txt_token);
            serialText = (TextView) view.findViewById(R.id.txt_srno);
        }
    }


}
