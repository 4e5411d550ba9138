// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging): a push message, made from a Bundle whose "from" entry is the sender and whose other entries are the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString("from");
        for (String key : bundle.keySet()) {
            // Only "from" is dropped, while Firebase's getData also leaves out its reserved
            // google. and gcm. keys.
            if (!key.equals("from")) {
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
