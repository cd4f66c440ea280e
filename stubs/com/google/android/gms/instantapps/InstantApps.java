// Stand-in for Google Play services' instant-apps API (not served): a plain stand-in with the members the SDK calls.
// An app running here is never an instant app.
package com.google.android.gms.instantapps;

import android.content.Context;

public final class InstantApps {
    private InstantApps() {
    }

    public static PackageManagerCompat getPackageManagerCompat(Context context) {
        return new PackageManagerCompat();
    }

    public static final class PackageManagerCompat {
        public boolean isInstantApp() {
            return false;
        }
    }
}
