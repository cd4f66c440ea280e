/*
 * Forwarding VisaPushProvisioningListener that passes each of the six callbacks to the wrapped
 * host listener with the same arguments. It also stores a wallet code, GooglePayPushProvision when
 * the one-argument constructor is used, exposed through getWalletCode for subclasses. getListener
 * gives subclasses the host listener directly when they replace a result.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.callbacks;

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface;
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener;

/**
 * A listener that passes every result on to the host's listener unchanged; the test scenarios extend it and
 * replace the results of the wallet they play.
 */
public class BaseWalletListener implements VisaPushProvisioningListener {
    /**
     * Final, so every forwarded call goes to the one listener given at construction.
     */
    private final VisaPushProvisioningListener listener;
    private final VPSupportedWalletCode walletCode;

    public BaseWalletListener(VisaPushProvisioningListener listener) {
        // Delegates with GooglePayPushProvision, so a wrapper built without a wallet still has a
        // non-null code.
        this(listener, VPSupportedWalletCode.GooglePayPushProvision);
    }

    public BaseWalletListener(VisaPushProvisioningListener listener, VPSupportedWalletCode walletCode) {
        this.listener = listener;
        this.walletCode = walletCode;
    }

    public VisaPushProvisioningListener getListener() {
        return listener;
    }

    public VPSupportedWalletCode getWalletCode() {
        return walletCode;
    }

    /**
     * A subclass that overrides one callback changes only that result; the callbacks it leaves
     * alone still reach the host unchanged.
     */
    @Override
    public void initializationSuccess(VisaPushProvisioningInterface provisioning, VPInitResponse response) {
        listener.initializationSuccess(provisioning, response);
    }

    @Override
    public void initializationFailure(VisaPushProvisioningInterface provisioning, VPError error) {
        listener.initializationFailure(provisioning, error);
    }

    @Override
    public void supportedWalletSuccess(VisaPushProvisioningInterface provisioning, VPSupportedWalletResponse response) {
        listener.supportedWalletSuccess(provisioning, response);
    }

    @Override
    public void supportedWalletFailure(VisaPushProvisioningInterface provisioning, VPError error) {
        listener.supportedWalletFailure(provisioning, error);
    }

    @Override
    public void cardProvisioningSuccess(VisaPushProvisioningInterface provisioning, VPCardProvisioningResponse response) {
        listener.cardProvisioningSuccess(provisioning, response);
    }

    /**
     * Failures pass the VPError object itself, so the host sees the same type, code and
     * correlation id.
     */
    @Override
    public void cardProvisioningFailure(VisaPushProvisioningInterface provisioning, VPError error) {
        listener.cardProvisioningFailure(provisioning, error);
    }
}
