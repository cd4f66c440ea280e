package com.pelvinex.mobileEnablement.inAppCore;

import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

/** An in-app core failure, with the network error behind it if there was one. */
public class VICError {
    private final NetworkError networkError;
    private final VICErrorType errorType;

    public VICError(NetworkError networkError, VICErrorType errorType) {
        this.networkError = networkError;
        this.errorType = errorType;
    }

    public NetworkError getNetworkError() {
        return networkError;
    }

    public VICErrorType getErrorType() {
        return errorType;
    }
}
