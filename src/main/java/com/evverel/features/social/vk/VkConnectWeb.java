/*
 * Runs the VK flows through a web-based OAuth dialog rather than the SDK login. Each connect
 * override lets the base class record the flow, then opens VkOpenAuthDialog with the scopes for
 * that flow. The dialog answers through onActivityResult, which parses the token, user id and
 * email, stores them in vkData and vkAccessToken, and hands them to onResult or onError, both
 * routed by isConnectionRequest. When the server does not know the account, fetchUserData starts
 * VkUserLoader, which calls users.get off the main thread and passes a parsed profile or an error
 * to connectListener. logout clears the WebView credentials and the stored token.
 */
package com.evverel.features.social.vk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.R;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorMapper;
import com.evverel.network.error.social.VKErrorMapper;
import com.evverel.network.social.SocialAccessToken;
import com.evverel.util.WebViewUtil;
import com.evverel.util.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class VkConnectWeb extends VkConnectBase {

    private static final String SCOPE_EMAIL = "email";
    private static final String SCOPE_FRIENDS = "friends";
    private static final String SCOPE_OFFLINE = "offline";
    private static final String SCOPE_WALL = "wall";

    /**
     * Request code handed to the dialog; onActivityResult handles only results that carry it.
     */
    private static final int AUTH_OUTER_CODE = 10485;

    private static final String ERROR_CODE = "error_code";
    private static final String ERROR_MSG = "error_msg";

    /**
     * Sent as the v parameter both in the authorization URL and in the users.get call.
     */
    private static final String DEFAULT_API_VERSION = "5.21";

    /**
     * Set only after a successful authorization and cleared by logout; getVkAccessToken returns
     * it.
     */
    private String vkAccessToken;
    /**
     * logout needs it to clear the WebView's stored authentication.
     */
    private Context context;
    private ErrorMapper errorMapper;

    public VkConnectWeb(final Context context) {
        this.context = context;
        errorMapper = new VKErrorMapper();
    }

    @Override
    public void connect(@NonNull final OnResultSubscriptionActivity connectFrom,
                        @NonNull final OnConnectedListener onConnectedListener) {
        // super runs first, so the flow flag, the listener and logout are done before the dialog
        // opens; linking asks only for wall and friends.
        super.connect(connectFrom, onConnectedListener);
        showDialog(connectFrom, SCOPE_WALL, SCOPE_FRIENDS);
    }

    @Override
    public void connect(@NonNull final OnResultSubscriptionActivity loginFrom,
                        @Nullable final String localNotificationCode,
                        @NotNull final OnVkConnectListener connectListener) {
        super.connect(loginFrom, localNotificationCode, connectListener);
        // Login also asks for email, which the dialog returns together with the token.
        showDialog(loginFrom, SCOPE_EMAIL, SCOPE_WALL, SCOPE_FRIENDS);
    }

    private void showDialog(final Activity activity, final String... scopeList) {

        final Bundle bundle = new Bundle();
        // These keys are the ones VkOpenAuthDialog.loadPage reads to build the authorization URL;
        // revoke true goes out as revoke=1.
        bundle.putString(VkOpenAuthDialog.VK_EXTRA_API_VERSION, DEFAULT_API_VERSION);
        bundle.putInt(VkOpenAuthDialog.VK_EXTRA_CLIENT_ID, activity.getResources().getInteger(R.integer.com_vk_sdk_AppId));
        bundle.putBoolean(VkOpenAuthDialog.VK_EXTRA_REVOKE, true);
        bundle.putString(VkOpenAuthDialog.VK_EXTRA_SCOPE,
                TextUtils.join(",", preparingScopeList(scopeList)));
        final VkOpenAuthDialog vkOpenAuthDialog = new VkOpenAuthDialog();
        vkOpenAuthDialog.show(activity, bundle, AUTH_OUTER_CODE, this);
    }

    /**
     * Adds offline unless it is already present, and never returns null; for (wall, friends) the
     * list is [wall, friends, offline], joined as wall,friends,offline, and a null array gives
     * just [offline].
     */
    @NonNull
    private static ArrayList<String> preparingScopeList(final String... scopeList) {
        final String[] scopes = (scopeList == null) ? new String[]{} : scopeList;
        final ArrayList<String> list = new ArrayList<>(Arrays.asList(scopes));
        if (!list.contains(SCOPE_OFFLINE)) {
            list.add(SCOPE_OFFLINE);
        }
        return list;
    }

    @Override
    public void logout() {
        // Clearing WebView authentication makes the next dialog start without the earlier VK
        // session.
        WebViewUtil.clearWebViewAuthentication(context);
        vkAccessToken = null;
    }

    @Override
    public boolean onActivityResult(final int code, final int resultCode, final Intent data) {

        // Returns true for its own request code whatever the result, and false for any other code.
        if (code == AUTH_OUTER_CODE) {

            switch (resultCode) {
                case Activity.RESULT_OK:
                    String token = data.getStringExtra(VkOpenAuthDialog.EXTRA_VK_AUTH_TOKEN);
                    // the auth dialog passes the user id as a string
                    long userId = -1;
                    // A missing or non-numeric id leaves -1: "42" gives 42, but "abc" gives -1,
                    // which then fails the check below.
                    String userIdExtra = data.getStringExtra(VkOpenAuthDialog.EXTRA_VK_USER_ID);
                    if (userIdExtra != null) {
                        try {
                            userId = Long.parseLong(userIdExtra);
                        } catch (NumberFormatException e) {
                            userId = -1;
                        }
                    }
                    // The linking flow does not request email, so a missing value becomes an empty
                    // string.
                    String email = data.getStringExtra(VkOpenAuthDialog.EXTRA_VK_USER_EMAIL);
                    if (email == null) {
                        email = "";
                    }

                    // Needs both a non-empty token and a positive id; otherwise a generic
                    // social_error is reported and nothing is stored.
                    if (!TextUtils.isEmpty(token) && userId > 0) {
                        vkAccessToken = token;
                        vkData = new VkData(token, userId, email);
                        onResult(vkData);
                    } else {
                        final APIError error = new APIError("social_error", errorMapper.getErrorStringId("social_error"));
                        onError(error);
                    }
                    break;
                case Activity.RESULT_CANCELED:
                // A user cancel and an error from the dialog are both reported as cancelled.
                case VkOpenAuthDialog.RESULT_VK_API_ERROR:
                    final APIError cancelledError = new APIError("cancelled", errorMapper.getErrorStringId("cancelled"));
                    onError(cancelledError);
                    break;
                // Any other result code reports nothing.
                default:
                    break;
            }

            return true;
        }
        return false;
    }

    /**
     * Linking submits the token directly; login first obtains the app's own access token and then
     * signs in with VK.
     */
    private void onResult(@NonNull VkData vkData) {
        if (isConnectionRequest) {
            pushTokenToServer(new SocialAccessToken(vkData.accessToken));
        } else {
            fetchEvveRelApiAccessToken(vkData);
        }
    }

    /**
     * Picks the listener of the running flow, since the other one may be unset.
     */
    private void onError(final APIError error) {
        if (isConnectionRequest) {
            onConnectedListener.onError(error);
        } else {
            connectListener.onError(error);
        }
    }

    @Override
    protected void fetchUserData(final VkData vkData) {
        // Reached only in the login flow, when the server answers not_found.
        new VkUserLoader(vkData).execute();
    }

    @Override
    public String getVkAccessToken() {
        return vkAccessToken;
    }

    @Override
    public String getServiceName() {
        return "vk";
    }

    /**
     * Loads the signed-in user's profile: doInBackground runs off the main thread and
     * onPostExecute runs back on it, so listener calls happen on the main thread.
     */
    private class VkUserLoader
            extends AsyncTask<Object, Void, String> {

        private VkData data;

        VkUserLoader(final VkData data) {
            this.data = data;
        }

        @Override
        protected String doInBackground(final Object[] objects) {
            // FIELDS and the version are inserted unencoded; the user id comes from the
            // authorization result, which only passes positive ids.
            String urlString = "https://api.vk.com/method/"
                    + "users.get?user_ids=" + data.userId + "&fields=" + FIELDS + "&v=" + DEFAULT_API_VERSION;

            URL url = null;
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (url != null) {
                try {
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    try {
                        // Only HTTP 200 yields a body; any other status, a bad URL or an I/O
                        // failure returns null, which onPostExecute reports as social_error. The
                        // finally block closes the connection in every case.
                        int status = urlConnection.getResponseCode();
                        if (status == HttpURLConnection.HTTP_OK) {
                            return readStream(urlConnection.getInputStream());
                        }
                    } finally {
                        urlConnection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Joins the lines without separators; if reading fails midway, the text read so far is
         * returned, which may then fail JSON parsing.
         */
        private String readStream(final InputStream is) {
            BufferedReader reader = null;
            StringBuffer response = new StringBuffer();
            try {
                reader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return response.toString();
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            // Null, unparsable JSON and a JSON error object all end as the same generic
            // social_error.
            if (response != null) {
                JSONObject responseJson;
                try {
                    responseJson = new JSONObject(response);
                    onVkProfileJson(responseJson);
                    Logger.d("VK user data = ", response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    final APIError error = new APIError("social_error", errorMapper.getErrorStringId("social_error"));
                    connectListener.onError(error);
                }
            } else {
                final APIError error = new APIError("social_error", errorMapper.getErrorStringId("social_error"));
                connectListener.onError(error);
            }
        }

        private void onVkProfileJson(final JSONObject profileJson) throws JSONException {
            // A top-level error key counts as failure; otherwise the whole object goes to
            // VkProfile with the email from the authorization, since users.get is not asked for
            // it.
            if (profileJson.has("error")) {
                final APIError error = new APIError("social_error", errorMapper.getErrorStringId("social_error"));
                connectListener.onError(error);
            } else {
                final VkProfile vkProfile = new VkProfile(profileJson, data.email);
                connectListener.applyVkUser(vkProfile);
            }
        }
    }

}
