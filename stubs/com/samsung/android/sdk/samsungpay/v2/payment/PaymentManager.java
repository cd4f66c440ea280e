// Stand-in for the Samsung Pay SDK (v2, not served here). It is no client of the real wallet: it plays one device
// that has Samsung Pay ready, holding in memory the cards added to it. Only the members this code calls are here,
// with the SDK's constants read by SpaySdkConstants.
package com.samsung.android.sdk.samsungpay.v2.payment;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

public class PaymentManager extends SpaySdk {
    public static final int ERROR_PAYMENT_CANCELED = -8;
}
