/*
 * Collects free-text feedback and posts it to the SaveUpdateFeedback_VTS_1_0 service with Flag "i"
 * and Id "0". onClick hides the keyboard, rejects blank input, checks the network and runs the
 * send_feedback task. That task's onPreExecute shows the progress dialog, doInBackground calls
 * submitFeedback to queue the request, and onPostExecute dismisses the dialog. The callback built
 * in initResultCallback handles the reply, clearing the input and thanking the user when "data" is
 * "0". onCreate must run first, since it binds the input, the coordinator layout for snackbars and
 * the progress dialog.
 */
package priberix.com.gps.vehicle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.gmail.samehadar.iosdialog.IOSDialog;

import java.util.HashMap;
import java.util.Map;

import priberix.com.R;
import priberix.com.gps.util.Util;
import priberix.com.gps.volly.IResult;
import priberix.com.gps.volly.VolleyService;

import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    EditText feedbackInput;
    Button sendButton;
    Toolbar toolbar;
    CoordinatorLayout coordinatorLayout;

    VolleyService volleyService;
    IOSDialog progressDialog;

    String feedbackText = "";
    String userId ="";
    /**
     * Set to 1 once the server reports the feedback as saved.
     */
    int feedbackSaved = 0;

    IResult resultCallback = null;

    /**
     * Reads the input again rather than using the trimmed feedbackText, so surrounding spaces are
     * sent as typed. The text goes in Description while Feedback is sent empty. Exceptions while
     * building or queuing the request are printed and swallowed.
     */
    private void submitFeedback() {
        try {
            // The callback is rebuilt before the service is created, so the service receives the
            // current handler.
            initResultCallback();

            Map<String, String> params = new HashMap<String, String>();
            params.put("UserId", userId);
            params.put("Id", "0");
            params.put("Feedback", "");
            params.put("Description", feedbackInput.getText().toString());
            params.put("Flag", "i");
            volleyService = new VolleyService(resultCallback, this);

            volleyService.postRequest(Util.getServiceUrl() + "SaveUpdateFeedback_VTS_1_0", params, "SaveUpdateFeedback_VTS_1_0");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void initResultCallback() {
        resultCallback = new IResult() {
            @Override
            public void onSuccess(String requestType, String response) {

                // Only the tag passed as the third postRequest argument is handled; replies to any
                // other tag are ignored.
                if (requestType.equals("SaveUpdateFeedback_VTS_1_0")) {
                    progressDialog.dismiss();
                    Log.e("repon SaveUpdate", "" + response);
                    try {
                        JSONObject resp = new JSONObject(response);
                        String sDataPresent = resp.getString("data");

                        // A "data" value of "0" counts as saved and clears the input; any other
                        // value shows the failure snackbar and keeps the text.
                        if (sDataPresent.equals("0")) {
                            feedbackSaved = 1;
                            feedbackInput.setText("");
                            Util.showSnackbar(coordinatorLayout, "Thank you for your valuable feedback");
                        } else {
                            Util.showSnackbar(coordinatorLayout, "Something went wrong.. Try latter");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Failures are only logged, and no message reaches the user.
            @Override
            public void onError(String requestType, VolleyError error) {
                Log.e(requestType, "Volley JSON That didn't work!");
            }
        };
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSendFeedback) {
            hideKeyboard();
            // Trimming makes input of only spaces count as empty; the literal text "null" is also
            // rejected.
            feedbackText = feedbackInput.getText().toString().trim();

            if (feedbackText != null && !feedbackText.equals("null")  && !feedbackText.equals("")) {
                if (Util.isNetworkAvailable(this)) {
                    // A new task instance is created on each click, because an AsyncTask can be
                    // executed only once.
                    new send_feedback().execute();
                } else {
                    Util.showSnackbar(coordinatorLayout, "Please check your internet connection");
                }
            } else {
                Util.showSnackbar(coordinatorLayout, "Please enter your feedback.");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        toolbar = (Toolbar) findViewById(R.id.toolbar_feedback);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayoutFeedback);
        feedbackInput = (EditText) findViewById(R.id.user_desc);

        // Limits input with the shared special-character filter and to 800 characters; setFilters
        // replaces any filters the field had before.
        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = Util.specialCharFilter;
        FilterArray[1] = new InputFilter.LengthFilter(800);
        feedbackInput.setFilters(FilterArray);

        sendButton = (Button) findViewById(R.id.btnSendFeedback);

        sendButton.setOnClickListener(this);

        progressDialog = new IOSDialog.Builder(FeedbackActivity.this)
                .setTitleColorRes(R.color.white)
                .setTitle("Please Wait").setSpinnerColorRes(R.color.white)
                .build();

        SharedPreferences prefs = getSharedPreferences("USER", 0);
        // If no UserId is stored, userId stays empty.
        userId = prefs.getString("UserId", "");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * calling hidekeyboard
     */
    public void hideKeyboard() {
        // Needs a focused view for its window token; with nothing focused, it does nothing.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * ASYNC TASK TO SEND FEEDBACK TO SERVER
     */
    public class send_feedback extends AsyncTask<String, String, String> {

        /**
         * Runs off the main thread and only queues the request through submitFeedback; it returns
         * null, which onPostExecute ignores.
         */
        @Override
        protected String doInBackground(String... strings) {
            submitFeedback();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background step starts.
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismisses the dialog once doInBackground returns; the success handler also dismisses
            // it when the reply arrives.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
