/*
 * Shows a list of points of interest, each row giving a title and address with an edit icon and a
 * delete icon. The edit icon passes every field of the row's POI, plus the vehicle list given to
 * the constructor, to Activity_POI and ends the hosting activity. The delete icon asks for
 * confirmation. savePoi then posts the POI's fields to the SaveUpdatePOI_VTS_1_0 service with
 * request type "save_poi". The callback built by createCallback removes the row once the reply's
 * "data" field is "0". One progress dialog, created in onCreateViewHolder, is shown by savePoi and
 * dismissed by the callback on success or error.
 */
package priberix.com.gps.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.gmail.samehadar.iosdialog.IOSDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import priberix.com.R;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.model.Poi_Details;
import priberix.com.gps.util.Util;
import priberix.com.gps.vehicle.Activity_POI;
import priberix.com.gps.volly.IResult;
import priberix.com.gps.volly.VolleyService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Poi_Adapter extends RecyclerView.Adapter<Poi_Adapter.MyViewHolder> {

    /**
     * The caller's list object itself, not a copy, so removePoi shrinks the caller's list as well.
     */
    private List<Poi_Details> poiList = new ArrayList<>();
    public Context context;
    /**
     * Replaced by createCallback before each request, so its success handler holds the position of
     * the row being deleted.
     */
    IResult callback = null;
    VolleyService volleyService;
    private ArrayList<Poi_Details> arraylist;
    /**
     * Every MyViewHolder constructor overwrites this, so it holds the layout of the holder built
     * last; the no-network snackbar is attached to that view.
     */
    LinearLayout linearLayout;
    /**
     * Rebuilt in each onCreateViewHolder call and null until the first holder exists; savePoi
     * needs it set, which holds once any row has been created.
     */
    IOSDialog progressDialog;
    /**
     * Passed unchanged to Activity_POI when a row's edit icon is tapped.
     */
    ArrayList<Device_vehicle_list> vehicleList = new ArrayList();
    int counter;
    String poiId = "",mobNo = "",driverName="",vehicleNo = "",vehicleTypeName = "",currentLocation = "",lastUpdatedTime = "",speed="";

    public Poi_Adapter(List<Poi_Details> poiList, Context context, ArrayList<Device_vehicle_list> vehicleList) {
        this.poiList = poiList;
        this.context = context;
        this.arraylist = new ArrayList<>();
        this.vehicleList = vehicleList;

    }

    /**
     * Looks up a row's views once per inflated layout; besides its own fields it also writes the
     * adapter-wide linearLayout field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtAddress;
        ImageView imgUpload,imgDelete;

        public MyViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            txtAddress = (TextView) view.findViewById(R.id.txt_address);
            imgUpload = (ImageView) view.findViewById(R.id.img_upload);
            imgDelete = (ImageView) view.findViewById(R.id.img_delete);
            linearLayout = (LinearLayout)view.findViewById(R.id.linear);

        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        counter = 0;
        // Both click listeners capture this POI and the final position, so a delete acts on the
        // position the row had when it was last bound.
        final Poi_Details poi = poiList.get(position);
        holder.txtTitle.setText(poi.getTitle());
        holder.txtAddress.setText(poi.getPOIAddress());

        holder.imgUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {
                // Sends every field of the clicked POI to Activity_POI, together with "call" set
                // to "yes" and the full vehicle list.
                Intent intent = new Intent(context, Activity_POI.class);
                intent.putExtra("call", "yes");
                intent.putExtra("vehiclelist", vehicleList);
                intent.putExtra("Title", poi.getTitle());
                intent.putExtra("Address", poi.getPOIAddress());
                intent.putExtra("Radius", poi.getDistance());
                intent.putExtra("VehicleOwnerId", poi.getVehicleOwnerId());
                intent.putExtra("Id", poi.getId());
                intent.putExtra("Latitude", poi.getLatitude());
                intent.putExtra("VehicleId", poi.getVehicleId());
                intent.putExtra("Longitude", poi.getLongitude());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The cast below requires context to be an Activity; the current screen is
                // finished right after the new one is started.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {
                // Only the confirm button gets a listener here; a network call can happen only
                // through it.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Alert")
                        .setContentText("Do you want to delete this POI?")
                        .setConfirmText("Ok")
                        .setCancelText("Cancel")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();

                                // Without a connection nothing is sent and the row stays; a
                                // snackbar reports the missing connection instead.
                                if (Util.isNetworkAvailable(context)) {
                                    // Resends all of the POI's current values along with the bound
                                    // position, which the callback later uses to remove the row.
                                    savePoi(poi.getUserId(),poi.getId(),poi.getVehicleOwnerId(),
                                            poi.getTitle(),poi.getLatitude(),poi.getLongitude(),poi.getDistance(),
                                            poi.getPOIAddress(),poi.getVehicleId(),position);
                                }else {
                                    Util.showSnackbar(linearLayout,context.getResources().getString(R.string.snackbar_internet_connection));
                                }

                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return poiList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_poi, parent, false);
        // Each new holder replaces the shared dialog with a fresh one.
        progressDialog = new IOSDialog.Builder(context)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();
        return new MyViewHolder(itemView);

    }



    public class ViewAnimationUtils {
    }

    /**
     * Builds the response handler for one request, capturing position so that a successful delete
     * removes that row. Both outcomes dismiss the dialog savePoi showed.
     */
    private void createCallback(final int position) {
        callback = new IResult() {
            @Override
            public void onSuccess(String requestType, String response) {
                if (requestType.equals("save_poi")) {
                    progressDialog.dismiss();
                    Log.e("save_poi", "" + response);
                    JSONObject obj = null;
                    try {
                        // Expected reply: a "data" string and a "data1" array. Rows are removed
                        // only when data is "0"; any other value, or a parse error caught below,
                        // leaves the list unchanged.
                        obj = new JSONObject(response.toString());
                        String data = obj.getString("data");
                        if (data.equals("0")) {
                            JSONArray dataArray = obj.getJSONArray("data1");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject object = dataArray.getJSONObject(i);
                                String IsSuccess = object.getString("IsSuccess");
                                poiId = object.getString("Id");
                                String Msg = object.getString("Msg");

                                // Runs once per element of data1, each time at the same position;
                                // a one-element reply removes exactly one row.
                                removePoi(position);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (requestType.equals("getVehicleVTSDetails_VTS")) {
                    progressDialog.dismiss();
                    Log.e("repon getVehicledetails", "" + response);
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(response.toString());
                        JSONArray deviceDataArray = obj.getJSONArray("data1");
                        for (int i = 0; i < deviceDataArray.length(); i++) {
                            JSONObject objectDevice = deviceDataArray.getJSONObject(i);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String requestType, VolleyError error) {
                // An error only closes the dialog and logs; the row is kept.
                progressDialog.dismiss();
                Log.e(requestType, "Volley JSON That didn't work!");
            }
        };

    }
    /**
     * Shows the progress dialog, then posts the POI's fields as request parameters. The callback
     * must exist before the VolleyService is built, because it is passed to that constructor.
     */
    public void savePoi(final String UserId,
                              final String Id, final String VehicleOwnerId,
                               final String Title, final String Latitude, final String Longitude,
                                final String Distance, final String POIAddress,final String VehicleId,final int position){
        progressDialog.show();

        createCallback(position);
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", UserId);
        params.put("Id", Id);
        params.put("VehicleOwnerId", VehicleOwnerId);
        params.put("Title", Title);
        // Concatenating with "" turns a null coordinate into the text "null" instead of putting a
        // null value in the map.
        params.put("Latitude", ""+Latitude);
        params.put("Longitude", ""+Longitude);
        params.put("Distance", Distance);
        params.put("POIAddress", POIAddress);
        params.put("VehicleId", VehicleId);
        // Flag is always "d" here; callers cannot choose another value.
        params.put("Flag", "d");
        Log.e("params", ""+params);
        volleyService = new VolleyService(callback, context);
        // The service name is appended to Util.getServiceUrl(); "save_poi" is the request type
        // that the callback matches on.
        volleyService.postRequest(Util.getServiceUrl() + "SaveUpdatePOI_VTS_1_0", params, "save_poi");
    }

    /**
     * The position must still be in range, or List.remove throws IndexOutOfBoundsException. The
     * full refresh after notifyItemRemoved rebinds every row, so the positions captured by the
     * delete listeners match the shortened list.
     */
    public void removePoi(int position) {
        poiList.remove(position);
        // notify the item removed by position
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }
}
