// Stand-in for com.google.android.gms.common.api.PendingResult (Google Play services base): a result delivered later on the main thread.
package com.google.android.gms.common.api;

public abstract class PendingResult<R> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
