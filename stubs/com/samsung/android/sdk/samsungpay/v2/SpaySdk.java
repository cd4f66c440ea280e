// Stand-in for the Samsung Pay SDK (v2, not served here). It is no client of the real wallet: it plays one device
// that has Samsung Pay ready, holding in memory the cards added to it. Only the members this code calls are here,
// with the SDK's constants read by SpaySdkConstants.
package com.samsung.android.sdk.samsungpay.v2;

public class SpaySdk {
    public static final int SPAY_NOT_SUPPORTED = 0;
    public static final int SPAY_NOT_READY = 1;
    public static final int SPAY_READY = 2;
    public static final int ERROR_NONE = 0;
    public static final int ERROR_SPAY_INTERNAL = -1;

    /** Answers a status request. */
    public interface StatusListener {
        void onSuccess(int status);

        void onFail(int errorCode);
    }
}
