// Stand-in for Google Pay's TapAndPay client library (play-services-tapandpay, not served here). It is no client of
// the real wallet: it plays one device that has Google Pay, keeping that device's wallet (its id, or none) and the
// tokens pushed into it in memory. Only the members this code calls are here.
package com.google.android.gms.tapandpay;

import android.content.Context;

public final class TapAndPay {
    public static final int CARD_NETWORK_VISA = 3;
    public static final int CARD_NETWORK_MASTERCARD = 2;
    public static final int TOKEN_PROVIDER_VISA = 4;
    public static final int TOKEN_PROVIDER_MASTERCARD = 3;
    /** The status a wallet request fails with while the device has no active wallet. */
    public static final int TAP_AND_PAY_NO_ACTIVE_WALLET = 15002;
    /** The extra of a push-tokenise result that holds the new token's id. */
    public static final String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";

    private TapAndPay() {
    }

    public static TapAndPayClient getClient(Context context) {
        return new TapAndPayClient(context);
    }
}
