/*
 * Started service that posts a chat complaint message to the server and, on success, appends it to
 * the chat that ChatActivity shows. onStartCommand reads the user id from the USER shared
 * preferences. For FLAG "CHAT" it copies the intent extras into fields and calls sendComplaint.
 * sendComplaint builds the POST parameters and sends them through VolleyService with a fresh
 * result listener. The listener parses the reply and updates ChatActivity's static chatMessages
 * list and chatAdapter directly, so both must already be set when the reply arrives.
 */
package priberix.com.gps.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import priberix.com.R;
import priberix.com.gps.complaint_view.ChatActivity;
import priberix.com.gps.model.ChatMessage;
import priberix.com.gps.volly.IResult;
import priberix.com.gps.volly.VolleyService;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyService extends Service {

    VolleyService volleyService;
    String message;
    String complaintDate;
    /**
     * Set to 1 when a reply is accepted. Reset to 0 when the returned complaintid is "0" or
     * parsing throws.
     */
    int saving = 0;
    String userId = "";
    /**
     * The initializer runs during construction, so context is this service itself.
     */
    Context context = this;
    IResult resultListener = null;

    String chatUserId = "";
    String extraText = "";
    String complaintTypeId = "";
    String complaintId = "";
    String vehicleId = "";
    String extraFlag = "";


    private void createResultListener() {

        resultListener = new IResult() {

            @Override
            public void onSuccess(String requestType, String response) {
                // Only "save_complaint" replies are handled; other request types fall through with
                // no effect.
                if (requestType.equals("save_complaint")) {

                    Log.e("save_complaint", ""+response);

                    try {



                        JSONObject jsonObject = new JSONObject(response.toString());
                        String flag = jsonObject.getString("data");

                        // When "data" is "0", the first object of the "data1" array must carry
                        // "complaintid". Any other "data" value shows the error toast. A missing
                        // key or empty array throws, and the catch below resets saving.
                        if(flag.equals("0")) {
                            JSONArray array = jsonObject.getJSONArray("data1");
                            JSONObject object = array.getJSONObject(0);
                            String id = object.getString("complaintid");

                            saving = 1;
                            // adding chat message
                            ChatMessage me = new ChatMessage();
                            // The entry is marked as sent by this user and stamped with the date
                            // from the intent, not a server time.
                            me.setId(0);
                            me.setSendername("You");
                            me.setMessage(message);
                            me.setDateTime(complaintDate);
                            me.setMe(true);
                            ChatActivity.chatMessages.add(me);
                            // The adapter is cleared and refilled from the whole static list so it
                            // matches chatMessages exactly, then told to redraw.
                            ChatActivity.chatAdapter.clear();
                            for (int i = 0; i < ChatActivity.chatMessages.size(); i++) {
                                ChatMessage message = ChatActivity.chatMessages.get(i);
                                ChatActivity.chatAdapter.add(message);
                            }
                            ChatActivity.chatAdapter.notifyDataSetChanged();
                            // Runs after the message was already appended: it resets saving and
                            // shows the error toast.
                            if(id.equals("0")) {
                                saving = 0;
                                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        saving = 0;
                    }
                }
            }
            @Override
            public void onError(String requestType, VolleyError error) {
                // Network or server errors only show the error toast; no retry is made.
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_LONG).show();
            }
        };

    }

    public void sendComplaint() {

        // A new listener is built on every send, so each request gets its own callback object.
        createResultListener();

        // complaintId comes from the intent's ID extra. The subject is sent empty, the chat text
        // goes in message, and the status id is fixed at 1.
        Map<String, String> params = new HashMap<>();
        params.put("id", complaintId);
        params.put("subject", "");
        params.put("message", message);
        params.put("complaintDate", complaintDate);
        params.put("complaintFrom", ""+userId);
        params.put("VehicleId", vehicleId);
        params.put("ComplaintStatusId", "1");
        params.put("ComplaintTypeId", complaintTypeId);
        Log.e("params", ""+params);

        volleyService = new VolleyService(resultListener, getApplicationContext());
        // Posts the form parameters to SaveUpdateComplaint_VTS_1_0 under the service base URL. The
        // reply reaches resultListener tagged "save_complaint".
        volleyService.postData(Util.getServiceUrl() + "SaveUpdateComplaint_VTS_1_0", params, "save_complaint");
    }

    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // UserId falls back to an empty string when none is stored and is sent as complaintFrom.
        SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        userId = sharedPreferences.getString("UserId", "");

        Bundle extras = null;
        // intent is null when START_STICKY restarts the service. The exception is caught, extras
        // stays null, and nothing is sent.
        try {
            extras = intent.getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extras != null) {
            String FLAG = extras.getString("FLAG");

            // Only "CHAT" does work; any other flag is ignored.
            switch (FLAG) {
                case "CHAT":
                    // sending chat
                    if (intent != null && intent.getExtras() != null) {
                        chatUserId = intent.getExtras().getString("USER_ID");
                        complaintId = intent.getExtras().getString("ID");
                        message = intent.getExtras().getString("SUBJECT");
                        complaintDate = intent.getExtras().getString("DATE");
                        vehicleId = intent.getExtras().getString("VEHICLEID");
                        // ComplaintTypeId is filled from the STATUSID extra.
                        complaintTypeId = intent.getExtras().getString("STATUSID");
                        sendComplaint();
                    }
                    break;


                default:
                    break;

            }
        }
        // START_STICKY lets the system recreate the service after it is killed, redelivering no
        // intent.
        return START_STICKY;
    }
}
