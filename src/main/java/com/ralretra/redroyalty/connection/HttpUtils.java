/*
 * Static helpers behind the app's HTTP requests: they find the session cookie, build GET or POST
 * requests that carry it with fixed headers, create the client and run the request.
 * getCookieString first reads the web view's cookie store for the auth endpoint domain. It then
 * falls back to a cookie saved in preferences, and takes either one only if it contains the auth
 * cookie prefix. getHttpResponse logs I/O failures and returns null in their place, so callers
 * must treat null as a failed request. getNewHttpClient hands out a DefaultHttpClient with default
 * settings.
 */
package com.ralretra.redroyalty.connection;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ralretra.redroyalty.RRApplication;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpUtils
{
    private static final String LOGGING_TAG = "HttpUtils";

    /**
     * Returns the cookie string to send as is, or null when neither source holds a session cookie.
     */
    public static String getCookieString(Context context)
    {
        Log.d(LOGGING_TAG, "Attempting to get cookie");

        String cookieStringToReturn = null;

        // The sync manager is created and synced before reading, so cookies held by the web view
        // are visible to CookieManager.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();

        // Get the cookies then check for the one we need. The session cookie
        // contains the auth cookie prefix.
        CookieManager cookieManager = CookieManager.getInstance();
        // Turns cookie acceptance on for the app's shared CookieManager, not just for this read.
        cookieManager.setAcceptCookie(true);

        String domain = RRApplication.getAuthEndpointDomain();
        cookieStringToReturn = cookieManager.getCookie(domain);

        // The web view cookie counts only when it is non-empty and contains the session prefix.
        // Otherwise the saved copy must pass the prefix test, and an empty saved string fails it
        // unless the prefix is empty too.
        if (cookieStringToReturn == null || cookieStringToReturn.isEmpty()
                || !cookieStringToReturn.contains(RRApplication.getAuthCookiePrefix())) {

            Log.d(LOGGING_TAG, "Cookie from webview is null, empty, or does not contain red royalty session cookie");

            cookieStringToReturn = RRApplication.Preferences().getString(RRApplication.sCookiePreference, null);

            if (cookieStringToReturn == null || !cookieStringToReturn.contains(RRApplication.getAuthCookiePrefix())) {

                Log.d(LOGGING_TAG, "Saved cookie is also null");

                cookieStringToReturn = null;

            } else {
                Log.d(LOGGING_TAG, "Returning valid saved cookie");
            }

        } else {
            Log.d(LOGGING_TAG, "Returning valid webview cookie");
        }

        return cookieStringToReturn;
    }

    public static HttpResponse getHttpResponse(HttpClient httpClient, HttpRequestBase request)
    {
        HttpResponse response = null;

        try {
            Log.w(LOGGING_TAG, "Calling execute on http client");
            // Only IOException and its subclasses are caught. SocketTimeoutException is listed
            // first because it is a subclass and gets its own message; any other exception
            // propagates to the caller.
            response = httpClient.execute(request);
        } catch (SocketTimeoutException e) {
            Log.w(LOGGING_TAG, "Authentication failed SocketTimeoutException: " + e.getMessage() + e.getLocalizedMessage() + e.getCause());
            e.printStackTrace();
        } catch (IOException e) {
            Log.w(LOGGING_TAG, "Authentication failed IOException: " + e.getMessage() + e.getLocalizedMessage() + e.getCause());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * The flag chooses GET or POST; both get the same cookie and headers. The caller sets a POST's
     * form body.
     */
    public static HttpRequestBase getHttpRequest(String postEndPoint, String cookieString, boolean isGetRequest)
    {
        HttpRequestBase httpRequest;
        if (isGetRequest) {
            httpRequest = new HttpGet(postEndPoint);
        } else {
            httpRequest = new HttpPost(postEndPoint);
        }

        // The whole cookie string from getCookieString goes into one Cookie header, including any
        // cookies besides the session one.
        httpRequest.setHeader("Cookie", cookieString);
        httpRequest.setHeader("Accept",
                "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        // "identity" asks the server not to compress the body, so the response entity can be read
        // straight into a string.
        httpRequest.setHeader("Accept-Encoding", "identity");
        httpRequest.setHeader("Accept-Language", "en-US,en;q=0.8");
        httpRequest.setHeader("Cache-Control", "max-age=0");
        httpRequest.setHeader("Connection", "keep-alive");
        // The User-Agent comes from the application, so every request built here sends the same
        // value.
        httpRequest.setHeader(
                "User-Agent",
                RRApplication.sUserAgent
        );

        return httpRequest;
    }

    public static HttpClient getNewHttpClient()
    {
        // Every caller gets a new client from getNewSecureHttpClient; nothing is pooled or shared
        // between requests.
        return HttpUtils.getNewSecureHttpClient();
    }

    private static HttpClient getNewNonSecureHttpClient()
    {
        HttpClient httpClient;

        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SSLSocketFactory sf = new HttpUtils.MySSLSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            httpClient = new DefaultHttpClient(ccm, params);
            Log.d(LOGGING_TAG, "Successfully created non-secure http client");

        } catch (Exception e) {
            Log.e(LOGGING_TAG, "Exception in creating Non-Secure Http Client, Created Secure Http Client instead");
            e.printStackTrace();
            httpClient = HttpUtils.getNewSecureHttpClient();
        }

        return httpClient;
    }

    private static HttpClient getNewSecureHttpClient()
    {
        HttpClient httpClient;

        Log.d(LOGGING_TAG, "Using secure http client");
        // Built with the library defaults for parameters and connection manager, and not kept
        // after return.
        httpClient = new DefaultHttpClient();

        return httpClient;
    }

    private static class MySSLSocketFactory extends SSLSocketFactory
    {
        SSLContext sslContext = SSLContext.getInstance("TLS"); // Throws NoSuchAlgorithmException

        private MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
        {
            super(truststore);

            TrustManager tm = new X509TrustManager()
            {
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
                {
                    // Do nothing
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
                {
                    // Do nothing
                }

                public X509Certificate[] getAcceptedIssuers()
                {
                    return null;
                }
            };

            this.sslContext.init(null, new TrustManager[] { tm }, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException
        {
            return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException
        {
            return this.sslContext.getSocketFactory().createSocket();
        }
    }
}
