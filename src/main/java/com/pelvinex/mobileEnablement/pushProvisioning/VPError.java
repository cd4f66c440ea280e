/*
 * Immutable push-provisioning error passed to the host's failure callbacks. Its kind, code,
 * description and correlation id are set once in the constructor and read through getters.
 */
package com.pelvinex.mobileEnablement.pushProvisioning;

/** A push-provisioning failure as the host receives it. */
public class VPError {
    private final VPErrorType type;
    /**
     * Kept apart from type, so a code can be set that differs from the type's own code.
     */
    private final String code;
    private final String description;
    private final String correlationId;

    public VPError(VPErrorType type, String code, String description, String correlationId) {
        this.type = type;
        this.code = code;
        this.description = description;
        this.correlationId = correlationId;
    }

    public VPErrorType getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getCorrelationId() {
        return correlationId;
    }
}
