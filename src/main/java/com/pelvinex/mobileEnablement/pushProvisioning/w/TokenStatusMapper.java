package com.pelvinex.mobileEnablement.pushProvisioning.w;

import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceTokenStatus;

/** Utility for converting wallet token state codes to {@link VPDeviceTokenStatus}. */
public final class TokenStatusMapper {

  /** Converts the given token state code to a corresponding {@link VPDeviceTokenStatus}. */
  public static final VPDeviceTokenStatus toTokenStatus(int state) {
    switch (state) {
      case 1:
        return VPDeviceTokenStatus.TOKEN_STATE_UNTOKENIZED;
      case 2:
        return VPDeviceTokenStatus.TOKEN_STATE_PENDING;
      case 3:
        return VPDeviceTokenStatus.TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION;
      case 4:
        return VPDeviceTokenStatus.TOKEN_STATE_SUSPENDED;
      case 5:
        return VPDeviceTokenStatus.TOKEN_STATE_ACTIVE;
      case 6:
        return VPDeviceTokenStatus.TOKEN_STATE_FELICA_PENDING_PROVISIONING;
      default:
        return VPDeviceTokenStatus.UNKNOWN;
    }
  }
}
