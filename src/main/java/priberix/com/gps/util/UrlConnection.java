/*
 * Sends a form-encoded POST with two custom headers and parses the whole reply as one JSON object.
 * toQueryString builds the body that sendPost expects.
 */
package priberix.com.gps.util;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Synchronous form POST for the monitoring service; call it off the main thread.
 */
public class UrlConnection {

    public UrlConnection() {
    }

    /**
     * Form-encodes the map as key=value pairs joined by "&".
     */
    public static String toQueryString(Map<String, String> params) throws Exception {
        StringBuilder query = new StringBuilder();
        // Pairs follow the map's iteration order. {"a":"x y","b":null} gives "a=x+y&b=", because a
        // null value becomes an empty one.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) query.append("&");
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            query.append("=");
            query.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    /**
     * Posts the query as the request body, with information and tokenId as request headers, and
     * returns the response parsed as a JSON object.
     */
    public JSONObject sendPost(String url, String query, String information, String tokenId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(30000);
            // Connecting and reading each get 30 s before a SocketTimeoutException.
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Information", information);
            connection.setRequestProperty("TokenId", tokenId);

            OutputStream out = connection.getOutputStream();
            out.write(query.getBytes("UTF-8"));
            // The body is written and closed before the reply is read. Reading the input stream
            // throws for an HTTP error status.
            out.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, which JSON parsing tolerates. A reply that
                // is not a JSON object throws JSONException.
                response.append(line);
            }
            reader.close();
            return new JSONObject(response.toString());
        } finally {
            // Runs on every path, including exceptions.
            connection.disconnect();
        }
    }
}
