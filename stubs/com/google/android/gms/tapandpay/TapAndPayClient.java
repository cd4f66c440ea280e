// Stand-in for Google Pay's TapAndPay client (see TapAndPay). The device's wallet lives in DEVICE: an active wallet
// (made with an id of its own, or none after setWalletId(null)) and the tokens pushed into it. Wallet screens answer
// the calling activity through its onActivityResult, as the wallet app would: RESULT_OK when the card was added,
// RESULT_CANCELED when the device has no wallet to add it to.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TapAndPayClient {
    /** The device's wallet. */
    public static final class Device {
        private String walletId = UUID.randomUUID().toString();
        private final String hardwareId = UUID.randomUUID().toString();
        private final List<TokenInfo> tokens = new ArrayList<>();

        public synchronized void setWalletId(String walletId) {
            this.walletId = walletId;
            if (walletId == null) {
                tokens.clear();
            }
        }

        public synchronized String getWalletId() {
            return walletId;
        }

        public synchronized List<TokenInfo> getTokens() {
            return new ArrayList<>(tokens);
        }

        synchronized TokenInfo addToken(String lastFour, int network, int provider) {
            TokenInfo token = new TokenInfo(UUID.randomUUID().toString(), lastFour, network, provider, 5, tokens.isEmpty());
            tokens.add(token);
            return token;
        }
    }

    public static final Device DEVICE = new Device();

    /**
     * The context is ignored here; the real client is a Google Play services API bound to it.
     */
    TapAndPayClient(Context context) {
    }

    public Task<String> getActiveWalletId() {
        String walletId = DEVICE.getWalletId();
        if (walletId == null) {
            return Tasks.forException(new ApiException(new Status(TapAndPay.TAP_AND_PAY_NO_ACTIVE_WALLET)));
        }
        return Tasks.forResult(walletId);
    }

    public Task<List<TokenInfo>> listTokens() {
        if (DEVICE.getWalletId() == null) {
            return Tasks.forException(new ApiException(new Status(TapAndPay.TAP_AND_PAY_NO_ACTIVE_WALLET)));
        }
        return Tasks.forResult(DEVICE.getTokens());
    }

    public Task<String> getStableHardwareId() {
        return Tasks.forResult(DEVICE.hardwareId);
    }

    /**
     * No wallet screen is shown: a missing wallet is created at once and RESULT_OK is always sent,
     * while the real call starts the Google Pay flow and answers with what the user chose.
     */
    public void createWallet(Activity activity, int requestCode) {
        if (DEVICE.getWalletId() == null) {
            DEVICE.setWalletId(UUID.randomUUID().toString());
        }
        answer(activity, requestCode, Activity.RESULT_OK, new Intent());
    }

    /**
     * The request's opaque payment card and display name are never read, and the token is added at
     * once, with no Google Pay screen and no token service provider involved.
     */
    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        if (DEVICE.getWalletId() == null) {
            answer(activity, requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        TokenInfo token = DEVICE.addToken(request.getLastDigits(), request.getNetwork(), request.getTokenServiceProvider());
        answer(activity, requestCode, Activity.RESULT_OK,
                new Intent().putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, token.getIssuerTokenId()));
    }

    public void tokenize(Activity activity, String issuerTokenId, int tokenServiceProvider, String displayName,
            int network, int requestCode) {
        int result = DEVICE.getWalletId() == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        answer(activity, requestCode, result, new Intent().putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, issuerTokenId));
    }

    public void requestSelectToken(Activity activity, String issuerTokenId, int tokenServiceProvider, int requestCode) {
        boolean held = false;
        for (TokenInfo token : DEVICE.getTokens()) {
            held |= token.getIssuerTokenId().equals(issuerTokenId);
        }
        answer(activity, requestCode, held ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    /** Hands the wallet screen's answer to the activity that started it, on its main thread. */
    private static void answer(Activity activity, int requestCode, int resultCode, Intent data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
