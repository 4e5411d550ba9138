package priberix.com.gps.volly;

import com.android.volley.Response;

import org.json.JSONObject;

class VolleyService$4 implements Response.Listener<String> {
    String[] val$holder ;
    String val$tag;
    VolleyService val$service;

    @Override
    public void onResponse(String response) {
    // Needs a non-null holder of length at least one; slot 0 gets the raw response before the
    // listener runs.
    val$holder[0] =response.toString();
        if (val$service.listener != null) {
            val$service.listener.onSuccess(val$tag, response);
        }

        try {

            // Only checks that the response parses as JSON; the result is not used.
            JSONObject jObj = new JSONObject(response.toString());

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
