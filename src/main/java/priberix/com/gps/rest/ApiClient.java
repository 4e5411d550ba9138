/*
 * Builds one Retrofit instance on the first getClient call and returns that same instance on later
 * calls, configured with the service base URL and a lenient Gson converter.
 */
package priberix.com.gps.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import priberix.com.gps.util.Util;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String baseUrl = Util.getServiceUrl();
    private static Retrofit retrofit = null;

    /**
     * Lenient parsing lets Gson accept loosely formed JSON instead of failing the response.
     */
    public static Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }
}
