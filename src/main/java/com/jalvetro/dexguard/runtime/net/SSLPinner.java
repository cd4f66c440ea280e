/*
 * Wraps a PublicKeyTrustManager in a TLS SSLContext, so connections made with its socket factory
 * are accepted or refused by the pins alone.
 */
package com.jalvetro.dexguard.runtime.net;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Makes SSL connections that trust only what its {@link PublicKeyTrustManager} accepts.
 */
public class SSLPinner
{
    private final PublicKeyTrustManager trustManager;


    public SSLPinner(PublicKeyTrustManager trustManager)
    {
        this.trustManager = trustManager;
    }


    public SSLSocketFactory getSocketFactory() throws GeneralSecurityException
    {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers and a null random source take the platform defaults; the pinned
        // manager is the only trust manager.
        context.init(null, new TrustManager[] { trustManager }, null);
        return context.getSocketFactory();
    }
}
