/*
 * Holds one shared static AsyncHttpClient, created when the class loads.
 */
package priberix.com.gps.util;

import com.loopj.android.http.AsyncHttpClient;

public class LoopjHttpClient {

    private static AsyncHttpClient client = new AsyncHttpClient();
}
