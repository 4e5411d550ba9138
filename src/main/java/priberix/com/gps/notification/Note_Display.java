/*
 * Shows one general notification's title, details, date and sender, read from the intent extras
 * that NotificationUtils sets, and then returns the user to SplashActivity or MDash_Activity
 * depending on Util.counter. Both the first launch and later intents go through onNewIntent. It
 * builds the screen only when the extras hold a "From" key, lowers the shared unread count and
 * fills the text views. Leaving by finish or by the toolbar's up arrow starts the same target
 * activity.
 */
package priberix.com.gps.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import priberix.com.R;
import priberix.com.gps.util.Util;
import priberix.com.gps.vehicle.MDash_Activity;
import priberix.com.gps.vehicle.SplashActivity;

public class Note_Display extends AppCompatActivity {

    TextView titleView;
    TextView detailsView, dateView;
    TextView senderView;

    /**
     * Filled from extras for notification ids "1" and "3"; any other id keeps the earlier values,
     * which start empty.
     */
    String date, notificationId = "", title = "", description = "", date2 = "", sender = "";


    @Override
    public void finish() {
        // Closing this screen always opens another one: a SplashActivity when Util.counter is 0,
        // otherwise MDash_Activity, brought forward with CLEAR_TOP.
        super.finish();
        if (Util.counter == 0) {
            Intent intent = new Intent(this.getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.animation_right_in,  R.anim.animation_right_out);
        } else {
            Intent intent = new Intent(this, MDash_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.animation_right_in, R.anim.animation_right_out);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Sending the launch intent through onNewIntent gives a cold start and a reused instance
        // the same handling; NotificationUtils sets SINGLE_TOP, so a reused instance receives its
        // intent in onNewIntent.
        onNewIntent(getIntent());


    }


    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Without extras, or without a "From" key, setContentView is never called and no layout is
        // shown.
        if (null == extras) {
            return;
        } else if (extras.containsKey("From")) {
            setContentView(R.layout.general_notification);

            Toolbar toolbar =  findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // decrement the unread notification badge count
            final SharedPreferences pref = getSharedPreferences("Badgh", Context.MODE_PRIVATE);
            // NotificationUtils adds one to "notCount" for each notification it shows, and opening
            // one here takes one off. The floor at 0 keeps a count of 0 at 0 instead of going
            // negative.
            int count = pref.getInt("notCount", 0);
            SharedPreferences.Editor editor = getSharedPreferences("Badgh", Context.MODE_PRIVATE).edit();
            if (count > 0) {
                count--;
            }
            editor.putInt("notCount", count);
            editor.apply();
            // The up arrow starts the same target as finish, but it does not call finish itself.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Util.counter == 0) {
                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_right_in,  R.anim.animation_right_out);
                    } else {
                        Intent intent = new Intent(Note_Display.this, MDash_Activity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.animation_right_in, R.anim.animation_right_out);
                    }
                }
            });

            // Ids "1" and "3" read the same four extras, and NotificationUtils opens this screen
            // only for id 1.
            notificationId = extras.getString("NotificationId");
            if (notificationId.equals("1")) {
                title = extras.getString("Title");
                description = extras.getString("Description");
                sender = extras.getString("Sender");
                date2 = extras.getString("Date");
            } else if (notificationId.equals("3")) {
                title = extras.getString("Title");
                description = extras.getString("Description");
                sender = extras.getString("Sender");
                date2 = extras.getString("Date");
            }

            titleView = findViewById(R.id.txt_notification_title);
            detailsView = findViewById(R.id.txt_notification_details);
            dateView = findViewById(R.id.txt_notification_date);
            senderView = findViewById(R.id.txt_sent_by);


            try {

                titleView.setText(title);
                // The description is parsed as HTML, with non-breaking spaces in front as an
                // indent, so tags in the message show as formatting.
                detailsView.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp; " + description));
                dateView.setText("Date : " + date2);
                senderView.setText("From :- " + sender);

            } catch (Exception e) {
                e.printStackTrace();
                // If setting the text throws, a placeholder title and sender are shown instead.
                titleView.setText("Quarryline");
                detailsView.setText(Html.fromHtml("&nbsp;&nbsp; " + description));
                dateView.setText("Date : " + date);
                senderView.setText("From :- Quarryline.");
            }

            // Lets long details scroll inside the TextView.
            detailsView.setMovementMethod(new ScrollingMovementMethod());


        }


    }

}
