/*
 * Turns a web-view request into a WebResourceResponse fetched over HTTPS with the socket factory
 * of an SSLPinner, so the page's bytes come only from a connection whose chain passed the pins.
 * load opens and sets up the connection, copies the status, the first value of each header, the
 * MIME type and the charset into the response, and passes the body stream on unread. charset
 * parses the Content-Type parameters and empty builds the fallback response.
 */
package com.jalvetro.dexguard.runtime.net;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

/**
 * Loads a web-view request over a connection pinned by an {@link SSLPinner}.
 */
final class PinnedResourceLoader
{
    private PinnedResourceLoader()
    {
    }


    /**
     * Fetches the URL with the given method and headers through the pinner. A certificate that fails the pins
     * tells the listeners; that and any other failure give an empty response, so the page is never loaded unpinned.
     */
    static WebResourceResponse load(Uri uri,
                                    String method,
                                    Map<String, String> headers,
                                    SSLPinner pinner,
                                    List<WrongSSLCertificateListener> listeners)
    {
        try
        {
            // Precondition: uri must be https, since the cast needs an HttpsURLConnection; for any
            // other scheme it throws ClassCastException, which neither catch block below handles.
            HttpsURLConnection connection = (HttpsURLConnection) new URL(uri.toString()).openConnection();
            // Set before the request is sent, so the handshake uses the pinned trust manager;
            // getSocketFactory builds a new TLS context on each call.
            connection.setSSLSocketFactory(pinner.getSocketFactory());
            if (method != null)
            {
                connection.setRequestMethod(method);
            }
            if (headers != null)
            {
                for (Map.Entry<String, String> header : headers.entrySet())
                {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // getResponseCode sends the request and runs the handshake, so a pin rejection is
            // thrown here, before any header is read.
            int status = connection.getResponseCode();
            Map<String, String> responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
            {
                // The status line comes back under a null key and is skipped; a repeated header
                // keeps only its first value, because the response map holds one string per name.
                if (header.getKey() != null && !header.getValue().isEmpty())
                {
                    responseHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            String contentType = connection.getContentType();
            // For example, "text/html; charset=UTF-8" gives mimeType "text/html", and charset then
            // gives "UTF-8".
            String mimeType = contentType == null ? null : contentType.split(";")[0].trim();
            String reason = connection.getResponseMessage();
            // An empty reason phrase is not accepted by WebResourceResponse, so "OK" is used when
            // the server sends none; 4xx and 5xx bodies come from the error stream, because
            // getInputStream throws for them.
            return new WebResourceResponse(mimeType,
                                           charset(contentType),
                                           status,
                                           reason == null || reason.isEmpty() ? "OK" : reason,
                                           responseHeaders,
                                           status < 400 ? connection.getInputStream() : connection.getErrorStream());
        }
        catch (SSLException e)
        {
            // Listeners hear only of a certificate rejection; other TLS failures, such as a
            // protocol mismatch, just give the empty response.
            if (e.getCause() instanceof CertificateException)
            {
                for (WrongSSLCertificateListener listener : listeners)
                {
                    listener.onWrongCertificate(uri);
                }
            }
            return empty();
        }
        catch (IOException | GeneralSecurityException e)
        {
            return empty();
        }
    }


    /**
     * Finds the charset parameter case-insensitively and strips quotes, so 'text/plain;
     * Charset="utf-8"' yields utf-8; it answers null when the parameter is missing or empty.
     */
    private static String charset(String contentType)
    {
        if (contentType != null)
        {
            for (String part : contentType.split(";"))
            {
                String param = part.trim();
                if (param.regionMatches(true, 0, "charset=", 0, 8))
                {
                    String value = param.substring(8).trim().replace("\"", "");
                    return value.isEmpty() ? null : value;
                }
            }
        }
        return null;
    }


    /**
     * Has no MIME type, no encoding and zero bytes, so the web view shows a blank resource and
     * does not load the URL by itself.
     */
    private static WebResourceResponse empty()
    {
        return new WebResourceResponse(null, null, new ByteArrayInputStream(new byte[0]));
    }
}
