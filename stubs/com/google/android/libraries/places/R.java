// Stand-in for the Places SDK's resource class (see api/Places.kt): its one drawable the mileage code shows, a
// placeholder in src/main/res.
package com.google.android.libraries.places;

public final class R {
    public static final class drawable {
        public static int places_powered_by_google_light = com.pelvinex.sce.R.drawable.places_powered_by_google_light;
    }
}
