/*
 * Shows the message thread for one complaint, identified by the "TokenNo" extra, and lets the user
 * add to it. onResume starts a timer that polls the server every 30 seconds through loadMessages,
 * which rebuilds the static message list and adapter from the response and records the vehicle and
 * status ids of the rows. Sending does not post the message here: it passes the text, with the
 * user, complaint, vehicle and status ids, to MyService. The vehicle and status ids it sends stay
 * empty until a load has succeeded, and the new message only shows up after a later poll.
 */
package priberix.com.gps.complaint_view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gmail.samehadar.iosdialog.IOSDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import priberix.com.R;
import priberix.com.gps.model.ChatMessage;
import priberix.com.gps.model.Complaints_Chat_Details;
import priberix.com.gps.model.Complaints_Chat_Response;
import priberix.com.gps.rest.ApiClient;
import priberix.com.gps.rest.ApiInterface;
import priberix.com.gps.util.MyService;
import priberix.com.gps.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {

    private ImageView sendButton;
    private EditText messageEdit;
    public static ListView messageList;
    public static ChatAdapter chatAdapter;
    String messageText, messageDate, userId, tokenNo;
    public static ArrayList<ChatMessage> chatMessages;
    IOSDialog progressDialog;
    ArrayList<Complaints_Chat_Details> chatDetails;
    TextView vehicleText;
    String complaintTypeId = "", statusId = "", vehicleId = "", vehicleNumber = "";
    LinearLayout chatLayout;
    /**
     * A new timer is started in each onResume and cancelled in onPause (and in onDestroy).
     */
    Timer refreshTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, because window features cannot be changed once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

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

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Everything below depends on the TokenNo extra: without it, the dialog, the views and
            // the send listener are never set up.
            if (extras.containsKey("TokenNo")) {
                progressDialog = new IOSDialog.Builder(ChatActivity.this).setTitleColorRes(R.color.white).setTitle("Please Wait").setSpinnerColorRes(R.color.white).build();

                initViews();

                SharedPreferences sp = getSharedPreferences("USER", Context.MODE_PRIVATE);
                // Reads the id from the private "USER" preferences, which gives an empty string if
                // it was never stored.
                userId = sp.getString("UserId", "");

                tokenNo = "";
                tokenNo = extras.getString("TokenNo");

                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is trimmed, so input made only of whitespace counts as empty
                        // and is ignored.
                        messageText = messageEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(messageText)) {
                            return;
                        }

                        // Timestamp pattern of day-month-year with a 12-hour clock and an AM/PM
                        // marker, in the device's default locale and time zone.
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        Calendar calendar = Calendar.getInstance();
                        messageDate = dateFormat.format(calendar.getTime());

                        if (Util.isNetworkAvailable(ChatActivity.this)) {

                            try {

                                // Delivery is handed to MyService with FLAG "CHAT". Vehicle and
                                // status ids come from the last loaded rows, and the list is not
                                // updated locally.
                                Intent iService = new Intent(ChatActivity.this, MyService.class);
                                Bundle dataBundle = new Bundle();
                                dataBundle.putString("FLAG", "CHAT");
                                dataBundle.putString("USER_ID", String.valueOf(userId));
                                dataBundle.putString("ID", tokenNo);
                                dataBundle.putString("SUBJECT", messageText);
                                dataBundle.putString("DATE", messageDate);
                                dataBundle.putString("VEHICLEID", vehicleId);
                                dataBundle.putString("STATUSID", statusId);
                                iService.putExtras(dataBundle);
                                startService(iService);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The input is cleared only on the online path, so text typed while
                            // offline stays in the box for another try.
                            messageEdit.setText("");
                        }
                        else {
                            Util.showSnackbar(chatLayout, getString(R.string.snackbar_internet_connection));
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped in try/catch so a failure while stopping the timer cannot abort teardown.
        try {
            refreshTimer.cancel();
            refreshTimer.purge();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer cannot schedule tasks again, which is why onResume creates a new one
        // each time.
        refreshTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTimer = new Timer();
        // The first run starts at once (delay 0), then repeats every 30000 ms on the timer's own
        // thread. Display mode 2 keeps background polls from showing the progress dialog.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (Util.isNetworkAvailable(ChatActivity.this)) {
                    loadMessages(userId, tokenNo, 2);
                }
                else {
                    Util.showSnackbar(chatLayout, getString(R.string.snackbar_internet_connection));
                }
            }
        }, 0, 30000);
    }

    private void initViews() {
        messageList = (ListView) findViewById(R.id.messagesContainer);
        messageEdit = (EditText) findViewById(R.id.messageEdit);
        sendButton = (ImageView) findViewById(R.id.chatSendButton);
        vehicleText = (TextView) findViewById(R.id.txt_vehicle);

        TextView meLabel = (TextView) findViewById(R.id.meLbl);
        TextView friendLabel = (TextView) findViewById(R.id.friendLabel);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        chatLayout = (LinearLayout) findViewById(R.id.lnr_chat);
    }

    private void scrollToBottom() {
        // Selecting index count-1 jumps to the last row, which is the newest message because rows
        // are added in server order.
        messageList.setSelection(messageList.getCount() - 1);
    }

    /**
     * Adds to the adapter's backing list, refreshes the ListView and scrolls to the end.
     */
    public void addMessage(ChatMessage model) {

        // add message to adapter
        chatAdapter.add(model);

        // notify data adapter to update the list
        chatAdapter.notifyDataSetChanged();

        // scroll the ListView to the last added element
        scrollToBottom();
    }

    /**
     * Display 1 shows the progress dialog before the request and hides it again on failure. Any
     * other value, such as the timer's 2, never shows it. Each call starts with a new empty
     * chatDetails.
     */
    public void loadMessages(String userId, String tokenNo, final int display) {

        if (display == 1)
            progressDialog.show();
        chatDetails = new ArrayList<>();

        ApiInterface apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        Call<Complaints_Chat_Response> call = apiService.getComplaintChat(userId, tokenNo);
        call.enqueue(new Callback<Complaints_Chat_Response>() {
            @Override
            public void onResponse(Call<Complaints_Chat_Response> call, Response<Complaints_Chat_Response> response) {
                // Dismissed on every response whatever the display mode, which does nothing if it
                // was never shown.
                progressDialog.dismiss();
                // Data 0 means rows were returned. Any other value, or an error status with no
                // body, shows the "info not available" snackbar and leaves the list as it is.
                if (response.body() != null && response.body().getData() == 0) {
                    chatDetails.addAll(response.body().getComplaintsChatDetails());
                    chatMessages = new ArrayList<>();
                    // Builds one ChatMessage per row with a 1-based id. Vehicle, status and type
                    // ids are overwritten on each pass, so the values from the last row are the
                    // ones sent with new messages.
                    for (int i = 0; i < chatDetails.size(); i++) {
                        boolean myMessage;
                        ChatMessage cmModel = new ChatMessage();
                        cmModel.setId(i+1);
                        cmModel.setMessage(chatDetails.get(i).getMessage());
                        cmModel.setDateTime(chatDetails.get(i).getComplaintDate());
                        cmModel.setSendername(chatDetails.get(i).getSender());
                        cmModel.setFlag(1);
                        vehicleNumber = chatDetails.get(i).getVehicleNo();
                        vehicleId = chatDetails.get(i).getVehicleId();
                        vehicleText.setText(vehicleNumber);
                        statusId = chatDetails.get(i).getComplaintStatusId();
                        complaintTypeId = chatDetails.get(i).getComplaintTypeId();
                        // Status "2" hides the input box and the send button, so no new message
                        // can be typed for this complaint.
                        if (statusId.equals("2")) {
                            messageEdit.setVisibility(View.GONE);
                            sendButton.setVisibility(View.GONE);
                        }
                        // Complainter "1" marks the user's own message, which the adapter draws
                        // with the outgoing bubble on the left.
                        if (chatDetails.get(i).getComplainter().equals("1"))
                            myMessage = true;
                        else
                            myMessage = false;

                        cmModel.setMe(myMessage);
                        chatMessages.add(cmModel);

                        // Each pass installs a new empty adapter and re-adds every message built
                        // so far. After the last row the list holds all rows, scrolled to the
                        // bottom. If zero rows come back, the previous adapter stays.
                        chatAdapter = new ChatAdapter(ChatActivity.this, new ArrayList<ChatMessage>());
                        messageList.setAdapter(chatAdapter);

                        for (int j = 0; j < chatMessages.size(); j++) {
                            ChatMessage message = chatMessages.get(j);
                            addMessage(message);
                        }
                    }
                }
                else {
                    Util.showSnackbar(chatLayout, getResources().getString(R.string.info_not_available));
                }
            }

            @Override
            public void onFailure(Call<Complaints_Chat_Response> call, Throwable t) {
                // No snackbar is shown on failure, so a failed background poll is silent.
                call.cancel();
                if (display == 1)
                    progressDialog.dismiss();
            }
        });
    }
}
