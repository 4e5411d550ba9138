/*
 * Lets the user pick a district and plots that district's service stations as markers on a Google
 * map. onCreate builds the district spinner from the owner's district stored in preferences,
 * starts loading the map, then fetches the district list. The search button fetches stations for
 * the chosen district, and the floating button opens Service_Point_List with them. The map arrives
 * asynchronously, so drawMarkers returns early until setupMap has stored it, and setupMap then
 * draws any stations already loaded.
 */
package priberix.com.gps.vehicle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.gmail.samehadar.iosdialog.IOSDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.model.DistrictReportMaster;
import priberix.com.gps.model.District_Report_Details;
import priberix.com.gps.model.ServiceStationResponse;
import priberix.com.gps.model.ServiceStation_Contact;
import priberix.com.gps.model.ServiceStation_Vehicles;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.util.MarkerWindowAdapter_Plot_service;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Service_Station extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    SearchableSpinner districtSpinner;
    CoordinatorLayout coordinatorLayout;
    Button searchButton;
    FloatingActionButton listFab;
    Double longitude, latitude;
    MapFragment mapFragment;
    private GoogleMap map;
    IOSDialog progressDialog;
    Toolbar toolbar;
    /**
     * selectedDistrictId is set only from the spinner; the search button treats "0", the id of the
     * "--Select--" placeholder, as no choice made.
     */
    String userId = "", districtId = "", district = "", selectedDistrict = "", selectedDistrictId = "";

    /**
     * Parallel lists: index i of districtNames is shown in the spinner, and the same index of
     * districtIds is the id sent with a station search, so both are added and removed together.
     */
    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();
    ArrayList<District_Report_Details> districtReports = new ArrayList<>();
    ArrayList<ServiceStation_Contact> stations = new ArrayList<>();
    ArrayList<ServiceStation_Vehicles> vehicles = new ArrayList<>();

    Marker marker = null;
    ArrayList<LatLng> pendingPoints = new ArrayList<>();
    /**
     * Positions of the markers drawn by the last drawMarkers call, in drawing order; the last
     * entry is where the camera goes.
     */
    ArrayList<LatLng> points = new ArrayList<>();
    int counter = 0;
    /**
     * Ids of the markers from the last drawMarkers call, given to the info window adapter together
     * with stations.
     */
    ArrayList<String> markerIds = new ArrayList<>();

    /*Map code*/
    private void initMap() {
        // Only the map fragment declared in the layout is used; if it is not found, getMapAsync is
        // not called, map stays null and drawMarkers does nothing.
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.confirm_address_map_fragment);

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
     * Markers are rebuilt from the current stations on every call. Before setupMap has run from
     * getMapAsync there is no map yet, and setupMap draws the stations once it comes.
     */
    private void drawMarkers() {
        if (map == null) return;
        map.clear();
        marker = null;
        markerIds.clear();
        points.clear();
        if (stations.size() > 0) {

            for (int i = 0; i < stations.size(); i++) {

                // Coordinates come as strings and are parsed here. A station lacking either one
                // gets no marker, so points and markerIds can be shorter than stations, while each
                // snippet still holds the index into stations.
                if (!(stations.get(i).getLatitude() == null) && !(stations.get(i).getLongitude() == null)) {

                    points.add(new LatLng(Double.parseDouble(stations.get(i).getLatitude()), Double.parseDouble(stations.get(i).getLongitude())));
                    // the snippet keeps the station's index for the info window adapter
                    marker = map.addMarker(new MarkerOptions().position(points.get(points.size() - 1))
                                    .title(stations.get(i).getServicePoint())
                                    .snippet(String.valueOf(i))
                                    .icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.plotpin)));

                    markerIds.add(marker.getId());
                }
            }
            // The camera centres on the last plotted station at zoom 11; if there are stations but
            // none has coordinates, it does not move.
            if (!points.isEmpty()) {
                map.moveCamera(CameraUpdateFactory.newLatLng(points.get(points.size() - 1)));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(points.get(points.size() - 1), 11));
            }
        }
        // Set on every call, including when nothing is plotted, with the current stations and
        // marker ids.
        map.setInfoWindowAdapter(new MarkerWindowAdapter_Plot_service(this, stations, markerIds, 1));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.service_activity);
        districtSpinner = (SearchableSpinner) findViewById(R.id.spnr_district);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        searchButton = (Button) findViewById(R.id.btn_search);
        listFab = (FloatingActionButton) findViewById(R.id.fab_list);
        // Hidden until a search returns at least one station; each response path below sets it
        // again.
        listFab.setVisibility(View.GONE);

        toolbar = (Toolbar) findViewById(R.id.toolbar_comp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressDialog = new IOSDialog.Builder(Service_Station.this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();

        // The default here is an empty user id, unlike POI_List, which defaults to "0".
        userId = getSharedPreferences("USER", 0).getString("UserId", "");
        SharedPreferences preferences = getSharedPreferences("ProfileInfo", 0);
        districtId = preferences.getString("owner_districtId", "");
        district = preferences.getString("owner_district", "");

        // Filled before the districts arrive so the spinner shows the owner's district, or the
        // placeholder, at once; loadDistricts fills it again with the fetched ones.
        populateDistrictSpinner();
        initMap();

        if (Util.isNetworkAvailable(Service_Station.this)) {
            loadDistricts();
        } else {
            Util.showSnackbar(coordinatorLayout, getString(R.string.snackbar_internet_connection));
        }

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with no stored owner district, the first spinner entry is "--Select--"
                // with id "0", so choosing it and searching only shows the prompt.
                if (!selectedDistrictId.equals("0")) {
                    if (Util.isNetworkAvailable(Service_Station.this)) {
                        loadServiceStations();
                    } else {
                        Util.showSnackbar(coordinatorLayout, "Internet not available.");
                    }
                } else {
                    Util.showSnackbar(coordinatorLayout, "Please select district");
                }
            }
        });

        listFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stations is replaced with an empty list at the start of each search, so pressing
                // this while a search is pending shows the info-not-available snackbar.
                if (stations.size() > 0) {
                    Intent intent = new Intent(Service_Station.this, Service_Point_List.class);
                    intent.putExtra("list", stations);
                    startActivity(intent);
                } else {
                    Util.showSnackbar(coordinatorLayout, getResources()
                            .getString(R.string.info_not_available));
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // i indexes districtNames, the list the adapter was built from, so districtIds at i is the
        // matching id.
        if (adapterView == districtSpinner) {
            selectedDistrict = districtNames.get(i);
            selectedDistrictId = districtIds.get(i);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Rebuilds both lists from scratch: first the owner's district (or the placeholder with id
     * "0"), then each fetched district in server order.
     */
    private void populateDistrictSpinner() {
        districtNames.clear();
        districtIds.clear();

        if (!district.equals("")) {
            districtNames.add(district);
            districtIds.add(districtId);
        } else {
            districtNames.add("--Select--");
            districtIds.add("0");
        }

        for (int i = 0; i < districtReports.size(); i++) {
            districtNames.add(districtReports.get(i).getDistrict());
            districtIds.add(districtReports.get(i).getId());
        }

        // the owner's district is already the first entry, so drop it from the fetched ones
        for (int i = 1; i < districtIds.size(); i++) {
            if (districtIds.get(i).equals(districtId)) {
                districtIds.remove(i);
                districtNames.remove(i);
            }
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R
                .layout.simple_list_item_1, districtNames);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        districtSpinner.setAdapter(arrayAdapter);
    }

    public void loadServiceStations() {

        // The dialog is dismissed in both callbacks.
        progressDialog.show();
        // Both lists start empty for each search, so only the latest response's stations are drawn
        // or listed.
        stations = new ArrayList<>();
        vehicles = new ArrayList<>();
        Call<ServiceStationResponse> call = ApiClient.getClient(Service_Station.this).create(ApiInterface.class).getServicePoints(userId, selectedDistrictId, "0");
        call.enqueue(new Callback<ServiceStationResponse>() {
            @Override
            public void onResponse(Call<ServiceStationResponse> call, Response<ServiceStationResponse> response) {
                progressDialog.dismiss();
                // Data codes: "1" (or no body, an HTTP error status) shows info-not-available, "0"
                // plots the stations, "2" shows the error text. Any other value only dismisses the
                // dialog.
                if (response.body() != null && !response.body().getData().equals("1")) {
                    if (response.body().getData().equals("0")) {
                        Log.e("response of trip", "" + response);
                        // A response with no stations clears the old markers and hides the list
                        // button without any message.
                        if (response.body().getServiceStation_contacts().size() != 0) {

                            stations.addAll(response.body().getServiceStation_contacts());
                            vehicles.addAll(response.body().getServiceStation_vehicles());
                            drawMarkers();
                            listFab.setVisibility(View.VISIBLE);
                        } else {
                            if (map != null) map.clear();
                            listFab.setVisibility(View.GONE);
                        }
                    } else {
                        if (response.body().getData().equals("2")) {
                            if (map != null) map.clear();
                            Util.showSnackbar(coordinatorLayout,
                                    getResources().getString(R.string.error));
                            listFab.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Util.showSnackbar(coordinatorLayout,
                            getResources().getString(R.string.info_not_available));
                    listFab.setVisibility(View.GONE);

                    if (map != null) map.clear();
                }
            }

            @Override
            public void onFailure(Call<ServiceStationResponse> call, Throwable t) {
                // A transport or parsing failure clears the map and hides the list button, so
                // nothing from an earlier search stays on screen.
                call.cancel();
                progressDialog.dismiss();
                if (map != null) map.clear();
                listFab.setVisibility(View.GONE);
                Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.error));
            }
        });
    }

    public void loadDistricts() {
        progressDialog.show();
        // Starts empty on each call, so a repeated load does not duplicate districts in the
        // spinner.
        districtReports = new ArrayList<>();
        Call<DistrictReportMaster> call = ApiClient.getClient(Service_Station.this).create(ApiInterface.class).getDistricts(userId, "1");
        call.enqueue(new Callback<DistrictReportMaster>() {
            @Override
            public void onResponse(Call<DistrictReportMaster> call, Response<DistrictReportMaster> response) {
                progressDialog.dismiss();
                // Here the data code is an int, 0 meaning success; the station response compares
                // strings instead. No body (an HTTP error status) shows info-not-available.
                if (response.body() != null && response.body().getData() == 0) {
                    districtReports.addAll(response.body().getDistrictReportDetails());
                    populateDistrictSpinner();
                    // The listener is attached only after a successful load, so selections made
                    // before then do not change selectedDistrictId.
                    districtSpinner.setOnItemSelectedListener(Service_Station.this);
                } else {
                    Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.info_not_available));
                }
            }

            @Override
            public void onFailure(Call<DistrictReportMaster> call, Throwable t) {
                call.cancel();
                progressDialog.dismiss();
                Util.showSnackbar(coordinatorLayout, getResources().getString(R.string.error));
            }
        });
    }

    //setup map here
    private void setupMap(final GoogleMap googleMap) {
        try {
            // Stored first so drawMarkers can use it; the settings that follow only change the
            // map's look and gestures.
            this.map = googleMap;
            this.map.getUiSettings().setZoomGesturesEnabled(true);
            this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            this.map.setTrafficEnabled(false);
            this.map.setIndoorEnabled(false);
            this.map.setBuildingsEnabled(false);
            this.map.getUiSettings().setCompassEnabled(true);
            this.map.getUiSettings().setMapToolbarEnabled(false);
            this.map.getUiSettings().setZoomControlsEnabled(false);
            this.map.getUiSettings().setRotateGesturesEnabled(true);
            try {
                // latitude and longitude are boxed Doubles; if either is null, unboxing throws and
                // the catch moves the camera to a fixed fallback point, without zoom.
                LatLng latLng = new LatLng(latitude, longitude);
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 9));
            } catch (Exception exp) {
                exp.printStackTrace();
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble("19.8762"), Double.parseDouble("75.3433"))));
            }
            SharedPreferences spLocation = getSharedPreferences("USER", 0);
            spLocation.getString("str_name", "");
            // Stations that arrived before the map was ready are drawn now; later searches draw
            // through drawMarkers directly.
            if (stations.size() > 0) drawMarkers();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
