package com.pelvinex.mobileEnablement.pushProvisioning.y;

/** Marker interface. */
public interface ProvisioningMarker {

}
