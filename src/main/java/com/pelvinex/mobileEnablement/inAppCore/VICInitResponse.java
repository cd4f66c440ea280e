package com.pelvinex.mobileEnablement.inAppCore;

/** Answer to a successful in-app core initialisation. */
public class VICInitResponse {
    private final String message;

    public VICInitResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
