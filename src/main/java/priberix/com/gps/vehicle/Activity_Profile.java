/*
 * Shows the stored owner and user profile and lets the user choose the districts, talukas and
 * materials of a supply area, then posts that choice to the server. onCreate fills the profile
 * views from the ProfileInfo and USER preferences and starts two requests. loadDistricts uses
 * Retrofit to fill the district choices. loadSupplyDetails uses Volley to fetch the saved area,
 * which seeds the selection lists, starts loadTalukas and builds one material checkbox per entry
 * of the Material preferences. The district and taluka dialogs edit parallel name and id lists
 * kept aligned by index, and loadTalukas needs selectedDistrictIdText set first. saveSupplyDetails
 * turns the selections into a JSON list of taluka locations plus the districts left without
 * talukas, and posts them through the same IResult callback.
 */
package priberix.com.gps.vehicle;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.gmail.samehadar.iosdialog.IOSDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import priberix.com.R;
import priberix.com.gps.model.DistrictReportMaster;
import priberix.com.gps.model.District_Report_Details;
import priberix.com.gps.model.ModelUserMultLocation;
import priberix.com.gps.model.TalukaReportMaster;
import priberix.com.gps.model.Taluka_Report_Details;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.util.Util;
import priberix.com.gps.volly.IResult;
import priberix.com.gps.volly.VolleyService;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives clicks from the district and taluka text views, which onCreate registers with this
 * activity. The continue button gets its own listener in onCreate, and that listener calls
 * saveSupplyDetails.
 */
public class Activity_Profile extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shows the selected district names joined by ", ", or the district prompt string when nothing
     * is selected. onClick reads its text to decide whether the taluka picker may open.
     */
    TextView districtView;
    /**
     * Shows the selected taluka names, or a prompt. loadTalukas and the picker's OK button rewrite
     * it from the rebuilt selection.
     */
    TextView talukaView;
    /**
     * Filled once in onCreate from the ProfileInfo preferences and not changed afterwards.
     */
    TextView ownerNameView,ownerMobileView,ownerAddressView,userNameView,userMobileView,userAddressView;
    Button continueButton;
    RelativeLayout rootLayout;
    /**
     * Container that receives one checkbox per material, appended in the order of the Material
     * preferences when getSupplyDetails answers.
     */
    LinearLayout materialLayout;
    /**
     * Refers to the Material preferences. "size" gives the checkbox count, and for each position n
     * from 1 to 8, "Material_n" gives the label and "MaterialId_n" the id sent on save.
     */
    SharedPreferences materialPrefs;
    /**
     * Points only to the checkbox most recently built. The check listeners write to the materialN
     * fields and never read this reference.
     */
    CheckBox materialCheckBox;
    /**
     * Built in onCreate before any request is made. Every request shows it, and each response or
     * failure callback dismisses it.
     */
    IOSDialog progressDialog;
    /**
     * userId and vehicleOwnerId come from the USER preferences and are sent with the requests; the
     * other strings fill the profile views.
     */
    String ownerName="",ownerMobile="",ownerAddress="",userName="",userMobile="",userAddress="",userId="",vehicleOwnerId="";
    /**
     * selectedDistrictText and selectedDistrictIdText are a list's toString output with the
     * brackets stripped, so ids [4, 9] become "4, 9". loadTalukas sends selectedDistrictIdText as
     * its district filter. supplyAreaJson holds the JSON built by the latest save.
     */
    String selectedDistrictText="",selectedDistrictIdText="",pendingValue="",supplyAreaJson;
    /**
     * Joined with "," by loadTalukas and by the taluka picker, but with ", " when it is seeded
     * from the getSupplyDetails response.
     */
    String selectedTalukaText ="";
    /**
     * Holds the location JSON under the key insertUserLocations. saveSupplyDetails replaces the
     * map on each save.
     */
    Map<String, String> locationParams;

    /**
     * District names and ids from loadDistricts. Index i of both lists describes one district, and
     * the district dialog lists the names in this order.
     */
    ArrayList<String> districtNameList = new ArrayList<>();
    ArrayList<String> districtIdList = new ArrayList<>();
    /**
     * Taluka names, ids and owning district ids from loadTalukas, aligned by index so that
     * position i of each list describes one taluka. The taluka dialog shows the names in this
     * order.
     */
    ArrayList<String> talukaNameList = new ArrayList<>();
    ArrayList<String> talukaCodeList = new ArrayList<>();
    ArrayList<String> talukaDistrictIdList = new ArrayList<>();
    /**
     * Filled from getSupplyDetails. The district lists hold each value once, and the taluka lists
     * (with serverTalukaDistrictIds, each taluka's district id) hold one entry per returned row.
     */
    ArrayList<String> serverTalukaNames = new ArrayList<>();
    ArrayList<String> serverDistrictNames = new ArrayList<>();
    ArrayList<String> serverDistrictIds = new ArrayList<>();
    ArrayList<String> serverTalukaIds = new ArrayList<>();
    ArrayList<String> serverTalukaDistrictIds = new ArrayList<>();

    ArrayList<String> spareList = new ArrayList<>();
    ArrayList<String> spareIdList = new ArrayList<>();
    /**
     * Raw district rows from the last loadDistricts response. Each call replaces the list with a
     * new one.
     */
    ArrayList<District_Report_Details> districtReports = new ArrayList<>();
    /**
     * Raw taluka rows from the last loadTalukas response. Each call replaces the list with a new
     * one.
     */
    ArrayList<Taluka_Report_Details> talukaReports = new ArrayList<>();
    /**
     * Names and ids of the chosen districts. The district dialog appends them in click order and
     * removes them by value, so index i of both lists stays one district while names and ids are
     * unique.
     */
    ArrayList<String> selectedDistrictNames = new ArrayList<>();
    ArrayList<String> selectedDistrictIds = new ArrayList<>();
    /**
     * Names the district dialog uses to decide which items start checked. It is seeded from the
     * server and changes together with selectedDistrictNames.
     */
    ArrayList<String> selectedDistrictNameSet = new ArrayList<>();
    /**
     * Rebuilt by saveSupplyDetails: the selected district ids to which no selected taluka belongs.
     * They are sent as DistrictIdsAllTalukas.
     */
    ArrayList<String> districtIdsAllTalukas = new ArrayList<>();
    /**
     * Chosen taluka names, ids and owning district ids. After loadTalukas or the picker's OK they
     * are rebuilt in talukaNameList order, so index i of each list describes one taluka, and
     * saveSupplyDetails relies on that pairing.
     */
    ArrayList<String> selectedTalukaNames = new ArrayList<>();
    ArrayList<String> selectedTalukaIds = new ArrayList<>();
    /**
     * Material ids read from data2 of getSupplyDetails. Each is parsed as an integer and matched
     * to a checkbox position, 1 for the first box.
     */
    ArrayList<String> serverMaterialIds = new ArrayList<>();
    ArrayList<String> selectedTalukaDistrictIds = new ArrayList<>();
    /**
     * Taluka names that start checked in the taluka dialog. loadTalukas keeps these names when it
     * reloads the list.
     */
    ArrayList<String> selectedTalukaNameSet = new ArrayList<>();

    /**
     * Scratch lists filled by one reconciliation pass over talukaNameList and then copied into the
     * selected lists. Both loadTalukas and the picker's OK clear them first, so a pass never sees
     * entries from an earlier one. checkedTalukaIndexes stores the indexes as strings.
     */
    ArrayList<String> checkedTalukaNames = new ArrayList<>();
    ArrayList<String> checkedTalukaNamesTmp = new ArrayList<>();
    ArrayList<String> checkedTalukaIds = new ArrayList<>();
    ArrayList<String> checkedTalukaIndexes = new ArrayList<>();
    ArrayList<String> checkedTalukaDistrictIds = new ArrayList<>();

    /**
     * Locations built by saveSupplyDetails, one per selected taluka, then serialized with Gson
     * into supplyAreaJson.
     */
    ArrayList<ModelUserMultLocation> userLocations = new ArrayList<>();

    /**
     * Raw list of taluka positions. The dialog toggles add Integer positions, while the rebuilds
     * add the String indexes from checkedTalukaIndexes.
     */
    final ArrayList selectedTalukaPositions = new ArrayList();

    /**
     * Created anew for each request with the current value of volleyCallback.
     */
    VolleyService volleyService;

    /**
     * Set to 1 or 0 by the listener of checkbox n. Pre-checking a box from the server sets only
     * materialIdN, not this flag.
     */
    int material1Checked=0;
    int material2Checked=0;
    int material3Checked=0;
    int material4Checked=0;
    int material5Checked=0;
    int material6Checked=0;
    int material7Checked=0;
    int material8Checked=0;
    /**
     * Holds the id of each checked material box, or "" when the box is unchecked.
     * saveSupplyDetails joins the non-empty ones into MaterialIds.
     */
    String materialId1="",materialId2="",materialId3="",materialId4="",materialId5="",materialId6="",materialId7="",materialId8="";

    /**
     * Handles both Volley requests of this screen. createSupplyCallback must assign it before a
     * VolleyService is built, because the service is given the value the field has at that moment.
     */
    IResult volleyCallback = null;
    /**
     * Set to 1 when openTalukaPicker has to load talukas first. It returns to 0 after a successful
     * taluka load.
     */
    int talukaLoadFlag = 0;
    /**
     * Set by each save from its districts left without talukas, and reset after a save that
     * succeeds.
     */
    String districtIdsAllTalukasText = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Routes clicks from the district and taluka views. The taluka picker opens only after a
     * district has been chosen. If the district view shows empty text or the literal "Select
     * District", the select-district message appears instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_continue:
                if(Util.isNetworkAvailable(this)) {
                    onContinueClicked();
                }else {
                    Util.showSnackbar(rootLayout,"Internet not available.");
                }
                break;
            case R.id.txt_district:
                showDistrictPicker(districtView);
                break;
            case R.id.txt_taluka:
                if (districtView.getText().toString().trim().equals("")) {
                    Util.showSnackbar(rootLayout, getString(R.string.string_district_select));
                }else if (districtView.getText().toString().trim().equals("Select District")) {
                    Util.showSnackbar(rootLayout, getString(R.string.string_district_select));
                } else {
                    openTalukaPicker();
                }
                break;
        }
    }

    /**
     * Opens the taluka dialog when any taluka names are known, either selected ones or a loaded
     * list. Otherwise it starts loadTalukas and returns. The dialog does not open when that load
     * finishes, so the next tap finds talukaNameList filled. Any exception is printed and the tap
     * has no further effect.
     */
    private void openTalukaPicker() {
        try {
            if (!selectedDistrictNames.equals("")) {
                if (selectedTalukaNames.size() > 0 || talukaNameList.size() > 0) {
                    showTalukaPicker(talukaView);
                } else {
                    talukaLoadFlag = 1;
                    if (Util.isNetworkAvailable(this)) {
                        loadTalukas();
                    } else {
                        Util.showSnackbar(rootLayout, getResources().getString(R.string.snackbar_internet_connection));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wires the views and toolbar, fills the profile from preferences, and starts the two loading
     * requests when the network is available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        ownerNameView= (TextView) findViewById(R.id.owner_name);
        ownerMobileView = (TextView) findViewById(R.id.txt_owner_mobno);
        ownerAddressView = (TextView) findViewById(R.id.txt_owner_adress);
        userNameView = (TextView) findViewById(R.id.txt_user_name);
        userMobileView = (TextView) findViewById(R.id.txt_user_mob);
        userAddressView = (TextView) findViewById(R.id.txt_user_address);
        districtView = (TextView)findViewById(R.id.txt_district);
        talukaView = (TextView)findViewById(R.id.txt_taluka);
        rootLayout = (RelativeLayout)findViewById(R.id.relative);
        materialLayout = (LinearLayout)findViewById(R.id.lnr_material);
        continueButton = (Button)findViewById(R.id.btn_continue);

        districtView.setOnClickListener(this);
        talukaView.setOnClickListener(this);

        // The toolbar's back arrow finishes the activity, the same as the back key.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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


        // Profile texts come from ProfileInfo, with "" for any missing key, and fill the views
        // just below.
        SharedPreferences spProfileInfo = getSharedPreferences("ProfileInfo", MODE_PRIVATE);
        ownerName = spProfileInfo.getString("owner_name","");
        ownerMobile = spProfileInfo.getString("owner_mobno","");
        ownerAddress = spProfileInfo.getString("owner_address","");
        userName = spProfileInfo.getString("user_name","");
        userMobile = spProfileInfo.getString("user_mob","");
        userAddress = spProfileInfo.getString("user_adress","");

        // Ids from the USER preferences. If a key is absent the value is "", and requests then
        // carry an empty UserId.
        SharedPreferences preferences = getSharedPreferences("USER",MODE_PRIVATE);
        userId = preferences.getString("UserId","");
        vehicleOwnerId = preferences.getString("VehicleOwnerId","");

        ownerNameView.setText(ownerName);
        ownerMobileView.setText(ownerMobile);
        ownerAddressView.setText(ownerAddress);
        userNameView.setText(userName);
        userMobileView.setText(userMobile);
        userAddressView.setText(userAddress);

        // Prompt texts that the getSupplyDetails response replaces when the user already has a
        // saved area.
        districtView.setText(R.string.string_district_select);
        talukaView.setText(R.string.string_taluka_all);


        // Must exist before loadDistricts and loadSupplyDetails run below, since both call show()
        // on it immediately.
        progressDialog = new IOSDialog.Builder(this).setTitleColorRes(R.color.white).setTitle("Please Wait").setSpinnerColorRes(R.color.white).build();

        // Both requests start only when the device is online. Offline, no district choices or
        // material checkboxes appear, because the checkboxes are built only in the
        // getSupplyDetails response. A later save then shows only toasts.
        if(Util.isNetworkAvailable(this)) {
            loadDistricts(); //called webservice from retrofit.
            loadSupplyDetails();
        }else {
            Util.showSnackbar(rootLayout,getResources().getString(R.string.snackbar_internet_connection));
        }

        // The continue button goes straight to saveSupplyDetails. The network check happens inside
        // that method, just before posting.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSupplyDetails();
            }
        });
    }


    /**
     * Posts UserId to getSupplyDetails_VTS_1_0. The last argument is the request type, which the
     * callback uses to choose the getSupplyDetails branch.
     */
    public void loadSupplyDetails(){
        progressDialog.show();

        // Must run before the VolleyService is built, since the service receives volleyCallback
        // when it is constructed.
        createSupplyCallback();

        Map<String, String> params = new HashMap<>();
        params.put("UserId",userId);
        Log.e("params",""+params);

        volleyService = new VolleyService(volleyCallback,this);
        volleyService.postRequest(Util.getServiceUrl()+"getSupplyDetails_VTS_1_0",params,"getSupplyDetails_VTS_1_0");
    }

    /**
     * Builds a fresh IResult whose onSuccess branches on the request type. The save response shows
     * the server's messages; the details response seeds the selections, reloads talukas and builds
     * the material checkboxes. A JSON error in either branch is printed and the rest of that
     * branch is skipped.
     */
    private void createSupplyCallback() {
        volleyCallback =new IResult(){
            @Override
            public void onSuccess(String requestType, String response) {
                if(requestType.equals("SaveUpdateSupplyDetails_VTS_1_0")){
                    progressDialog.dismiss();
                    Log.e("repon SaveUpdateSupply",""+response);
                    try {
                        Log.e("in try block","yes");
                        JSONObject jsonObj = new JSONObject(response.toString());
                        Log.e("obj is",""+jsonObj);
                        // A data value of "0" marks success, and each row of data1 carries a Msg
                        // shown in a snackbar. Any other value shows the generic error string and
                        // leaves districtIdsAllTalukasText as the save set it.
                        if(jsonObj.getString("data").equals("0")){
                            JSONArray jsonArray = jsonObj.getJSONArray("data1");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject mainObj = jsonArray.getJSONObject(i);
                                String msg = mainObj.getString("Msg");

                                Util.showSnackbar(rootLayout,msg);
                                // Cleared after the server accepts the save; the next save sets it
                                // again.
                                districtIdsAllTalukasText = "";
                            }
                        }else {
                            Util.showSnackbar(rootLayout, getResources().getString(R.string.error));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(requestType.equals("getSupplyDetails_VTS_1_0")){
                    progressDialog.dismiss();
                    Log.e("repon getSupplyDetails",""+response);
                    try {
                        Log.e("in try block","yes");
                        JSONObject jsonObj = new JSONObject(response.toString());
                        // On "0", each data1 row is one saved taluka together with its district.
                        // Any other data value skips straight to building the material checkboxes,
                        // with nothing pre-checked on a first load.
                        if(jsonObj.getString("data").equals("0")){
                            JSONArray jsonArray = jsonObj.getJSONArray("data1");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject mainObj = jsonArray.getJSONObject(i);
                                String districtId = mainObj.getString("DistrictId");
                                String talukaId = mainObj.getString("TalukaId");
                                String district = mainObj.getString("District");
                                String taluka = mainObj.getString("Taluka");

                                // District ids and names are each kept only once. For example,
                                // rows (D1,T1), (D1,T2), (D2,T3) give serverDistrictIds [D1, D2]
                                // and serverDistrictNames with one name per district.
                                if(serverDistrictIds.size()==0){
                                    serverDistrictIds.add(districtId);
                                }else if(serverDistrictIds.contains(districtId)){

                                }else{
                                    serverDistrictIds.add(districtId);
                                }

                                if(serverDistrictNames.size()==0){
                                    serverDistrictNames.add(district);
                                }else if(serverDistrictNames.contains(district)){

                                }else{
                                    serverDistrictNames.add(district);
                                }

                                // Taluka values get one entry per row, so these three lists stay
                                // aligned by row. The example rows give serverTalukaIds [T1, T2,
                                // T3] and serverTalukaDistrictIds [D1, D1, D2].
                                serverTalukaIds.add(talukaId);
                                serverTalukaDistrictIds.add(districtId);
                                serverTalukaNames.add(taluka);
                            }

                            // Seeds the district selection so the district dialog opens with these
                            // districts checked and selectedDistrictIdText is ready for
                            // loadTalukas. Names [A, B] are shown as "A, B".
                            for (int i = 0; i < serverDistrictNames.size(); i++) {
                                selectedDistrictNameSet.add(serverDistrictNames.get(i));
                            }
                            selectedDistrictNames.addAll(serverDistrictNames);
                            selectedDistrictIds.addAll(serverDistrictIds);
                            selectedDistrictText = serverDistrictNames.toString().replace("[", "").replace("]", "");
                            selectedDistrictIdText = serverDistrictIds.toString().replace("[", "").replace("]", "");
                            districtView.setText(selectedDistrictText.trim());

                            // Seeds only the taluka names. loadTalukas then keeps the names found
                            // in the loaded list and fills in their matching ids and district ids.
                            for (int i = 0; i < serverTalukaNames.size(); i++) {
                                selectedTalukaNameSet.add(serverTalukaNames.get(i));
                            }

                            selectedTalukaNames.addAll(serverTalukaNames);
                            selectedTalukaText = serverTalukaNames.toString().replace("[", "").replace("]", "");
                            talukaView.setText(selectedTalukaText.trim());

                            // Runs after selectedDistrictIdText is set above, because loadTalukas
                            // sends that text as the district filter.
                            if(Util.isNetworkAvailable(Activity_Profile.this)) {
                                loadTalukas();
                            }else {
                                Util.showSnackbar(rootLayout,getResources().getString(R.string.snackbar_internet_connection));
                            }

                            // data2 lists the saved material ids. If data2 is missing, or an id is
                            // not a whole number, the exception ends this branch before any
                            // checkbox is added.
                            JSONArray jsonArray2 = jsonObj.getJSONArray("data2");
                            for(int i=0;i<jsonArray2.length();i++){
                                JSONObject mainObj = jsonArray2.getJSONObject(i);
                                String material_id = mainObj.getString("MaterialId");

                                serverMaterialIds.add(material_id);
                                Log.e("material_id is"," "+serverMaterialIds.get(i));
                            }

                            // The checkbox count comes from the size entry of the Material
                            // preferences. Positions 0 to 7 each have a branch that reads
                            // Material_(i+1) and MaterialId_(i+1); for example, size 3 runs the
                            // first three branches.
                            materialPrefs = getApplicationContext().getSharedPreferences("Material", MODE_PRIVATE);
                            int size = materialPrefs.getInt("size",0);

                            for(int i=0;i<size;i++){
                                materialCheckBox = new CheckBox(getApplicationContext());
                                if(i==0){
                                    materialCheckBox.setText(materialPrefs.getString("Material_1",""));
                                    // A server id equal to the position number, here 1, pre-checks
                                    // the box. setChecked runs before the listener is attached, so
                                    // the listener does not fire; materialId1 is therefore set
                                    // here directly, and material1Checked stays 0.
                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(1==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId1=materialPrefs.getString("MaterialId_1","");
                                            }
                                        }
                                    }
                                    // Keeps materialId1 in step with the box. Checking stores the
                                    // MaterialId_1 value, and unchecking stores "" so that
                                    // saveSupplyDetails leaves it out.
                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true){
                                                material1Checked=1;
                                                materialId1=materialPrefs.getString("MaterialId_1","");
                                            }else {
                                                material1Checked=0;
                                                materialId1="";
                                            }
                                        }
                                    });
                                }else if(i==1){
                                    // Same pattern for the second box: a server id of 2 pre-checks
                                    // it, and materialId2 then follows its checked state.
                                    materialCheckBox.setText(materialPrefs.getString("Material_2",""));

                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(2==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId2=materialPrefs.getString("MaterialId_2","");
                                            }
                                        }
                                    }

                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true){
                                                material2Checked=1;
                                                materialId2=materialPrefs.getString("MaterialId_2","");
                                            }else {
                                                material2Checked=0;
                                                materialId2="";
                                            }
                                        }
                                    });
                                }else if(i==2){
                                    // Third box: a server id of 3 pre-checks it, and its listener
                                    // fills or clears materialId3.
                                    materialCheckBox.setText(materialPrefs.getString("Material_3",""));

                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(3==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId3=materialPrefs.getString("MaterialId_3","");
                                            }
                                        }
                                    }

                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true){
                                                material3Checked=1;
                                                materialId3=materialPrefs.getString("MaterialId_3","");
                                            }else {
                                                material3Checked=0;
                                                materialId3="";
                                            }
                                        }
                                    });
                                }else if(i==3){
                                    // Fourth box, matched to server id 4 and kept in materialId4.
                                    materialCheckBox.setText(materialPrefs.getString("Material_4",""));

                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(4==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId4=materialPrefs.getString("MaterialId_4","");
                                            }
                                        }
                                    }

                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true){
                                                material4Checked=1;
                                                materialId4=materialPrefs.getString("MaterialId_4","");
                                            }else {
                                                material4Checked=0;
                                                materialId4="";
                                            }
                                        }
                                    });
                                }else if(i==4){
                                    // Fifth box, matched to server id 5 and kept in materialId5.
                                    materialCheckBox.setText(materialPrefs.getString("Material_5",""));

                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(5==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId5=materialPrefs.getString("MaterialId_5","");
                                            }
                                        }
                                    }

                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true){
                                                material5Checked=1;
                                                materialId5=materialPrefs.getString("MaterialId_5","");
                                            }else {
                                                material5Checked=0;
                                                materialId5="";
                                            }
                                        }
                                    });
                                }else if(i==5){
                                    // Sixth box, matched to server id 6 and kept in materialId6.
                                    materialCheckBox.setText(materialPrefs.getString("Material_6",""));

                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(6==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId6=materialPrefs.getString("MaterialId_6","");
                                            }
                                        }
                                    }

                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true){
                                                material6Checked=1;
                                                materialId6=materialPrefs.getString("MaterialId_6","");
                                            }else {
                                                material6Checked=0;
                                                materialId6="";
                                            }
                                        }
                                    });
                                }else if(i==6){
                                    // Seventh box, matched to server id 7 and kept in materialId7.
                                    materialCheckBox.setText(materialPrefs.getString("Material_7",""));

                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(7==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId7=materialPrefs.getString("MaterialId_7","");
                                            }
                                        }
                                    }

                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true) {
                                                material7Checked = 1;
                                                materialId7 = materialPrefs.getString("MaterialId_7", "");
                                            }else {
                                                material7Checked = 0;
                                                materialId7="";
                                            }
                                        }
                                    });
                                }else if(i==7){
                                    // Eighth box, matched to server id 8 and kept in materialId8.
                                    // This is the last position that has a branch.
                                    materialCheckBox.setText(materialPrefs.getString("Material_8",""));

                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(8==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId8=materialPrefs.getString("MaterialId_8","");
                                            }
                                        }
                                    }

                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true){
                                                material8Checked=1;
                                                materialId8=materialPrefs.getString("MaterialId_8","");
                                            }else {
                                                material8Checked=0;
                                                materialId8="";
                                            }
                                        }
                                    });
                                }
                                // Every box gets black text and a black tint, and is then appended
                                // to materialLayout in position order.
                                materialCheckBox.setTextColor(getResources().getColor(R.color.black));
                                materialCheckBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                materialLayout.addView(materialCheckBox);
                            }

                        }else{
                            materialPrefs = getApplicationContext().getSharedPreferences("Material", MODE_PRIVATE);
                            int size = materialPrefs.getInt("size",0);
                            Log.e("size is",""+size);
                            for(int i=0;i<size;i++){
                                materialCheckBox = new CheckBox(getApplicationContext());
                                if(i==0){
                                    materialCheckBox.setText(materialPrefs.getString("Material_1",""));
                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(1==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId1=materialPrefs.getString("MaterialId_1","");
                                            }
                                        }
                                    }
                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true){
                                                material1Checked=1;
                                                materialId1=materialPrefs.getString("MaterialId_1","");
                                            }else {
                                                material1Checked=0;
                                                materialId1="";
                                            }
                                        }
                                    });
                                }else if(i==1){
                                    materialCheckBox.setText(materialPrefs.getString("Material_2",""));

                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(2==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId2=materialPrefs.getString("MaterialId_2","");
                                            }
                                        }
                                    }

                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true){
                                                material2Checked=1;
                                                materialId2=materialPrefs.getString("MaterialId_2","");
                                            }else {
                                                material2Checked=0;
                                                materialId2="";
                                            }
                                        }
                                    });
                                }else if(i==2){
                                    materialCheckBox.setText(materialPrefs.getString("Material_3",""));

                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(3==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId3=materialPrefs.getString("MaterialId_3","");
                                            }
                                        }
                                    }

                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true){
                                                material3Checked=1;
                                                materialId3=materialPrefs.getString("MaterialId_3","");
                                            }else {
                                                material3Checked=0;
                                                materialId3="";
                                            }
                                        }
                                    });
                                }else if(i==3){
                                    materialCheckBox.setText(materialPrefs.getString("Material_4",""));

                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(4==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId4=materialPrefs.getString("MaterialId_4","");
                                            }
                                        }
                                    }

                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true){
                                                material4Checked=1;
                                                materialId4=materialPrefs.getString("MaterialId_4","");
                                            }else {
                                                material4Checked=0;
                                                materialId4="";
                                            }
                                        }
                                    });
                                }else if(i==4){
                                    materialCheckBox.setText(materialPrefs.getString("Material_5",""));

                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(5==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId5=materialPrefs.getString("MaterialId_5","");
                                            }
                                        }
                                    }

                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true){
                                                material5Checked=1;
                                                materialId5=materialPrefs.getString("MaterialId_5","");
                                            }else {
                                                material5Checked=0;
                                                materialId5="";
                                            }
                                        }
                                    });
                                }else if(i==5){
                                    materialCheckBox.setText(materialPrefs.getString("Material_6",""));

                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(6==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId6=materialPrefs.getString("MaterialId_6","");
                                            }
                                        }
                                    }

                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true){
                                                material6Checked=1;
                                                materialId6=materialPrefs.getString("MaterialId_6","");
                                            }else {
                                                material6Checked=0;
                                                materialId6="";
                                            }
                                        }
                                    });
                                }else if(i==6){
                                    materialCheckBox.setText(materialPrefs.getString("Material_7",""));

                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(7==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId7=materialPrefs.getString("MaterialId_7","");
                                            }
                                        }
                                    }

                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true) {
                                                material7Checked = 1;
                                                materialId7 = materialPrefs.getString("MaterialId_7", "");
                                            }else {
                                                material7Checked = 0;
                                                materialId7="";
                                            }
                                        }
                                    });
                                }else if(i==7){
                                    materialCheckBox.setText(materialPrefs.getString("Material_8",""));

                                    if(serverMaterialIds.size()!=0){
                                        for (int j = 0; j <serverMaterialIds.size() ; j++) {
                                            if(8==Integer.valueOf(serverMaterialIds.get(j))){
                                                materialCheckBox.setChecked(true);
                                                materialId8=materialPrefs.getString("MaterialId_8","");
                                            }
                                        }
                                    }

                                    materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if(b==true){
                                                material8Checked=1;
                                                materialId8=materialPrefs.getString("MaterialId_8","");
                                            }else {
                                                material8Checked=0;
                                                materialId8="";
                                            }
                                        }
                                    });
                                }
                                materialCheckBox.setTextColor(getResources().getColor(R.color.black));
                                materialCheckBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                                materialLayout.addView(materialCheckBox);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            // Dismisses the dialog and logs the request type. No message is shown, and the screen
            // keeps its current lists.
            @Override
            public void onError(String requestType, VolleyError error) {
                progressDialog.dismiss();
                Log.e(requestType,"Volley JSON That didn't work!");
            }
        };
    }

    /**
     * Fetches the user's districts with Retrofit. The three lists are replaced before the call, so
     * a reload never keeps entries from an earlier response.
     */
    public void loadDistricts(){
        progressDialog.show();
        districtReports = new ArrayList<>();
        districtNameList = new ArrayList<>();
        districtIdList = new ArrayList<>();

        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        Call<DistrictReportMaster> call = apiInterface.getDistricts(userId,"1");
        call.enqueue(new Callback<DistrictReportMaster>() {
            @Override
            public void onResponse(Call<DistrictReportMaster> call, Response<DistrictReportMaster> response) {
                progressDialog.dismiss();
                // A data value of 0 marks success. Otherwise (or with no body, an HTTP error
                // status) the lists stay empty, and the district picker shows no items.
                if (response.body() != null && response.body().getData() == 0) {
                    // Names and ids are appended in response order, which keeps index i of both
                    // lists on the same district.
                    districtReports.addAll(response.body().getDistrictReportDetails());

                    for (int i = 0; i < districtReports.size(); i++) {
                        districtNameList.add(districtReports.get(i).getDistrict());
                        districtIdList.add(districtReports.get(i).getId());
                    }
                } else {
                    Util.showSnackbar(rootLayout, getResources().getString(R.string.info_not_available));
                }
            }

            @Override
            public void onFailure(Call<DistrictReportMaster> call, Throwable t) {
                // Cancels the call, dismisses the dialog and shows the generic error. The district
                // lists stay empty.
                call.cancel();
                progressDialog.dismiss();
                Util.showSnackbar(rootLayout, getResources().getString(R.string.error));
            }
        });
    }

    /**
     * Fetches the talukas of the districts in selectedDistrictIdText, for example "4, 9", then
     * matches the current taluka selection against the new list by name.
     */
    public void loadTalukas() {
        progressDialog.show();
        // The lists are emptied before the request, so talukaNameList stays empty until the
        // response arrives.
        talukaReports = new ArrayList<>();
        talukaNameList = new ArrayList<>();
        talukaCodeList = new ArrayList<>();
        talukaDistrictIdList = new ArrayList<>();


        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        Call<TalukaReportMaster> call = apiInterface.getTalukasByDistrictIds(userId, selectedDistrictIdText);
        call.enqueue(new Callback<TalukaReportMaster>() {
            @Override
            public void onResponse(Call<TalukaReportMaster> call, Response<TalukaReportMaster> response) {
                progressDialog.dismiss();
                if (response.body() != null && response.body().getData() == 0) {
                    talukaReports.addAll(response.body().getTalukaReport_details());

                    for (int i = 0; i < talukaReports.size(); i++) {
                        talukaNameList.add(talukaReports.get(i).getTaluka());
                        talukaCodeList.add(talukaReports.get(i).getId());
                        // Need below Id of District instead of Taluka Id when save Supply API Called.
                        talukaDistrictIdList.add(talukaReports.get(i).getDistrictId());
                    }

                    selectedTalukaText = "";
                    checkedTalukaNamesTmp.clear();
                    checkedTalukaDistrictIds.clear();
                    checkedTalukaIndexes.clear();
                    checkedTalukaNames.clear();
                    checkedTalukaIds.clear();
                    // below loop select checked items suchas selected by user.
                    for (int i = 0; i < talukaNameList.size(); i++) {
                        // A name is kept if the new list still contains it, and it takes the id
                        // and district id at that list index. For example, selected {T1, T3} with
                        // loaded list [T1, T2] keeps T1, sets the text to "T1" and drops T3.
                        if (selectedTalukaNameSet.contains(talukaNameList.get(i))) {
                            checkedTalukaNamesTmp.add(talukaNameList.get(i));
                            checkedTalukaNames.add(talukaNameList.get(i));
                            checkedTalukaIndexes.add(String.valueOf(i));
                            checkedTalukaIds.add(talukaCodeList.get(i));//This is sent on saveSupplyDetails
                            checkedTalukaDistrictIds.add(talukaDistrictIdList.get(i));//This is district Id sent on save Supply
                            if (selectedTalukaText.equals("")) {
                                selectedTalukaText = talukaNameList.get(i);
                            } else {
                                selectedTalukaText = selectedTalukaText + "," + talukaNameList.get(i);
                            }
                            // The view is rewritten after each kept name, so it ends up showing
                            // all of them, for example "T1,T4".
                            talukaView.setText(selectedTalukaText.trim());
                        } else {
                            // A loaded taluka that is not selected is removed from both name
                            // lists. While nothing has been kept yet, the view shows the prompt.
                            selectedTalukaNames.remove(talukaNameList.get(i));
                            selectedTalukaNameSet.remove(talukaNameList.get(i));

                            if (selectedTalukaText.equals("")) {

                                talukaView.setText("Select Taluka");

                            }
                        }
                    }
                    // Replaces the selection lists with the kept entries, now in talukaNameList
                    // order, so their ids and district ids line up by index for saveSupplyDetails.
                    selectedTalukaNameSet = new ArrayList<>();
                    selectedTalukaNames = new ArrayList<>();
                    selectedTalukaIds = new ArrayList<>();
                    selectedTalukaDistrictIds = new ArrayList<>();
                    selectedTalukaNameSet.addAll(checkedTalukaNames);

                    selectedTalukaNames.addAll(checkedTalukaNamesTmp);
                    selectedTalukaIds.addAll(checkedTalukaIds);
                    selectedTalukaPositions.addAll(checkedTalukaIndexes);
                    selectedTalukaDistrictIds.addAll(checkedTalukaDistrictIds);
                    talukaLoadFlag = 0;

                } else {
                    // A missing body or a data value other than 0 leaves the taluka lists empty
                    // and shows the not-available message.
                    Util.showSnackbar(rootLayout, getResources().getString(R.string.info_not_available));
                }
            }

            @Override
            public void onFailure(Call<TalukaReportMaster> call, Throwable t) {
                call.cancel();
                progressDialog.dismiss();
                Util.showSnackbar(rootLayout, getResources().getString(R.string.error));
            }
        });

    }

    /**
     * Shows a multi-choice dialog over talukaNameList with the selected names checked. Its OK
     * button rebuilds the selection lists in list order.
     */
    private void showTalukaPicker(final TextView textViewTaluka_values) {

        // When no list has been loaded, the picker falls back to the selected names, paired by
        // index with the ids and district ids received from getSupplyDetails.
        if (talukaNameList.size() == 0) {
            talukaNameList.addAll(selectedTalukaNames);
            talukaCodeList.addAll(serverTalukaIds);
            talukaDistrictIdList.addAll(serverTalukaDistrictIds);
        }

        if(talukaNameList.size() > 0) {
            CharSequence[] talukaItems = talukaNameList.toArray(new CharSequence[talukaNameList.size()]);

            // An item starts checked when its name is in selectedTalukaNameSet.
            boolean[] checkedTaluka = new boolean[talukaNameList.size()];
            for(int i=0;i<checkedTaluka.length;i++){
                if(selectedTalukaNameSet.contains(talukaNameList.get(i))){
                    checkedTaluka[i] = true;
                }else {
                    checkedTaluka[i] = false;
                }
            }

            // Each toggle edits the selection lists at once. Closing the dialog without OK
            // therefore keeps the toggles but skips the reordering that OK performs.
            new AlertDialog.Builder(Activity_Profile.this).setTitle(R.string.string_taluka_select).
                    setMultiChoiceItems(talukaItems, checkedTaluka, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // Checking an item appends its values to every list; unchecking
                            // removes the first entry equal to each of its values.
                            if (isChecked) {
                                selectedTalukaPositions.add(which);
                                selectedTalukaNames.add(talukaNameList.get(which));
                                selectedTalukaIds.add(talukaCodeList.get(which));
                                selectedTalukaDistrictIds.add(talukaDistrictIdList.get(which));
                                selectedTalukaNameSet.add(talukaNameList.get(which));
                            } else {
                                // Integer.valueOf makes this call remove(Object), so the position
                                // value itself is removed rather than the element at index which.
                                selectedTalukaPositions.remove(Integer.valueOf(which));
                                selectedTalukaNames.remove(talukaNameList.get(which));
                                selectedTalukaIds.remove(talukaCodeList.get(which));
                                selectedTalukaDistrictIds.remove(talukaDistrictIdList.get(which));
                                selectedTalukaNameSet.remove(talukaNameList.get(which));
                            }
                        }
                    }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Rebuilds every selection list in talukaNameList order. Toggling in the
                    // dialog appends in click order and removes by value, so after this rebuild
                    // index i of selectedTalukaNames, selectedTalukaIds and selectedTalukaDistrictIds
                    // again refers to the same taluka.
                    selectedTalukaText = "";

                    checkedTalukaNamesTmp.clear();
                    checkedTalukaDistrictIds.clear();
                    checkedTalukaIndexes.clear();
                    checkedTalukaNames.clear();
                    checkedTalukaIds.clear();
                    // below loop select checked items suchas selected by user.
                    for (int i = 0; i < talukaNameList.size(); i++) {
                        // Same reconciliation as in loadTalukas, here run against the names
                        // toggled in the dialog.
                        if (selectedTalukaNameSet.contains(talukaNameList.get(i))) {
                            checkedTalukaNamesTmp.add(talukaNameList.get(i));
                            checkedTalukaNames.add(talukaNameList.get(i));
                            checkedTalukaIndexes.add(String.valueOf(i));
                            checkedTalukaIds.add(talukaCodeList.get(i));//This is sent on saveSupplyDetails
                            checkedTalukaDistrictIds.add(talukaDistrictIdList.get(i));//This is district Id sent on save Supply
                            if (selectedTalukaText.equals("")) {
                                selectedTalukaText = talukaNameList.get(i);
                            } else {
                                selectedTalukaText = selectedTalukaText + "," + talukaNameList.get(i);
                            }
                            talukaView.setText(selectedTalukaText.trim());
                        } else {
                            selectedTalukaNames.remove(talukaNameList.get(i));
                            selectedTalukaNameSet.remove(talukaNameList.get(i));
                            selectedTalukaPositions.remove(String.valueOf(i));
                        }
                    }
                    // The lists are cleared in place and refilled from the scratch lists of this
                    // pass.
                    selectedTalukaNameSet.clear();
                    selectedTalukaNames.clear();
                    selectedTalukaIds.clear();
                    selectedTalukaPositions.clear();
                    selectedTalukaDistrictIds.clear();

                    selectedTalukaNameSet.addAll(checkedTalukaNames);

                    selectedTalukaNames.addAll(checkedTalukaNamesTmp);
                    selectedTalukaIds.addAll(checkedTalukaIds);
                    selectedTalukaPositions.addAll(checkedTalukaIndexes);
                    selectedTalukaDistrictIds.addAll(checkedTalukaDistrictIds);
                }
            }).create().show();
        }else{
            // Reached when there is neither a loaded taluka list nor any selected taluka name.
            Toast.makeText(Activity_Profile.this, "Select at least one District", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a multi-choice dialog over districtNameList, with items checked from
     * selectedDistrictNameSet. Toggles edit the selection at once, and OK updates the texts and
     * reloads talukas; closing the dialog without OK leaves the texts and talukas unchanged.
     */
    private void showDistrictPicker(final TextView districtView) {
        final ArrayList selectedIndexes = new ArrayList();
        boolean[] checkedDistrict = new boolean[districtNameList.size()];
        for(int i=0;i<checkedDistrict.length;i++){
            if(selectedDistrictNameSet.contains(districtNameList.get(i))){
                checkedDistrict[i] = true;
            }else {
               checkedDistrict[i] = false;
            }
        }
        CharSequence[] districtItems = districtNameList.toArray(new CharSequence[districtNameList.size()]);

        new AlertDialog.Builder(this).setTitle(R.string.string_district_select).setMultiChoiceItems(districtItems, checkedDistrict, new
                DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            // Names and ids are appended in click order. Checking district 9
                            // before district 4 makes selectedDistrictIdText "9, 4".
                            selectedIndexes.add(which);
                            selectedDistrictNames.add(districtNameList.get(which));
                            selectedDistrictIds.add(districtIdList.get(which));
                            selectedDistrictNameSet.add(districtNameList.get(which));
                        } else {
                            // Integer.valueOf selects remove(Object). Unchecking removes the first
                            // equal name and id from the lists.
                            selectedIndexes.remove(Integer.valueOf(which));
                            selectedDistrictNames.remove(districtNameList.get(which));
                            selectedDistrictIds.remove(districtIdList.get(which));
                            selectedDistrictNameSet.remove(districtNameList.get(which));
                        }
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Strips the brackets from the list's toString. An empty list gives "", and the
                // prompts are then shown.
                selectedDistrictText = selectedDistrictNames.toString().replace("[", "").replace("]", "");

                selectedDistrictIdText = selectedDistrictIds.toString().replace("[", "").replace("]", "");

                if (!selectedDistrictText.equals("")) {
                    districtView.setText(selectedDistrictText.trim());
                } else {
                    districtView.setText(R.string.string_district_select);
                    talukaView.setText("Select Taluka");
                }

                // Load talukas of the selected districts.
                if (Util.isNetworkAvailable(Activity_Profile.this)) {
                    // Talukas reload on every OK, even when all districts were cleared; in that
                    // case an empty id text is sent. The response then decides which taluka
                    // selections remain.
                    loadTalukas();
                } else {
                    Util.showSnackbar(rootLayout, getResources().getString(R.string.snackbar_internet_connection));
                }


            }
        }).create().show();
    }


    /**
     * Builds the request parameters from the selections and posts SaveUpdateSupplyDetails_VTS_1_0.
     * The material ids are joined first, and the location JSON and district-only ids are built
     * when districts exist. The final checks decide whether anything is sent.
     */
    public void saveSupplyDetails() {
        int count=0;
        String materialIds="";
        // Each later non-empty id goes in front, so the result lists ids in reverse box order.
        // MaterialId_1 "5" and MaterialId_3 "7" give "7,5".
        if(!materialId1.equals("")){
            materialIds=materialId1;
        }
        if (!materialId2.equals("")){
            if(!materialIds.equals("")){
                // Adding ',' after a String concatenates the comma character, so "7" + ',' + "5"
                // becomes "7,5".
                materialIds=materialId2+','+materialIds;
            }else{
                materialIds=materialId2;
            }
        }
        if(!materialId3.equals("")){
            if(!materialIds.equals("")){
                materialIds=materialId3+','+materialIds;
            }else{
                materialIds=materialId3;
            }
        }
        if(!materialId4.equals("")){
            if(!materialIds.equals("")){
                materialIds=materialId4+','+materialIds;
            }else{
                materialIds=materialId4;
            }
        }
        if(!materialId5.equals("")){
            if(!materialIds.equals("")){
                materialIds=materialId5+','+materialIds;
            }else{
                materialIds=materialId5;
            }
        }
        if(!materialId6.equals("")){
            if(!materialIds.equals("")){
                materialIds=materialId6+','+materialIds;
            }else{
                materialIds=materialId6;
            }
        }
        if(!materialId7.equals("")){
            if(!materialIds.equals("")){
                materialIds=materialId7+','+materialIds;
            }else{
                materialIds=materialId7;
            }
        }
        // When set, the eighth box's id ends up first in the joined text.
        if(!materialId8.equals("")){
            if(!materialIds.equals("")){
                materialIds=materialId8+','+materialIds;
            }else{
                materialIds=materialId8;
            }
        }

        // With no districts, only this toast appears here. The checks at the end still run, so if
        // no material is checked a second toast follows.
        if (selectedDistrictIds.size() == 0) {
            Toast.makeText(this, "Please select district", Toast.LENGTH_SHORT).show();
        } else {

            // count is the larger of the two selection sizes; with 2 districts and 3 talukas the
            // loop runs 3 times.
            boolean isSelectedDistrictSizeGreater = selectedDistrictIds.size() > selectedTalukaIds.size();
            if (isSelectedDistrictSizeGreater) {
                count = selectedDistrictIds.size();
            } else {
                count = selectedTalukaIds.size();
            }
            userLocations = new ArrayList<>();
            // Placeholder used only until the first taluka location is built. For indexes past the
            // last taluka, the checks compare against the last location built.
            ModelUserMultLocation mapObject = new ModelUserMultLocation();
            districtIdsAllTalukas = new ArrayList<>();

            // One ModelUserMultLocation is built per selected taluka, carrying the taluka id and,
            // from selectedTalukaDistrictIds, the district id at the same index. count is the larger of
            // the two selection sizes, so every selected district index is also visited.
            for (int i = 0; i < count; i++) {
                // Both outer branches act the same way. An index below the taluka count adds a
                // location. For an index below the district count, the district at that index
                // becomes a candidate when the current location's district id is not null and
                // differs from it. Districts [D1, D2] with talukas T1 and T2 of D1 give locations
                // (T1,D1) and (T2,D1), and candidate D2.
                if (selectedTalukaIds.size() > selectedDistrictIds.size()) {
                    if (i < selectedTalukaIds.size()) {
                        mapObject = new ModelUserMultLocation();
                        mapObject.setTalukaId(selectedTalukaIds.get(i));
                        mapObject.setDistrictId(selectedTalukaDistrictIds.get(i));

                        // The district at position i is paired with the taluka at position i, and
                        // is a candidate unless that taluka's district id equals its own.
                        if (districtIdsAllTalukas.size() == 0 && i < selectedDistrictIds.size()
                                && mapObject.getDistrictId() != null
                                && !mapObject.getDistrictId().equals(selectedDistrictIds.get(i))) {
                            districtIdsAllTalukas.add(selectedDistrictIds.get(i));
                        } else if (i < selectedDistrictIds.size()
                                && mapObject.getDistrictId() != null
                                && !mapObject.getDistrictId().equals(selectedDistrictIds.get(i))) {

                            districtIdsAllTalukas.add(selectedDistrictIds.get(i));
                        }


                        // Added only for indexes that have a taluka, so the list length equals the
                        // number of selected talukas.
                        userLocations.add(mapObject);
                    } else {
                        // Past the last taluka, the comparison reuses the location from the
                        // previous index. With districts [D1, D2] and one taluka T5 of D2, index 0
                        // makes D1 a candidate, and index 1 compares D2 with D2 and adds nothing.
                        if (districtIdsAllTalukas.size() == 0 && i < selectedDistrictIds.size()
                                && mapObject.getDistrictId() != null
                                && !mapObject.getDistrictId().equals(selectedDistrictIds.get(i))) {
                            districtIdsAllTalukas.add(selectedDistrictIds.get(i));
                        } else if (i < selectedDistrictIds.size()
                                && mapObject.getDistrictId() != null
                                && !mapObject.getDistrictId().equals(selectedDistrictIds.get(i))) {
                            districtIdsAllTalukas.add(selectedDistrictIds.get(i));
                        }
                    }
                } else {
                    // Taken when there are no more talukas than districts; the steps match the
                    // branch above.
                    if (i < selectedTalukaIds.size()) {
                        mapObject = new ModelUserMultLocation();
                        mapObject.setTalukaId(selectedTalukaIds.get(i));
                        mapObject.setDistrictId(selectedTalukaDistrictIds.get(i));

                        if (districtIdsAllTalukas.size() == 0 && i < selectedDistrictIds.size()
                                && mapObject.getDistrictId() != null
                                && !mapObject.getDistrictId().equals(selectedDistrictIds.get(i))) {

                            districtIdsAllTalukas.add(selectedDistrictIds.get(i));
                        } else if (i < selectedDistrictIds.size()
                                && mapObject.getDistrictId() != null
                                && !mapObject.getDistrictId().equals(selectedDistrictIds.get(i))) {

                            districtIdsAllTalukas.add(selectedDistrictIds.get(i));
                        }

                        userLocations.add(mapObject);
                    } else {
                        if (districtIdsAllTalukas.size() == 0 && i < selectedDistrictIds.size()
                                && mapObject.getDistrictId() != null
                                && !mapObject.getDistrictId().equals(selectedDistrictIds.get(i))) {

                            districtIdsAllTalukas.add(selectedDistrictIds.get(i));
                        } else if (i < selectedDistrictIds.size()
                                && mapObject.getDistrictId() != null
                                && !mapObject.getDistrictId().equals(selectedDistrictIds.get(i))) {

                            districtIdsAllTalukas.add(selectedDistrictIds.get(i));
                        }
                    }
                }
            }
            locationParams = new HashMap<>();
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            // Gson turns the location list into a JSON array and then into its text. The field
            // names come from ModelUserMultLocation.
            JsonArray myCustomArray = gson.toJsonTree(userLocations).getAsJsonArray();
            supplyAreaJson = new Gson().toJson(myCustomArray);
            locationParams.put("insertUserLocations", supplyAreaJson);

            Log.e("insertUserLocations", " " + locationParams);
            // sending districts which have all talukas selected by client.
            if (districtIdsAllTalukas.size() > 0) {
                // Removes every candidate that is the district of some location. The walk goes
                // backwards so that a removal does not shift entries still to be checked.
                // Districts [D1, D2] with talukas of D2 then D1 make both districts candidates by
                // index, and both are removed here, leaving an empty list.
                for (int i = districtIdsAllTalukas.size() - 1; i >= 0; i--) {
                    for (int j = 0; j < userLocations.size(); j++) {
                        if (districtIdsAllTalukas.get(i).equals(userLocations.get(j).
                                getDistrictId())) {
                            districtIdsAllTalukas.remove(i);
                            break;
                        }
                    }
                }
            }
        }

        // The final checks run in order: at least one material, then at least one taluka. With no
        // districts, no request is sent.
        if(materialIds.trim().equals("")){
            Toast.makeText(Activity_Profile.this, "Please select material", Toast.LENGTH_SHORT).show();
        }else if(selectedDistrictIds.size()!=0){
            // Districts alone are not enough; at least one taluka must be chosen before anything
            // is sent.
            if(selectedTalukaIds.size()==0) {
                Toast.makeText(this, "Please select Taluka", Toast.LENGTH_SHORT).show();
            }else {

                if (Util.isNetworkAvailable(this)) {

                    progressDialog.show();
                    // A fresh callback is created before the new VolleyService, which takes it at
                    // construction.
                    createSupplyCallback();

                    Map<String, String> params = new HashMap<>();
                    // All values are strings. MaterialIds is the reversed comma list, and
                    // SupplyArea is the JSON array text.
                    params.put("UserId", userId);
                    params.put("VehicleOwnerId", vehicleOwnerId);
                    params.put("MaterialIds", materialIds.trim());
                    // Reached only when districts are selected, so supplyAreaJson was set earlier
                    // in this same call.
                    params.put("SupplyArea", String.valueOf(supplyAreaJson));

                    // Built from this save's districts left without talukas: "" when there is none.
                    districtIdsAllTalukasText = districtIdsAllTalukas.toString().replace("[", "").replace("]", "");
                    // For example, [D2] is sent as "D2", and [D1, D3] as "D1, D3".
                    params.put("DistrictIdsAllTalukas", districtIdsAllTalukasText);

                    Log.e("params", params + " district");

                    volleyService = new VolleyService(volleyCallback, this);
                    // The request type routes the response to the save branch of the callback,
                    // which shows the server's messages.
                    volleyService.postRequest(Util.getServiceUrl() + "SaveUpdateSupplyDetails_VTS_1_0", params, "SaveUpdateSupplyDetails_VTS_1_0");

                } else {
                    // Offline, only a snackbar is shown and nothing is sent.
                    Util.showSnackbar(rootLayout, getResources().getString(R.string.snackbar_internet_connection));

                }
            }
        }
    }

    private void onContinueClicked() {
    }

}
