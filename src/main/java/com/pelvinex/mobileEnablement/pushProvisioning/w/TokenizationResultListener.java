package com.pelvinex.mobileEnablement.pushProvisioning.w;

/**
 * Callback interface for reporting the result of a tokenization attempt.
 *
 * @see com.pelvinex.mobileEnablement.pushProvisioning.w.TokenRequest
 */
public interface TokenizationResultListener {

  /** Called when a tokenization attempt completes. */
  void onResult(TokenRequest request);
}
