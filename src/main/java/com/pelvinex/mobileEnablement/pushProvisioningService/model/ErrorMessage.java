package com.pelvinex.mobileEnablement.pushProvisioningService.model;

/** One message of an error body. */
public class ErrorMessage {
    private String message;

    public String getMessage() {
        return message;
    }
}
