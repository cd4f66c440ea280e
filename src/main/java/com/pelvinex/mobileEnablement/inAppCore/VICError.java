package com.pelvinex.mobileEnablement.inAppCore;

/** A failed initialisation: what failed and, when a request failed, what the server said. */
public class VICError {
    private final String networkError;
    private final VICErrorType errorType;

    public VICError(String networkError, VICErrorType errorType) {
        this.networkError = networkError;
        this.errorType = errorType;
    }

    public String getNetworkError() {
        return networkError;
    }

    public VICErrorType getErrorType() {
        return errorType;
    }
}
