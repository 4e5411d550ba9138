package priberix.com.gps.vehicle;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import priberix.com.R;

/**
 * Shows the contact details. Tapping the helpline number dials it, as Report does.
 */
public class Contact_us extends AppCompatActivity {

    Toolbar toolbar;
    TextView helplineText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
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

        helplineText = (TextView) findViewById(R.id.txt_helpline);
        helplineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callNumber(getString(R.string.contact_helpline_number));
            }
        });
    }

    private void callNumber(String strDisMob) {
        if (ContextCompat.checkSelfPermission(Contact_us.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + strDisMob));
            startActivity(intent);
        } else {
            Toast.makeText(Contact_us.this, "Permission denied, Please allow call permission..", Toast.LENGTH_SHORT).show();
        }
    }
}
