/*
 * Shows sand plots or stone plots, chosen by the launching intent's "id" extra, together with
 * tracked devices on a Google map, filtered by one district and one or more talukas. onCreate
 * wires the views, reads user and owner data from shared preferences, requests the map
 * asynchronously and loads the district list. Picking a district loads its talukas, and the taluka
 * text opens a multi-choice dialog that builds a comma-separated id string. The search button
 * checks both choices and calls loadPlotReport, whose response fills plots and devices and calls
 * refreshMarkers. googleMap stays null until setupMap runs, so map actions before that point
 * depend on the map being ready.
 */
package priberix.com.gps.tab_report;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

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
import priberix.com.gps.Adapters.MarkerWindowAdapter_Plot;
import priberix.com.gps.model.Device_Details;
import priberix.com.gps.model.DistrictReportMaster;
import priberix.com.gps.model.District_Report_Details;
import priberix.com.gps.model.PlotReportMaster;
import priberix.com.gps.model.Plot_Report_Location_Details;
import priberix.com.gps.model.TalukaReportMaster;
import priberix.com.gps.model.Taluka_Report_Details;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Response;

public class Sand_Report extends AppCompatActivity implements AdapterView.OnItemSelectedListener, OnClickListener {

    /**
     * Taken from the layout's map fragment; its async callback hands the map to setupMap.
     */
    MapFragment mapFragment;
    GoogleMap googleMap;
    Button searchButton;
    ArrayList<Device_Details> devices;
    FloatingActionButton mapToggleButton;
    TextView toolbarTitle;
    TextView talukaText;
    IOSDialog loadingDialog;
    ConstraintLayout rootLayout;
    ArrayList<Plot_Report_Location_Details> plots = new ArrayList<>();
    ArrayList<District_Report_Details> districts = new ArrayList<>();
    ArrayList<Taluka_Report_Details> talukas = new ArrayList<>();
    ArrayList<String> districtNames = new ArrayList<>();
    ArrayList<String> districtIds = new ArrayList<>();
    ArrayList<String> talukaNames = new ArrayList<>();
    ArrayList<String> talukaIds = new ArrayList<>();
    ArrayList<String> selectedTalukaNames = new ArrayList<>();
    ArrayList<String> selectedTalukaIds = new ArrayList<>();
    /**
     * Raw list of boxed Integers; removals use Integer.valueOf so they remove by value, not by
     * position.
     */
    final ArrayList selectedTalukaIndices = new ArrayList<>();
    Double longitude;
    Double latitude;
    ArrayList<String> selectedList = new ArrayList<>();
    ArrayList<String> selectedTalukaLabels = new ArrayList<>();
    /**
     * An empty string here means the user has no owner district, and the spinner then starts with
     * a "--Select--" placeholder.
     */
    String ownerDistrictId = "";
    String ownerDistrict = "";
    String userId = "";
    String selectedDistrictName = "";
    /**
     * Holds "0" while the placeholder is selected, and "" before any selection.
     */
    String districtId = "";
    /**
     * Comma-separated taluka ids sent to the plot request, e.g. ids ["12","15"] become "[12, 15]"
     * and then "12, 15".
     */
    String selectedTalukaIdsCsv = "";
    String pendingText = "";
    /**
     * "1" for sand, "2" for stone, taken from the intent; it stays "" for any other id.
     */
    String reportType = "";
    /**
     * 0 means normal map, 1 means satellite; toggled by the floating button.
     */
    int mapType = 0;
    SearchableSpinner districtSpinner;
    /**
     * One entry per plot, then one per device, filled by refreshMarkers and read by the info
     * window adapter.
     */
    ArrayList<String> markerIds = new ArrayList<>();
    Handler handler = new Handler();

    private void initMapFragment() {


        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();

            mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.confirm_address_map_fragment);

            if (mapFragment != null) {
                // The map arrives later on the main thread; until then googleMap is null.
                mapFragment.getMapAsync(new OnMapReadyCallback() {

                    @Override
                    public void onMapReady(GoogleMap gmap) {
                        setupMap(gmap);
                    }

                });

            }

        }

    }

    /**
     * Most recently added marker, used to set a device marker's rotation right after it is
     * created.
     */
    Marker lastMarker = null;
    /**
     * Positions of devices drawn in the current refresh, in device order for entries that have
     * coordinates.
     */
    ArrayList<LatLng> deviceLatLngs = new ArrayList<>();
    ArrayList<LatLng> plotLatLngs = new ArrayList<>();

    /**
     * Rebuilds all markers from plots and devices. markerIds gets one entry per plot, then one per
     * device: the marker's id for a drawn plot, "" otherwise, so a plot's entry sits at its index
     * (the marker's snippet). It is handed to the window adapter with both lists.
     * devices must be non-null, and it is only assigned in loadPlotReport.
     */
    private void refreshMarkers() {
        // Everything is rebuilt from scratch, so markers from an earlier search never linger.
        googleMap.clear();
        lastMarker = null;
        markerIds.clear();
        plotLatLngs.clear();
        deviceLatLngs.clear();
        for (int i = 0; i < plots.size(); i++) {
            if (plots.get(i).getLatitude() != null && plots.get(i).getLongitude() != null) {
                // Only plots with both coordinates are drawn, so plotLatLngs can be shorter than
                // plots. The last added position is therefore read by size()-1, not by i.
                plotLatLngs.add(new LatLng(Double.parseDouble(plots.get(i).getLatitude()), (Double.parseDouble(plots.get(i).getLongitude()))));

                // The snippet holds the plot's index in plots, e.g. the third plot gets "2" even
                // if an earlier plot was skipped.
                lastMarker = googleMap.addMarker(new MarkerOptions().position(plotLatLngs.get(plotLatLngs.size() - 1)).title(plots.get(i).getPlotName()).snippet((String.valueOf(i))).icon(BitmapDescriptorFactory.fromResource(R.drawable.plotpin)));
                markerIds.add(lastMarker.getId());
            } else {
                markerIds.add("");
            }
        }

        // The camera centres on the last drawn plot at zoom 11.
        if (plotLatLngs.size() > 0) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(plotLatLngs.get(plotLatLngs.size() - 1)));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(plotLatLngs.get(plotLatLngs.size() - 1), 11.0f));
        }
        if (devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getLatitude() != null && devices.get(i).getLongitude() != null) {
                    deviceLatLngs.add(new LatLng(Double.parseDouble(devices.get(i).getLatitude()), (Double.parseDouble(devices.get(i).getLongitude()))));
                    LatLng position = deviceLatLngs.get(deviceLatLngs.size() - 1);

                    lastMarker = googleMap.addMarker(new MarkerOptions().position(position).title(devices.get(i).getVehicleNo()).snippet((String.valueOf(i))).icon(BitmapDescriptorFactory.fromResource(R.drawable.tg)));
                    // Device entries are always "", so markerIds ends with length
                    // plots.size()+devices.size(). For example, 3 plots and 2 devices give 5
                    // entries.
                    markerIds.add("");
                    // A positive direction sets the marker rotation. Otherwise a rotation is set
                    // only when bearingTo returns a nonzero value.
                    if (devices.get(i).getDirection() > 0) {
                        lastMarker.setRotation(devices.get(i).getDirection());
                    } else {
                        Location location = new Location("gps");
                        location.setLatitude(position.latitude);
                        location.setLongitude(position.longitude);
                        Location destination = new Location("gps");
                        destination.setLatitude(position.latitude);
                        destination.setLongitude(position.longitude);

                        float bearing = destination.bearingTo(location);
                        if (bearing != 0.0) {
                            lastMarker.setRotation(bearing);
                        }
                    }
                } else {
                    markerIds.add("");
                }
            }
            // Devices only steer the camera when no plot was drawn, so plots take priority.
            if (plotLatLngs.size() <= 0 && deviceLatLngs.size() > 0) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(deviceLatLngs.get(deviceLatLngs.size() - 1)));
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(deviceLatLngs.get(deviceLatLngs.size() - 1), 11.0f));
            }


        }
        // The adapter receives the current list objects, which loadPlotReport replaces on each
        // search. Reinstalling it here keeps it in step with those lists.
        googleMap.setInfoWindowAdapter(new MarkerWindowAdapter_Plot(Sand_Report.this, plots, devices, markerIds, 1));
    }


    /**
     * Rebuilds the parallel districtNames and districtIds lists, which onItemSelected indexes by
     * spinner position.
     */
    private void setupDistrictSpinner() {
        districtNames.clear();
        districtIds.clear();
        // Index 0 is either the owner's district or the "--Select--" entry whose id "0" means no
        // district.
        if (!ownerDistrict.equals("")) {
            districtNames.add(ownerDistrict);
            districtIds.add(ownerDistrictId);
        } else {
            districtNames.add("--Select--");
            districtIds.add("0");
        }

        for (int i = 0; i < districts.size(); i++) {
            districtNames.add(districts.get(i).getDistrict());
            districtIds.add(districts.get(i).getId());
        }

        // the owner's district is already the first entry, drop its duplicate
        for (int i = 1; i < districtIds.size(); i++) {
            if (districtIds.get(i).equals(ownerDistrictId)) {
                districtIds.remove(i);
                districtNames.remove(i);
            }

        }

        // The adapter is built over districtNames itself, so the spinner shows the list as filled
        // above.
        ArrayAdapter<String> districtSpinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, districtNames);
        districtSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        districtSpinner.setAdapter(districtSpinnerArrayAdapter);
        // Changing the district list invalidates any taluka names and ids built from an earlier
        // district.
        talukaNames.clear();
        talukaIds.clear();

    }

    @Override
    public void onClick(View view) {
        // Only the search button is handled here; the other views use their own listeners.
        if (view.getId() == R.id.btn_search) {
            if (Util.isNetworkAvailable(this)) {
                // First the code checks that at least one of district and taluka is chosen, then
                // it requires each in turn. For example, districtId "5" with an empty id string
                // shows "Please select Taluka".
                if (!(districtId.equals("") || districtId.equals("0")) || !(selectedTalukaIdsCsv.equals("") || selectedTalukaIdsCsv.equals("0"))) {
                    if (!(districtId.equals("") || districtId.equals("0"))) {
                        if (!(selectedTalukaIdsCsv.equals("") || selectedTalukaIdsCsv.equals("0"))) {
                            if (Util.isNetworkAvailable(this)) {
                                loadPlotReport();

                            } else
                                Util.showSnackbar(rootLayout, "Internet not available.");
                        } else
                            Util.showSnackbar(rootLayout, "Please select Taluka.");

                    } else
                        Util.showSnackbar(rootLayout, "Please select District.");

                } else
                    Util.showSnackbar(rootLayout, "Please select District and Taluka");

            } else
                Util.showSnackbar(rootLayout, getResources().getString(R.string.snackbar_internet_connection));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sand_report);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rootLayout = (ConstraintLayout) findViewById(R.id.constraint_layout);
        districtSpinner = (SearchableSpinner) findViewById(R.id.spnr_district);
        talukaText = (TextView) findViewById(R.id.txt_taluka);
        districtSpinner.setTitle("Select District");
        toolbarTitle = (TextView) findViewById(R.id.main_toolbar_title);
        mapToggleButton = (FloatingActionButton) findViewById(R.id.fab_map);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        // Sets the report type and title from the "id" extra. Without extras both keep their
        // defaults.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("id").equals("1")) {
                reportType = "1";
                toolbarTitle.setText("Sand Plots");


            } else if (getIntent().getExtras().getString("id").equals("2")) {
                reportType = "2";
                toolbarTitle.setText("Stone Plots");
            }
        }
        loadingDialog = new IOSDialog.Builder(this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait")
                .setSpinnerColorRes(R.color.white)
                .build();
        // Util's stored position is used by setupMap for the first camera position.
        latitude = Util.latitude;
        longitude = Util.longitude;
        SharedPreferences prefs = getSharedPreferences("USER", MODE_PRIVATE);
        // The user id is sent with every request; it defaults to "" when the preference is
        // missing.
        userId = prefs.getString("UserId", "");
        initMapFragment();
        SharedPreferences ownerPref = getSharedPreferences("ProfileInfo", MODE_PRIVATE);
        ownerDistrictId = ownerPref.getString("owner_districtId", "");
        ownerDistrict = ownerPref.getString("owner_district", "");
        // Called before districts arrive so the spinner shows at least its first entry.
        // loadDistricts calls it again on success.
        setupDistrictSpinner();
        if (Util.isNetworkAvailable(this)) {
            loadDistricts();
        } else {
            Util.showSnackbar(rootLayout, getString(R.string.snackbar_internet_connection));
        }
        // Re-posts itself from run(), so it repeats every 15000 ms (15 s) until onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.isNetworkAvailable(Sand_Report.this);
                // Re-posting this runnable keeps the network check running every 15 seconds until
                // onDestroy removes it.
                handler.postDelayed(this, 15000);

            }
        }, 15000);
        // Flips between normal and satellite map; it uses googleMap directly, so the map must be
        // ready.
        mapToggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapType == 0) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    mapType = 1;
                } else {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mapType = 0;
                }
            }
        });
        talukaText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNetworkAvailable(Sand_Report.this)) {
                    // The dialog is refused while the placeholder district (id "0") is selected.
                    if (!districtId.equals("0")) {
                        showTalukaDialog(talukaText);
                    } else {
                        Util.showSnackbar(rootLayout, "Please Select District");
                    }
                } else {
                    Util.showSnackbar(rootLayout, getResources().getString(R.string.snackbar_internet_connection));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, which stops the repeating 15-second check.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView == districtSpinner) {
            // position indexes the parallel lists built by setupDistrictSpinner.
            selectedDistrictName = districtNames.get(position);
            districtId = districtIds.get(position);
            // Talukas are requested only for a real district, not for the placeholder.
            if (!districtId.equals("0")) {
                if (Util.isNetworkAvailable(this)) {
                    loadTalukas();

                } else {
                    Util.showSnackbar(rootLayout, getResources().getString(R.string.snackbar_internet_connection));
                }
            }
            // Any district change, including a switch back to the placeholder, clears the taluka
            // choice. This keeps talukas from another district out of the next search.
            talukaText.setText("--Select--");
            selectedTalukaLabels.clear();
            selectedTalukaNames.clear();
            selectedTalukaIds.clear();
            selectedTalukaIndices.clear();
            selectedTalukaIdsCsv = "";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void loadPlotReport() {
        loadingDialog.show();
        // Fresh lists are created on each search, so results never accumulate. This is also the
        // only place devices is assigned, which refreshMarkers needs.
        districts = new ArrayList<>();
        plots = new ArrayList<>();
        devices = new ArrayList<>();
        ApiClient.getClient(this).create(ApiInterface.class).getPlotDetails(userId, districtId, selectedTalukaIdsCsv, reportType)
                .enqueue(new retrofit2.Callback<PlotReportMaster>() {
                    @Override
                    public void onResponse(Call<PlotReportMaster> call, Response<PlotReportMaster> response) {
                        loadingDialog.dismiss();
                        // An error status has no body, and shows the same message as a failure.
                        if (response.body() == null) {
                            Util.showSnackbar(rootLayout, getResources().getString(R.string.error));
                            return;
                        }
                        // A data value of 0 means success. Any other value shows "plot not
                        // available" but still continues with devices and the redraw.
                        if (response.body().getData() == 0) {
                            plots.addAll(response.body().getPlotReportLocationDetails());
                        } else {
                            Util.showSnackbar(rootLayout, getResources().getString(R.string.plot_not_available));

                        }
                        // Devices are added whatever the data value. If the list is null, addAll
                        // throws, the exception is dropped, and devices stays empty.
                        try {
                            devices.addAll(response.body().getDeviceDetails());
                        } catch (Exception e) {

                        }
                        // The redraw also runs with no plots, so an empty result clears the map.
                        refreshMarkers();
                    }

                    @Override
                    public void onFailure(Call<PlotReportMaster> call, Throwable t) {
                        call.cancel();
                        loadingDialog.dismiss();
                        Util.showSnackbar(rootLayout, getResources().getString(R.string.error));

                    }
                });

    }

    public void loadTalukas() {
        loadingDialog.show();
        // The talukas are only stored here; showTalukaDialog turns them into names and ids when
        // the text is tapped.
        talukas = new ArrayList<>();
        ApiClient.getClient(this).create(ApiInterface.class).getTalukas(userId, districtId)
                .enqueue(new retrofit2.Callback<TalukaReportMaster>() {
                    @Override
                    public void onResponse(Call<TalukaReportMaster> call, Response<TalukaReportMaster> response) {
                        loadingDialog.dismiss();
                        if (response.body() == null) {
                            Util.showSnackbar(rootLayout, getResources().getString(R.string.error));
                            return;
                        }
                        // Only data 0 fills the list; otherwise it stays empty and the dialog
                        // later reports nothing to select.
                        if (response.body().getData() == 0) {
                            talukas.addAll(response.body().getTalukaReport_details());
                        } else {
                            Util.showSnackbar(rootLayout, getResources().getString(R.string.info_not_available));

                        }
                    }

                    @Override
                    public void onFailure(Call<TalukaReportMaster> call, Throwable t) {
                        call.cancel();
                        loadingDialog.dismiss();
                        Util.showSnackbar(rootLayout, getResources().getString(R.string.error));

                    }
                });

    }

    public void loadDistricts() {
        loadingDialog.show();
        districts = new ArrayList<>();
        ApiClient.getClient(this).create(ApiInterface.class).getDistricts(userId, "1")
                .enqueue(new retrofit2.Callback<DistrictReportMaster>() {
                    @Override
                    public void onResponse(Call<DistrictReportMaster> call, Response<DistrictReportMaster> response) {
                        // A null body, e.g. from an error status, throws inside this try and ends
                        // in the "wrong" message.
                        try {
                            loadingDialog.dismiss();
                            if (response.body().getData() == 0) {
                                districts.addAll(response.body().getDistrictReportDetails());
                                setupDistrictSpinner();
                                // The selection listener is attached only after districts load
                                // successfully, so district picks before that load no talukas.
                                districtSpinner.setOnItemSelectedListener(Sand_Report.this);
                            } else {
                                Util.showSnackbar(rootLayout, getResources().getString(R.string.info_not_available));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            call.cancel();
                            loadingDialog.dismiss();
                            Util.showSnackbar(rootLayout, getResources().getString(R.string.wrong_msg));

                        }

                    }

                    @Override
                    public void onFailure(Call<DistrictReportMaster> call, Throwable t) {
                        call.cancel();
                        loadingDialog.dismiss();
                        Util.showSnackbar(rootLayout, getResources().getString(R.string.error));

                    }
                });

    }

    private void setupMap(GoogleMap gmap) {
        try {
            // Stored so that every later map call uses this instance.
            googleMap = gmap;
            googleMap.getUiSettings().setZoomGesturesEnabled(true);
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.setTrafficEnabled(false);
            googleMap.setIndoorEnabled(false);
            googleMap.setBuildingsEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setRotateGesturesEnabled(true);
            try {
                // latitude and longitude are boxed Doubles, so a null value fails while unboxing.
                // Control then falls to the fixed position below, which uses no zoom.
                LatLng pos = new LatLng(latitude, longitude);

                gmap.moveCamera(CameraUpdateFactory.newLatLng(pos));
                gmap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 9));

            } catch (Exception e) {
                e.printStackTrace();
                LatLng pos = new LatLng(Double.parseDouble("19.8762"), (Double.parseDouble("75.3433")));
                gmap.moveCamera(CameraUpdateFactory.newLatLng(pos));
            }
            SharedPreferences pref = getSharedPreferences("USER", MODE_PRIVATE);
            pref.getString("str_name", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTalukaDialog(final TextView textView) {
        // Names and ids are rebuilt from talukas each time, so they match the latest district
        // response.
        talukaNames.clear();
        talukaIds.clear();
        for (int i = 0; i < talukas.size(); i++) {
            talukaNames.add(talukas.get(i).getTaluka());
            talukaIds.add(talukas.get(i).getId());
        }
        if (talukaNames.size() > 0) {
            CharSequence[] cs = talukaNames.toArray(new CharSequence[talukaNames.size()]);
            boolean[] is_checked = new boolean[talukaNames.size()];
            // A taluka is pre-checked when its name is already in selectedTalukaLabels, so earlier
            // choices survive reopening the dialog.
            for (int i = 0; i < is_checked.length; i++) {
                if (selectedTalukaLabels.contains(talukaNames.get(i))) {
                    is_checked[i] = true;
                } else {
                    is_checked[i] = false;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(Sand_Report.this)
                    .setTitle(R.string.string_taluka_select)
                    .setMultiChoiceItems(cs, is_checked, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i, boolean onCheck) {
                            // Ticks change the selection lists at once, even if the dialog is
                            // later dismissed without OK; only OK rewrites the id string and the
                            // label.
                            if (onCheck) {
                                selectedTalukaIndices.add(i);
                                selectedTalukaNames.add(talukaNames.get(i));
                                selectedTalukaIds.add(talukaIds.get(i));
                                selectedTalukaLabels.add(talukaNames.get(i));
                            } else {
                                // Integer.valueOf makes remove drop the stored value i rather than
                                // the element at position i.
                                selectedTalukaIndices.remove(Integer.valueOf(i));
                                selectedTalukaNames.remove(talukaNames.get(i));
                                selectedTalukaIds.remove(talukaIds.get(i));
                                selectedTalukaLabels.remove(talukaNames.get(i));
                            }

                        }
                    })
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The list's toString gives "[a, b]", and stripping the brackets
                            // leaves "a, b"; an empty list gives "".
                            selectedTalukaIdsCsv = selectedTalukaIds.toString().replace("[", "").replace("]", "");
                            String txt = selectedTalukaLabels.toString().replace("[", "").replace("]", "");
                            if (!txt.equals("")) {
                                textView.setText(txt.trim());
                            } else {
                                textView.setText("--Select--");

                            }
                        }
                    });

            builder.create().show();
        } else {
            // Shown when the selected district has no loaded talukas.
            Util.showSnackbar(rootLayout, "Select at least one District");
        }
    }
}
