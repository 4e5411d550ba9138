/*
 * Looks up a transport record from a monitoring web service by one of three keys: an invoice
 * number, a vehicle registration, or a 14-character barcode. It shows the returned owner, plot,
 * vehicle, quantity and validity details with a coloured status image. Each lookup runs in an
 * AsyncTask. onPreExecute empties the barcode list and shows progress dialog 10, and
 * doInBackground calls a fetch method that posts form parameters and hands the JSON reply to a
 * parse method. onPostExecute then renders the activity fields that the parse method filled.
 * Fetch, parse and render share state only through fields, mainly resultCode and the reply's
 * message id, so resultCode is set to 1 before parsing and the parser may change it. onCreate
 * binds the views, loads preferences, chooses Online or Offline behaviour from the launching
 * intent and wires the listeners; a camera photo can also be taken and previewed full screen with
 * drag and pinch zoom.
 */
package priberix.com.gps.vehicle;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import priberix.com.R;
import priberix.com.gps.util.LocationService;
import priberix.com.gps.util.ToolbarCaptureActivity;
import priberix.com.gps.util.UrlConnection;
import priberix.com.gps.util.Util;
import priberix.com.tmd.utils.VerticalScrollview;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnItemSelectedListener so the vehicle type spinner reports its selection to
 * onItemSelected, which sets the type id sent with every request.
 */
public class Report extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * Static, so it is one list for every instance of the screen. The adapter class reads it
	 * directly, so after changing it the callers set a new adapter on barcodeListView to make the
	 * list redraw. Each entry is "Barcode: " followed by one value from the reply.
	 */
	public static ArrayList<String> barcodeList = new ArrayList<String>();

	RadioGroup group;
	RadioButton group_oldformat;
	RadioButton group_newformat, group_noformat;
	RadioButton radioVeh, radioInv, radioBarcode;
	/**
	 * Session token from the SESSION preferences, passed to every sendPost call along with
	 * information from the STORAGE preferences.
	 */
	String tokenId = "";
	LinearLayout validationLayout;
	String userId = "";
	LinearLayout invoiceDetails1Layout;
	ProgressDialog progressDialog;
	TextView plotAddressView, plotNameView, plotNoView, districtView, talukaView, quantityView, invoiceNoView, materialTypeView, ownerMobileView;
	EditText destinationView, distanceView, validTitle, validationText;
	LinearLayout invoiceDetailsLayout, vehicleMainLayout;
	LocationService locationService;
	EditText validUptoView;
	LinearLayout validUptoLayout;
	TextView vehicleOwnerView, invoiceTimeView, vehicleNoView, ownerNameView, invoiceNumberView;
	Button okButton, vehicleOkButton, statusButton, newButton;
	Button uploadPhotoButton, barcodeOkButton, takeShotButton;
	double longitude, latitude;
	/**
	 * Each endpoint is the base from the system property priberix.monitoring.url (or the built-in
	 * default when it is unset) followed by an operation name. The three URLs differ only in that
	 * suffix.
	 */
	private final String invoiceUrl = System.getProperty("priberix.monitoring.url", "https://monitoring.example/service.asmx/") + "MonitoringByInvoice_1_6";
	private final String vehicleUrl = System.getProperty("priberix.monitoring.url", "https://monitoring.example/service.asmx/") + "MonitoringByVehicle_1_6";
	private final String barcodeUrl = System.getProperty("priberix.monitoring.url", "https://monitoring.example/service.asmx/") + "MonitoringByBarCode_1_6";
	/**
	 * One UrlConnection instance serves all three fetch methods; the query string is built with
	 * its static toQueryString.
	 */
	UrlConnection urlConnection = new UrlConnection(); // network class
	EditText invoiceNumberInput, vehicleDistrictInput, vehicleSeriesInput, vehicleNumberInput, oldVehicleStateInput, oldVehicleNumberInput;
	EditText editLocation, vehicleStateInput, barcodeContent;
	String invoiceNumber = "";
	String validityUpto;
	LinearLayout locationLayout, ownerLayout, vehicleLayout, barcodeLayout, titleLayout, newVehicleLayout, oldVehicleLayout;
	ListView barcodeListView;
	ImageView photoView;
	/**
	 * resultCode carries the outcome from the background fetch to onPostExecute. 0 means the
	 * request or parsing failed, 1 a normal reply with a record, and 2 to 5 the message ids the
	 * parsers mark as replies to be drawn without a record.
	 */
	int invoiceNumberInt, resultCode;
	String vehicleNo = "", validUptoText = "";
	String vehicleSeries;
	String invoiceNo = "", invoiceTimestamp = "";
	String location;
	String quantity = "", ownerName, orderNo, durationFrom, durationTo, plotName, plotNo, plotAddress;
	String taluka, district, ownerMobile, information = "", vehicleOwner, destination, distance;
	String vehicleState, vehicleDistrict;
	String vehicleNoText = "", oldVehicleState, oldVehicleNumberText = "";
	String messageId = "", marathiTitle, marathiMessage, englishTitle, englishMessage, barcode;
	String responseMessageId = null, responseTitle = null, responseMessage = null;
	String secondTitle = null, secondMessage = null, language = "";
	/**
	 * Fixed-size arrays allocated in onCreate. trip_totals holds six counters from data4,
	 * marathiParts and englishParts hold the comma-separated pieces of a combined message, and
	 * barcodeArray holds up to six list entries.
	 */
	String[] barcodeArray, trip_totals, marathiParts, englishParts;
	Integer[] integerBuffer;
	/**
	 * vehicleTypeId comes from the spinner and stays 0 until an item is selected. vehicleNumberInt
	 * and oldVehicleNumberInt keep their last parsed values between lookups.
	 */
	int vehicleNumberInt, oldVehicleNumberInt = 0, vehicleTypeId = 0;
	/**
	 * 1 for the new-format registration fields, 2 for the old-format state and number, 3 for a
	 * vehicle without a number; set by the format radio group and read when sending and when
	 * building offline keys.
	 */
	int VerificationMode = 0;
	/**
	 * logId is copied from data5 of each reply; status holds the launching intent's Status extra,
	 * compared with "Online" and "Offline" throughout.
	 */
	String logId = "", type = "", selectedVehicleType = "", status = "", barcodeValue;
	String pendingText = "", versionMode = "", lastAction = "";
	Date currentDate = null, validUptoDate = null;
	Bitmap photo;

	View lineDivider;
	RadioGroup radioGroup_MainOption;
	final Context context = this;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * 0 idle, 1 one-finger drag, 2 pinch zoom. matrix is the live image transform and savedMatrix
	 * its value when the gesture began; each move re-applies savedMatrix before adding the new
	 * offset or scale.
	 */
	int touchMode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second finger went down; the zoom factor is the current spacing
	 * divided by this value.
	 */
	float oldDistance = 1.0f;

	Spinner vehicleTypeSpinner;
	Button callButton, historyButton;
	Uri uri = null;
	byte[] photoBuffer = null;
	int pendingCount = 0;

	/**
	 * Parallel lists. The name at a position in vehicleTypeNames has its id string at the same
	 * position in vehicleTypeIds, which onItemSelected relies on.
	 */
	ArrayList<String> vehicleTypeNames = new ArrayList<String>();
	ArrayList<String> vehicleTypeIds = new ArrayList<String>();

	/**
	 * Registered for incoming SMS only when the screen runs Offline.
	 */
	private BroadcastReceiver smsReceiver = new IncomingSMS();
	int permissionRequestCode = 1;

	/**
	 * Requested all together in onCreate when any one of them is missing.
	 */
	String[] permissions = {Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.READ_SMS, Manifest.permission.CAMERA};

	/**
	 * Returns false as soon as one permission is not granted. Below Android M, or with a null
	 * context or array, it returns true without checking, since runtime grants only exist from M
	 * on.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Adds each of the four types whose key VehicleTypeId_n in the "Vehicle" preferences holds
	 * exactly the string n, keeping ascending id order. A missing key reads as empty and leaves
	 * that type out. For example, with only keys 1 and 3 stored, the spinner lists Tractor and
	 * Hywa with ids "1" and "3". It must run before the spinner adapter is built, as onCreate
	 * does.
	 */
	private void loadVehicleTypes() {
		SharedPreferences vehSharedPreferences = getSharedPreferences("Vehicle", 0);

		String vehi1 = vehSharedPreferences.getString("VehicleTypeId_1", "");
		if (vehi1.equals("1")) {
			vehicleTypeNames.add("Tractor");
			vehicleTypeIds.add("1");
		}

		String vehi2 = vehSharedPreferences.getString("VehicleTypeId_2", "");
		if (vehi2.equals("2")) {
			vehicleTypeNames.add("Truck");
			vehicleTypeIds.add("2");
		}
		String vehi3 = vehSharedPreferences.getString("VehicleTypeId_3", "");
		if (vehi3.equals("3"))
		{
			vehicleTypeNames.add("Hywa");
			vehicleTypeIds.add("3");
		}

		String vehi4 = vehSharedPreferences.getString("VehicleTypeId_4", "");
		if (vehi4.equals("4"))
		{
			vehicleTypeNames.add("Other");
			vehicleTypeIds.add("4");
		}
	}

	/**
	 * Hides the soft keyboard through the focused view's window token; with nothing focused it
	 * does nothing.
	 */
	private void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Creates a fresh LocationService and acts only when it has no location yet. It shows a toast
	 * when the service's isGpsEnabled check fails, and asks the service to check location settings
	 * when the system GPS provider is off but isGpsEnabled reports true. It does not copy
	 * coordinates into latitude and longitude.
	 */
	private void setupLocation() {
		locationService = new LocationService();
		if (!locationService.isLocationFound()) {
			LocationManager locationManager;
			if (!locationService.isGpsEnabled(this)) {
				Toast.makeText(this, "Gps not Supported", Toast.LENGTH_SHORT).show();
			}

			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) //Checking for GPS
				if (locationService.isGpsEnabled(this))
					locationService.checkLocationSettings(this, this.context);
		}
	}


	/**
	 * Ignores the request code and the grantResults array and re-checks each listed permission
	 * with checkSelfPermission. Every permission still missing shows its own toast, so two denials
	 * give two toasts. A granted coarse-location permission runs setupLocation.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			default:
				for (int i = 0; i < permissions.length; i++) {
					if (ContextCompat.checkSelfPermission(this, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
						if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
							setupLocation();
						}
					}
					else
						Toast.makeText(this, "Permission denied, Please allow all permission..", Toast.LENGTH_SHORT).show();
				}
		}
	}

	/**
	 * Distance in pixels between the first two pointers; pointers at (0,0) and (30,40) give 50.
	 */
	private float fingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Stores the average of the first two pointer positions in point; pointers at (0,0) and
	 * (40,60) give (20,30). This is the pivot for pinch scaling.
	 */
	private void setMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Inner class, so onReceive can build its result dialog on Report.this while the screen is
	 * showing.
	 */
	public class IncomingSMS extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The broadcast carries the message as raw PDUs under "pdus"; a long message arrives
			// split across several of them.
			final Bundle bundle = intent.getExtras();

			try {
				if (bundle != null) {
					final Object[] pdusObj = (Object[]) bundle.get("pdus");

					// The bodies of all parts are joined in order into one text, while phoneNumber
					// ends up holding the sender of the last part.
					String phoneNumber = "", message = "";
					for (int i = 0; i < pdusObj.length; i++) {
						SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
						phoneNumber = currentMessage.getDisplayOriginatingAddress();
						message = message + currentMessage.getDisplayMessageBody();
					}

					// Only a sender whose display address contains "MINING" produces the RESULT
					// dialog; all other messages are ignored.
					Boolean p = phoneNumber.contains("MINING");
					if (p) {
						AlertDialog.Builder Verify_Sms = new AlertDialog.Builder(Report.this);
						Verify_Sms.setTitle("RESULT");
						Verify_Sms.setMessage(message);
						Verify_Sms.setPositiveButton("OK", null);
						Verify_Sms.show();
					}
				}
			} catch (Exception e) {
				// A failure while decoding is logged and not rethrown, so one bad broadcast ends
				// here.
				Log.e("SmsReceiver", "Exception smsReceiver" + e);
			}
		}
	}

	/**
	 * Clears the result views and every vehicle number input, and hides the status, validity,
	 * validation text, upload and call views. It also empties barcodeList and sets a new adapter
	 * so the list shows empty. invoiceNumberInput, editLocation and barcodeContent are left alone,
	 * so okButton and the barcode watcher can call it without losing the key or location just
	 * entered.
	 */
	public void clearAllFields() {

		validUptoView.setText("");
		destinationView.setText("");
		distanceView.setText("");
		vehicleStateInput.setText("");
		vehicleDistrictInput.setText("");
		vehicleSeriesInput.setText("");
		vehicleNumberInput.setText("");
		oldVehicleStateInput.setText("");
		oldVehicleNumberInput.setText("");
		ownerNameView.setText("");
		plotNameView.setText("");
		plotNoView.setText("");
		plotAddressView.setText("");
		talukaView.setText("");
		districtView.setText("");
		materialTypeView.setText("");
		invoiceNoView.setText("");
		quantityView.setText("");
		vehicleNoView.setText("");
		vehicleOwnerView.setText("");
		ownerMobileView.setText("");
		invoiceTimeView.setText("");
		statusButton.setVisibility(View.GONE);
		barcodeList.clear();

		validTitle.setVisibility(View.GONE);
		validUptoLayout.setVisibility(View.GONE);
		barcodeListView.setAdapter(new adapter());
		validationText.setVisibility(View.GONE);

		uploadPhotoButton.setVisibility(View.GONE);
		callButton.setVisibility(View.GONE);
	}

	/**
	 * Clears the same result views as clearAllFields but keeps every vehicle number input.
	 * vehicleOkButton calls it before reading those inputs, so clearing them here would send empty
	 * values.
	 */
	public void clearDisplayFields() {
		callButton.setVisibility(View.GONE);
		destinationView.setText("");
		distanceView.setText("");
		ownerNameView.setText("");
		plotNameView.setText("");
		plotNoView.setText("");
		plotAddressView.setText("");
		talukaView.setText("");
		districtView.setText("");
		materialTypeView.setText("");
		invoiceNoView.setText("");
		quantityView.setText("");
		vehicleNoView.setText("");
		vehicleOwnerView.setText("");
		ownerMobileView.setText("");
		invoiceTimeView.setText("");
		validUptoView.setText("");
		statusButton.setVisibility(View.GONE);
		barcodeList.clear();

		validTitle.setVisibility(View.GONE);
		validUptoLayout.setVisibility(View.GONE);
		barcodeListView.setAdapter(new adapter());
		validationText.setVisibility(View.GONE);

		uploadPhotoButton.setVisibility(View.GONE);
	}

	/**
	 * Runs on the task's background thread. Posts the parsed invoice number, the coordinates, the
	 * typed location, the vehicle type and the user id to invoiceUrl, plus the constant status "3"
	 * and TestStatus "LIVE". Coordinates go as Java double text, "0.0" when onCreate found no
	 * location.
	 */
	public void fetchByInvoice() {
		try {
			Map<String, String> params = new HashMap<>();

			params.put("invoicenum", "" + invoiceNumberInt);
			params.put("clat", "" + latitude);
			params.put("clong", "" + longitude);
			params.put("location", location);
			params.put("vehTypeId", "" + vehicleTypeId);
			params.put("userId", "" + userId);
			params.put("status", "3");
			params.put("TestStatus", "LIVE");

			String paramsQueryString = UrlConnection.toQueryString(params);
			// resultCode becomes 1 only after sendPost returns and before parsing, so the parser
			// can overwrite it. An exception from the request leaves 0, which onPostExecute shows
			// as a network toast.
			JSONObject json = urlConnection.sendPost(invoiceUrl, paramsQueryString, information, tokenId);
			resultCode = 1;
			parseInvoiceResponse(json);
		} catch (Exception e)
		{
			e.printStackTrace();
			resultCode = 0;
		}
	}

	/**
	 * Number texts are converted only when non-empty, so an empty field keeps the int from the
	 * previous lookup (0 at first). Leading zeros are dropped: "0042" is sent as "42". Text that
	 * is not a number throws and yields resultCode 0. New and old format values are always both
	 * sent; the format radio group empties the inputs of the format not in use.
	 */
	public void fetchByVehicle() {
		try {
			if (!vehicleNoText.equals(""))
				vehicleNumberInt = Integer.parseInt(vehicleNoText);
			if (!oldVehicleNumberText.equals(""))
				oldVehicleNumberInt = Integer.parseInt(oldVehicleNumberText);

			Map<String, String> params = new HashMap<>();
			params.put("state", vehicleState);
			params.put("district", vehicleDistrict);
			params.put("series", vehicleSeries);
			params.put("number", "" + vehicleNumberInt);
			params.put("oldstate", oldVehicleState);
			params.put("oldnum", Integer.toString(oldVehicleNumberInt));
			params.put("clat", "" + latitude);
			params.put("clong", "" + longitude);
			params.put("location", location);
			params.put("vehTypeId", "" + vehicleTypeId);
			params.put("userId", "" + userId);
			params.put("status", "3");
			params.put("TestStatus", "LIVE");
			// Mode 3 sends IsWithoutVehicleNo as "true"; modes 1 and 2 send "false".
			if(VerificationMode==3)
				params.put("IsWithoutVehicleNo", "true");
			else
				params.put("IsWithoutVehicleNo", "false");

			String paramsQueryString = UrlConnection.toQueryString(params);
			JSONObject json = urlConnection.sendPost(vehicleUrl, paramsQueryString, information, tokenId);
			resultCode = 1;
			parseVehicleResponse(json);
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 0;
		}

	}

	/**
	 * Posts barcodeValue, set by the barcode watcher, with the same location, type, user and
	 * status parameters to barcodeUrl. Result and error handling follow fetchByInvoice.
	 */
	public void fetchByBarcode()
	{

		try
		{
			Map<String, String> params = new HashMap<>();
			params.put("barcode", barcodeValue);
			params.put("clat", "" + latitude);
			params.put("clong", "" + longitude);
			params.put("location", location);
			params.put("vehTypeId", "" + vehicleTypeId);
			params.put("userId", "" + userId);
			params.put("status", "3");
			params.put("TestStatus", "LIVE");

			String paramsQueryString = UrlConnection.toQueryString(params);
			JSONObject json = urlConnection.sendPost(barcodeUrl, paramsQueryString, information, tokenId);

			resultCode = 1;
			parseBarcodeResponse(json);
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 0;
		}


	}

	/**
	 * Posts the scroll to the view's queue so it runs after pending layout, when getBottom
	 * reflects the newly filled result views.
	 */
	public void scrollToBottom() {
		final VerticalScrollview scrollView = (VerticalScrollview)
			findViewById(R.id.scroll_layout);
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, scrollView.getBottom());
			}
		});
	}

	/**
	 * Runs fetchByBarcode off the UI thread. Views are touched only in onPreExecute and
	 * onPostExecute, which run on the UI thread.
	 */
	class get_invoice_from_barcode extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... f_url) {
			// Starting from an empty list means parseBarcodeResponse's appends hold only this
			// reply's barcodes.
			barcodeList.clear();
			fetchByBarcode();
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			progressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			barcodeListView.setAdapter(new adapter());
			// showDialog builds dialog 10 through onCreateDialog on first use and reuses it
			// afterwards; dismissDialog(10) in onPostExecute hides it again.
			showDialog(10);
		}

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once done

			dismissDialog(10);
			System.out.println("11111111111111111111");
			// Code 1 here means the msgid was not 1, 2 or 11, so data4, data2 and data3 were read
			// into the fields shown below.
			if (resultCode==1) {
				ownerNameView.setText(ownerName);
				plotNameView.setText(plotName);
				plotNoView.setText(plotNo);
				plotAddressView.setText(plotAddress);
				talukaView.setText(taluka);
				districtView.setText(district);

				materialTypeView.setText(type);
				invoiceNoView.setText(invoiceNo);

				// The unit " brass" is appended to the quantity text, even when the quantity is
				// empty.
				quantityView.setText(quantity + " brass");
				vehicleNoView.setText(vehicleNo);
				vehicleOwnerView.setText(vehicleOwner);
				ownerMobileView.setText(ownerMobile);
				destinationView.setText(destination);
				distanceView.setText(distance);

				// Destination and distance come from the server and are locked against editing.
				destinationView.setEnabled(false);
				distanceView.setEnabled(false);

				SimpleDateFormat simpleDateFormat;
				SimpleDateFormat s;
				String formattedDate;

				// Server times use month/day order with a two-digit year and an English AM/PM
				// marker; they are shown in day/month order in the default locale. The current
				// time is formatted and parsed back with the server pattern, so both sides of the
				// comparison have whole-second precision.
				simpleDateFormat = new SimpleDateFormat("MM/dd/yy hh:mm:ss aa", Locale.ENGLISH);
				s = new SimpleDateFormat("dd/MM/yy hh:mm:ss aa");
				formattedDate = simpleDateFormat.format(new Date());

				Date date = null;

				try {
					// If the invoice timestamp cannot be parsed, the raw server text is shown
					// unchanged.
					date = simpleDateFormat.parse(invoiceTimestamp);
					invoiceTimestamp = s.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				invoiceTimeView.setText(invoiceTimestamp);

				try {

					System.out.println(validityUpto);
					currentDate = simpleDateFormat.parse(formattedDate);
					validUptoDate = simpleDateFormat.parse(validityUpto);
					System.out.println(validityUpto);
					validUptoText = s.format(validUptoDate);
					System.out.println(validUptoText);

					if (currentDate.after(validUptoDate)) {
						System.out.println("timeeee end ");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An unreadable or missing validity counts as past, and shows as sent.
					validUptoDate = new Date(0);
					validUptoText = validityUpto;
				}

				long currentL = validUptoDate.getTime() / 1000;
				long currentC = currentDate.getTime() / 1000;

				// In the barcode path the status image depends on messageId alone: "3" and "10"
				// show the invalid image and every other id the valid one, whatever the validity
				// time. Ids 3, 10, 4, 8 and "4,8" get a red title with white text; 7 gets a green
				// title.
				if (messageId.equals("3")) {
					validationLayout.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.VISIBLE);
					validTitle.setVisibility(View.VISIBLE);
					validationText.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);
					validationText.setTextColor(Color.RED);


					callButton.setVisibility(View.GONE);
					uploadPhotoButton.setVisibility(View.GONE);

					// Both languages were stored by the parser, and the one matching language is
					// shown. A stored language other than Marathi or English leaves the title and
					// message views as they were.
					if (language.equals("Marathi")) {

						validTitle.setText(marathiTitle);
						validationText.setText(marathiMessage);
					} else if (language.equals("English")) {

						validTitle.setText(englishTitle);
						validationText.setText(englishMessage);
					}
					validationText.requestFocus();
					statusButton.setBackgroundResource(R.drawable.invalid);
					statusButton.setVisibility(View.VISIBLE);
				} else // status valid
				{
					statusButton.setBackgroundResource(R.drawable.valid);
					statusButton.setVisibility(View.VISIBLE);
					if (messageId.equals("7")) {
						validationLayout.setVisibility(View.VISIBLE);
						titleLayout.setVisibility(View.VISIBLE);
						validTitle.setVisibility(View.VISIBLE);
						validationText.setVisibility(View.VISIBLE);

						validTitle.setBackgroundColor(Color.parseColor("#51A351"));
						validTitle.setTextColor(Color.WHITE);
						validationText.setTextColor(Color.BLACK);

						if (language.equals("Marathi")) {

							validTitle.setText(marathiTitle);
							validationText.setText(marathiMessage);

						} else if (language.equals("English")) {

							validTitle.setText(englishTitle);
							validationText.setText(englishMessage);
						}

						callButton.setVisibility(View.GONE);
						uploadPhotoButton.setVisibility(View.GONE);
						validationText.requestFocus();
					} else if (messageId.equals("10")) {
						validationLayout.setVisibility(View.VISIBLE);
						titleLayout.setVisibility(View.VISIBLE);
						validTitle.setVisibility(View.VISIBLE);
						validationText.setVisibility(View.VISIBLE);

						validTitle.setBackgroundColor(Color.RED);
						validTitle.setTextColor(Color.WHITE);
						validationText.setTextColor(Color.RED);

						if (language.equals("Marathi")) {
							validTitle.setText(marathiTitle);
							validationText.setText(marathiMessage);
						} else if (language.equals("English")) {
							validTitle.setText(englishTitle);
							validationText.setText(englishMessage);
						}
						validationText.requestFocus();

						callButton.setVisibility(View.GONE);
						uploadPhotoButton.setVisibility(View.GONE);
						statusButton.setBackgroundResource(R.drawable.invalid);
						statusButton.setVisibility(View.VISIBLE);
					} else if (messageId.equals("4")) {
						validationLayout.setVisibility(View.VISIBLE);
						titleLayout.setVisibility(View.VISIBLE);
						validTitle.setVisibility(View.VISIBLE);
						validationText.setVisibility(View.VISIBLE);
						validTitle.setBackgroundColor(Color.RED);
						validTitle.setTextColor(Color.WHITE);
						validationText.setTextColor(Color.RED);

						if (language.equals("Marathi")) {
							validTitle.setText(marathiTitle);
							// Ids 4 and 8 wrap the message in a justified HTML paragraph, so
							// markup in the server text is rendered.
							validationText.setText(Html.fromHtml("<p align='justify'>" + marathiMessage + "</p>"));
						} else if (language.equals("English")) {
							validTitle.setText(englishTitle);
							validationText.setText(Html.fromHtml("<p align='justify'>" + englishMessage + "</p>"));
						}
						validationText.requestFocus();
					} else if (messageId.equals("8")) {
						validationLayout.setVisibility(View.VISIBLE);
						titleLayout.setVisibility(View.VISIBLE);
						validTitle.setVisibility(View.VISIBLE);
						validationText.setVisibility(View.VISIBLE);
						validTitle.setBackgroundColor(Color.RED);
						validTitle.setTextColor(Color.WHITE);
						validationText.setTextColor(Color.RED);
						if (language.equals("Marathi")) {
							validTitle.setText(marathiTitle);
							validationText.setText(Html.fromHtml("<p align='justify'>" + marathiMessage + "</p>"));
						} else if (language.equals("English")) {
							validTitle.setText(englishTitle);
							validationText.setText(Html.fromHtml("<p align='justify'>" + englishMessage + "</p>"));
						}
						callButton.setVisibility(View.GONE);
						uploadPhotoButton.setVisibility(View.GONE);
						validationText.requestFocus();
					} else if (messageId.equals("4,8")) {

						validationLayout.setVisibility(View.VISIBLE);
						titleLayout.setVisibility(View.VISIBLE);
						validTitle.setVisibility(View.VISIBLE);
						validationText.setVisibility(View.VISIBLE);
						validTitle.setBackgroundColor(Color.RED);
						validTitle.setTextColor(Color.WHITE);
						validationText.setTextColor(Color.RED);

						// The combined message is split on commas and renumbered as two points:
						// the first piece becomes point 1 and the rest, rejoined with commas,
						// point 2. Marathi is read as four pieces and English as six, matching the
						// sizes of marathiParts and englishParts set in onCreate. For English
						// "a,b,c,d,e,f" the text becomes "1)a.<br/><br/>2)b,c,d,e,f.".
						if (language.equals("Marathi")) {

							validTitle.setText(marathiTitle);
							String[] parts = marathiMessage.split(",");
							int i = 0;

							for (String p : parts) {
								marathiParts[i] = p;
								i++;
							}

							String message1 = "1)" + marathiParts[0] + "." + "<br/><br/>"
								+ "2)" + marathiParts[1] + "," + marathiParts[2] + "," + marathiParts[3] + ".";

							validationText.setText(Html.fromHtml("<p align='justify'>" + message1 + "</p>"));

						} else if (language.equals("English")) {
							validTitle.setText(englishTitle);

							String[] parts = englishMessage.split(",");
							int i = 0;

							for (String p : parts) {
								englishParts[i] = p;
								i++;
							}

							String message1 = "1)" + englishParts[0] + "." + "<br/><br/>" +
								"2)" + englishParts[1] + "," + englishParts[2] + "," + englishParts[3] + "," + englishParts[4] + ","
								+ englishParts[5] + ".";

							validationText.setText(Html.fromHtml("<p align='justify'>" + message1 + "</p>"));

						}
						validationText.requestFocus();
					}
				}

				// The validity line appears for every code 1 reply, in day/month form when it
				// parsed.
				validUptoLayout.setVisibility(View.VISIBLE);
				validUptoView.setText("Valid upto : " + validUptoText);

				final VerticalScrollview scrollView = (VerticalScrollview) findViewById(R.id.scroll_layout);
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.scrollTo(0, scrollView.getBottom());
					}
				});
				// A new adapter makes the ListView re-read barcodeList, which the parser has just
				// filled.
				barcodeListView.setAdapter(new adapter());
			} else if (resultCode==0) {
				if (language.equals("English")) {
					Toast toast = Toast.makeText(getApplicationContext(), "Sorry !!!! Network problem....Please try later....", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
					toast.getView().setBackgroundColor(Color.RED);
					toast.show();
				} else if (language.equals("Marathi")) {
					Toast toast = Toast.makeText(getApplicationContext(), "क्षमस्वः!! नेटवर्क समस्या!! कृपया थोडया वेळाने पुन्हा प्रयत्न करा.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
					toast.getView().setBackgroundColor(Color.RED);
					toast.show();
				}
			} else if (resultCode==3) {

				// Codes 3, 4 and 5 come from msgid 1, 2 and 11. No record was read, so only the
				// localized title, message and invalid status are shown, and the view scrolls down
				// to them. Code 4 leaves uploadPhotoButton as it was.
				validationLayout.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.VISIBLE);
				validTitle.setVisibility(View.VISIBLE);
				validationText.setVisibility(View.VISIBLE);
				validTitle.setBackgroundColor(Color.RED);
				validTitle.setTextColor(Color.WHITE);
				validationText.setTextColor(Color.RED);

				if (language.equals("Marathi")) {

					validTitle.setText(marathiTitle);
					validationText.setText(marathiMessage);
				} else if (language.equals("English")) {

					validTitle.setText(englishTitle);
					validationText.setText(englishMessage);
				}

				validationText.requestFocus();
				scrollToBottom();

				callButton.setVisibility(View.GONE);
				uploadPhotoButton.setVisibility(View.GONE);
				statusButton.setBackgroundResource(R.drawable.invalid);
				statusButton.setVisibility(View.VISIBLE);
			} else if (resultCode==4) {

				validationLayout.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.VISIBLE);
				validTitle.setVisibility(View.VISIBLE);
				validationText.setVisibility(View.VISIBLE);
				validTitle.setBackgroundColor(Color.RED);
				validTitle.setTextColor(Color.WHITE);
				validationText.setTextColor(Color.RED);

				if (language.equals("Marathi")) {

					validTitle.setText(marathiTitle);
					validationText.setText(marathiMessage);
				} else if (language.equals("English")) {

					validTitle.setText(englishTitle);
					validationText.setText(englishMessage);
				}

				validationText.requestFocus();
				scrollToBottom();

				callButton.setVisibility(View.GONE);
				statusButton.setBackgroundResource(R.drawable.invalid);
				statusButton.setVisibility(View.VISIBLE);
			} else if (resultCode==5) {

				validationLayout.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.VISIBLE);
				validTitle.setVisibility(View.VISIBLE);
				validationText.setVisibility(View.VISIBLE);
				validTitle.setBackgroundColor(Color.RED);
				validTitle.setTextColor(Color.WHITE);
				validationText.setTextColor(Color.RED);

				if (language.equals("Marathi")) {

					validTitle.setText(marathiTitle);
					validationText.setText(marathiMessage);
				} else if (language.equals("English")) {

					validTitle.setText(englishTitle);
					validationText.setText(englishMessage);
				}

				validationText.requestFocus();
				scrollToBottom();

				callButton.setVisibility(View.GONE);
				uploadPhotoButton.setVisibility(View.GONE);

				statusButton.setBackgroundResource(R.drawable.invalid);
				statusButton.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Reads the message block data1[0] and the log id from data5[0] first, so a reply lacking
	 * either sets resultCode 0 even for a short reply. Both languages' titles and messages are
	 * kept, and onPostExecute chooses one. Any missing key or array throws a JSONException that is
	 * caught below and sets resultCode 0, even if some fields were already filled.
	 */
	public void parseBarcodeResponse(JSONObject json) {

		try {
			JSONArray data1Array = json.getJSONArray("data1");
			JSONObject data1 = data1Array.getJSONObject(0);
			messageId = data1.getString("msgid");
			marathiTitle = data1.getString("marathititle");
			englishTitle = data1.getString("engtitle");
			marathiMessage = data1.getString("marathimessage");
			englishMessage = data1.getString("englishmessage");

			JSONArray data5Array = json.getJSONArray("data5");
			JSONObject data5 = data5Array.getJSONObject(0);
			logId = data5.getString("LogId");

			// msgid 1, 2 and 11 map to resultCode 3, 4 and 5 and stop here. Otherwise resultCode
			// is still the 1 set by fetchByBarcode, and the full record is read.
			if(messageId.equals("1"))
			{
				resultCode =3;
			}else if(messageId.equals("2"))
			{
				resultCode =4;
			}else if(messageId.equals("11"))
			{
				resultCode =5;
			}else if (resultCode == 1)
			{
				// data4 holds six counters copied into trip_totals in fixed order; all six keys
				// must be present or the whole parse fails.
				JSONArray arrFileObj3 = json.getJSONArray("data4");
				JSONObject invoiceArr3 = arrFileObj3.getJSONObject(0);
				trip_totals[0] = invoiceArr3.getString("totaltrip");
				trip_totals[1] = invoiceArr3.getString("totalscan");
				trip_totals[2] = invoiceArr3.getString("totalvalid");
				trip_totals[3] = invoiceArr3.getString("totalinvalid");
				trip_totals[4] = invoiceArr3.getString("totaloverloadin");
				trip_totals[5] = invoiceArr3.getString("totalsuspecious");
				JSONArray arrFileObj = json.getJSONArray("data2");
				JSONObject invoiceArr = arrFileObj.getJSONObject(0);

				validityUpto = invoiceArr.getString("ValidityUpto");
				ownerName = invoiceArr.getString("name");
				orderNo = invoiceArr.getString("OrderNo");
				durationFrom = invoiceArr.getString("DurationFrom");
				durationTo = invoiceArr.getString("DurationTo");
				plotName = invoiceArr.getString("PlotName");
				plotNo = invoiceArr.getString("PlotNo");
				plotAddress = invoiceArr.getString("Address");
				taluka = invoiceArr.getString("taluka1");
				district = invoiceArr.getString("district");

				vehicleNo = invoiceArr.getString("vehical");
				ownerMobile = invoiceArr.getString("OwnerMobileNo");
				vehicleOwner = invoiceArr.getString("OwnerName");
				destination = invoiceArr.getString("Destination");
				distance = invoiceArr.getString("Distance");
				quantity = invoiceArr.getString("Quantity");
				invoiceNo = invoiceArr.getString("InvoiceNo");

				invoiceTimestamp = invoiceArr.getString("InvoiceTimeStamp");

				type = invoiceArr.getString("Type");

				JSONArray arrFileObj1 = json.getJSONArray("data3");

				// Each data3 entry adds one list line; an empty data3 leaves the list empty.
				for (int i = 0; i < arrFileObj1.length(); i++) {

					JSONObject invoiceArr1 = arrFileObj1.getJSONObject(i);

					barcode = invoiceArr1.getString("Barcode");
					barcodeList.add("Barcode: " + barcode);
				}
			}
		}catch (Exception e)
		{
			resultCode = 0;
			e.printStackTrace();
		}
	}

	/**
	 * Stores only the current language's title and message, in responseTitle and responseMessage,
	 * choosing the JSON key pair by msgid. "4" uses motitle/eotitle, "8" uses mstitle/estitle,
	 * "4,8" takes both with the second pair in secondTitle and secondMessage, and the other listed
	 * ids use marathititle/engtitle. For an id not listed, those fields keep what they held
	 * before.
	 */
	public void parseVehicleResponse(JSONObject jObj) {

		try {

			JSONArray arrFileObj = jObj.getJSONArray("data1");
			JSONObject invoiceArr = arrFileObj.getJSONObject(0);
			// msgid is compared as text, so a combined id such as "4,8" is its own case, distinct
			// from "4" and "8".
			responseMessageId = invoiceArr.getString("msgid");

			if (responseMessageId.equals("4")) {

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("motitle");
					responseMessage = invoiceArr.getString("momessage");

				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("eotitle");
					responseMessage = invoiceArr.getString("eomessage");
				}
			} else if (responseMessageId.equals("4,8")) {

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("motitle");
					responseMessage = invoiceArr.getString("momessage");

					secondTitle = invoiceArr.getString("mstitle");
					secondMessage = invoiceArr.getString("msmessage");

				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("eotitle");
					responseMessage = invoiceArr.getString("eomessage");

					secondTitle = invoiceArr.getString("estitle");
					secondMessage = invoiceArr.getString("esmessage");
				}

			} else if (responseMessageId.equals("8")) {

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("mstitle");
					responseMessage = invoiceArr.getString("msmessage");

				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("estitle");
					responseMessage = invoiceArr.getString("esmessage");
				}
			} else if (responseMessageId.equals("3")) {

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("marathititle");
					responseMessage = invoiceArr.getString("marathimessage");
				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("engtitle");
					responseMessage = invoiceArr.getString("englishmessage");
				}
			} else if (responseMessageId.equals("7")) {

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("marathititle");
					responseMessage = invoiceArr.getString("marathimessage");
				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("engtitle");
					responseMessage = invoiceArr.getString("englishmessage");
				}
			} else if (responseMessageId.equals("5")) {

				// msgid 5, 6 and 14 set resultCode 2, 9 sets 3 and 12 sets 4; every other id keeps
				// the 1 from fetchByVehicle.
				resultCode = 2;

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("marathititle");
					responseMessage = invoiceArr.getString("marathimessage");
				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("engtitle");
					responseMessage = invoiceArr.getString("englishmessage");
				}

			} else if (responseMessageId.equals("10")) {

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("marathititle");
					responseMessage = invoiceArr.getString("marathimessage");
				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("engtitle");
					responseMessage = invoiceArr.getString("englishmessage");
				}

			} else if (responseMessageId.equals("6")) {

				resultCode = 2;

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("marathititle");
					responseMessage = invoiceArr.getString("marathimessage");
				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("engtitle");
					responseMessage = invoiceArr.getString("englishmessage");
				}

			} else if (responseMessageId.equals("9")) {

				resultCode = 3;

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("marathititle");
					responseMessage = invoiceArr.getString("marathimessage");
				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("engtitle");
					responseMessage = invoiceArr.getString("englishmessage");
				}

			} else if (responseMessageId.equals("10")) {

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("marathititle");
					responseMessage = invoiceArr.getString("marathimessage");
				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("engtitle");
					responseMessage = invoiceArr.getString("englishmessage");
				}

			} else if (responseMessageId.equals("12")) {

				resultCode = 4;

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("marathititle");
					responseMessage = invoiceArr.getString("marathimessage");
				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("engtitle");
					responseMessage = invoiceArr.getString("englishmessage");
				}

			} else if (responseMessageId.equals("14")) {

				resultCode = 2;

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("marathititle");
					responseMessage = invoiceArr.getString("marathimessage");
				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("engtitle");
					responseMessage = invoiceArr.getString("englishmessage");
				}

			}

			// Replies with msgid 6, 9, 12 or 14 are read for their log id only. Every other reply
			// must also carry data2 and data3, or the parse fails and resultCode becomes 0.
			if(responseMessageId.equals("6")||responseMessageId.equals("9")||responseMessageId.equals("12")||responseMessageId.equals("14")){

				JSONArray arrFileObj5 = jObj.getJSONArray("data5");
				JSONObject invoiceArr5 = arrFileObj5.getJSONObject(0);
				logId = invoiceArr5.getString("LogId");
			}
			else {

				// The record from the first data2 entry goes into the same fields the barcode
				// parser fills, so all three result screens render from one set of fields.
				JSONArray arrFileObj1 = jObj.getJSONArray("data2");
				JSONObject invoiceArr1 = arrFileObj1.getJSONObject(0);

				validityUpto = invoiceArr1.getString("ValidityUpto");
				ownerName = invoiceArr1.getString("name");
				orderNo = invoiceArr1.getString("OrderNo");
				durationFrom = invoiceArr1.getString("DurationFrom");
				durationTo = invoiceArr1.getString("DurationTo");
				plotName = invoiceArr1.getString("PlotName");
				plotNo = invoiceArr1.getString("PlotNo");
				plotAddress = invoiceArr1.getString("Address");
				taluka = invoiceArr1.getString("taluka1");
				district = invoiceArr1.getString("district");

				vehicleNo = invoiceArr1.getString("vehical");
				ownerMobile = invoiceArr1.getString("OwnerMobileNo");
				vehicleOwner = invoiceArr1.getString("OwnerName");
				destination = invoiceArr1.getString("Destination");
				distance = invoiceArr1.getString("Distance");
				quantity = invoiceArr1.getString("Quantity");
				invoiceNo = invoiceArr1.getString("InvoiceNo");

				invoiceTimestamp = invoiceArr1.getString("InvoiceTimeStamp");

				type = invoiceArr1.getString("Type");

				JSONArray arrFileObj11 = jObj.getJSONArray("data3");

				for (int i = 0; i < arrFileObj11.length(); i++) {

					JSONObject invoiceArr11 = arrFileObj11.getJSONObject(i);

					barcode = invoiceArr11.getString("Barcode");
					barcodeList.add("Barcode: " + barcode);
				}

				JSONArray arrFileObj5 = jObj.getJSONArray("data5");
				JSONObject invoiceArr5 = arrFileObj5.getJSONObject(0);
				logId = invoiceArr5.getString("LogId");
			}

		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 0;
		}
	}

	/**
	 * Uses the same key choice as parseVehicleResponse for msgid 4, "4,8", 8, 3, 7, 5 and 10. Only
	 * "5" sets resultCode 2, and only a "5" reply is read without data2 and data3.
	 */
	public void parseInvoiceResponse(JSONObject jObj) {

		try {

			JSONArray arrFileObj = jObj.getJSONArray("data1");
			JSONObject invoiceArr = arrFileObj.getJSONObject(0);
			responseMessageId = invoiceArr.getString("msgid");

			if (responseMessageId.equals("4")) {

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("motitle");
					responseMessage = invoiceArr.getString("momessage");

				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("eotitle");
					responseMessage = invoiceArr.getString("eomessage");
				}
			} else if (responseMessageId.equals("4,8")) {

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("motitle");
					responseMessage = invoiceArr.getString("momessage");

					secondTitle = invoiceArr.getString("mstitle");
					secondMessage = invoiceArr.getString("msmessage");

				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("eotitle");
					responseMessage = invoiceArr.getString("eomessage");

					secondTitle = invoiceArr.getString("estitle");
					secondMessage = invoiceArr.getString("esmessage");
				}

			} else if (responseMessageId.equals("8")) {

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("mstitle");
					responseMessage = invoiceArr.getString("msmessage");

				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("estitle");
					responseMessage = invoiceArr.getString("esmessage");
				}
			} else if (responseMessageId.equals("3")) {

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("marathititle");
					responseMessage = invoiceArr.getString("marathimessage");
				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("engtitle");
					responseMessage = invoiceArr.getString("englishmessage");
				}
			} else if (responseMessageId.equals("7")) {

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("marathititle");
					responseMessage = invoiceArr.getString("marathimessage");
				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("engtitle");
					responseMessage = invoiceArr.getString("englishmessage");
				}
			} else if (responseMessageId.equals("5")) {

				resultCode = 2;

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("marathititle");
					responseMessage = invoiceArr.getString("marathimessage");
				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("engtitle");
					responseMessage = invoiceArr.getString("englishmessage");
				}

			} else if (responseMessageId.equals("10")) {

				if (language.equals("Marathi")) {
					responseTitle = invoiceArr.getString("marathititle");
					responseMessage = invoiceArr.getString("marathimessage");
				} else if (language.equals("English")) {
					responseTitle = invoiceArr.getString("engtitle");
					responseMessage = invoiceArr.getString("englishmessage");
				}

			}

			if(responseMessageId.equals("5")){

				JSONArray arrFileObj1 = jObj.getJSONArray("data5");
				JSONObject invoiceArr1 = arrFileObj1.getJSONObject(0);
				logId = invoiceArr1.getString("LogId");
			}
			else{

				JSONArray arrFileObj1 = jObj.getJSONArray("data2");
				JSONObject invoiceArr1 = arrFileObj1.getJSONObject(0);

				validityUpto = invoiceArr1.getString("ValidityUpto");
				ownerName = invoiceArr1.getString("name");
				orderNo = invoiceArr1.getString("OrderNo");
				durationFrom = invoiceArr1.getString("DurationFrom");
				durationTo = invoiceArr1.getString("DurationTo");
				plotName = invoiceArr1.getString("PlotName");
				plotNo = invoiceArr1.getString("PlotNo");
				plotAddress = invoiceArr1.getString("Address");
				taluka = invoiceArr1.getString("taluka1");
				district = invoiceArr1.getString("district");

				vehicleNo = invoiceArr1.getString("vehical");
				ownerMobile = invoiceArr1.getString("OwnerMobileNo");
				vehicleOwner = invoiceArr1.getString("OwnerName");
				destination = invoiceArr1.getString("Destination");
				distance = invoiceArr1.getString("Distance");
				quantity = invoiceArr1.getString("Quantity");
				invoiceNo = invoiceArr1.getString("InvoiceNo");

				invoiceTimestamp = invoiceArr1.getString("InvoiceTimeStamp");

				type = invoiceArr1.getString("Type");

				JSONArray arrFileObj11 = jObj.getJSONArray("data3");

				for (int i = 0; i < arrFileObj11.length(); i++) {

					JSONObject invoiceArr11 = arrFileObj11.getJSONObject(i);

					barcode = invoiceArr11.getString("Barcode");
					barcodeList.add("Barcode: " + barcode);
				}

				JSONArray arrFileObj5 = jObj.getJSONArray("data5");
				JSONObject invoiceArr5 = arrFileObj5.getJSONObject(0);
				logId = invoiceArr5.getString("LogId");
			}

		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 0;
		}
	}

	/**
	 * Runs fetchByVehicle in the background and renders its outcome. Its branches on resultCode
	 * and responseMessageId follow the codes parseVehicleResponse sets.
	 */
	class get_invoice_vehicle extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... f_url) {
			barcodeList.clear();
			fetchByVehicle();
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			progressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			barcodeListView.setAdapter(new adapter());
			showDialog(10);
		}

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once done
			dismissDialog(10);

			// For code 1 the message id only decides the validation title, text and colours. The
			// detail fields and the validity status below are filled for every id.
			if (resultCode==1)
			{
				if (responseMessageId.equals("4"))
				{
					validationLayout.setVisibility(View.VISIBLE);
					validationText.requestFocus();
					validTitle.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					titleLayout.setVisibility(View.VISIBLE);
					validationText.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);
					validationText.setText(responseMessage);
					validationText.setTextColor(Color.RED);
				} else if (responseMessageId.equals("8"))
				{
					validationLayout.setVisibility(View.VISIBLE);
					validationText.requestFocus();
					validTitle.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					validationText.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);
					validationText.setText(Html.fromHtml("<p align='justify'>" + responseMessage + "</p>"));
					validationText.setTextColor(Color.RED);

				} else if (responseMessageId.equals("4,8"))
				{

					validationLayout.setVisibility(View.VISIBLE);
					validationText.requestFocus();
					validTitle.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.VISIBLE);
					validationText.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);
					// The two titles are joined with a comma, and the two messages are numbered 1)
					// and 2) on separate lines.
					validTitle.setText(responseTitle + "," + secondTitle);
					validationText.setText(Html.fromHtml("<p align='justify'>1) " + responseMessage + "<br>" + "2) " + secondMessage + "</p>"));
					validationText.setTextColor(Color.RED);

				} else if (responseMessageId.equals("7"))
				{
					validationLayout.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					validTitle.setVisibility(View.VISIBLE);
					validationText.setText(responseMessage);
					validationText.setTextColor(Color.BLACK);

					validationLayout.requestFocus();
					titleLayout.setVisibility(View.VISIBLE);
					validationText.setVisibility(View.VISIBLE);
					// Id 7 alone gets the green title, with black text in both title and message.
					validTitle.setBackgroundColor(Color.parseColor("#51A351"));
					validTitle.setTextColor(Color.BLACK);

					callButton.setVisibility(View.GONE);
					uploadPhotoButton.setVisibility(View.GONE);
				} else if (responseMessageId.equals("3"))
				{
					System.out.println("-------------------"+responseMessage);
					System.out.println("-------------------"+responseTitle);

					validationLayout.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					validTitle.setVisibility(View.VISIBLE);
					validationText.setText(responseMessage);
					validationText.setVisibility(View.VISIBLE);

					validationLayout.requestFocus();

					titleLayout.setVisibility(View.VISIBLE);

					validationText.setTextColor(Color.RED);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);

					callButton.setVisibility(View.GONE);
					uploadPhotoButton.setVisibility(View.GONE);
				} else if (responseMessageId.equals("10"))
				{
					validationLayout.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					validTitle.setVisibility(View.VISIBLE);
					validationText.setText(responseMessage);
					validationText.setVisibility(View.VISIBLE);

					validationLayout.requestFocus();

					titleLayout.setVisibility(View.VISIBLE);

					validationText.setTextColor(Color.RED);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);
					callButton.setVisibility(View.GONE);
					uploadPhotoButton.setVisibility(View.GONE);
				}

				ownerNameView.setText(ownerName);
				plotNameView.setText(plotName);
				plotNoView.setText(plotNo);
				plotAddressView.setText(plotAddress);
				talukaView.setText(taluka);
				districtView.setText(district);

				vehicleNoView.setText(vehicleNo);
				vehicleOwnerView.setText(vehicleOwner);
				ownerMobileView.setText(ownerMobile);

				invoiceNoView.setText(invoiceNo);

				quantityView.setText(quantity + " brass");
				destinationView.setText(destination);
				distanceView.setText(distance);
				materialTypeView.setText(type);

				destinationView.setEnabled(false);
				distanceView.setEnabled(false);

				SimpleDateFormat simpleDateFormat;
				SimpleDateFormat s;
				String formattedDate;

				// Parsed and shown as in the barcode task: server text in month/day order with an
				// English AM/PM marker, shown in day/month order.
				simpleDateFormat = new SimpleDateFormat("MM/dd/yy hh:mm:ss aa", Locale.ENGLISH);
				s = new SimpleDateFormat("dd/MM/yy hh:mm:ss aa");
				formattedDate = simpleDateFormat.format(new Date());

				Date date = null;

				try {
					System.out.println(invoiceTimestamp);
					date = simpleDateFormat.parse(invoiceTimestamp);
					invoiceTimestamp = s.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				invoiceTimeView.setText(invoiceTimestamp);

				try {

					System.out.println(validityUpto);
					currentDate = simpleDateFormat.parse(formattedDate);
					validUptoDate = simpleDateFormat.parse(validityUpto);
					System.out.println(validityUpto);
					validUptoText = s.format(validUptoDate);
					System.out.println(validUptoText);

					if (currentDate.after(validUptoDate)) {
						System.out.println("timeeee end ");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An unreadable or missing validity counts as past, and shows as sent.
					validUptoDate = new Date(0);
					validUptoText = validityUpto;
				}

				// Both instants are reduced to whole seconds, and the status is invalid only when
				// now is strictly later. For a validity ending at 10:00:00, a current time of
				// 10:00:01 is one second greater and shows invalid, while 10:00:00 itself still
				// shows valid. The epoch-zero fallback always compares as past.
				long currentL = validUptoDate.getTime() / 1000;
				long currentC = currentDate.getTime() / 1000;

				if (currentC > currentL) {
					statusButton.setBackgroundResource(R.drawable.invalid);
					validationLayout.requestFocus();
				} else {

					statusButton.setBackgroundResource(R.drawable.valid);
				}

				// Id 10 forces the invalid image whatever the validity time says.
				if (responseMessageId.equals("10"))
					statusButton.setBackgroundResource(R.drawable.invalid);

				statusButton.setVisibility(View.VISIBLE);

				validUptoLayout.setVisibility(View.VISIBLE);
				validUptoView.setText("Valid upto : " + validUptoText);

				final VerticalScrollview scrollView = (VerticalScrollview) findViewById(R.id.scroll_layout);
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.scrollTo(0, scrollView.getBottom());
					}
				});
				barcodeListView.setAdapter(new adapter());
			}
			else if(resultCode==0)
			{
				if(language.equals("English"))
				{
					Toast toast = Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
					toast.getView().setBackgroundColor(Color.RED);
					toast.show();
				}
				else if(language.equals("Marathi"))
				{
					Toast toast = Toast.makeText(getApplicationContext(), "क्षमस्वः!! नेटवर्क समस्या!! कृपया थोडया वेळाने पुन्हा प्रयत्न करा.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
					toast.getView().setBackgroundColor(Color.RED);
					toast.show();
				}
			}

			else if(resultCode==2)
			{
				// resultCode 2 is drawn for msgid 6 and 14. These replies carried no record, so
				// only the message and an invalid status are shown, and the detail fields stay as
				// clearDisplayFields left them.
				if(responseMessageId.equals("6"))
				{
					validationLayout.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					validationText.setText(responseMessage);
					validationLayout.requestFocus();
					titleLayout.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);
					validationText.setTextColor(Color.RED);
					validTitle.setVisibility(View.VISIBLE);
					validationText.setVisibility(View.VISIBLE);

					statusButton.setVisibility(View.VISIBLE);
					statusButton.setBackgroundResource(R.drawable.invalid);
					callButton.setVisibility(View.GONE);
					uploadPhotoButton.setVisibility(View.GONE);
					scrollToBottom();
				}
				else if(responseMessageId.equals("14"))
				{
					validationLayout.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					validationText.setText(responseMessage);
					validationLayout.requestFocus();
					titleLayout.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);
					validationText.setTextColor(Color.RED);
					validTitle.setVisibility(View.VISIBLE);
					validationText.setVisibility(View.VISIBLE);

					statusButton.setVisibility(View.VISIBLE);
					statusButton.setBackgroundResource(R.drawable.invalid);
					callButton.setVisibility(View.GONE);
					uploadPhotoButton.setVisibility(View.GONE);
					scrollToBottom();
				}

			}

			else if(resultCode==3)
			{
				// resultCode 3 is set only for msgid 9 and code 4 only for 12, so these checks
				// match the parser's mapping.
				if(responseMessageId.equals("9")) {
					validationLayout.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					validationText.setText(responseMessage);
					validationLayout.requestFocus();
					titleLayout.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);
					validationText.setTextColor(Color.RED);
					validTitle.setVisibility(View.VISIBLE);
					validationText.setVisibility(View.VISIBLE);

					statusButton.setVisibility(View.VISIBLE);
					statusButton.setBackgroundResource(R.drawable.invalid);
					scrollToBottom();
					callButton.setVisibility(View.GONE);
					uploadPhotoButton.setVisibility(View.GONE);
				}
			}
			else if(resultCode==4)
			{

				if(responseMessageId.equals("12")) {
					validationLayout.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					validationText.setText(responseMessage);
					validationLayout.requestFocus();
					titleLayout.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);
					validationText.setTextColor(Color.RED);
					validTitle.setVisibility(View.VISIBLE);
					validationText.setVisibility(View.VISIBLE);

					statusButton.setVisibility(View.VISIBLE);
					statusButton.setBackgroundResource(R.drawable.invalid);
					scrollToBottom();
					callButton.setVisibility(View.GONE);
					uploadPhotoButton.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Shows barcodeList directly instead of holding its own copy, and getCount reads the list size
	 * on every call. Callers replace the adapter after changing the list instead of notifying it.
	 * getItem and getItemId return null and 0.
	 */
	public class adapter extends BaseAdapter {

		@Override
		public int getCount() {
			System.out.println(barcodeList.size());
			return barcodeList.size();

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			// A recycled row view is reused with only its text reset; a new row is inflated from
			// barcode_row when none is passed in.
			if (view == null) {
				LayoutInflater inflater = getLayoutInflater();
				view = inflater.inflate(R.layout.barcode_row, null);
			}
			TextView barcodeNumber = (TextView) view.findViewById(R.id.tv_barcode);
			barcodeNumber.setText("" + barcodeList.get(position));
			barcodeNumber.setTypeface(null, Typeface.BOLD);
			return view;
		}

	}


	/**
	 * Invoice-number counterpart of get_invoice_vehicle, run by okButton after the invoice number
	 * has been parsed into invoiceNumberInt.
	 */
	class get_invoice extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... f_url) {
			barcodeList.clear();
			fetchByInvoice();
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			progressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			barcodeListView.setAdapter(new adapter());
			showDialog(10);
		}

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once done
			dismissDialog(10);
			System.out.println("11111111111111111111");
			if(resultCode==1)
			{
				// Same per-id rendering as the vehicle task; here id 8 also hides the call and
				// upload buttons.
				if (responseMessageId.equals("4")) {
					validationLayout.setVisibility(View.VISIBLE);
					validationText.requestFocus();
					validTitle.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					titleLayout.setVisibility(View.VISIBLE);
					validationText.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);
					validationText.setText(responseMessage);
					validationText.setTextColor(Color.RED);
				} else if (responseMessageId.equals("8")) {
					validationLayout.setVisibility(View.VISIBLE);
					validationText.requestFocus();
					validTitle.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					validationText.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);
					validationText.setText(Html.fromHtml("<p align='justify'>" + responseMessage + "</p>"));
					validationText.setTextColor(Color.RED);

					callButton.setVisibility(View.GONE);
					uploadPhotoButton.setVisibility(View.GONE);
				} else if (responseMessageId.equals("4,8")) {

					validationLayout.setVisibility(View.VISIBLE);
					validationText.requestFocus();
					validTitle.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.VISIBLE);
					validationText.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);
					validTitle.setText(responseTitle + "," + secondTitle);
					validationText.setText(Html.fromHtml("<p align='justify'>1) " + responseMessage + "<br>" + "2) " + secondMessage + "</p>"));
					validationText.setTextColor(Color.RED);

				} else if (responseMessageId.equals("7")) {
					validTitle.setVisibility(View.VISIBLE);
					validationLayout.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					validationText.requestFocus();
					validationText.setText(responseMessage);
					validationText.setTextColor(Color.BLACK);

					validationLayout.requestFocus();
					titleLayout.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.parseColor("#51A351"));
					validationText.setVisibility(View.VISIBLE);
					validTitle.setTextColor(Color.BLACK);
					callButton.setVisibility(View.GONE);
					uploadPhotoButton.setVisibility(View.GONE);
				} else if (responseMessageId.equals("3")) {
					validationLayout.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					validTitle.setVisibility(View.VISIBLE);
					validationText.setText(responseMessage);
					validationText.setTextColor(Color.RED);
					validationLayout.requestFocus();
					titleLayout.setVisibility(View.VISIBLE);
					validationText.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);

					callButton.setVisibility(View.GONE);
					uploadPhotoButton.setVisibility(View.GONE);
				} else if (responseMessageId.equals("10")) {
					validationLayout.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					validTitle.setVisibility(View.VISIBLE);
					validationText.setText(responseMessage);
					validationText.setTextColor(Color.RED);

					validationLayout.requestFocus();
					titleLayout.setVisibility(View.VISIBLE);
					validationText.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);

					callButton.setVisibility(View.GONE);
					uploadPhotoButton.setVisibility(View.GONE);
				}

				ownerNameView.setText(ownerName);
				plotNameView.setText(plotName);
				plotAddressView.setText(plotAddress);
				talukaView.setText(taluka);
				districtView.setText(district);

				vehicleNoView.setText(vehicleNo);
				vehicleOwnerView.setText(vehicleOwner);
				ownerMobileView.setText(ownerMobile);
				invoiceNoView.setText(invoiceNo);
				quantityView.setText(quantity + " brass");
				destinationView.setText(destination);
				distanceView.setText(distance);

				materialTypeView.setText(type);

				destinationView.setEnabled(false);
				distanceView.setEnabled(false);

				SimpleDateFormat simpleDateFormat;
				SimpleDateFormat s;
				String formattedDate;

				simpleDateFormat = new SimpleDateFormat("MM/dd/yy hh:mm:ss aa", Locale.ENGLISH);
				s = new SimpleDateFormat("dd/MM/yy hh:mm:ss aa");
				formattedDate = simpleDateFormat.format(new Date());

				Date date = null;

				try {
					date = simpleDateFormat.parse(invoiceTimestamp);
					invoiceTimestamp = s.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				invoiceTimeView.setText(invoiceTimestamp);

				try {

					System.out.println(validityUpto);
					currentDate = simpleDateFormat.parse(formattedDate);
					validUptoDate = simpleDateFormat.parse(validityUpto);
					System.out.println(validityUpto);
					validUptoText = s.format(validUptoDate);
					System.out.println(validUptoText);

					if (currentDate.after(validUptoDate)) {
						System.out.println("timeeee end ");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An unreadable or missing validity counts as past, and shows as sent.
					validUptoDate = new Date(0);
					validUptoText = validityUpto;
				}

				long currentL = validUptoDate.getTime() / 1000;
				long currentC = currentDate.getTime() / 1000;

				// Same whole-second validity comparison as the vehicle task: a time strictly later
				// than the validity second shows invalid.
				if (currentC > currentL) {
					statusButton.setBackgroundResource(R.drawable.invalid);
				} else {

					statusButton.setBackgroundResource(R.drawable.valid);
				}

				if (responseMessageId.equals("10"))
					statusButton.setBackgroundResource(R.drawable.invalid);

				statusButton.setVisibility(View.VISIBLE);

				validUptoLayout.setVisibility(View.VISIBLE);
				validUptoView.setText("Valid upto : " + validUptoText);

				final VerticalScrollview scrollView = (VerticalScrollview) findViewById(R.id.scroll_layout);
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.scrollTo(0, scrollView.getBottom());
					}
				});
				barcodeListView.setAdapter(new adapter());
			}
			else if(resultCode==0)
			{
				if(language.equals("English"))
				{
					Toast toast = Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
					toast.getView().setBackgroundColor(Color.RED);
					toast.show();
				}
				else if(language.equals("Marathi"))
				{
					Toast toast = Toast.makeText(getApplicationContext(), "क्षमस्वः!! नेटवर्क समस्या!! कृपया थोडया वेळाने पुन्हा प्रयत्न करा.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
					toast.getView().setBackgroundColor(Color.RED);
					toast.show();
				}
			}
			else if(resultCode==2)
			{

				// Only msgid 5 reaches code 2 in the invoice path. The reply had no record, so
				// just the message and an invalid status are shown before scrolling down.
				if(responseMessageId.equals("5")) {

					validationLayout.setVisibility(View.VISIBLE);
					validTitle.setText(responseTitle);
					validationText.setText(responseMessage);
					validationText.setTextColor(Color.RED);
					validationLayout.requestFocus();
					titleLayout.setVisibility(View.VISIBLE);
					validationText.setVisibility(View.VISIBLE);
					validTitle.setBackgroundColor(Color.RED);
					validTitle.setTextColor(Color.WHITE);

					statusButton.setVisibility(View.VISIBLE);
					statusButton.setBackgroundResource(R.drawable.invalid);

					validTitle.setVisibility(View.VISIBLE);

					callButton.setVisibility(View.GONE);
					uploadPhotoButton.setVisibility(View.GONE);
					scrollToBottom();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * The order of steps matters. The layout is set before any findViewById, and the part arrays
	 * exist before any task can parse. Vehicle types are loaded before the spinner adapter is
	 * built, and the Status extra is read before any listener that tests it can fire.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which is why it precedes the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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

		// Sizes are fixed here: four Marathi pieces, six English pieces, six trip counters and six
		// barcode entries.
		integerBuffer = new Integer[2];

		marathiParts = new String[4];
		englishParts = new String[6];
		trip_totals = new String[6];
		barcodeArray = new String[6];

		photoView = (ImageView) findViewById(R.id.image1);

		ownerNameView = (TextView) findViewById(R.id.owner_name);
		plotNameView = (TextView) findViewById(R.id.plot_name);
		plotNoView = (TextView) findViewById(R.id.plot_no);
		plotAddressView = (TextView) findViewById(R.id.plot_address);
		talukaView = (TextView) findViewById(R.id.taluka);
		districtView = (TextView) findViewById(R.id.district);
		lineDivider = findViewById(R.id.line);
		materialTypeView = (TextView) findViewById(R.id.material_type);
		invoiceNoView = (TextView) findViewById(R.id.inv_no);
		quantityView = (TextView) findViewById(R.id.quantity);
		vehicleNoView = (TextView) findViewById(R.id.vehicle_no);
		vehicleOwnerView = (TextView) findViewById(R.id.vehicle_owner);
		ownerMobileView = (TextView) findViewById(R.id.veh_owner_mob);
		// invoiceNumberView and invoiceNumberInput are bound to the same inv_number view, once as
		// a TextView and once as an EditText.
		invoiceNumberView = (TextView) findViewById(R.id.inv_number);
		invoiceTimeView = (TextView) findViewById(R.id.tx_invoice_time);
		validUptoView = (EditText) findViewById(R.id.valid_upto);

		barcodeListView = (ListView) findViewById(R.id.barcode_list);

		destinationView = (EditText) findViewById(R.id.destination);
		distanceView = (EditText) findViewById(R.id.distance);
		invoiceNumberInput = (EditText) findViewById(R.id.inv_number);
		vehicleStateInput = (EditText) findViewById(R.id.vehicle_state);
		vehicleDistrictInput = (EditText) findViewById(R.id.vehicle_dist);
		vehicleSeriesInput = (EditText) findViewById(R.id.vehicle_series);
		vehicleNumberInput = (EditText) findViewById(R.id.vehicle_number);
		oldVehicleStateInput = (EditText) findViewById(R.id.vehicle_state_old);
		oldVehicleNumberInput = (EditText) findViewById(R.id.vehicle_number_old);
		editLocation = (EditText) findViewById(R.id.edit_location);
		barcodeContent = (EditText) findViewById(R.id.barcode_content);

		validTitle = (EditText) findViewById(R.id.valid_Tittle);
		validationText = (EditText) findViewById(R.id.validation);
		okButton = (Button) findViewById(R.id.ok);
		statusButton = (Button) findViewById(R.id.status);
		uploadPhotoButton=(Button)findViewById(R.id.up_Photo);

		vehicleOkButton = (Button) findViewById(R.id.vehicle_ok);

		newButton = (Button) findViewById(R.id.btn_new);
		barcodeOkButton = (Button) findViewById(R.id.barcode_ok);
		takeShotButton= (Button) findViewById(R.id.btn_takeshot);

		group = (RadioGroup) findViewById(R.id.group);
		group_oldformat = (RadioButton) findViewById(R.id.old_format);
		group_newformat = (RadioButton) findViewById(R.id.new_format);
		group_noformat = (RadioButton) findViewById(R.id.no_format);

		radioGroup_MainOption = (RadioGroup) findViewById(R.id.radiogroup_main);

		titleLayout = (LinearLayout) findViewById(R.id.tittleLayout);

		radioInv = (RadioButton) findViewById(R.id.radiobtn_invoice);
		radioVeh = (RadioButton) findViewById(R.id.radiobtn_veh);
		radioBarcode = (RadioButton) findViewById(R.id.radiobtn_barcode);



		validUptoLayout = (LinearLayout) findViewById(R.id.validUptoLayout);
		newVehicleLayout = (LinearLayout) findViewById(R.id.new_veh_layout);
		oldVehicleLayout = (LinearLayout) findViewById(R.id.old_veh_layout);

		invoiceDetailsLayout = (LinearLayout) findViewById(R.id.Invoice_details);
		invoiceDetails1Layout = (LinearLayout) findViewById(R.id.Invoice_details1);
		vehicleMainLayout = (LinearLayout) findViewById(R.id.vehicle_main_layout);
		barcodeLayout = (LinearLayout) findViewById(R.id.barcode);
		validationLayout = (LinearLayout) findViewById(R.id.lnrval);
		locationLayout = (LinearLayout) findViewById(R.id.lnrlocation);
		ownerLayout = (LinearLayout) findViewById(R.id.owner_layout);
		vehicleLayout = (LinearLayout) findViewById(R.id.vehicle_layout);

		vehicleTypeSpinner=(Spinner) findViewById(R.id.sp_veh_type);
		callButton=(Button)findViewById(R.id.btn_call);
		historyButton=(Button)findViewById(R.id.history);

		// Filling the adapter from vehicleTypeNames lets the spinner select its first entry, and
		// that selection reaches onItemSelected to set vehicleTypeId. With no stored types the
		// list is empty and vehicleTypeId stays 0.
		loadVehicleTypes();
		ArrayAdapter<String> vehicleTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, vehicleTypeNames);
		vehicleTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vehicleTypeSpinner.setAdapter(vehicleTypeAdapter);
		vehicleTypeSpinner.setOnItemSelectedListener(Report.this);

		// information and tokenId are read once here and passed unchanged to every sendPost.
		SharedPreferences storage_pin = getSharedPreferences("STORAGE", 0);
		information = storage_pin.getString("Information", "");

		SharedPreferences sp = getSharedPreferences("SESSION", 0);
		tokenId = sp.getString("token_Id", "");

		// The version_update value in call_version is reset to "0" each time this screen opens.
		SharedPreferences sp_version = getSharedPreferences("call_version", 0);
		SharedPreferences.Editor call = sp_version.edit();
		call.putString("version_update", "0");
		call.apply();

		// get the Userid
		SharedPreferences userData = this.getSharedPreferences("USER", 0);
		userId = userData.getString("UserId", "");

		// Language defaults to Marathi when none has been stored; every toast and message choice
		// below tests this value.
		SharedPreferences sp_lang = getSharedPreferences("lang", 0);
		language = sp_lang.getString("lang", "");

		if (language == "")
			language = "Marathi";

		// Shown before the permission request; it only appears when the stored monitoring flag is
		// not true.
		showMonitoringAlert();

		// All four permissions are requested together when any one is missing, and the answer
		// arrives in onRequestPermissionsResult.
		if(!hasPermissions(this, permissions))
			ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);


		// Coordinates are copied from Util only when coarse location is already granted and the
		// service has a location. Otherwise latitude and longitude stay 0.0 and are sent that way.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			locationService = new LocationService();
			if (locationService.isLocationFound()) {
				latitude = Util.latitude;
				longitude = Util.longitude;
			}
		}

		uploadPhotoButton.setVisibility(View.GONE);
		historyButton.setVisibility(View.GONE);

		// The screen opens in vehicle mode with the new-format fields showing, matching
		// VerificationMode 1.
		radioVeh.setChecked(true);
		vehicleMainLayout.setVisibility(View.VISIBLE);
		group_newformat.setChecked(true);
		newVehicleLayout.setVisibility(View.VISIBLE);
		oldVehicleLayout.setVisibility(View.GONE);
		VerificationMode = 1;
		vehicleOkButton.setVisibility(View.VISIBLE);

		// The launching intent must carry a Status extra. The listeners compare it with "Online"
		// and "Offline", and any other value makes the lookup buttons stop after their input
		// checks.
		status = getIntent().getExtras().getString("Status");

		// Offline hides the location, owner and vehicle sections and the photo and no-number
		// controls, then listens for incoming SMS results.
		if (status.equals("Offline"))
		{
			locationLayout.setVisibility(View.GONE);
			ownerLayout.setVisibility(View.GONE);
			vehicleLayout.setVisibility(View.GONE);
			historyButton.setVisibility(View.GONE);
			uploadPhotoButton.setVisibility(View.GONE);
			group_noformat.setVisibility(View.GONE);
			takeShotButton.setVisibility(View.GONE);
			photoView.setVisibility(View.GONE);
			lineDivider.setVisibility(View.GONE);

			SharedPreferences sp_versionOfflie = getSharedPreferences("call_version", 0);
			SharedPreferences.Editor callOffline = sp_versionOfflie.edit();
			callOffline.putString("version_update", "0");
			// commit writes synchronously, unlike the apply used for the same key above.
			callOffline.commit();

			try {
				// SMS_RECEIVED broadcasts are delivered to the IncomingSMS instance registered
				// here for as long as it stays registered.
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

				this.registerReceiver(smsReceiver, intentFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// INVISIBLE keeps the status button's space in the layout until a result shows it; the
		// clear methods later use GONE.
		statusButton.setVisibility(View.INVISIBLE);

		((RadioButton) findViewById(radioGroup_MainOption.getCheckedRadioButtonId())).isChecked();

		callButton.setOnClickListener(new View.OnClickListener() {
			// CALL_PHONE is checked at click time because it may have been refused in the startup
			// request. ACTION_CALL places the call directly instead of opening the dialer.
			private void callNumber(String strDisMob) {
				if (ContextCompat.checkSelfPermission(Report.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
				{
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + strDisMob));
					startActivity(intent);

				}else
				{
					Toast.makeText(Report.this, "Permission denied, Please allow call permission..", Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onClick(View v) {

				try
				{
					SharedPreferences prefs2 = getSharedPreferences("USER", 0);
					String dist_helpline = prefs2.getString("disId", "");
				}catch (Exception e){

				}
				callNumber("02000000000");

				lastAction = "call";
				String input_parameter = "";

				if (radioVeh.isChecked() || radioInv.isChecked()) {
					input_parameter = "Data: ";
				} else if (radioBarcode.isChecked()) {
					input_parameter = " Barcode: ";
				}

				String data_inv = invoiceNumberInput.getText().toString();
				String data_bar = barcodeContent.getText().toString();
				String data_location = editLocation.getText().toString();

				String data_invoice = invoiceNoView.getText().toString();
				String data_quantity = quantityView.getText().toString();
				String data_invTime = invoiceTimeView.getText().toString();

				String data_ownerName = ownerNameView.getText().toString();
				String data_plotName = plotNameView.getText().toString();
				String data_address = plotAddressView.getText().toString();

				String data_taluka = talukaView.getText().toString();
				String data_district = districtView.getText().toString();
				String data_vehicleNo = vehicleNoView.getText().toString();

				String data_vehicleOwner = vehicleOwnerView.getText().toString();
				String data_ownerMobile = ownerMobileView.getText().toString();
				String data_destination = destinationView.getText().toString();

				String data_distance = distanceView.getText().toString();
				String data_validUpto = validUptoView.getText().toString();


				String data_verifyAuthTitle = validTitle.getText().toString();
				String data_verifyAuthMessage = validationText.getText().toString();

				if ((data_vehicleNo.equals("")) || (data_vehicleNo.equals(null)))
				{
					String data_vehicle = "";
					if (VerificationMode==1)
					{
						data_vehicle = "" + vehicleStateInput.getText().toString();
						data_vehicle = data_vehicle + vehicleDistrictInput.getText().toString();
						data_vehicle = data_vehicle + vehicleSeriesInput.getText().toString();
						data_vehicle = data_vehicle + vehicleNumberInput.getText().toString();
					} else if (VerificationMode==2)
					{
						data_vehicle = data_vehicleNo;
						data_vehicle = data_vehicle + oldVehicleStateInput.getText().toString();
						data_vehicle = data_vehicle + oldVehicleNumberInput.getText().toString();
					}
				}

				String data_vehicleType = "NA";
				if (group_oldformat.isChecked())
					data_vehicleType = "oldFormat";
				else if (group_newformat.isChecked())
					data_vehicleType = "newFormat";

				barcodeArray = new String[6];

				for (int i = 0; i < barcodeList.size(); i++) {
					barcodeArray[i] = barcodeList.get(i).toString();
				}

				String data_barcode_1_5 = barcodeArray[0];
				String data_barcode_6 = barcodeArray[1];

				String data_barcode_11_5 = barcodeArray[2];
				String data_barcode_16 = barcodeArray[3];
				String data_barcode_21_5 = barcodeArray[4];
				String data_barcode_26 = barcodeArray[5];

				String data_date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()).toString();
			}
		});

		// Moves focus to the district field once the state field holds exactly two characters. The
		// move is posted so it happens after the current text change completes. A third character
		// does not move focus again, and deleting back to two moves it once more.
		vehicleStateInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inv = vehicleStateInput.getText().toString();
				if (inv.length() == 2) {

					vehicleDistrictInput.post(new Runnable() {
						@Override
						public void run() {
							vehicleDistrictInput.requestFocus();
						}
					});
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Same two-character advance, from district to series.
		vehicleDistrictInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inv = vehicleDistrictInput.getText().toString();
				if (inv.length() == 2) {

					vehicleSeriesInput.post(new Runnable() {
						@Override
						public void run() {
							vehicleSeriesInput.requestFocus();
						}
					});
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Same two-character advance, from series to the number field.
		vehicleSeriesInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inv = vehicleSeriesInput.getText().toString();
				if (inv.length() == 2) {

					vehicleNumberInput.post(new Runnable() {
						@Override
						public void run() {
							vehicleNumberInput.requestFocus();
						}
					});
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The old-format state advances to the old number at three characters instead of two.
		oldVehicleStateInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inv = oldVehicleStateInput.getText().toString();
				if (inv.length() == 3) {

					oldVehicleNumberInput.post(new Runnable() {
						@Override
						public void run() {
							oldVehicleNumberInput.requestFocus();
						}
					});
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Online always scans with the camera after checking for a location. Offline, the SETTINGS
		// "barcode" preference picks the scanner: "internal" opens the camera scanner, "external"
		// only clears and focuses barcodeContent so a hardware scanner can type into it, and any
		// other value does nothing.
		barcodeOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("SETTINGS", 0);
				String barcodeScanner = sp.getString("barcode", "");

				location = editLocation.getText().toString();
				if (status.equals("Online")) {

					if (location.equals("")) {
						Toast toast = Toast.makeText(getApplicationContext(),
							"Please enter Location ", Toast.LENGTH_LONG);
						toast.setGravity(
							Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
						toast.getView().setBackgroundColor(Color.RED);
						toast.show();
					} else {

						// The field is emptied first so a partial earlier value cannot stay in it;
						// the scan result arrives later through onActivityResult.
						barcodeContent.setText("");
						// IntentIntegrator launches the zxing scanner with ToolbarCaptureActivity
						// as its screen, and its result is decoded in onActivityResult.
						new IntentIntegrator(Report.this).setCaptureActivity(ToolbarCaptureActivity.class).initiateScan();
						// The posted clear and focus run after this click has been handled,
						// leaving the field empty and focused.
						barcodeContent.post(new Runnable() {
							@Override
							public void run() {
								barcodeContent.setText("");
								barcodeContent.clearFocus();
								barcodeContent.requestFocusFromTouch();

							}
						});

					}
				} else if (status.equals("Offline")) {

					if (barcodeScanner.equals("internal")) {
						barcodeContent.setText("");
						new IntentIntegrator(Report.this).setCaptureActivity(ToolbarCaptureActivity.class).initiateScan();

					} else if (barcodeScanner.equals("external")) {
						// For an external scanner the field only needs focus; the scanner's
						// keystrokes then reach the text watcher below.
						barcodeContent.post(new Runnable() {
							@Override
							public void run() {
								barcodeContent.setText("");
								barcodeContent.clearFocus();
								barcodeContent.requestFocusFromTouch();

							}
						});
					}

				}
			}
		});

		// A lookup starts when the field holds exactly 14 characters, whether typed, entered by an
		// external scanner or set by onActivityResult; 13 or 15 characters do nothing.
		barcodeContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inv = barcodeContent.getText().toString();
				if (inv.length() == 14) {

					if (status.equals("Online")) {
						location = editLocation.getText().toString();

						if (location.equals("")) {
							Toast.makeText(getApplicationContext(), "Please Enter Location", Toast.LENGTH_LONG).show();
						}else{
							barcodeValue = barcodeContent.getText().toString();

							// clearAllFields leaves barcodeContent untouched, so the scanned value
							// stays visible while the task runs.
							clearAllFields();
							hideKeyboard();
							new get_invoice_from_barcode().execute();
						}
					}
					else if (status.equals("Offline")) {
						barcodeValue = barcodeContent.getText().toString();

						// Offline lookups pass a selector: 1 from the invoice button, 2 from the
						// vehicle button, 3 from this barcode watcher.
						lookupOffline(barcodeValue, 3);
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		// Starts the capture only when the device reports a camera. uri is passed as the output
		// target, and request code 101 routes the result to the photo branch of onActivityResult.
		takeShotButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
					{

						Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

						startActivityForResult(cameraintent, 101);

					}
				}
				catch(Exception e)
				{
					Toast.makeText(getApplicationContext(),"There was an error with the camera.",Toast.LENGTH_LONG).show();
				}

			}
		});

		// Opens the captured photo in a full-screen dialog only when one exists; tapping the
		// placeholder image does nothing.
		photoView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(photo!=null)
				{
					final Dialog dialog = new Dialog(Report.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(true);
					dialog.setContentView(R.layout.preview_image);

					Button btn_close = (Button) dialog.findViewById(R.id.btnIvClose);
					ImageView image = (ImageView) dialog.findViewById(R.id.imageView);
					image.setScaleType(ImageView.ScaleType.FIT_CENTER);
					image.setImageBitmap(photo);

					image.setOnTouchListener(new View.OnTouchListener()
					{

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							ImageView view = (ImageView) v;
							// Switching to MATRIX scale type makes setImageMatrix take effect. On
							// the first finger the matrix is seeded from the view's current image
							// matrix, so the picture does not jump out of its FIT_CENTER
							// placement.
							view.setScaleType(ImageView.ScaleType.MATRIX);
							float scale;

							// ACTION_MASK strips the pointer index bits, so second-finger events
							// match ACTION_POINTER_DOWN and ACTION_POINTER_UP.
							switch (event.getAction() & MotionEvent.ACTION_MASK) {
								case MotionEvent.ACTION_DOWN:
									matrix.set(view.getImageMatrix());
									savedMatrix.set(matrix);
									startPoint.set(event.getX(), event.getY());
									Log.d("Touch", "mode=DRAG");
									touchMode = 1;
									break;
								case MotionEvent.ACTION_POINTER_DOWN:
									// Lifting any finger ends the gesture, so after a pinch the
									// remaining finger does not drag until it is put down again.
									oldDistance = fingerSpacing(event);
									Log.d("Touch", "oldDist=" + oldDistance);
									// A spacing above 5 pixels is needed to enter zoom, so fingers
									// almost on top of each other cannot produce a huge scale from
									// a tiny divisor.
									if (oldDistance > 5f)
									{
										savedMatrix.set(matrix);
										setMidPoint(midPoint, event);
										touchMode = 2;
										Log.d("Touch", "mode=ZOOM");
									}
									break;
								case MotionEvent.ACTION_UP:
								case MotionEvent.ACTION_POINTER_UP:
									touchMode = 0;
									Log.d("Touch", "mode=NONE");
									break;
								case MotionEvent.ACTION_MOVE:
									if (touchMode == 1)
									{

										// Each move restarts from savedMatrix and applies the
										// whole offset from the start point, so offsets do not
										// pile up event by event.
										matrix.set(savedMatrix);
										if (view.getLeft() >= -392)
										{
											matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
										}
									} else if (touchMode == 2)
									{
										float newDist = fingerSpacing(event);

										Log.d("Touch", "newDist=" + newDist);
										if (newDist > 5f) {

											matrix.set(savedMatrix);
											// For example, fingers 100 px apart at the start and
											// 150 px apart now give scale 1.5 around the midpoint.
											scale = (newDist / oldDistance);
											matrix.postScale(scale, scale, midPoint.x, midPoint.y);
										}

										float[] values = new float[9];
										matrix.getValues(values);
										float scaleX = values[Matrix.MSCALE_X];
										float scaleY = values[Matrix.MSCALE_Y];
										// keep the image from shrinking below 70%
										if (scaleX <= 0.7f)
										{
											// With scaleX at 0.5 the extra factor is 0.7 / 0.5 =
											// 1.4, bringing the scale back to 0.7.
											matrix.postScale(0.7f / scaleX, 0.7f / scaleY, midPoint.x, midPoint.y);

										}
									}
									break;
							}

							view.setImageMatrix(matrix);
							return true; // indicate event was handled
						}
					});

					btn_close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});

					dialog.show();
				}

			}
		});

		newButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Starts a fresh check: drops the photo, restores the placeholder image and clears
				// every input and result through resetForm.
				photo= null;
				photoView.setImageBitmap(null);
				photoView.setImageResource(R.drawable.title_pic);
				resetForm();
			}
		});

		// Each mode switch first calls resetForm so results from the previous mode do not remain.
		// Invoice mode shows both invoice detail sections, vehicle mode only the second, and
		// barcode mode neither.
		radioGroup_MainOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
			{
				if (checkedId == R.id.radiobtn_invoice)//invoice
				{
					resetForm();
					// Clearing the format group fires its listener with no matching id, so only
					// vehicleOkButton visibility changes and VerificationMode keeps its value.
					group.clearCheck();

					vehicleMainLayout.setVisibility(View.GONE);
					barcodeLayout.setVisibility(View.GONE);

					invoiceDetailsLayout.setVisibility(View.VISIBLE);
					invoiceDetails1Layout.setVisibility(View.VISIBLE);
					validationLayout.setVisibility(View.GONE);
				}
				else if (checkedId == R.id.radiobtn_veh)//vehicle
				{
					resetForm();
					// Checking new_format fires the format listener, which already sets mode 1 and
					// empties the old-format inputs before the assignment below repeats it.
					group.check(R.id.new_format);
					newVehicleLayout.setVisibility(View.VISIBLE);

					VerificationMode = 1;

					vehicleMainLayout.setVisibility(View.VISIBLE);
					barcodeLayout.setVisibility(View.GONE);
					validationLayout.setVisibility(View.GONE);

					invoiceDetailsLayout.setVisibility(View.GONE);
					invoiceDetails1Layout.setVisibility(View.VISIBLE);

					oldVehicleLayout.setVisibility(View.GONE);
				}
				else if (checkedId == R.id.radiobtn_barcode)//barcode
				{
					resetForm();
					group.clearCheck();
					vehicleMainLayout.setVisibility(View.GONE);
					barcodeLayout.setVisibility(View.VISIBLE);
					validationLayout.setVisibility(View.GONE);

					invoiceDetailsLayout.setVisibility(View.GONE);
					invoiceDetails1Layout.setVisibility(View.GONE);
				}

			}
		});

		// Each format clears the inputs of the formats it hides, because fetchByVehicle always
		// sends both new and old values.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == R.id.new_format)
				{
					newVehicleLayout.setVisibility(View.VISIBLE);
					oldVehicleLayout.setVisibility(View.GONE);
					VerificationMode=1;

					oldVehicleStateInput.setText("");
					oldVehicleNumberInput.setText("");
				} else if (checkedId == R.id.old_format)
				{
					VerificationMode=2;

					oldVehicleLayout.setVisibility(View.VISIBLE);
					newVehicleLayout.setVisibility(View.GONE);

					vehicleStateInput.setText("");
					vehicleDistrictInput.setText("");
					vehicleSeriesInput.setText("");
					vehicleNumberInput.setText("");
				} else if (checkedId == R.id.no_format)
				{

					VerificationMode=3;

					oldVehicleLayout.setVisibility(View.GONE);
					newVehicleLayout.setVisibility(View.GONE);

					vehicleStateInput.setText("");
					vehicleDistrictInput.setText("");
					vehicleSeriesInput.setText("");
					vehicleNumberInput.setText("");
					oldVehicleStateInput.setText("");
					oldVehicleNumberInput.setText("");
				}

				vehicleOkButton.setVisibility(View.VISIBLE);

			}
		});

		// Reads the invoice number and location before clearAllFields, which leaves those two
		// inputs as they are anyway.
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				hideKeyboard();

				invoiceNumber = invoiceNumberInput.getText().toString();
				location = editLocation.getText().toString();
				clearAllFields();

				if (status.equals("Online")) {

					// Online needs both an invoice number and a location, checked in that order;
					// offline needs only the number.
					if (invoiceNumber.equals("")) {
						if (language.equals("English")) {
							Toast toast = Toast.makeText(getApplicationContext(), "Please enter Invoice No. ", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
							toast.getView().setBackgroundColor(Color.RED);
							toast.show();
						} else if (language.equals("Marathi")) {
							Toast toast = Toast.makeText(getApplicationContext(), "कृपया पावती नंबर टाका", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
							toast.getView().setBackgroundColor(Color.RED);
							toast.show();
						}
					}
					else if (location.equals("")) {

						Toast toast = Toast.makeText(getApplicationContext(), "Please enter Location ", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
						toast.getView().setBackgroundColor(Color.RED);
						toast.show();
					} else {

						// The number is sent as the int's decimal text, so leading zeros are
						// dropped.
						invoiceNumberInt = Integer.parseInt(invoiceNumber);
						new get_invoice().execute();
					}
				}
				else if (status.equals("Offline")) {

					if (invoiceNumber.equals("")) {
						Toast toast = Toast.makeText(getApplicationContext(), "Please enter Invoice No. ", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
						toast.getView().setBackgroundColor(Color.RED);
						toast.show();
					} else {
						lookupOffline(invoiceNumber, 1);
					}
				}

			}
		});

		vehicleOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				hideKeyboard();

				System.out.println("!!!!!!!!!!!!");
				System.out.println(VerificationMode);
				// clearDisplayFields rather than clearAllFields, so the vehicle number inputs read
				// next are still filled.
				clearDisplayFields();
				vehicleState = vehicleStateInput.getText().toString();
				vehicleDistrict = vehicleDistrictInput.getText().toString();
				vehicleSeries = vehicleSeriesInput.getText().toString();
				vehicleNoText = vehicleNumberInput.getText().toString();

				oldVehicleState = oldVehicleStateInput.getText().toString();
				oldVehicleNumberText = oldVehicleNumberInput.getText().toString();
				location = editLocation.getText().toString();

				// The first failing check shows its toast and stops the click. Mode 1 checks
				// state, district and number but not series, mode 2 checks old state and number,
				// and mode 3 skips all of these.
				if (vehicleState.equals("") && VerificationMode==1) {
					if (language.equals("English")) {
						Toast toast = Toast.makeText(getApplicationContext(), "Please enter Number", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
						toast.getView().setBackgroundColor(Color.RED);
						toast.show();
					} else if (language.equals("Marathi")) {
						Toast toast = Toast.makeText(getApplicationContext(), "कृपया गाडी नंबर टाका.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
						toast.getView().setBackgroundColor(Color.RED);
						toast.show();
					}

				}else if (vehicleDistrict.equals("") && VerificationMode==1) {
					if (language.equals("English")) {
						Toast toast = Toast.makeText(getApplicationContext(), "Please enter Number", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
						toast.getView().setBackgroundColor(Color.RED);
						toast.show();
					} else if (language.equals("Marathi")) {
						Toast toast = Toast.makeText(getApplicationContext(), "कृपया गाडी नंबर टाका.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
						toast.getView().setBackgroundColor(Color.RED);
						toast.show();
					}

				}	else if (vehicleNoText.equals("") && VerificationMode==1) {
					Toast toast = Toast.makeText(getApplicationContext(), "Please enter Number", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
					toast.getView().setBackgroundColor(Color.RED);
					toast.show();
				}
				else if (oldVehicleState.equals("") && VerificationMode==2) {
					if (language.equals("English")) {
						Toast toast = Toast.makeText(getApplicationContext(), "Please enter Number", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
						toast.getView().setBackgroundColor(Color.RED);
						toast.show();
					} else if (language.equals("Marathi")) {
						Toast toast = Toast.makeText(getApplicationContext(), "कृपया गाडी नंबर टाका.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
						toast.getView().setBackgroundColor(Color.RED);
						toast.show();
					}

				}
				else if (oldVehicleNumberText.equals("") && VerificationMode==2) {
					if (language.equals("English")) {
						Toast toast = Toast.makeText(getApplicationContext(), "Please enter Number ", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
						toast.getView().setBackgroundColor(Color.RED);
						toast.show();
					} else if (language.equals("Marathi")) {

						Toast toast = Toast.makeText(getApplicationContext(), "कृपया गाडी नंबर टाका.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
						toast.getView().setBackgroundColor(Color.RED);
						toast.show();
					}

				}
				else if (status.equals("Online")) {

					if (location.equals("")) {

						if (language.equals("English")) {
							Toast toast = Toast.makeText(getApplicationContext(), "Please enter Location ", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
							toast.getView().setBackgroundColor(Color.RED);
							toast.show();
						} else if (language.equals("Marathi")) {
							Toast toast = Toast.makeText(getApplicationContext(), "कृपया स्थान टाका." , Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
							toast.getView().setBackgroundColor(Color.RED);
							toast.show();
						}


					} else {
						// The validation section is hidden before the request so a previous
						// message does not stay on screen while the new one loads.
						validationLayout.setVisibility(View.GONE);
						new get_invoice_vehicle().execute();
					}
				}
				else if (status.equals("Offline")) {

					System.out.println(VerificationMode);

					// Offline keys join the fields without separators; for example "AB", "12",
					// "CD" and "3456" become "AB12CD3456". Mode 3 has no offline branch.
					if (VerificationMode==1)
					lookupOffline(vehicleState + vehicleDistrict + vehicleSeries + vehicleNoText, 2);
					else if(VerificationMode==2)
					lookupOffline(oldVehicleState + oldVehicleNumberText, 2);
				}

			}
		});
	}

	/**
	 * Builds the spinner dialogs that showDialog asks for; id 10 is the one the three lookup tasks
	 * use. Each dialog is non-cancelable, so it stays until dismissDialog, and progressDialog
	 * keeps a reference to the latest one.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 10:
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Getting invoice details...this will take few minutes");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(false);
				progressDialog.show();
				return progressDialog;

			case 20:
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Fetching locations...");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(false);
				progressDialog.show();
				return progressDialog;

			default:
				return null;
		}
	}

	/**
	 * Only the vehicle type spinner is handled. The position indexes both parallel lists, and the
	 * id string is parsed into the int sent as vehTypeId.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (parent == vehicleTypeSpinner) {
			selectedVehicleType = vehicleTypeNames.get(position);
			vehicleTypeId = Integer.parseInt(vehicleTypeIds.get(position));
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	// Handles both the barcode scan result and the photo capture result
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Here resultCode is the activity result parameter, not the field the lookup tasks use.
		// parseActivityResult returns null for request codes that are not the scanner's, which
		// sends camera results to the else branch.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode,
			data);


		// A cancelled scan has null contents and is ignored without a toast.
		if (scanResult != null) {
			if (scanResult.getContents() != null) {
				try {
					barcodeValue = scanResult.getContents();

					// Empty text, the literal string "null" and any length other than 14 are
					// rejected with a toast.
					if ((barcodeValue.equals("")) || (barcodeValue.equals("null")) || (barcodeValue.length() != 14)) {
						Toast.makeText(this, "Sorry..Invalid Barcode.", Toast.LENGTH_LONG).show();
					} else {

						// The barcode field's watcher starts the lookup once it holds the 14 characters.
						barcodeContent.setText(barcodeValue);
					}

				}
				catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, scanResult.getContents(), Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
			// 101 is the request code takeShotButton uses for the camera.
			if(requestCode==101) // take photo code.
			{
				if(resultCode==RESULT_OK) // if photo taken
				{

					if(data!=null)
					{
						Bundle extra = data.getExtras();
						// The bitmap comes from the result's "data" extra and is kept in photo for
						// the full-screen preview.
						photo=(Bitmap)extra.get("data");
						photoView.setImageBitmap(photo);
					}
				}
				else if(resultCode==RESULT_CANCELED)
				{
					if(data!=null) // if photo canceled
					{
						if(data.resolveActivity(getPackageManager())!=null) // if camera app found then take photo again.
						{
							startActivityForResult(data,1);
						}
					}
				}


			}

		}


	}

	/**
	 * Clears everything clearAllFields clears, plus the invoice number input and barcodeContent;
	 * the New button and every lookup mode switch call it.
	 */
	public void resetForm() {

		invoiceNumberInput.setText("");
		destinationView.setText("");
		distanceView.setText("");
		vehicleStateInput.setText("");
		vehicleDistrictInput.setText("");
		vehicleSeriesInput.setText("");
		vehicleNumberInput.setText("");
		oldVehicleStateInput.setText("");
		oldVehicleNumberInput.setText("");
		ownerNameView.setText("");
		plotNameView.setText("");
		plotNoView.setText("");
		plotAddressView.setText("");
		talukaView.setText("");
		districtView.setText("");
		materialTypeView.setText("");
		invoiceNoView.setText("");
		quantityView.setText("");
		vehicleNoView.setText("");
		vehicleOwnerView.setText("");
		ownerMobileView.setText("");
		invoiceTimeView.setText("");
		invoiceNumberView.setText("");
		validUptoView.setText("");
		statusButton.setVisibility(View.GONE);
		barcodeList.clear();

		validTitle.setVisibility(View.GONE);
		validUptoLayout.setVisibility(View.GONE);
		barcodeListView.setAdapter(new adapter());
		validationText.setVisibility(View.GONE);

		barcodeContent.setText("");

		callButton.setVisibility(View.GONE);
		uploadPhotoButton.setVisibility(View.GONE);
		barcodeList.clear();
	}

	protected void lookupOffline(String input, int caseSelector) {

	}

	public void showMonitoringAlert() {


		// MDash_Activity caches the user's general settings, as strings, in "Settings".
		SharedPreferences sp = this.getSharedPreferences("Settings", 0);
		String msg = sp.getString("monitoring_msg", "");

		// The flag is stored as a string and read with Boolean.parseBoolean, so only "true" in any
		// letter case counts as on. A missing key defaults to "true" and shows nothing, while
		// "false", an empty string or any other text shows the alert.
		boolean monitoring = Boolean.parseBoolean(sp.getString("is_monitoring_service", "true"));

		if (!monitoring) {
			AlertDialog.Builder builder = new AlertDialog.Builder(Report.this);
			builder.setTitle("Alert");
			builder.setMessage(msg);
			builder.setCancelable(false);
			// The dialog cannot be dismissed by back or outside touches; its only button leaves
			// for MDash_Activity.
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// CLEAR_TOP with NEW_TASK brings MDash_Activity forward and clears the
					// activities above it, followed by a slide transition.
					Intent intent = new Intent(Report.this, MDash_Activity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.animation_right_in, R.anim.animation_right_out);
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

}
