/*
 * Static wrappers that record a request's URL under the "com.twitter" tag before running a WebView
 * load or a Retrofit call, and pass response bodies through a tracking hook. The Retrofit wrappers
 * store a NetworkBridge.RequestInfo in NetworkBridge.b under the request object's identity hash,
 * creating it or updating its URL. The body wrapper looks up an entry by the response body's
 * identity hash and, when one exists, uses the source that CreativeInfoManager.a returns. Failures
 * in this bookkeeping are only logged, and the real call still runs.
 */
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.SafeDKWebAppInterface;
import com.safedk.android.utils.Logger;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Partial for com.twitter* package
 */
public class TwitterNetworkBridge {

    /**
     * Logs and registers the load before calling WebView.loadUrl; a null webView throws at
     * toString before anything loads, and a null url is logged as the text null.
     */
    public static void webviewLoadUrl(WebView webView, String url) {
        Logger.d("TwitterNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TwitterNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");

        Logger.d("SafeDKNetwork" , "webviewLoadUrl. url: " + url + ", WebView address : " + webView.toString());
        NetworkBridge.logWebviewLoadURLRequest("com.twitter", webView, url);
        SafeDKWebAppInterface.a("com.twitter", webView, url);
        webView.loadUrl(url);
    }

    public static <T> Response<T> retrofitCall_execute(Call<T> call) throws IOException {
        Logger.d("TwitterNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TwitterNetworkBridge;->retrofitCall_execute(Lretrofit2/Call;)Lretrofit2/Response;");

        try {
            Request retroReq = call.request();
            // Keys on object identity, not URL contents, so the same Request object seen again
            // reuses its entry and only has its URL refreshed.
            int retroReqId = System.identityHashCode(retroReq);
            NetworkBridge.RequestInfo twitterRequestInfo = NetworkBridge.b.get(retroReqId);
            String url = retroReq.url().toString();
            if (twitterRequestInfo == null) {
                twitterRequestInfo = new NetworkBridge.RequestInfo("com.twitter", url);
            } else {
                twitterRequestInfo.a(url);
            }
            NetworkBridge.b.put(retroReqId, twitterRequestInfo);
            Logger.d("SafeDKNetwork", "retrofitCall_execute request id:" + retroReqId + ", RequestInfo:" + twitterRequestInfo);
        } catch (Throwable th) {
            Logger.d("SafeDKNetwork", "retrofitCall_execute error " + th.getMessage());
        }

        // Runs outside the try, so an IOException or other failure from the real call still
        // reaches the caller.
        return call.execute();
    }

    public static <T> void retrofitCall_enqueue(Call<T> call, Callback<T> responseCallback) {
        Logger.d("TwitterNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TwitterNetworkBridge;->retrofitCall_enqueue(Lretrofit2/Call;Lretrofit2/Callback;)V");

        try {
            Request retroReq = call.request();
            int retroReqId = System.identityHashCode(retroReq);
            NetworkBridge.RequestInfo twitterRequestInfo = NetworkBridge.b.get(retroReqId);
            String url = retroReq.url().toString();
            if (twitterRequestInfo == null) {
                twitterRequestInfo = new NetworkBridge.RequestInfo("com.twitter", url);
            } else {
                twitterRequestInfo.a(url);
            }
            NetworkBridge.b.put(retroReqId, twitterRequestInfo);
            Logger.d("SafeDKNetwork", "retrofitCall_enqueue request id:" + retroReqId + ", RequestInfo:" + twitterRequestInfo);
        } catch (Throwable th) {
            Logger.d("SafeDKNetwork", "retrofitCall_enqueue error " + th.getMessage());
        }

        // Enqueued only after the bookkeeping, so when that step succeeded the entry exists before
        // the callback can run; bookkeeping errors never stop the enqueue.
        call.enqueue(responseCallback);
    }

    public static BufferedSource retrofitExceptionCatchingRequestBody_source(ResponseBody responseBody) {
        Logger.d("TwitterNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TwitterNetworkBridge;->retrofitExceptionCatchingRequestBody_source(Lokhttp3/ResponseBody;)Lokio/BufferedSource;");

        // Fetched before the try, so the unwrapped source is still returned if the lookup or the
        // wrapping throws.
        BufferedSource source = responseBody.source();
        try {
            // Keyed by the response body's identity hash; when no entry exists under that id, the
            // source passes through unchanged.
            int id = System.identityHashCode(responseBody);
            Logger.d("SafeDKNetwork", "retrofit|retrofitExceptionCatchingRequestBody_source bodyId " + id + " retroReq " + NetworkBridge.b);

            NetworkBridge.RequestInfo requestInfo = NetworkBridge.b.get(id);

            if (requestInfo != null) {
                source = CreativeInfoManager.a(requestInfo.a(), requestInfo.b(), source, id);
                Logger.d("SafeDKNetwork", "retrofit|retrofitExceptionCatchingRequestBody_source found responseBodyId:" + id + ", RequestInfo:" + requestInfo + ", returning Source: " + source);
            }
        } catch (Throwable th){
            Logger.d("SafeDKNetwork", "retrofit|retrofitExceptionCatchingRequestBody_source error " + th.getMessage());
        }

        return source;
    }
}
