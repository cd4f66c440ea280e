package com.pelvinex.mobileEnablement.pushProvisioning.x;

import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet;
import com.pelvinex.mobileEnablement.pushProvisioning.w.GooglePayProvisioner;
import com.pelvinex.mobileEnablement.pushProvisioning.y.ProvisioningOptions;
import com.pelvinex.mobileEnablement.pushProvisioningService.model.ProvisionModels;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

import java.util.List;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

/** Repository for fetching the supported wallets. */
public interface WalletRepository {
  /**
   * Fetch the supported wallets.
   *
   * @param cardArtId card art identifier
   * @param walletEntries wallet entries
   * @param googlePayProvisioner Google Pay provisioner
   * @param activationOptions provisioning options
   * @param card card to be provisioned
   */
  Object fetchSupportedWallets(
      String cardArtId,
      List<ProvisionModels.WalletEntry> walletEntries,
      GooglePayProvisioner googlePayProvisioner,
      ProvisioningOptions activationOptions,
      ProvisionModels.ProvisionCard card,
      Continuation<? super Pair<? extends List<VPSupportedWallet>, ? extends NetworkError>> continuation);

}
