package com.jalvetro.dexguard.runtime.net;

import android.net.Uri;

/**
 * Told when an SSL connection presents a certificate whose public key is not pinned.
 */
public interface WrongSSLCertificateListener
{
    void onWrongCertificate(Uri uri);
}
