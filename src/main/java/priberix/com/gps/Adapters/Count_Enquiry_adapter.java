/*
 * Lists material enquiries, one row per project, each showing the owner, mobile number, order
 * date, description and the materials ordered. Projects and materials arrive as two separate
 * lists. onBindViewHolder joins them by scanning every material for a matching MaterialOrderId, so
 * each bind costs one full pass over the materials list. The row count follows the projects list
 * only, and a project with no matching materials shows an empty material line.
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
import priberix.com.gps.model.Enquiry_Material_details;
import priberix.com.gps.model.Enquiry_Project_details;

public class Count_Enquiry_adapter extends RecyclerView.Adapter<Count_Enquiry_adapter.MyViewHolder> {

    int counter;

    public Context context;
    private List<Enquiry_Project_details> projects = new ArrayList<>();
    private List<Enquiry_Material_details> materials = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ownerView, dateView, mobileView, materialView, descriptionView;

        public MyViewHolder(View view) {
            super(view);

            ownerView = (TextView) view.findViewById(R.id.txt_project_owner);
            dateView = (TextView) view.findViewById(R.id.txt_date);
            mobileView = (TextView) view.findViewById(R.id.txt_mobile);
            materialView = (TextView) view.findViewById(R.id.txt_material);
            descriptionView = (TextView) view.findViewById(R.id.txt_description);

        }
    }

    public Count_Enquiry_adapter(List<Enquiry_Project_details> projects, List<Enquiry_Material_details> materials, Context context) {
        this.projects = projects;
        this.materials = materials;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_equiry_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        counter = 0;

        holder.ownerView.setText(projects.get(position).getProjectOwnerName());
        holder.mobileView.setText(projects.get(position).getMobileNo1());
        holder.dateView.setText(projects.get(position).getMaterialOrderDate());
        holder.descriptionView.setText(projects.get(position).getDescription());

        // orderId is the receiver of equals below, so a project with a null order id fails the
        // bind, while a material with a null id simply does not match.
        String orderId = projects.get(position).getMaterialOrderId();

        // names and qty are filled in step, so index i in one pairs with index i in the other.
        // Matches keep the order of the materials list; for example, two materials carrying the
        // project's id appear as two lines in that order.
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> qty = new ArrayList<>();

        for (int i = 0; i < materials.size(); i++) {
            if (orderId.equals(materials.get(i).getMaterialOrderId())) {
                names.add(materials.get(i).getMaterialName());
                qty.add(materials.get(i).getQuantity());

            }
        }


        // The view is cleared first because holders are recycled, and append would otherwise add
        // to the previous project's materials.
        holder.materialView.setText("");
        for (int i = 0; i < names.size(); i++) {
            // Quantity is shown in brass units, e.g. name "Sand" with quantity "2" reads "Sand (2
            // Brass)"; each material of the order on its own line.
            holder.materialView.append((i > 0 ? "\n" : "") + names.get(i) + " (" + qty.get(i) + " Brass)");
        }


    }

    @Override
    public int getItemCount() {
        return projects.size();
    }
}
