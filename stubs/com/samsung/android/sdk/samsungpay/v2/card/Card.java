// Stand-in for the Samsung Pay SDK (v2, not served here). It is no client of the real wallet: it plays one device
// that has Samsung Pay ready, holding in memory the cards added to it. Only the members this code calls are here,
// with the SDK's constants read by SpaySdkConstants.
package com.samsung.android.sdk.samsungpay.v2.card;

public class Card {
    public static final int ACTIVE = 1;

    private final String cardId;
    private final String last4;
    private final int cardStatus;

    public Card(String cardId, String last4, int cardStatus) {
        this.cardId = cardId;
        this.last4 = last4;
        this.cardStatus = cardStatus;
    }

    public String getCardId() { return cardId; }
    public String getLast4() { return last4; }
    public int getCardStatus() { return cardStatus; }
}
