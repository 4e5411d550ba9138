package priberix.com.gps.volly;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

 class VolleyService$5 implements Response.ErrorListener {
    String val$tag;
    VolleyService val$service;

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are logged even when no listener is set, then forwarded with the request's tag.
        Log.e("errror is", " " + error);

        if (val$service.listener != null) {
            val$service.listener.onError(val$tag, error);
        }
    }
}
