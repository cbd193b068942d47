/*
 * Acts as a Volley HTTP stack that runs each Volley request with OkHttp. executeRequest builds a
 * fresh OkHttpClient per call and copies the request's timeout, headers, method and body onto an
 * OkHttp request. It then tries to install an SSL context whose trust store holds a certificate
 * loaded from the app assets, adds the injected network interceptors, and turns the OkHttp
 * response back into a Volley HttpResponse. getSSLSocketFactory and getWrappedTrustManagers share
 * the certificate name list and the context given to the constructor.
 */
package com.evverel.network.utils.provider;

import android.content.Context;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.evverel.util.log.Logger;
import com.safedk.android.internal.partials.VolleyNetworkBridge;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpClientBuilder extends BaseHttpStack {

    /**
     * Used only to open the certificate asset.
     */
    private final Context mContext;
    /**
     * Added to every client as network interceptors, in list order; it must not be null because
     * executeRequest iterates it.
     */
    private final List<Interceptor> mInterceptors;
    /**
     * Only the first entry is read: with ".cer" appended it names the asset, and on its own it is
     * the keystore alias.
     */
    private String[] mCertList = {"fake.com_public_certificate"};

    public OkHttpClientBuilder(final Context context, final List<Interceptor> interceptors) {
        mContext = context;
        mInterceptors = interceptors;
    }

    /**
     * Turns the Volley method constant into the OkHttp builder's method; the methods that carry a
     * body take it from createRequestBody.
     */
    private static void setConnectionParametersForRequest(
        Request.Builder builder,
        com.android.volley.Request<?> request) throws AuthFailureError {
        switch (request.getMethod()) {
            // For this legacy method a non-null body makes the request a POST; without a body the
            // builder keeps its default GET.
            case com.android.volley.Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()),
                        postBody));
                }
                break;
            case com.android.volley.Request.Method.GET:
                builder.get();
                break;
            case com.android.volley.Request.Method.DELETE:
                builder.delete(createRequestBody(request));
                break;
            case com.android.volley.Request.Method.POST:
                builder.post(createRequestBody(request));
                break;
            case com.android.volley.Request.Method.PUT:
                builder.put(createRequestBody(request));
                break;
            case com.android.volley.Request.Method.HEAD:
                builder.head();
                break;
            case com.android.volley.Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case com.android.volley.Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case com.android.volley.Request.Method.PATCH:
                builder.patch(createRequestBody(request));
                break;
            default:
                // Reached for any method constant not listed above, so the request fails before
                // any call is made.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Wraps the body bytes with the request's content type, or returns null when the request has
     * no body.
     */
    private static RequestBody createRequestBody(com.android.volley.Request r)
        throws AuthFailureError {
        final byte[] body = r.getBody();
        if (body == null) {
            return null;
        }

        return RequestBody.create(MediaType.parse(r.getBodyContentType()), body);
    }

    @Override
    public HttpResponse executeRequest(final com.android.volley.Request<?> request,
                                       final Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // Each request gets a new client so its own timeout applies to connect, read and write
        // alike; for example, a 2500 ms timeout allows each phase up to 2500 ms.
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS);

        final Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.url(request.getUrl());

        final Map<String, String> headers = request.getHeaders();
        for (final String key : headers.keySet()) {
            requestBuilder.addHeader(key, headers.get(key));
        }

        // addHeader appends instead of replacing, so a name present in both maps is sent twice,
        // with the request's own value first.
        for (final String key : additionalHeaders.keySet()) {
            requestBuilder.addHeader(key, additionalHeaders.get(key));
        }

        setConnectionParametersForRequest(requestBuilder, request);

        try {
            // A null context means the certificate could not be loaded, and the client then keeps
            // OkHttp's default SSL setup.
            SSLContext sslContext = getSSLSocketFactory();

            if (sslContext != null) {
                // This factory reads the platform default key store and is used only on Q and
                // later, where its first manager, wrapped, goes to OkHttp together with the socket
                // factory from the asset-based context.
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    X509TrustManager trustManager = (X509TrustManager) getWrappedTrustManagers(trustManagers)[0];
                    clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
                } else {
                    // Before Q only the socket factory is set, and no trust manager is passed to
                    // OkHttp.
                    clientBuilder.sslSocketFactory(sslContext.getSocketFactory());
                }
            }
        } catch (KeyStoreException | NoSuchAlgorithmException e) {
            // The failure is only logged, and the request goes ahead with whatever SSL setup the
            // builder already had.
            Logger.e("ASKNetwork", "Failed to set SSL pinning");
        }

        for (final Interceptor networkInterceptor : mInterceptors) {
            clientBuilder.addNetworkInterceptor(networkInterceptor);
        }

        final OkHttpClient client = clientBuilder.build();
        final Response okhttpResponse =
            VolleyNetworkBridge.okhttp3CallExecute(client.newCall(requestBuilder.build()));

        final int responseCode = okhttpResponse.code();

        final ResponseBody responseBody = VolleyNetworkBridge.okhttp3Response_body(okhttpResponse);

        // With no body the Volley response gets a null stream and length 0; otherwise the length
        // is OkHttp's contentLength narrowed to int, which is -1 when OkHttp does not know it.
        InputStream inputStream = null;
        int contentLenght = 0;
        if (responseBody != null) {
            inputStream = responseBody.byteStream();
            contentLenght = (int) responseBody.contentLength();
        }

        final List<Header> headerList = mapHeaders(okhttpResponse.headers());

        return new HttpResponse(responseCode, headerList, contentLenght, inputStream);
    }

    /**
     * Copies every response header in order, keeping repeated names as separate entries and
     * skipping any entry with a null name.
     */
    private List<Header> mapHeaders(final Headers responseHeaders) {
        final List<Header> headerList = new ArrayList<>();

        for (int i = 0, size = responseHeaders.size(); i < size; i++) {
            final String name = responseHeaders.name(i);
            final String value = responseHeaders.value(i);
            if (name != null) {
                headerList.add(new Header(name, value));
            }
        }

        return headerList;
    }

    /**
     * Builds a TLS context whose keystore holds only the asset certificate, and returns null on
     * any failure, such as a missing asset or a certificate that cannot be parsed.
     */
    private SSLContext getSSLSocketFactory() {
        try {
            //Get an instance of the Bouncy Castle KeyStore format
            final KeyStore trusted = KeyStore.getInstance("BKS");
            //Load the pinned certificate from the assets
            InputStream in = mContext.getAssets().open(mCertList[0] + ".cer");

            final Certificate certificate = CertificateFactory.getInstance("X.509")
                .generateCertificate(in);
            in.close();
            // The keystore has to be loaded, here as empty, before an entry can be set, and the
            // certificate is stored under the asset name.
            trusted.load(null, null);
            trusted.setCertificateEntry(mCertList[0], certificate);

            final TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trusted);

            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final TrustManager[] wrappedTrustManagers = getWrappedTrustManagers(trustManagers);

            //Create an SSLContext that uses our TrustManager
            final SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null random source leave those to the installed defaults, so
            // only the trust side is customised.
            context.init(null, wrappedTrustManagers, null);

            return context;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps the first manager of the array, which has to be an X509TrustManager or the cast
     * throws, in a manager that hands server checks and accepted issuers to it; checkClientTrusted
     * has an empty body.
     */
    private TrustManager[] getWrappedTrustManagers(final TrustManager[] trustManagers) {

        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];

        return new TrustManager[] {
            new X509TrustManager() {

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                    // The chain is checked against the pinned trust store held by the wrapped
                    // manager.
                    originalTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    // Accepted issuers come from the wrapped manager, the same one used in
                    // checkServerTrusted.
                    return originalTrustManager.getAcceptedIssuers();
                }
            }};
    }
}
