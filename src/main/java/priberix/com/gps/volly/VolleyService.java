/*
 * Sends form-encoded HTTP POST requests through Volley and hands each reply or error back to an
 * IResult listener together with the caller's tag. Both post methods lazily create one static
 * request queue shared by every instance, build a StringRequest whose getParams supplies the body,
 * and enqueue it. Volley then calls the response or error listener later, not before the post
 * method returns. The listener and context are fixed at construction, and with a null listener
 * replies are dropped after any logging.
 */
package priberix.com.gps.volly;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.Map;

public class VolleyService {

    /**
     * May be null, so every callback checks it before use.
     */
    IResult listener = null;
    Context context;
    /**
     * One queue, and so one set of worker threads, for all requests of the app.
     */
    static RequestQueue queue;

    public VolleyService(IResult listener, Context context) {
        this.listener = listener;
        this.context = context;
    }


    public void postRequest(final String url,final Map params,final String tag) {

        // Built on the first post from either method, from the application context, so the shared
        // static queue keeps no activity alive.
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (listener != null) {
                            // The tag comes back unchanged, so one listener can tell which call a
                            // reply belongs to.
                            listener.onSuccess(tag, response);
                        }

                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("errror is"," "+error);
                if (listener != null) {
                    listener.onError(tag, error);
                }

            }
        }){
            @Override
            protected Map<String, String> getParams() {



                // The raw map is handed to Volley as Map<String, String>, so its keys and values
                // must be strings when the body is encoded.
                return params;

            }


        };
        queue.add(stringRequest);
    }

    /**
     * Posts params form-encoded like postRequest, and also checks that the response parses as
     * JSON.
     */
    public void postData(final String url, final Map<String, String> params, final String tag) {
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (listener != null) {
                            // The listener is told first, so a reply that is not JSON still counts
                            // as success, and the check below only prints a stack trace.
                            listener.onSuccess(tag, response);
                        }

                        try {

                            // Only checks that the response parses as JSON; the result is not used.
                            JSONObject jObj = new JSONObject(response.toString());

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("errror is", " " + error);

                if (listener != null) {
                    listener.onError(tag, error);
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {

                // Only the parameter names are logged; the values may hold passwords.
                Log.e("change_pass params", "" + (params == null ? null : params.keySet()));
                return params;
            }
        };
        queue.add(stringRequest);
    }

}
