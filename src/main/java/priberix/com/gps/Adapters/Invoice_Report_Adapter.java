/*
 * Binds a list of invoice records into RecyclerView rows of the invoice_report_details layout, one
 * row per list entry. onCreateViewHolder inflates a row, and MyViewHolder looks up its six text
 * views once. onBindViewHolder then copies the invoice number, destination, plot name, validity
 * range and quantity from the record at that position.
 */
package priberix.com.gps.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import priberix.com.R;
import priberix.com.gps.model.Invoice_Report_Details;

public class Invoice_Report_Adapter extends RecyclerView.Adapter<Invoice_Report_Adapter.MyViewHolder> {

    Context context;
    private List<Invoice_Report_Details> invoices;
    /**
     * Filled in the constructor with one empty string per invoice. Its size follows the list as it
     * was at construction, and later changes to invoices do not update it.
     */
    ArrayList<String> placeholders = new ArrayList<>();

    class IndexValue {

    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView invoiceView, destinationView,sourceView,validUptoView,validFromView,quantityView;


        public MyViewHolder(View view) {
            super(view);

            invoiceView = (TextView) view.findViewById(R.id.txt_invoice);
            quantityView = (TextView) view.findViewById(R.id.txt_quantity);
            validFromView = (TextView) view.findViewById(R.id.txt_valid_frm);
            validUptoView = (TextView) view.findViewById(R.id.txt_valid_upto);
            sourceView = (TextView) view.findViewById(R.id.txt_src);
            destinationView = (TextView) view.findViewById(R.id.txt_destination);




        }
    }


    public Invoice_Report_Adapter(List<Invoice_Report_Details> invoices, Context context) {
        this.invoices = invoices;
        this.context = context;
        // invoices must be non-null here, since size() is called on it.
        for (int i = 0; i < invoices.size(); i++) {
            placeholders.add("");
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Invoice_Report_Details invoice_report_details = invoices.get(position);
        holder.invoiceView.setText(invoice_report_details.getInvoiceNo());
        holder.destinationView.setText(invoice_report_details.getDestination());
        holder.sourceView.setText(invoice_report_details.getPlotName());
        holder.validUptoView.setText(invoice_report_details.getValidityUpto());
        holder.validFromView.setText(invoice_report_details.getValidityFrom());
        holder.quantityView.setText(invoice_report_details.getQuantity());

    }

    @Override
    public int getItemCount() {
        // Reads the size of the held list on every call, so entries added to that list appear once
        // the adapter is notified.
        return invoices.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invoice_report_details, parent, false);

        return new MyViewHolder(view);
    }
}
