// Stand-in for the Samsung Pay SDK (v2, not served here). It is no client of the real wallet: it plays one device
// that has Samsung Pay ready, holding in memory the cards added to it. Only the members this code calls are here,
// with the SDK's constants read by SpaySdkConstants.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import java.util.ArrayList;
import java.util.List;

public class CardManager extends SpaySdk {
    /** The cards in the device's Samsung Pay wallet. */
    public static final List<Card> CARDS = new ArrayList<>();

    public interface GetCardListener {
        void onSuccess(List<Card> cards);

        void onFail(int errorCode);
    }

    public CardManager(Context context, PartnerInfo partnerInfo) {
    }

    public void getAllCards(GetCardListener listener) {
        synchronized (CARDS) {
            listener.onSuccess(new ArrayList<>(CARDS));
        }
    }
}
