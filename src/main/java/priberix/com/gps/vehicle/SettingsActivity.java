/*
 * Settings screen that restores the notification and POI switches and the search radius from the
 * "SETTINGS" preferences file, and writes each later change straight back to that file with
 * apply(). onCreate sets the layout and then calls initViews. That order is required because
 * initViews looks up every view and reads the saved switch states. Those setChecked calls run
 * before the change listeners are attached in onCreate, so restoring state neither rewrites
 * preferences nor shows a toast. The remaining listeners open the service station, feedback,
 * privacy policy and terms screens, or a share chooser.
 */
package priberix.com.gps.vehicle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import priberix.com.R;
import priberix.com.gps.util.Util;

public class SettingsActivity extends AppCompatActivity
{

    EditText radiusEdit;
    LinearLayout privacyPolicyLayout,termsLayout,radiusLayout;
    TextView versionText,privacyPolicyText,termsText,feedbackText,shareAppText,serviceStationText;
    /**
     * Both values are loaded in onCreate, from the "SETTINGS" and "USER" files respectively, and
     * default to 0 when nothing is stored.
     */
    int textSize = 0,userId = 0;
    /**
     * radius holds the text last typed into radiusEdit and starts at the same "10" default the
     * preferences use. While shareLink is empty, the share message falls back to a store link
     * built from the package name.
     */
    String radius = "10",shareLink = "";
    Switch notificationSwitch,poiSwitch;
    Toolbar toolbar;

    /**
     * Binds each view field and installs the toolbar as the action bar with an up arrow and no
     * title. The content view must already be set, or findViewById returns null and the calls on
     * those views fail.
     */
    private void initViews() {
        privacyPolicyLayout = (LinearLayout) findViewById(R.id.linPrivacyPolicy);
        termsLayout = (LinearLayout) findViewById(R.id.linTerms);
        radiusLayout = (LinearLayout) findViewById(R.id.linear);
        feedbackText = (TextView) findViewById(R.id.txt_feedback);
        termsText = (TextView) findViewById(R.id.txt_terms);
        privacyPolicyText = (TextView) findViewById(R.id.txt_privacypolicy);
        versionText = (TextView) findViewById(R.id.txt_version);
        radiusEdit = (EditText) findViewById(R.id.edt_search_km);
        notificationSwitch = (Switch) findViewById(R.id.switch_notification);
        poiSwitch = (Switch) findViewById(R.id.show_poi);
        serviceStationText = (TextView) findViewById(R.id.txt_service_station);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        shareAppText = (TextView) findViewById(R.id.txt_share_app);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The version label shows the installed package's versionName, read through
        // getVersionName.
        versionText.setText(getVersionName());

        // Both switches default to true, so a fresh install shows notifications and POIs as
        // switched on.
        SharedPreferences sSharedPreferences = getSharedPreferences("SETTINGS",MODE_PRIVATE);
        if(sSharedPreferences.getBoolean("NOTIFICATION",true)){
            notificationSwitch.setChecked(true);
        }else{
            notificationSwitch.setChecked(false);
        }

        if(sSharedPreferences.getBoolean("POI",true)){
            poiSwitch.setChecked(true);
        }else{
            poiSwitch.setChecked(false);
        }

    }

    /**
     * Looks up this app's own PackageInfo with no extra flags and returns its versionName, the
     * user-facing version string rather than the numeric version code.
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The radius field is filled here, before the TextWatcher is added below, so this restore
        // neither saves a value nor sets an error.
        SharedPreferences sharedPreferences = getSharedPreferences("SETTINGS",MODE_PRIVATE);
        textSize = sharedPreferences.getInt("TEXT_SIZE",0);
        radius = sharedPreferences.getString("RADIUS","10");
        radiusEdit.setText(radius);

        SharedPreferences dataSharedPreferences = getSharedPreferences("USER",MODE_PRIVATE);
        userId =  dataSharedPreferences.getInt("user_ID",0);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each edit revalidates the whole field. For example, typing "1" then "5" stores "1" and
        // then "15". A third digit making "150" fails the limit and shows a snackbar, leaving "15"
        // stored while the field and the radius variable hold "150".
        radiusEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(radiusEdit.getText().toString().length() != 0){
                    radius = radiusEdit.getText().toString();
                    // The limit is inclusive, so "20" is saved and "21" is rejected.
                    if(Integer.parseInt(radius) <= 20){
                        SharedPreferences.Editor mEditor = getSharedPreferences("SETTINGS",MODE_PRIVATE).edit();
                        mEditor.putString("RADIUS",radius);
                        mEditor.apply();
                    }else{
                        Util.showSnackbar(radiusLayout,"Radius should be less than 20 KM.");
                    }
                }else{
                    // Clearing the field resets the stored radius to the "10" default and marks
                    // the empty field with an error.
                    SharedPreferences.Editor mEditor = getSharedPreferences("SETTINGS",MODE_PRIVATE).edit();
                    mEditor.putString("RADIUS","10");
                    mEditor.apply();
                    radiusEdit.setError("Enter Radius");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        serviceStationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, Service_Station.class);
                startActivity(intent);
            }
        });

        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });
        // Reads buttonView.isChecked(), which equals the isChecked argument, stores the new state
        // and shows a short toast centred on screen. The two branches order the toast and the save
        // differently, but both save before returning.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SharedPreferences.Editor mEditor = getSharedPreferences("SETTINGS",MODE_PRIVATE).edit();
                if (buttonView.isChecked()){
                    mEditor.putBoolean("NOTIFICATION", true);
                    mEditor.apply();
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.Notification_on, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0, 0);
                    toast.show();
                }else{

                    Toast toast = Toast.makeText(getApplicationContext(), R.string.Notification_off, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    mEditor.putBoolean("NOTIFICATION", false);
                    mEditor.apply();

                }
            }
        });

        // Same pattern as the notification switch, stored under "POI", with the show or hide
        // message.
        poiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor mEditor = getSharedPreferences("SETTINGS",MODE_PRIVATE).edit();
                if (buttonView.isChecked()){
                    mEditor.putBoolean("POI", true);
                    mEditor.apply();
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.show_poi, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0, 0);
                    toast.show();
                }else{

                    Toast toast = Toast.makeText(getApplicationContext(), R.string.hide_poi, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    mEditor.putBoolean("POI", false);
                    mEditor.apply();

                }
            }
        });

        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this,PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SettingsActivity.this,TermsofuseActivity.class);
                startActivity(intent);
            }
        });

        // Builds a plain-text ACTION_SEND intent. Its subject is the app label from the manifest's
        // label resource, and its body names the app from R.string.app_full_name followed by an
        // install link. createChooser makes the user pick the target app each time.
        shareAppText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int labelRes = getApplicationInfo().labelRes;
                final String appPackageName = getPackageName();
                final String appName = getString(R.string.app_full_name);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,getString(labelRes));
                String shareMessage= "\nHey, let me recommend you "+appName+" App\n" +
                        "Install the app here - ";
                // A non-empty shareLink is used as is; otherwise the link is the store details
                // page for this package name.
                if(!shareLink.equals("")){
                    shareMessage = shareMessage + shareLink + "\n";
                }else{
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + appPackageName + "\n";
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, "Share App"));
            }
        });
    }

}
