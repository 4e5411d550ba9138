// Stand-in for com.robohorse.gpversionchecker.GPVersionChecker: the app store cannot be asked here, so no newer version is ever found and nothing is shown.
package com.robohorse.gpversionchecker;

import android.app.Activity;

public class GPVersionChecker {

    public static class Builder {

        public Builder(Activity activity) {
        }

        public void create() {
        }
    }
}
