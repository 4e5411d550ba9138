/*
 * Collects a complaint from the user and posts it to the server. onCreateView reads the user id
 * from preferences, stamps the current date, wires the type radio group and submit button, then
 * fills the vehicle spinner from the shared vehicle list. The radio group and spinner selection
 * set typeId and vehicleId. The submit handler checks these and the subject and details lengths,
 * then calls submitComplaint, which sends them with a fresh result listener. On a successful save
 * the form is cleared and Complaints_Activity.refreshFlag is set to 1.
 */
package priberix.com.gps.complaint_view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.gmail.samehadar.iosdialog.IOSDialog;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import priberix.com.R;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.util.Util;
import priberix.com.gps.volly.IResult;
import priberix.com.gps.volly.VolleyService;

import org.json.JSONArray;
import org.json.JSONObject;

///*^ Complaints registration screen ^*/

public class FirstFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    LinearLayout rootLayout, vehicleLayout;
    EditText subjectEdit, detailsEdit;
    TextView dateText;
    Button submitButton;
    /**
     * saved becomes 1 after a reply with a nonzero complaint id and 0 otherwise. typeId 2 is a
     * device complaint that needs a vehicle, 1 is any other type, and it starts at 2.
     */
    int saved = 0, typeId = 2;
    /**
     * subject and message are read from the edit texts in the submit handler, and complaintDate is
     * set once in onCreateView; submitComplaint sends whatever they hold at that moment.
     */
    String subject, complaintDate, userId, message, token = "";
    VolleyService volleyService;
    IOSDialog progressDialog;
    RadioButton deviceRadioButton, otherRadioButton;
    RadioGroup typeRadioGroup;
    /**
     * Holds the shared list from Util when it is non-empty, otherwise an empty list.
     */
    ArrayList<Device_vehicle_list> vehicles;
    /**
     * vehicleIds and vehicleLabels are parallel and line up with spinner positions: index 0 is the
     * placeholder with id "0", and index i+1 is vehicle i.
     */
    ArrayList<String> vehicleIds = new ArrayList<>();
    ArrayList<String> vehicleLabels = new ArrayList<>();
    SearchableSpinner vehicleSpinner; // Spinner to select Vehicle
    /**
     * vehicleId stays "" until the spinner reports a selection; "0" means the placeholder is
     * selected.
     */
    String selectedVehicleName = "", vehicleId = "";
    Util util = new Util();

    /**
     * Replaced before every submit by createResultListener.
     */
    IResult resultListener = null;

    // Populate vehicle spinner from vehicles list
    private void populateVehicleSpinner() {
        // The placeholder goes first, so with vehicles A and B the spinner shows --Select--, A, B,
        // with ids "0", the id of A and the id of B.
        vehicleLabels.add("--Select--");
        vehicleIds.add("0");
        for (int i = 0; i < vehicles.size(); i++) {
            vehicleLabels.add(vehicles.get(i).getVehicleNo());
            vehicleIds.add(vehicles.get(i).getVehicleId());
        }

        if (vehicles.size() == 1)
            vehicleSpinner.setEnabled(false);   //Disabling spinner if only one entry is there
        ArrayAdapter<String> vehicleAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, vehicleLabels);
        vehicleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleSpinner.setAdapter(vehicleAdapter);
        // Selections go to onItemSelected, which copies the label and id at the chosen position.
        vehicleSpinner.setOnItemSelectedListener(this);
        if (vehicles.size() == 1)
            vehicleSpinner.setSelection(1);     //The only vehicle is selected, as the disabled spinner can't be changed
    }

    /**
     * Builds the callback handed to VolleyService. On success only replies tagged "save_complaint"
     * are handled; every error dismisses the dialog and shows the generic error message.
     */
    private void createResultListener() {
        resultListener = new IResult() {
            @Override
            public void onSuccess(String requestType, String response) {
                if (requestType.equals("save_complaint")) {
                    progressDialog.dismiss();
                    Log.e("save_complaint", "" + response);
                    try {
                        JSONObject resultJson = new JSONObject(response.toString());
                        // The server signals success with data "0". The new id is then read from
                        // the first element of data1, and an id of "0" counts as a failed save.
                        if (resultJson.getString("data").equals("0")) {
                            JSONArray data = resultJson.getJSONArray("data1");
                            String id = data.getJSONObject(0).getString("complaintid");
                            // Set before the id check, so the list screen's refresh flag becomes 1
                            // even when the returned id is "0".
                            Complaints_Activity.refreshFlag = 1;
                            saved = 1;
                            if (id.equals("0")) {
                                saved = 0;
                                Snackbar.make(rootLayout, getString(R.string.error), Snackbar.LENGTH_LONG).show();
                            } else {
                                Snackbar.make(rootLayout, getString(R.string.error_complaint_success), Snackbar.LENGTH_LONG).show();
                                detailsEdit.setText("");
                                subjectEdit.setText("");
                                // Resetting to the placeholder makes onItemSelected set vehicleId
                                // back to "0"; the only vehicle stays selected, as the disabled
                                // spinner can't be changed. Checking the device radio fires the
                                // group listener, which restores typeId 2 and shows the vehicle row.
                                vehicleSpinner.setSelection(vehicles.size() == 1 ? 1 : 0);
                                deviceRadioButton.setChecked(true);
                            }
                        } else {
                            Snackbar.make(rootLayout, getString(R.string.error), Snackbar.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Malformed JSON or missing keys end up here. The dialog is already
                        // dismissed, and saved is reset without any message.
                        e.printStackTrace();
                        saved = 0;
                    }
                }
            }

            @Override
            public void onError(String requestType, VolleyError volleyError) {
                // Dismissed on any failure so the screen is not left blocked by the spinner.
                progressDialog.dismiss();
                Log.e(requestType, "Volley JSON That didn't work!");
                Snackbar.make(rootLayout, getString(R.string.error), Snackbar.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Needs subject, message, complaintDate, userId, vehicleId and typeId set by the submit
     * handler. It sends id "0" with status 1; for example a device complaint about vehicle id 17
     * sends VehicleId "17" and ComplaintTypeId "2".
     */
    public void submitComplaint() {
        // A new listener and a new service are made for each submit. The progress dialog stays up
        // until the listener dismisses it.
        createResultListener();
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", "0");
        params.put("subject", subject);
        params.put("message", message);
        params.put("complaintDate", complaintDate);
        params.put("complaintFrom", "" + userId);
        params.put("VehicleId", vehicleId);
        params.put("ComplaintStatusId", "1");
        params.put("ComplaintTypeId", "" + typeId);
        Log.e("params", "" + params);
        volleyService = new VolleyService(resultListener, getActivity());
        volleyService.postRequest(Util.getServiceUrl() + "SaveUpdateComplaint_VTS_1_0", params, "save_complaint");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_first, container, false);
        submitButton = (Button) view.findViewById(R.id.btn_submit);
        subjectEdit = (EditText) view.findViewById(R.id.edt_subject);
        detailsEdit = (EditText) view.findViewById(R.id.edt_details);
        dateText = (TextView) view.findViewById(R.id.txt_date);
        rootLayout = (LinearLayout) view.findViewById(R.id.linear);
        vehicleLayout = (LinearLayout) view.findViewById(R.id.lnr_vehicle);
        typeRadioGroup = (RadioGroup) view.findViewById(R.id.rdo_grp);
        deviceRadioButton = (RadioButton) view.findViewById(R.id.rdo_device);
        otherRadioButton = (RadioButton) view.findViewById(R.id.rdo_other);
        vehicleSpinner = (SearchableSpinner) view.findViewById(R.id.spnr_vehicle);

        // Asks the keyboard to show for the subject field; SHOW_IMPLICIT is only a hint, so the
        // system may ignore it.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(subjectEdit, InputMethodManager.SHOW_IMPLICIT);

        progressDialog = new IOSDialog.Builder(getActivity())
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait").setSpinnerColorRes(R.color.white).build();

        // Mode 0 is private to the app. Missing keys give empty strings, so userId may be "" and
        // is then sent as is.
        SharedPreferences preferences = getActivity().getSharedPreferences("SESSION", 0);
        token = preferences.getString("token_Id", "");
        SharedPreferences userPreferences = getActivity().getSharedPreferences("USER", 0);
        userId = userPreferences.getString("UserId", "");

        vehicleSpinner.setTitle("Select Vehicle");
        vehicleSpinner.setPositiveButton("Ok");
        vehicles= new ArrayList<>();

        // Load vehicle list from global static variable.
        try {
            // The shared list is assigned by reference. The try also catches the exception thrown
            // if that list is null, leaving vehicles empty.
            if (Util.deviceVehicleList.size() > 0) vehicles = Util.deviceVehicleList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        subjectEdit.clearFocus();
        detailsEdit.clearFocus();
        Date now = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
        // The time is captured once when the view is built, so the same value is sent however long
        // the user takes. hh is the 12-hour clock and aa the AM/PM marker.
        complaintDate = dateFormat.format(now);
        // Splitting on spaces puts the day-month-year part first, and only that part is shown.
        String[] dateData = complaintDate.split(" ");
        dateText.setText(dateData[0]);
        // Switching type also shows or hides the vehicle row, so a hidden spinner is never needed
        // for the other type.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdo_device) {
                    typeId = 2;
                    vehicleLayout.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rdo_other) {
                    typeId = 1;
                    vehicleLayout.setVisibility(View.GONE);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before any field is read.
                if (Util.isNetworkAvailable(getActivity())) {
                    subject = subjectEdit.getText().toString();
                    message = detailsEdit.getText().toString();
                    // A device complaint needs a chosen vehicle, then a subject longer than 5
                    // characters and details longer than 10. length() counts characters, so a
                    // 6-character subject passes.
                    if (typeId == 2) {
                        if (vehicleId.equals("0")) {
                            Util.showSnackbar(rootLayout, "Please select Vehicle.");
                        } else if (subject.length() > 5) {
                            if (message.length() > 10) {
                                if (Util.isNetworkAvailable(getContext())) {
                                    submitComplaint();
                                } else {
                                    Util.showSnackbar(rootLayout, getResources().getString(R.string.snackbar_internet_connection));
                                }
                            } else {
                                Util.showSnackbar(rootLayout, "Please enter details more than 10 words");
                            }
                        } else {
                            Util.showSnackbar(rootLayout, "Please enter subject more than 5 words");
                        }
                    } else {
                        // For the other type the same length rules apply. vehicleId is then forced
                        // to "0", so a vehicle picked earlier is not attached.
                        if (subject.length() > 5) {
                            if (message.length() > 10) {
                                if (typeId == 1) {
                                    vehicleId = "0";
                                    if (Util.isNetworkAvailable(getContext())) {
                                        submitComplaint();
                                    } else {
                                        Util.showSnackbar(rootLayout, getResources().getString(R.string.snackbar_internet_connection));
                                    }
                                }
                            } else {
                                Util.showSnackbar(rootLayout, "Please enter details more than 10 words");
                            }
                        } else {
                            Util.showSnackbar(rootLayout, "Please enter subject more than 5 words");
                        }
                    }
                } else {
                    Util.showSnackbar(rootLayout, getString(R.string.snackbar_internet_connection));
                }
            }
        });

        // Runs last, after the listeners are set, so the spinner lists are filled before the view
        // is returned.
        populateVehicleSpinner();
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the vehicle spinner is handled. position indexes both parallel lists, so position 0
        // gives the placeholder id "0".
        if (parent == vehicleSpinner) {
            selectedVehicleName = vehicleLabels.get(position);
            vehicleId = vehicleIds.get(position);
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //nothing to do
    }

}
