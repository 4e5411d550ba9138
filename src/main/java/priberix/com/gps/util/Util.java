/*
 * Gathers static helpers and static state that any screen reads or writes: lists of vehicles and
 * statuses, the last known position, an input filter, the backend base URL, connectivity checks,
 * snackbars and reverse geocoding. The static fields live as long as the process and are not tied
 * to any one activity.
 */
package priberix.com.gps.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import priberix.com.gps.model.Device_Status_Details;
import priberix.com.gps.model.Device_vehicle_list;

/**
 * Shared helpers and the lists shared between screens.
 */
public class Util {

    /**
     * Static and mutable: every screen that touches these sees the same list objects.
     */
    public static ArrayList<Device_Status_Details> statusList = new ArrayList<>();
    public static ArrayList<Device_vehicle_list> vehicleList = new ArrayList<>();
    public static ArrayList<Device_Status_Details> deviceStatusList = new ArrayList<>();
    public static ArrayList<Device_vehicle_list> deviceVehicleList = new ArrayList<>();

    /**
     * Last known position from LocationService; null until the first fix.
     */
    public static Double latitude;
    public static Double longitude;

    /**
     * Static int, starting at 0 for the process.
     */
    public static int counter = 0;

    public static final String locationActionName = "priberix.com.gps.LOCATION_UPDATE";
    public static final String locationDataName = "location";

    /**
     * Drops every character that is not a letter, a digit, a space or one of . , ? -
     */
    public static InputFilter specialCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Copies only the characters it accepts from the typed range: typing "a@b" keeps "ab".
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c) || Character.isWhitespace(c) || ".,?-".indexOf(c) >= 0) {
                    kept.append(c);
                }
            }
            // Returning null tells the framework to accept the input unchanged, and any other
            // value replaces it.
            return kept.length() == end - start ? null : kept;
        }
    };

    public Util() {
    }

    /**
     * Base URL of the backend, ending in "/". Set with the system property priberix.service.url.
     */
    public static String getServiceUrl() {
        // The default applies only when the system property is absent.
        return System.getProperty("priberix.service.url", "http://127.0.0.1:8080/");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // false when there is no active network or it is not connected yet.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isInternetAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static void showSnackbar(View view, String message) {
        // LENGTH_LONG; the snackbar attaches to a suitable parent found from the view.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG). show();
    }

    /**
     * The address lines of the first Geocoder result, or "" when there is none.
     */
    public static String getAddressFromLocation(Context context, double latitude, double longitude) {
        try {
            // Geocoder runs synchronously and asks for a single result.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                StringBuilder text = new StringBuilder();
                // The bound is inclusive, so lines "A" and "B" give "A, B". When there are no
                // lines the max index is -1 and the result is "".
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i > 0) text.append(", ");
                    text.append(address.getAddressLine(i));
                }
                return text.toString();
            }
        } catch (Exception e) {
            // Geocoder failures land here and make the method return "".
            e.printStackTrace();
        }
        return "";
    }
}
