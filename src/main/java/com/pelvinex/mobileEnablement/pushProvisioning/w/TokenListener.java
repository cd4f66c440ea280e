package com.pelvinex.mobileEnablement.pushProvisioning.w;

import com.google.android.gms.tapandpay.issuer.TokenInfo;

import java.util.List;

/** Callback interface for receiving tokenization request updates. */
public interface TokenListener {

  /** Called when the fetched tokens have been received from the wallet provider. */
  void onTokensReceived(List<TokenInfo> tokens);

  /** Called when token information could not be retrieved. */
  void onFailure();
}
