/*
 * Splash screen that waits three seconds through a Handler on the main thread and then routes by
 * the integer "state" stored in the "USER" preferences. State 3 calls fetchDeviceStatus, which
 * loads vehicle status counts and the vehicle list for the stored user id. It copies them into
 * Util's static lists for later screens and opens MDash_Activity. State 2, and any other value
 * including the default 0, opens LoginActivity. The splash finishes itself once the dashboard
 * opens, or after starting the login screen for state 2.
 */
package priberix.com.gps.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;

import priberix.com.R;
import priberix.com.gps.model.Device_Status_Details;
import priberix.com.gps.model.Device_Status_Master;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.rest.NetworkHandler;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity {

    ArrayList<Device_Status_Details> deviceStatusDetails;
    ArrayList<Device_vehicle_list> vehicleList;
    /**
     * Delay in milliseconds before routing: 3000 ms, or three seconds.
     */
    private final int splashDelayMs = 3000;
    int userState = 0;

    public SplashActivity() { }

    /**
     * Replaces Util's shared lists with new empty ones before the request is sent. If the request
     * then fails and the dashboard still opens, later screens see empty lists rather than data
     * from an earlier load. The user id defaults to "" when none is stored.
     */
    public void fetchDeviceStatus() {
        SharedPreferences sharedPreferences =getSharedPreferences("USER", MODE_PRIVATE);
        String UserId =   sharedPreferences.getString("UserId", "");
        deviceStatusDetails = new ArrayList<>();
        vehicleList = new ArrayList<>();
        Util.deviceStatusList=new ArrayList<>();
        Util.deviceVehicleList = new ArrayList<>();
        // This request goes through NetworkHandler's Retrofit instance rather than ApiClient.
        ApiInterface apiService = NetworkHandler.createRetrofit().create(ApiInterface.class);
        Call<Device_Status_Master> call = apiService.getVehicleStatusCount(UserId);
        call.enqueue(new Callback<Device_Status_Master>() {
            @Override
            public void onResponse(Call<Device_Status_Master> call, Response<Device_Status_Master> response) {
                Log.e("getVehicleStatusCount","wt " + String.valueOf(response.body()));
                // Only data 0 opens the dashboard. Any other value, or no body (an HTTP error
                // status), shows an error toast and leaves the user on the splash screen.
                if (response.body() != null && response.body().getData() == 0) {
                    // The response lists are copied into the local lists and from there into
                    // Util's static lists, which the dashboard and later screens read.
                    deviceStatusDetails.clear();
                    vehicleList.clear();
                    deviceStatusDetails.addAll(response.body().getDeviceDetails());
                    vehicleList.addAll(response.body().getDeviceVehicleLists());
                    Util.deviceStatusList.clear();
                    Util.deviceVehicleList.clear();
                    Util.deviceStatusList.addAll(deviceStatusDetails);
                    Util.deviceVehicleList.addAll(vehicleList);
                    // The dashboard replaces the splash: the custom enter and exit animations are
                    // applied and finish() removes the splash from the back stack.
                    Intent mainIntent = new Intent(SplashActivity.this,MDash_Activity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainIntent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SplashActivity.this.startActivity(mainIntent);
                    SplashActivity.this.overridePendingTransition(R.anim.animation_enter, R.anim.animation_right_out);
                    SplashActivity.this.finish();
                } else {
                    Toast.makeText(SplashActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<Device_Status_Master> call, Throwable t) {
                // Log error here since request failed
                Intent mainIntent = new Intent(SplashActivity.this,MDash_Activity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SplashActivity.this.startActivity(mainIntent);
                SplashActivity.this.overridePendingTransition(R.anim.animation_enter, R.anim.animation_right_out);
                SplashActivity.this.finish();
                Log.e("ContentValues", t.toString());
            }
        });

    }
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // The Handler is created on the main thread in onCreate, so the Runnable runs there after
        // splashDelayMs, and the saved state is read only at that point.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences("USER",MODE_PRIVATE);
                userState = sharedPreferences.getInt("state",0);
                // For example, state 3 starts the device status request, state 2 opens login and
                // finishes the splash, and 0 (nothing stored) opens login through the last branch.
                if(userState == 3)
                    fetchDeviceStatus();
                else if(userState == 2)
                {
                    Log.e("status is",""+userState);
                    Intent mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
                    SplashActivity.this.startActivity(mainIntent);
                    SplashActivity.this.overridePendingTransition(R.anim.animation_enter, R.anim.animation_right_out);
                    SplashActivity.this.finish();
                    Log.e("status is",""+userState);
                }
                else
                {
                    Intent mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
                    SplashActivity.this.startActivity(mainIntent);
                    SplashActivity.this.overridePendingTransition(R.anim.animation_enter, R.anim.animation_right_out);}
            }
        }, splashDelayMs);
    }
}
