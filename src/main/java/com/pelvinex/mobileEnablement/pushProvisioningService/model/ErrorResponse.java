package com.pelvinex.mobileEnablement.pushProvisioningService.model;

import java.util.List;

/** An error body of the push-provisioning service (read with Gson). */
public class ErrorResponse {
    private String reason;
    private List<ErrorMessage> errorMessages;

    public String getReason() {
        return reason;
    }

    public List<ErrorMessage> getErrorMessages() {
        return errorMessages;
    }
}
