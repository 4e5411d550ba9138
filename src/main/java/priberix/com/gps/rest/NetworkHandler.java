/*
 * Builds a new Retrofit instance on every createRetrofit call, each with its own newly built
 * OkHttp client, the service base URL and a default Gson converter; nothing is cached, unlike
 * ApiClient's shared instance.
 */
package priberix.com.gps.rest;

import priberix.com.gps.util.Util;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkHandler {

    public static Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(Util.getServiceUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClient())
                .build();
    }

    // Uses the platform's default certificate and hostname verification.
    private static OkHttpClient createClient() {
        return new OkHttpClient.Builder().build();
    }
}
