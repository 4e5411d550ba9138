// Stand-in for com.google.android.gms.location.LocationSettingsStatusCodes (Google Play services location): settings-check status codes.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {
    private LocationSettingsStatusCodes() {
    }
}
