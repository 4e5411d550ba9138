package priberix.com.gps.volly;

import android.util.Log;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VolleyService$6 extends StringRequest {
    Map val$params;

    protected VolleyService$6() {
        super(0, null, null, null);
    }

    @Override
    protected Map<String, String> getParams() {

        HashMap map =new HashMap();
        // Only the parameter names are logged; the values may hold passwords.
        Log.e("change_pass params", "" + (this.val$params == null ? null : this.val$params.keySet()));
        // Returns the caller's map, which may be null; Volley then sends no request body.
        return this.val$params;
    }
}
