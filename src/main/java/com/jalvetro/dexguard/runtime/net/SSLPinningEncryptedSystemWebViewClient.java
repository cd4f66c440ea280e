package com.jalvetro.dexguard.runtime.net;

import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.jalvetro.dexguard.runtime.blockDebugger;
import com.jalvetro.dexguard.runtime.encryption.AssetInputStreamFactory;
import com.jalvetro.dexguard.runtime.isDebuggerConnected;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * A {@link SystemWebViewClient} that does SSL certificate pinning in the
 * shouldInterceptRequest methods and serves URLs with the given prefix
 * from the assets, through an {@link AssetInputStreamFactory}.
 */
public class SSLPinningEncryptedSystemWebViewClient
extends SystemWebViewClient
{
    private AssetManager              assetManager;
    private SSLPinner                 pinner;
    private final List<WrongSSLCertificateListener> wrongCertificateListeners;
    private String                    urlPrefix;
    private AssetInputStreamFactory   assetInputStreamFactory;


    /**
     * Creates a {@link SystemWebViewClient} with SSL pinning.
     *
     * @param appView the app view
     * @param assetManager assetManager to open assets from
     * @param urlPrefix prefix of the URLs that are served from the assets
     * @param sha1Pins pinned public key fingerprints
     */
    public SSLPinningEncryptedSystemWebViewClient(final SystemWebViewEngine appView,
                                                  final AssetManager  assetManager,
                                                  final String        urlPrefix,
                                                  final int[]         sha1Pins)
    {
        this(appView, assetManager, urlPrefix, new DefaultAssetInputStreamFactory(), new PublicKeyTrustManager(sha1Pins));
    }


    /**
     * Creates a {@link SystemWebViewClient} with SSL pinning.
     *
     * @param appView the app view
     * @param assetManager assetManager to open assets from
     * @param urlPrefix prefix of the URLs that are served from the assets
     * @param inputStreamFactory factory for InputStreams
     * @param sha1Pins pinned public key fingerprints
     */
    public SSLPinningEncryptedSystemWebViewClient(final SystemWebViewEngine appView,
                                                  final AssetManager        assetManager,
                                                  final String           urlPrefix,
                                                  final AssetInputStreamFactory inputStreamFactory,
                                                  final int[]            sha1Pins)
    {
        this(appView, assetManager, urlPrefix, inputStreamFactory, new PublicKeyTrustManager(sha1Pins));
    }


    /**
     * Creates a {@link SystemWebViewClient} with SSL pinning.
     *
     * @param appView the app view
     * @param assetManager assetManager to open assets from
     * @param urlPrefix prefix of the URLs that are served from the assets
     * @param sha1Pins pinned public key fingerprints, as hex strings
     */
    public SSLPinningEncryptedSystemWebViewClient(final SystemWebViewEngine appView,
                                                  final AssetManager        assetManager,
                                                  final String           urlPrefix,
                                                  final String[]         sha1Pins)
    {
        this(appView, assetManager, urlPrefix, new DefaultAssetInputStreamFactory(), new PublicKeyTrustManager(sha1Pins));
    }


    /**
     * Creates a {@link SystemWebViewClient} with SSL pinning.
     *
     * @param appView the app view
     * @param assetManager assetManager to open assets from
     * @param urlPrefix prefix of the URLs that are served from the assets
     * @param inputStreamFactory factory for InputStreams
     * @param sha1Pins pinned public key fingerprints, as hex strings
     */
    public SSLPinningEncryptedSystemWebViewClient(final SystemWebViewEngine appView,
                                                  final AssetManager        assetManager,
                                                  final String           urlPrefix,
                                                  final AssetInputStreamFactory inputStreamFactory,
                                                  final String[]         sha1Pins)
    {
         this(appView, assetManager, urlPrefix, inputStreamFactory, new PublicKeyTrustManager(sha1Pins));
    }


    /**
     * Creates a {@link SystemWebViewClient} with SSL pinning.
     *
     * @param appView the app view
     * @param assetManager assetManager to open assets from
     * @param urlPrefix prefix of the URLs that are served from the assets
     * @param publicKeyTrustManager PublicKeyTrustManager to use for checking SSL pinning
     */
    public SSLPinningEncryptedSystemWebViewClient(final SystemWebViewEngine appView,
                                                  final AssetManager        assetManager,
                                                  final String           urlPrefix,
                                                  final PublicKeyTrustManager publicKeyTrustManager)
    {
        this(appView, assetManager, urlPrefix, new DefaultAssetInputStreamFactory(), publicKeyTrustManager);
    }


    /**
     * Creates a {@link SystemWebViewClient} with SSL pinning.
     *
     * @param appView the app view
     * @param assetManager assetManager to open assets from
     * @param urlPrefix prefix of the URLs that are served from the assets
     * @param inputStreamFactory factory for InputStreams
     * @param publicKeyTrustManager PublicKeyTrustManager to use for checking SSL pinning
     */
    public SSLPinningEncryptedSystemWebViewClient(final SystemWebViewEngine   appView,
                                                  final AssetManager          assetManager,
                                                  final String       urlPrefix,
                                                  final AssetInputStreamFactory inputStreamFactory,
                                                  final PublicKeyTrustManager publicKeyTrustManager)
    {
        super(appView);
        this.assetManager           = assetManager;
        this.pinner                 = new SSLPinner(publicKeyTrustManager);
        this.wrongCertificateListeners = new LinkedList<>();
        this.urlPrefix              = urlPrefix;
        this.assetInputStreamFactory = inputStreamFactory;
    }


    /**
     * Adds a {@link WrongSSLCertificateListener} that is informed when a
     * wrong certificate is used for an SSL connection.
     */
    public void addWrongCertificateListener(final WrongSSLCertificateListener listener)
    {
        wrongCertificateListeners.add(listener);
    }


    /**
     * Removes a {@link WrongSSLCertificateListener} added via {@link #addWrongCertificateListener(WrongSSLCertificateListener)}.
     */
    public void removeWrongCertificateListener(final WrongSSLCertificateListener listener)
    {
        wrongCertificateListeners.remove(listener);
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
        if (url.startsWith(decrypt("", 4 - TextUtils.lastIndexOf("", '0', 0))))
        {
            // Perform the standard, global SSL pinning check.
            return PinnedResourceLoader.load(Uri.parse(url),
                                           null,
                                           null,
                                           pinner,
                                           wrongCertificateListeners);
        }

        if (url.startsWith(urlPrefix))
        {
            return loadAsset(url);
        }

        return super.shouldInterceptRequest(view, url);
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
    {
        WebResourceResponse response = RequestInterceptor.intercept(this, request);

        return (response == null ?
            super.shouldInterceptRequest(view, request) :
            response);
    }


    static final class RequestInterceptor
    {
        static WebResourceResponse intercept(SSLPinningEncryptedSystemWebViewClient context, WebResourceRequest request)
        {
            String scheme  = request.getUrl().getScheme();
            int[]  message = { };
            long   timeout = ViewConfiguration.getGlobalActionKeyTimeout();

            if (scheme.equals(decryptWithKey(message,
                    6 - (timeout < 0 ? -1 : (timeout == 0 ? 0 : 1)))))
            {
                // Perform the standard, global SSL pinning check.
                return PinnedResourceLoader.load
                        (request.getUrl(),
                                request.getMethod(),
                                request.getRequestHeaders(),
                                context.pinner,
                                context.wrongCertificateListeners);
            }

            if (request.getUrl().toString().startsWith(context.urlPrefix))
            {
                return context.loadAsset(request.getUrl().toString());
            }

            return null;
        }

        private static int[] interceptorKey = { };


        private static String decryptWithKey(int[] message, final int size)
        {
            synchronized (isDebuggerConnected.values_2)
            {
                char[]  myMessage  = new char[4];
                char[]  myMessageC = new char[message.length * 2];
                int[]   key;

                key = interceptorKey.clone();

                for (isDebuggerConnected.CertificateChecker  = 0;
                     isDebuggerConnected.CertificateChecker != message.length;
                     isDebuggerConnected.CertificateChecker += 2)
                {
                    myMessage[0] = (char) (message[(isDebuggerConnected.CertificateChecker)]
                            >> 16);
                    myMessage[1] = (char)  message[(isDebuggerConnected.CertificateChecker)];
                    myMessage[2] = (char) (message[(isDebuggerConnected.CertificateChecker) + 1]
                            >> 16);
                    myMessage[3] = (char)  message[(isDebuggerConnected.CertificateChecker) + 1];

                    isDebuggerConnected.checkCertificate = (myMessage[0] << 16)
                            + myMessage[1];
                    isDebuggerConnected.About     = (myMessage[2] << 16)
                            + myMessage[3];

                    // Start decryption.
                    isDebuggerConnected.About(key);

                    // Feistel rounds.
                    for (int i = 0;
                         i != 16 ;
                         i++)
                    {
                        isDebuggerConnected.checkCertificate ^= key[i];
                        isDebuggerConnected.About     ^= isDebuggerConnected.About
                                (isDebuggerConnected.checkCertificate);

                        int _temp              = isDebuggerConnected.checkCertificate;
                        isDebuggerConnected.checkCertificate             = isDebuggerConnected.About;
                        isDebuggerConnected.About              = _temp;
                    }

                    // Undo the last swap.
                    int temp_ = isDebuggerConnected.checkCertificate;
                    isDebuggerConnected.checkCertificate = isDebuggerConnected.About;
                    isDebuggerConnected.About  = temp_;

                    isDebuggerConnected.About      ^= key[16];
                    isDebuggerConnected.checkCertificate      ^= key[17];

                    int l = isDebuggerConnected.checkCertificate;
                    int r = isDebuggerConnected.About;

                    myMessage[0] = (char)  (isDebuggerConnected.checkCertificate >>> 16);
                    myMessage[1] = (char)   isDebuggerConnected.checkCertificate;
                    myMessage[2] = (char)  (isDebuggerConnected.About >>> 16);
                    myMessage[3] = (char)   isDebuggerConnected.About;

                    isDebuggerConnected.About(key);

                    myMessageC[2 * isDebuggerConnected.CertificateChecker]                   = myMessage[0];
                    myMessageC[2 * isDebuggerConnected.CertificateChecker + 1]               = myMessage[1];
                    myMessageC[2 * isDebuggerConnected.CertificateChecker + 2] = myMessage[2];
                    myMessageC[2 * isDebuggerConnected.CertificateChecker + 3] = myMessage[3];
                }

                return new String(myMessageC, 0, size);
            }
        }
    }


    /**
     * Gets a {@link WebResourceResponse} for the given local Android asset.
     * @param url url of asset
     */
    private WebResourceResponse loadAsset(String url)
    {
        // Get the local asset file.
        String assetPath = url.substring(urlPrefix.length());

        // Get the mime type from the file name.
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeType = assetPath.lastIndexOf('.') < 0 ?
            null :
            mimeTypeMap.getMimeTypeFromExtension(assetPath.substring(assetPath.lastIndexOf('.') + 1));
        try
        {
            // Create an unencrypted stream for the asset.
            InputStream inputStream =
                assetInputStreamFactory.createInputStream(assetManager,
                                                          assetPath);

            WebResourceResponse response = new WebResourceResponse(
                mimeType,
                decrypt("", 6 + android.os.Process.getGidForName("")),
                inputStream);

            return response;
        }
        catch (IOException e)
        {
            // The asset can't be opened.
            return null;
        }
    }


    /**
     * Default implementation of {@link AssetInputStreamFactory}.
     */
    final static class DefaultAssetInputStreamFactory
        implements AssetInputStreamFactory
    {
        /**
         * Creates a new InputStream for the given asset manager and asset path.
         */
        @Override
        public final InputStream createInputStream(AssetManager assetManager, String assetPath) throws IOException
        {
            return assetManager.open(assetPath);
        }
    }


    // Decrypts the char pairs of the input with a TEA-like cipher.
    private static String decrypt(String input, final int size) {
        char[] p = (input != null ? input.toCharArray() : null);
        synchronized (blockDebugger.values) {
            char[] c = new char[p.length];
            blockDebugger.About = 0;
            char[] p_ = new char[2];
            while (blockDebugger.About < p.length) {
                p_[0] = p[blockDebugger.About];
                p_[1] = p[blockDebugger.About + 1];

                int sum = 0xe370;
                for (int i = 0; i < 16; i++) {
                    char c0 = p_[0];
                    p_[1] = (char) (p_[1] - ((c0 + sum) ^ ((c0 << 4) + keyB) ^ ((c0 >>> 5) + keyC)));
                    char c1 = p_[1];
                    p_[0] = (char) (c0 - ((c1 + sum) ^ ((c1 << 4) + keyA) ^ ((c1 >>> 5) + keyD)));
                    sum -= 0x9e37;
                }
                c[blockDebugger.About] = p_[0];
                c[blockDebugger.About + 1] = p_[1];
                blockDebugger.About += 2;
            }
            return new String(c, 0, size);
        }
    }


    private static char keyA = (char) 60198,
                        keyB = (char) 1306,
                        keyC = (char) 29924,
                        keyD = (char) 3968;

}
