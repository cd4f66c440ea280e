// Stand-in for the Samsung Pay SDK (v2, not served here). It is no client of the real wallet: it plays one device
// that has Samsung Pay ready, holding in memory the cards added to it. Only the members this code calls are here,
// with the SDK's constants read by SpaySdkConstants.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;

public class SamsungPay extends SpaySdk {
    public SamsungPay(Context context, PartnerInfo partnerInfo) {
    }

    /** The device has Samsung Pay set up, so it answers that Samsung Pay is ready. */
    public void getSamsungPayStatus(StatusListener listener) {
        listener.onSuccess(SPAY_READY);
    }
}
