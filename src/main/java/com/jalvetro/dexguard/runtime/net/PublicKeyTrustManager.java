/*
 * Decides server trust by SHA-1 fingerprints of public keys, not by a CA store. Pins come either
 * packed as ints or as hex strings and become byte arrays once, in the constructor.
 * checkServerTrusted hashes each certificate's encoded public key in chain order and accepts at
 * the first match; for each certificate after the first, it also checks that the one before was
 * signed by its key. Client certificates are refused and no issuers are advertised.
 */
package com.jalvetro.dexguard.runtime.net;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server whose certificate chain holds a public key with one of the pinned SHA-1 fingerprints
 * (of the encoded public key).
 */
public class PublicKeyTrustManager
implements X509TrustManager
{
    /**
     * A SHA-1 digest is 20 bytes, which is five 4-byte ints.
     */
    private static final int PIN_LENGTH = 20;

    private final byte[][] pins;


    /**
     * @param sha1Pins the fingerprints one after another, five big-endian ints each
     */
    public PublicKeyTrustManager(int[] sha1Pins)
    {
        // Integer division drops trailing ints that do not fill a group of five, so 11 ints give
        // two pins.
        pins = new byte[sha1Pins.length / 5][PIN_LENGTH];
        for (int i = 0; i < pins.length * 5; i++)
        {
            for (int b = 0; b < 4; b++)
            {
                // Big-endian unpacking: int i fills bytes (i % 5) * 4 to +3 of pin i / 5, so
                // 0x0A0B0C0D becomes 0A 0B 0C 0D.
                pins[i / 5][(i % 5) * 4 + b] = (byte) (sha1Pins[i] >>> (24 - 8 * b));
            }
        }
    }


    /**
     * @param sha1Pins the fingerprints as hex strings
     */
    public PublicKeyTrustManager(String[] sha1Pins)
    {
        pins = new byte[sha1Pins.length][];
        for (int i = 0; i < sha1Pins.length; i++)
        {
            String hex = sha1Pins[i];
            // Each pair of hex digits is one byte, so a 40-digit string makes a 20-byte pin; an
            // odd last digit is ignored, and a non-hex pair throws NumberFormatException.
            pins[i] = new byte[hex.length() / 2];
            for (int b = 0; b < pins[i].length; b++)
            {
                pins[i][b] = (byte) Integer.parseInt(hex.substring(2 * b, 2 * b + 2), 16);
            }
        }
    }


    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        MessageDigest sha1;
        try
        {
            sha1 = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new CertificateException(e);
        }
        for (int i = 0; i < chain.length; i++)
        {
            X509Certificate certificate = chain[i];
            // Link check: the previous certificate must verify under this one's key, so a pinned
            // key deeper in the chain only counts if the certificates before it were signed along
            // the way.
            if (i > 0)
            {
                try
                {
                    chain[i - 1].verify(certificate.getPublicKey());
                }
                catch (GeneralSecurityException e)
                {
                    throw new CertificateException(e);
                }
            }
            byte[] fingerprint = sha1.digest(certificate.getPublicKey().getEncoded());
            for (byte[] pin : pins)
            {
                if (Arrays.equals(pin, fingerprint))
                {
                    // The first match ends the check; certificates after it are neither hashed nor
                    // link-checked.
                    return;
                }
            }
        }
        // An empty chain also reaches this point, so it is never trusted.
        throw new CertificateException("No pinned public key in the certificate chain");
    }


    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        throw new CertificateException("Client certificates are not checked");
    }


    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return new X509Certificate[0];
    }
}
