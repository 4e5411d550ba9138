/*
 * Lets the user create or update a point of interest (a titled place with a radius, tied to one or
 * more vehicles) and posts it to a web service. onCreate builds parallel vehicle name, key and id
 * lists from the "vehiclelist" extra, with an "All" entry at index 0. When the "call" extra is
 * "yes", it preloads an existing POI in a locked state that saves with flag "u". A camera-idle
 * listener keeps latitude, longitude and the address label matching the map centre, with mapMode
 * choosing a one-off behaviour. Save checks the form and sends it through VolleyService, and the
 * callback from createResultCallback resets the form after a successful save.
 */
package priberix.com.gps.vehicle;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.gmail.samehadar.iosdialog.IOSDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import priberix.com.R;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.util.Util;
import priberix.com.gps.volly.IResult;
import priberix.com.gps.volly.VolleyService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current vehicle choice lives in selectedNames, selectedVehicleNames and selectedVehicleIds.
 * vehicleIdParam is the id string sent on save. poiId and saveFlag decide which record a save
 * targets.
 */
public class Activity_POI extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    TextView addressView, poiListView, toolTitleView, vehicleSelectorView;
    EditText titleEdit, radiusEdit;
    String poiTitle, poiAddress, radius, userId, vehicleOwnerId;
    MapFragment mapFragment;
    private GoogleMap map;
    Circle circle;
    CircleOptions circleOptions = null;
    List<Integer> selectedPositions = new ArrayList<>();
    ArrayList<String> pendingNames= new ArrayList<>();
    /**
     * "0" marks a new POI. It is replaced by the "Id" extra when editing and by the Id in each
     * save response.
     */
    String poiId = "0";
    /**
     * The last map centre handled by the default camera-idle branch, used to skip repeat lookups
     * for the same centre.
     */
    Double currentLatitude = 0.0, currentLongitude = 0.0;
    Button saveButton, cancelButton;
    ConstraintLayout coordinateLayout;
    ArrayList<String> vehicleNames = new ArrayList<>();
    ArrayList<String> vehicleIds = new ArrayList<>();
    ArrayList<String> selectedNames = new ArrayList<>();
    ArrayList<String> vehicleKeys = new ArrayList<>();
    ArrayList selectedIndexes = new ArrayList<>();
    ArrayList<String> selectedVehicleNames = new ArrayList<>();
    ArrayList<String> selectedVehicleIds = new ArrayList<>();
    /**
     * Staging lists, filled only when "All" is confirmed in the dialog and then copied into the
     * selection lists.
     */
    ArrayList<String> tempSelectedNames = new ArrayList<>();
    ArrayList<String> tempSelectedIds = new ArrayList<>();
    ArrayList<String> tempVehicleNames = new ArrayList<>();
    ArrayList<String> tempVehicleIds = new ArrayList<>();
    /**
     * The coordinates sent on save. They start from Util's stored position and later follow the
     * map centre.
     */
    Double latitude, longitude;
    VolleyService volleyService;
    IResult resultCallback = null;
    ArrayList<Device_vehicle_list> vehicleList = new ArrayList<>();
    /**
     * Sent as "Flag": "i" for a new POI, and "u" once an existing POI is loaded through the "call"
     * extra.
     */
    String saveFlag = "i";
    IOSDialog waitDialog;
    /**
     * 0 makes the map follow its centre. 1 jumps once to the edited POI's coordinates and locks
     * scrolling. 2 re-centres once after a successful save. Modes 1 and 2 fall back to 0 after a
     * single camera-idle event.
     */
    int mapMode = 0;
    /**
     * vehicleIdExtra holds the raw "VehicleId" extra. vehicleIdParam is what goes out as
     * "VehicleId": "0" for All, otherwise ids joined with ", ".
     */
    String vehicleIdExtra = "", vehicleIdParam = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi);

        addressView = (TextView) findViewById(R.id.txt_address);
        poiListView = (TextView) findViewById(R.id.txt_poi_list);
        titleEdit = (EditText) findViewById(R.id.edt_poi_title);
        radiusEdit = (EditText) findViewById(R.id.edt_radious);
        saveButton = (Button) findViewById(R.id.btn_save);
        coordinateLayout = (ConstraintLayout) findViewById(R.id.coordinate);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        toolTitleView = (TextView) findViewById(R.id.txt_tooltitle);
        vehicleSelectorView = (TextView) findViewById(R.id.spnr_vehicle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The address label is filled from Util's stored position before the map is ready.
        latitude = Util.latitude;
        longitude = Util.longitude;
        reverseGeocode(latitude, longitude);

        vehicleList = new ArrayList<>();
        // Precondition: the caller must pass a "vehiclelist" extra, because the loop below reads
        // its size without a null check.
        vehicleList = (ArrayList<Device_vehicle_list>) getIntent().getSerializableExtra("vehiclelist");

        // The three lists are parallel, so index i in each one describes the same vehicle.
        vehicleNames.clear(); vehicleKeys.clear(); vehicleIds.clear();
        for(int i =0; i<vehicleList.size();i++){
            vehicleNames.add(vehicleList.get(i).getVehicleNo());
            vehicleKeys.add(vehicleList.get(i).getDeviceId());
            vehicleIds.add(vehicleList.get(i).getVehicleId());
        }
        // "All" goes in at index 0 only after the loop, which shifts every vehicle up by one. For
        // example, 3 vehicles give 4 entries, with the first vehicle at index 1.
        vehicleNames.add(0, "All");
        vehicleIds.add(0, "0");
        vehicleKeys.add(0,"0");
        vehicleSelectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVehicleDialog(vehicleSelectorView);
            }
        });
        // Opened for editing an existing POI: preselect its vehicles and lock the fields
        if(getIntent().getExtras() != null && getIntent().getExtras().getString("call")!= null && getIntent().getExtras().getString("call").equals("yes")){
            // The lists are cleared so the preselection starts empty before the matches are
            // collected.
            selectedVehicleIds.clear(); selectedVehicleNames.clear(); selectedNames.clear();
            toolTitleView.setVisibility(View.GONE);
            toolbar.setTitle("Update POI");
            // "VehicleId" is a single id or a comma-separated list such as "12, 15". Each part is
            // trimmed before matching.
            vehicleIdExtra = getIntent().getExtras().getString("VehicleId");
            if(getIntent().getExtras() != null) {
                ArrayList matchedPositions =  new ArrayList();
                // arr is sized to the id list. It is only read in the comma branch, where split
                // replaces it.
                String[] arr = new String[vehicleIds.size()];
                if (vehicleIdExtra.contains(",")){
                    arr = vehicleIdExtra.split(",");
                } else{
                    arr[0] = vehicleIdExtra;
                }
               if (getIntent().getExtras().getString("call")!= null && getIntent().getExtras().getString("call").equals("yes")) {
                    try {
                        // With a single id, matching stops at the first hit. Otherwise the nested
                        // loops compare every list id with every part and collect the matches in
                        // list order.
                        if (!(vehicleIdExtra.contains(","))) {
                            for (int i = 0; i < vehicleIds.size(); i++) {
                                if (vehicleIds.get(i).equals(vehicleIdExtra.trim()) ) {
                                    matchedPositions.add(String.valueOf(i));
                                    selectedVehicleIds.add(vehicleIds.get(i));
                                    selectedVehicleNames.add(vehicleNames.get(i));
                                    selectedNames.add(vehicleNames.get(i));
                                    break;
                                }
                            }
                        } else {
                            for (int i = 0; i < vehicleIds.size(); i++) {
                                for (int j = 0; j < arr.length; j++) {
                                    Log.e("list vehicle id is ", vehicleIds.get(i) + " arr is " + arr[j].trim());

                                    if (vehicleIds.get(i).equals(arr[j].trim())) {
                                        Log.e("list_vehicle_list", "wt " + vehicleIds.get(i));
                                        selectedVehicleIds.add(vehicleIds.get(i));
                                        selectedVehicleNames.add(vehicleNames.get(i));
                                        selectedNames.add(vehicleNames.get(i));
                                        matchedPositions.add(String.valueOf(i));
                                    }
                                }
                            }
                        }

                        // The match count is compared with the number of real vehicles (size minus
                        // the "All" entry). For example, 3 vehicles matched out of 4 entries means
                        // All: the label shows "All", the parameter becomes "0", and every entry
                        // (including "All") is selected so the dialog opens fully ticked.
                        if(selectedVehicleNames.size() == vehicleNames.size()-1){
                            vehicleSelectorView.setText("All");
                            vehicleIdParam = "0";
                            selectedVehicleNames.clear(); selectedVehicleIds.clear(); selectedNames.clear();
                            selectedVehicleNames.addAll(vehicleNames);
                            selectedVehicleIds.addAll(vehicleIds);
                            selectedNames.addAll(vehicleNames);
                        }
                        else{
                            // List.toString gives "[A, B]". Stripping the brackets leaves "A, B"
                            // for the label and, from the ids, "12, 15" for vehicleIdParam.
                            String str =  selectedNames.toString().replace("[", "").replace("]", "");
                            if(!str.equals("")) {
                                vehicleSelectorView.setText(str);
                            } vehicleIdParam = selectedVehicleIds.toString().replace("[", "").replace("]", "");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            Log.e("vehicle_id is", ""+getIntent().getExtras().getString("VehicleId"));
            titleEdit.setText(getIntent().getExtras().getString("Title"));
            radiusEdit.setText(getIntent().getExtras().getString("Radius"));
            addressView.setText(getIntent().getExtras().getString("Address"));
            // Every field stays disabled and the button reads "Edit" until it is pressed. The Edit
            // branch of the save handler unlocks them.
            addressView.setEnabled(false);
            radiusEdit.setEnabled(false);
            titleEdit.setEnabled(false);
            if(saveButton.getText().toString().equals("Save")){
                saveButton.setText("Edit");
            }
            vehicleSelectorView.setEnabled(false);
            saveFlag = "u";
            // Taking poiId from the "Id" extra makes the next save update that record. mapMode 1
            // makes the first camera-idle jump to the stored coordinates.
            poiId = getIntent().getExtras().getString("Id");
            mapMode = 1;
        }
        // The wait dialog is built before the save handler and the result callback, which show and
        // dismiss it.
        waitDialog = new IOSDialog.Builder(Activity_POI.this).setTitleColorRes(R.color.white).setTitle("Please Wait").setSpinnerColorRes(R.color.white).build();
        // Both ids come from the "USER" preferences, default to an empty string, and go out with
        // every save.
        SharedPreferences userPrefs = getSharedPreferences("USER", MODE_PRIVATE);
        userId = userPrefs.getString("UserId","");
        vehicleOwnerId = userPrefs.getString("VehicleOwnerId","");

        loadMapFragment();

        // The button's label picks its role. "Save" validates and posts the form, and "Edit"
        // unlocks a preloaded POI.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(saveButton.getText().toString().equals("Save"))
                {
                    poiTitle = titleEdit.getText().toString();
                    radius = radiusEdit.getText().toString();
                    // Radius is capped at 1000 metres. An over-limit value is cleared and nothing
                    // is sent. Text without a digit (blank or a lone ".") is left to the check below.
                    if(radius.matches(".*\\d.*") && Double.parseDouble(radius) > 1000){
                        Snackbar.make(coordinateLayout, "Please enter Radius under 1000 Meter.", Snackbar.LENGTH_LONG).show();
                        radiusEdit.setText("");
                    }
                   else {
                        // distance is used only for validation, while the raw radius text is what
                        // gets sent. Unparseable text becomes 0, so for example "" passes the 1000
                        // check (it has no digit), fails to parse, and shows "Please enter
                        // Radius".
                        double distance ;
                        try {
                            distance = Double.parseDouble(radius);
                        } catch (Exception e){
                            e.printStackTrace(); distance = 0;
                        }
                        if (poiTitle.equals("")) {
                            Snackbar.make(coordinateLayout, "Please enter POI Title", Snackbar.LENGTH_LONG).show();
                             titleEdit.requestFocus();
                        } else if (distance == 0) {
                            Snackbar.make(coordinateLayout, "Please enter Radius", Snackbar.LENGTH_LONG).show();
                            titleEdit.requestFocus();
                        } else if (vehicleSelectorView.getText().toString().equals("") || vehicleSelectorView.getText().toString().equals("Select Vehicle")) {
                                Snackbar.make(coordinateLayout, "Please select vehicle", Snackbar.LENGTH_LONG).show();
                            } else {
                                poiAddress = addressView.getText().toString();
                                if (Util.isNetworkAvailable(Activity_POI.this)) {
                                    // A fresh callback is built before each request and handed to
                                    // VolleyService. The response comes back tagged "save_poi".
                                    createResultCallback();
                                    waitDialog.show();
                                    Map<String, String> params = new HashMap<>();
                                    params.put("UserId", userId);
                                    params.put("Id", poiId);
                                    params.put("VehicleOwnerId", vehicleOwnerId);
                                    params.put("Title", poiTitle);
                                    // Concatenating with "" turns the Double fields into their
                                    // string form.
                                    params.put("Latitude", latitude + "");
                                    params.put("Longitude", longitude + "");
                                    params.put("Distance", radius);
                                    params.put("POIAddress", poiAddress);
                                    params.put("VehicleId", vehicleIdParam);
                                    params.put("Flag", saveFlag);
                                    Log.e("params", "" + params);
                                    volleyService = new VolleyService(resultCallback, Activity_POI.this);
                                    // The endpoint is Util.getServiceUrl() followed by
                                    // "SaveUpdatePOI_VTS_1_0", posted as form parameters.
                                    volleyService.postRequest(Util.getServiceUrl() + "SaveUpdatePOI_VTS_1_0", params, "save_poi");

                                } else {
                                    Util.showSnackbar(coordinateLayout, getResources().getString(R.string.snackbar_internet_connection));

                                }
                            }
                    }
                }
                else if(saveButton.getText().toString().equals("Edit")){
                    radiusEdit.setEnabled(true); titleEdit.setEnabled(true); addressView.setEnabled(true);
                    vehicleSelectorView.setEnabled(true);
                    saveButton.setText("Save");
                    // Scrolling is turned back on because mapMode 1 locked it. This relies on the
                    // map having loaded, since map is assigned in setupMap.
                    map.getUiSettings().setScrollGesturesEnabled(true);
                }

            }
        });
        poiListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The POI list opens with the same vehicle list, and this screen closes.
                Intent list = new Intent(Activity_POI.this, POI_List.class);
                list.putExtra("vehiclelist", vehicleList);
                startActivity(list);
                finish();
            }
        });

    }
    /**
     * Builds the IResult that VolleyService reports to, choosing the handler by the request-type
     * tag passed with the request.
     */
    private void createResultCallback() {
        resultCallback = new IResult() {
            @Override
            public void onSuccess(String requestType, String response) {
                if (requestType.equals("save_poi")) {
                    waitDialog.dismiss();
                    Log.e("save_poi", "" + response);
                    try {
                        JSONObject jResponse = new JSONObject(response.toString());
                        // Expected shape: "data" equal to "0" means the response is usable, and
                        // "data1" is an array of objects with IsSuccess, Id and Msg. When there
                        // are several objects, the last one's values win.
                        if (jResponse.getString("data").equals("0")) {
                            JSONArray jsonArray = jResponse.getJSONArray("data1");
                            String str_msg = "";
                            String str_status = "";

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);

                                str_status = jObject.getString("IsSuccess");
                                // The Id the server returns stays in poiId until a successful save
                                // resets the form for a new POI below.
                                poiId = jObject.getString("Id");
                                str_msg = jObject.getString("Msg");
                            }

                            // On success the form is cleared for a new POI and the coordinates
                            // return to Util's. The map is cleared and set up again with mapMode
                            // 2, so its next idle re-centres.
                            if (str_status.equals("true")) {
                                Snackbar.make(coordinateLayout, str_msg, Snackbar.LENGTH_LONG).show();
                                titleEdit.setText("");
                                radiusEdit.setText("");
                                addressView.setText("");
                                vehicleSelectorView.setText("Select Vehicle");
                                // The reset form saves a new POI.
                                poiId = "0";
                                saveFlag = "i";
                                mapMode = 2;
                                latitude = Util.latitude;
                                longitude = Util.longitude;
                                map.clear();
                                setupMap(map);

                            } else {
                                // A failure message stays on screen until it is dismissed, unlike
                                // the timed success message.
                                Snackbar.make(coordinateLayout, str_msg, Snackbar.LENGTH_INDEFINITE).show();
                            }

                        } else {
                            Snackbar.make(coordinateLayout, getString(R.string.error), Snackbar.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else if(requestType.equals("getVehicleVTSDetails_VTS")){
                    waitDialog.dismiss();
                    Log.e("repon getVehicledetails", "" + response);
                    try {
                        JSONObject jResponse = new JSONObject(response.toString());
                        JSONArray jsonArray = jResponse.getJSONArray("data1");
                        for(int i = 0; i<jsonArray.length();i++){
                            JSONObject jObject = jsonArray.getJSONObject(i);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onError(String requestType, VolleyError error) {
                // Any failed request, whatever its tag, closes the wait dialog and shows the
                // generic error text.
                waitDialog.dismiss();
                Log.e(requestType, "Volley JSON That didn't work!");
                Snackbar.make(coordinateLayout, getString(R.string.error), Snackbar.LENGTH_LONG).show();

            }
        };
    }

    /**
     * Runs only while mapFragment is null. It finds the map fragment declared in the layout and
     * requests the map asynchronously. If no fragment is found, map stays unset.
     */
    private void loadMapFragment() {
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();

            mapFragment = (MapFragment) getFragmentManager()
                    .findFragmentById(R.id.confirm_address_map_fragment);

            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        setupMap(googleMap);
                    }

                });
            }
        }
    }

    /**
     * Stores the map, sets its UI options, centres the camera and installs the camera-idle
     * listener. It runs when the map is first ready and again after each successful save.
     */
    private void setupMap(GoogleMap googleMap) {
        try {
            map = googleMap;
            map.getUiSettings().setZoomGesturesEnabled(true);
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setTrafficEnabled(false);
            map.setIndoorEnabled(false);
            map.setBuildingsEnabled(false);
            map.getUiSettings().setCompassEnabled(true);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setRotateGesturesEnabled(true);

            // If latitude or longitude is null, unboxing throws and the camera falls back to fixed
            // coordinates.
            try {
                LatLng latlong = new LatLng(latitude, longitude);
                map.moveCamera(CameraUpdateFactory.newLatLng(latlong));
            } catch (Exception e) {
                e.printStackTrace();
                LatLng latlong = new LatLng(Double.parseDouble("19.8762"), Double.parseDouble("75.3433"));
                map.moveCamera(CameraUpdateFactory.newLatLng(latlong));
            }
            SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
            String strUserName = sp.getString("str_name","");

            // Follow the map center: refresh the address and the stored coordinates when the camera stops
            map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    LatLng latLng = map.getCameraPosition().target;

                    // mapMode is reset before the camera moves, so the idle event caused by the
                    // move goes to the default branch. That branch then copies the POI's
                    // coordinates into latitude and longitude.
                    if (mapMode == 1) {
                        Double lat = Double.parseDouble(getIntent().getExtras().getString("Latitude"));
                        Double lng = Double.parseDouble(getIntent().getExtras().getString("Longitude"));
                        reverseGeocode(lat, lng);
                        mapMode = 0;
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(getIntent().getExtras().getString("Latitude")),
                                Double.parseDouble(getIntent().getExtras().getString("Longitude"))), 14));
                        map.getUiSettings().setScrollGesturesEnabled(false);
                    } else if(mapMode == 2){
                        reverseGeocode(latitude, longitude);
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(latLng)
                                .zoom(13)
                                .build();
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        mapMode = 0;
                    }else {
                        // Updates happen only when both coordinates differ from the last handled
                        // centre. The zoom animation below ends in another idle at the same
                        // centre, and this check stops that from repeating.
                        if (currentLatitude != latLng.latitude && currentLongitude != latLng.longitude){
                            currentLatitude = latLng.latitude; currentLongitude = latLng.longitude;
                            reverseGeocode(latLng.latitude, latLng.longitude) ;
                            latitude = latLng.latitude; longitude = latLng.longitude;
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(13)
                                    .build();
                            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Ticks change the selection lists immediately. Only OK turns them into the label and
     * vehicleIdParam, so closing the dialog another way keeps the ticks but leaves the label and
     * parameter unchanged.
     */
    private void showVehicleDialog(final TextView selectorView) {
        if(vehicleNames.size()>0) {

            CharSequence[] charSequenceItems = vehicleNames.toArray(new CharSequence[vehicleNames.size()]);
            tempSelectedNames.clear();
            tempSelectedIds.clear();
            tempVehicleNames.clear(); tempVehicleIds.clear();

            // The checked states are rebuilt by name from selectedNames each time the dialog
            // opens.
            final boolean[] checkedItems = new boolean[vehicleNames.size()];
            for (int i = 0; i < checkedItems.length; i++) {
                if (selectedNames.contains(vehicleNames.get(i))) {
                    checkedItems[i] = true;
                } else {
                    checkedItems[i] = false;
                }
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                    .setTitle(R.string.string_taluka_select)
                    .setMultiChoiceItems(charSequenceItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                            if (isChecked) {
                                selectedIndexes.add(which);
                                selectedVehicleNames.add(vehicleNames.get(which));
                                selectedVehicleIds.add(vehicleIds.get(which));
                                selectedNames.add(vehicleNames.get(which));

                            } else {
                                // Integer.valueOf makes remove take the object version, deleting
                                // the value rather than the element at that index.
                                selectedIndexes.remove(Integer.valueOf(which));
                                // remove(Object) deletes the first equal entry, so the names and
                                // ids are matched by value, not by position.
                                selectedVehicleNames.remove(vehicleNames.get(which));
                                selectedVehicleIds.remove(vehicleIds.get(which));
                                selectedNames.remove(vehicleNames.get(which));
                            }
                        }
                    })
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tempSelectedNames.clear();
                            tempSelectedIds.clear();
                            tempVehicleNames.clear(); tempVehicleIds.clear();
                            // A ticked "All" wins over any individual choice. Every entry is
                            // selected and the parameter becomes "0".
                            if (selectedNames.contains("All")) {

                                tempSelectedNames.addAll(vehicleNames);
                                tempSelectedIds.addAll(vehicleIds);
                                tempVehicleNames.addAll(vehicleNames);
                                tempVehicleIds.addAll(vehicleIds);
                                selectorView.setText("All");
                                selectedNames.clear(); selectedVehicleNames.clear(); selectedVehicleIds.clear();
                                selectedNames.addAll(tempSelectedNames);
                                selectedVehicleNames.addAll(tempVehicleNames);
                                selectedVehicleIds.addAll(tempVehicleIds);
                                vehicleIdParam = "0";

                            } else {
                                // For example, ticking two vehicles gives the label "A, B" and the
                                // parameter "12, 15". With nothing ticked, the label returns to
                                // the placeholder and vehicleIdParam keeps its previous value.
                                String selectedText = selectedNames.toString().replace("[", "").replace("]", "");
                                if (!(selectedText.equals(""))) {
                                    selectorView.setText(selectedText.trim());
                                    vehicleIdParam = selectedVehicleIds.toString().replace("[", "").replace("]", "");
                                } else {
                                    selectorView.setText("Select Vehicle");
                                }
                            }
                        }
                    });
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        }else {
            Toast.makeText(Activity_POI.this, "Select at least one District", Toast.LENGTH_SHORT).show();
        }
    }

    private String reverseGeocode(double latitude, double longitude) {
        String geocode_address = "";

        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();

            geocode_address = address+","+city;
            geocode_address = geocode_address.replace("null", "").replace(",,", ",");
            addressView.setText(geocode_address);


        } catch (Exception e) {
            e.printStackTrace();
            geocode_address = "";
        }
        return geocode_address;
    }


    /**
     * These three methods are required by the implemented listener interfaces and have empty
     * bodies.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
