// Stand-in for com.google.android.gms.common.api.Api (Google Play services base): names an API a client is built for.
package com.google.android.gms.common.api;

public final class Api {
    public Api() {
    }
}
