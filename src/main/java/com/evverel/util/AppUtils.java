/*
 * Static helpers shared by the app's screens. They read and close streams, load text from assets,
 * and queue downloads through the system DownloadManager. They also tell whether the current
 * process is a service's own process, set the refresh spinner colors, and build text with a
 * clickable privacy-settings label. Asset loading is built from readInputStream and closeStream,
 * so the stream is closed and any I/O failure comes back as an empty string. The request codes and
 * the public static flag are values for callers to read.
 */
package com.evverel.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evverel.R;
import com.evverel.network.utils.fake.FakeHostNameVerifier;
import com.evverel.network.utils.fake.FakeTrustManager;
import com.evverel.util.log.Logger;
import com.evverel.util.url.UrlUtilities;
import com.evverel.utils.ClickableLabel;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    public static final int PICK_MEDIA_FILE_FROM_GALLERY_REQUEST_CODE = 1;
    public static final int IMAGE_CAPTURE_REQUEST_CODE = 3;
    public static final int VIDEO_RECORD_REQUEST_CODE = 4;
    public static final int MOOD_PICKER_REQUEST_CODE = 5;

    public static Boolean thirdAppOpenAfterOpenFunnelLaunch = false;
    private static final String TAG = AppUtils.class.getSimpleName();
    private static final String SSL = "SSL";

    public static void applyForFakeHostVerification() {
    }

    private static void setupFakeSLLAndHostNameVerification() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance(SSL);
        sslContext.init(null, new TrustManager[]{new FakeTrustManager()}, new SecureRandom());

        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(new FakeHostNameVerifier());
    }

    /**
     * Reads lines through an InputStreamReader with the platform default charset. readLine strips
     * each terminator, so "a\r\nb" becomes "a\nb\n" with appendNewLineSymbol set and "ab" without
     * it. The stream is left open for the caller to close.
     */
    public static String readInputStream(final InputStream inputStream,
            final boolean appendNewLineSymbol) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        final StringBuilder result = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            result.append(line).append(appendNewLineSymbol ? "\n" : "");
        }

        return result.toString();
    }

    /**
     * Null-safe, and it logs and swallows the IOException so it can sit in a finally block without
     * hiding the first exception.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.d(TAG, "Error closing stream", e);
            }
        }
    }

    /**
     * Queues an asynchronous system download into the public Downloads directory, named and
     * described by the file name derived from the url. The notification stays visible during the
     * download and after it completes, and the download is not allowed over roaming. The download
     * id returned by enqueue is dropped.
     */
    public static void downloadFile(@NonNull Context context, @NonNull String url) {
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        final String fileName = UrlUtilities.getFileName(url);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(false)
                .setDescription(fileName)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        downloadManager.enqueue(request);
    }

    /**
     * Checks whether the current process is the separate process declared for the given service.
     */
    public static boolean isInServiceProcess(Context context, Class<? extends Service> clazz) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            String packageName = context.getPackageName();
            // Any failure to read this package's info counts as not being in the service process.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SERVICES);
        } catch (Exception ignored) {
            return false;
        }
        String appProcessName = packageInfo.applicationInfo.processName;

        ComponentName componentName = new ComponentName(context, clazz);
        ServiceInfo serviceInfo;
        try {
            // An unknown service component also gives false.
            serviceInfo = packageManager.getServiceInfo(componentName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
        String serviceProcessName = serviceInfo.processName;

        // If the service has no process of its own, it runs in the app's default process, so there
        // is no separate process to be in.
        if (TextUtils.equals(serviceProcessName, appProcessName)) {
            return false;
        }

        // Finds the running entry for this pid. getRunningAppProcesses can return null, and then
        // the answer is false.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo myRunningProcess = null;
        List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
        if (processList != null) {
            for (ActivityManager.RunningAppProcessInfo process : processList) {
                if (process.pid == pid) {
                    myRunningProcess = process;
                    break;
                }
            }
        }
        // True only if this process's name equals the service's declared process name. For
        // example, a service declared with process ":sync" runs as "<package>:sync".
        return (myRunningProcess != null && myRunningProcess.processName.equals(serviceProcessName));
    }

    public static String loadFileFromAssets(Context context, String fileName) {
        return loadHtmlTemplate(context, fileName);
    }

    /**
     * Only the first varargs name is used, and "policy_template.html" is opened when none is
     * given. The text comes back with a "\n" after every line, or "" if the asset can't be read.
     */
    public static String loadHtmlTemplate(final Context context, final String... fileName) {
        String result = "";
        InputStream inputStream = null;
        try {
            final String assetFileName = fileName.length > 0 ? fileName[0] : "policy_template.html";
            inputStream = context.getAssets().open(assetFileName);
            result = readInputStream(inputStream, true);
        } catch (IOException e) {
            Logger.d("AppUtils", "Error reading html template", e);
        } finally {
            closeStream(inputStream);
        }
        return result;
    }

    public static void applyColorScheme(final SwipeRefreshLayout swipeRefreshLayout) {
        // The spinner cycles through these four colors in this order.
        swipeRefreshLayout.setColorSchemeResources(R.color.holoBlue, R.color.holoGreen,
                R.color.holoOrange, R.color.holoRed);
    }

    // Members that the older screens call; no copy holds them.

    /**
     * The JSON object that a request of the older backend sent as its "json" form field; empty
     * when there is none.
     */
    public static JSONObject parseOriginalApiRequestData(List<NameValuePair> postData) throws JSONException {
        // The first pair named "json" wins. A value that isn't valid JSON throws JSONException,
        // and an empty list gives an empty object.
        for (NameValuePair pair : postData) {
            if ("json".equals(pair.getName())) {
                return new JSONObject(pair.getValue());
            }
        }
        return new JSONObject();
    }


    /**
     * The text with the link text put into its format placeholder, the link opening the privacy
     * settings.
     */
    public static SpannableString makeSettingsLink(Activity activity, String text, String link) {
        // text must hold a format placeholder for link. For example, "Open %s now" with "settings"
        // becomes "Open settings now", and the span covers positions 5 to 13.
        SpannableString spannable = new SpannableString(String.format(text, link));
        applySpanToSpannable(activity, spannable, link, ClickableLabel.LabelType.PRIVACY_SETTINGS);
        return spannable;
    }

    /**
     * Makes the first occurrence of the span's text a clickable label of the given type.
     */
    public static void applySpanToSpannable(Activity activity, SpannableString spannable, String span,
                                            ClickableLabel.LabelType labelType) {
        // Only the first occurrence is found, so if the link text also appears earlier in the
        // sentence, that earlier copy gets the span. Text that is missing gets no span.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the label.
        int start = spannable.toString().indexOf(span);
        if (start >= 0) {
            spannable.setSpan(new ClickableLabel(activity, labelType), start, start + span.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
