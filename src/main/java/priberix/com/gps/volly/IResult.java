/*
 * Callback through which VolleyService reports each POST reply or failure, keyed by tag.
 */
package priberix.com.gps.volly;

import com.android.volley.VolleyError;

public interface IResult {
    public void onSuccess(String tag, String result);

    public void onError(String tag, VolleyError error);
}
