/*
 * Classifies and normalizes links: it adds or strips http and https prefixes, recognizes two known
 * hosts and the path shapes for answers, photo polls, profiles, VIP and password-reset pages, and
 * extracts invite tokens and file names. Most checks copy the path into segments with
 * getUriParameters and compare the segment count and fixed positions. sanitizeUrl chains these
 * checks: it lowercases a link and, for an answer link on a known host, rebuilds it with the
 * answer id cut down to digits by sanitizeNumber. openUrlWithLang maps a locale code to a language
 * tag before opening the preview screen.
 */
package com.evverel.util.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.evverel.features.preview.UrlPreviewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("UnusedReturnValue")
public class UrlUtilities {

    private static final String HTTP_PATTERN = "http://";
    private static final String HTTPS_PATTERN = "https://";

    /**
     * Hosts are compared after lowercasing with Locale.US, so these constants must stay lowercase.
     */
    private static final String EVVEREL_HOST = "ask.fm";
    private static final String EVVEREL_HOST_APPSFLYER_ONELINK = "evverel.onelink.me";
    private static final String EVVEREL_HOST_MOBILE = "m.ask.fm";

    private static final String THREADS = "/threads";
    private static final String MOODS = "/moods";
    private static final String PHOTO_POLLS = "photopolls";
    private static final String PHOTO_POLL = "photopoll";
    private static final String PHOTO = "photo";

    private static final String ANSWERS = "answers";
    private static final String ANSWER = "answer";

    private static final String SIGN_UP = "signup";
    private static final String EARN = "earn";
    private static final String VIP_PROGRESS = "vip_progress";
    private static final String VIP_DIRECT = "vip_direct";
    private static final String INVITE_TOKEN = "it";

    /**
     * Checks if passed url starts with http
     *
     * @param url String url
     * @return boolean value, true if starts with http or https
     */
    static boolean startsWithHttp(String url) {
        return !TextUtils.isEmpty(url) && (url.toLowerCase().startsWith(HTTP_PATTERN) || url.toLowerCase().startsWith(HTTPS_PATTERN));
    }

    /**
     * Appends http prefix to the passed url if required
     *
     * @param url String url
     * @return passed url with http for or same passed url
     */
    public static String addHttpPrefixIfRequired(String url) {
        return !startsWithHttp(url) ? HTTP_PATTERN + url : url;
    }

    /**
     * Removes http prefix to the passed url if exist
     *
     * @param url String url
     * @return passed url without http or same passed url
     */
    public static String removeHttpPrefix(String url) {
        return startsWithHttp(url) ? url.substring(url.regionMatches(true, 0, HTTPS_PATTERN, 0, HTTPS_PATTERN.length()) ? HTTPS_PATTERN.length() : HTTP_PATTERN.length()) : url;
    }

    /**
     * If number is valid then the number is returned without any modification
     * If number is invalid then every digit character of it is copied
     *
     * @param maybeNumber
     * @return copied number characters
     */
    public static String sanitizeNumber(String maybeNumber) {
        try {
            // A valid long is re-rendered, so "007" becomes "7" and "+5" becomes "5"; null throws
            // NumberFormatException and falls through to the catch.
            long convertedNumber = Long.parseLong(maybeNumber);

            return String.valueOf(convertedNumber);
        } catch (NumberFormatException e) {
            // Otherwise keeps every digit anywhere in the text, e.g. "12ab34" gives "1234", and
            // null or empty gives "".
            return copyUntilFirstNonChar(maybeNumber);
        }
    }

    private static String copyUntilFirstNonChar(String manyNumbers) {

        StringBuilder firstNonNumberChar = new StringBuilder("");

        if (!TextUtils.isEmpty(manyNumbers)) {
            for (char character : manyNumbers.toCharArray()) {
                if (character >= '0' && character <= '9') {
                    firstNonNumberChar.append(character);
                }
            }
        }
        return firstNonNumberChar.toString();
    }

    public static String sanitizeUrl(String scannedUrl) {

        if (!TextUtils.isEmpty(scannedUrl)) {

            // convert to lower case to avoid any problems and ensure a valid url parsing (for instance ANSWERS -> answers or Answers -> answers)
            Uri scannedUri = Uri.parse(scannedUrl.toLowerCase());

            // Only answer-shaped paths on a known host are rebuilt; every other link is returned
            // as passed in, with its original case.
            if (isEvverelUrl(scannedUri)) {
                if (isAnswerLink(scannedUri)) {
                    scannedUri = rebuildAnswerUrlParameter(scannedUri);

                    scannedUrl = scannedUri.toString();
                }
            }
        }
        return scannedUrl;
    }

    private static Uri rebuildAnswerUrlParameter(Uri scannedAnswerUri) {
        // rebuild the uri by filtering answerId
        List<String> uriParameters = getUriParameters(scannedAnswerUri);
        // The id is the last segment, or the second to last for photo links; e.g. user/answers/12x
        // becomes user/answers/12.
        int answerIdIndex = isAnswerPhotoLink(scannedAnswerUri) ? getOneBeforeLastParemterIndex(uriParameters) : getLastParameterIndex(uriParameters);
        uriParameters.set(answerIdIndex, sanitizeNumber(uriParameters.get(answerIdIndex)));

        Uri.Builder urlBuilderForAnswer = new Uri.Builder();
        // Only scheme, authority and path segments are copied, so any query string or fragment of
        // the scanned link is dropped.
        urlBuilderForAnswer.scheme(scannedAnswerUri.getScheme()).authority(scannedAnswerUri.getAuthority());
        for (String uriParameter : uriParameters) {
            urlBuilderForAnswer.appendPath(uriParameter);
        }

        return urlBuilderForAnswer.build();
    }

    private static int getLastParameterIndex(List<String> uriParameters) {
        return uriParameters.size() - 1;
    }

    private static int getOneBeforeLastParemterIndex(List<String> uriParameters) {
        return uriParameters.size() - 2;
    }

    public static boolean isAnswerLink(Uri answerUri) {
        // Matches answer/<id> or <user>/answer/<id>, where the directory is answer or answers in
        // any case.
        return isAnswerUriSchema(getUriParameters(answerUri))
                || isAnswerUriSchemaWithUser(getUriParameters(answerUri));
    }

    public static boolean isPhotoPollsLink(Uri photoPollUri) {
        return isPhotoPollUriSchema(getUriParameters(photoPollUri))
            || isPhotoPollUriSchemaWithUser(getUriParameters(photoPollUri));
    }

    public static boolean isAnswerPhotoLink(Uri answerPhotoUri) {
        List<String> uriParameters = getUriParameters(answerPhotoUri);
        // Expects exactly four segments: <user>/answer/<id>/photo.
        return uriParameters.size() == 4
                && isAnswerDirectory(uriParameters.get(1))
                && isPhotoDirectory(uriParameters.get(getLastParameterIndex(uriParameters)));
    }

    private static boolean isAnswerUriSchema(List<String> uriParameters) {
        return uriParameters.size() == 2 && isAnswerDirectory(uriParameters.get(0));
    }

    private static boolean isAnswerUriSchemaWithUser(List<String> uriParameters) {
        return uriParameters.size() == 3 && isAnswerDirectory(uriParameters.get(1));
    }

    private static boolean isPhotoPollUriSchema(List<String> uriParameters) {
        return uriParameters.size() == 2 && isPhotoPollDirectory(uriParameters.get(0));
    }

    private static boolean isPhotoPollUriSchemaWithUser(List<String> uriParameters) {
        return uriParameters.size() == 3 && isPhotoPollDirectory(uriParameters.get(1));
    }

    private static boolean isAnswerDirectory(String uriParameter) {
        return uriParameter.equalsIgnoreCase(ANSWER) || uriParameter.equalsIgnoreCase(ANSWERS);
    }

    private static boolean isPhotoPollDirectory(String uriParameter) {
        return uriParameter.equalsIgnoreCase(PHOTO_POLL) || uriParameter.equalsIgnoreCase(PHOTO_POLLS);
    }

    private static boolean isPhotoDirectory(String uriParameter) {
        return uriParameter.equalsIgnoreCase(PHOTO);
    }

    public static boolean isBaseEvverelUri(Uri baseUri) {
        // True only for a known host with no path segments, e.g. a bare home-page link.
        return isEvverelUrl(baseUri) && getUriParameters(baseUri).size() == 0;
    }

    public static boolean isOneLinkAppsflyerUri(Uri maybeAppsflyerOnelinkUri) {
        // Matches the dedicated one-link host, or a link on any host that carries an af_dp query
        // parameter.
        return maybeAppsflyerOnelinkUri != null
                && maybeAppsflyerOnelinkUri.getHost() != null
                && (maybeAppsflyerOnelinkUri.getHost().toLowerCase(Locale.US).equals(EVVEREL_HOST_APPSFLYER_ONELINK)
                    || maybeAppsflyerOnelinkUri.getQueryParameter("af_dp") != null);
    }

    public static boolean isVipProgressUri(Uri vipProgressUri) {
        List<String> uriParameters = getUriParameters(vipProgressUri);
        // The second of exactly two segments must equal vip_progress case-sensitively, unlike the
        // answer checks.
        return isEvverelUrl(vipProgressUri) && uriParameters.size() == 2 && uriParameters.get(1).equals(VIP_PROGRESS);
    }

    public static boolean isUserProfile(Uri uri) {
        List<String> uriParameters = getUriParameters(uri);
        // A single path segment on a known host is taken as a profile name, except signup.
        return isEvverelUrl(uri) && uriParameters.size() == 1 && !uriParameters.get(0).equals(SIGN_UP);
    }

    public static boolean isPasswordResetUri(Uri passwordResetUri) {
        List<String> uriParameters = getUriParameters(passwordResetUri);
        // Requires login/recover/<third segment>; the host is not checked.
        if (uriParameters.size() == 3) {
            String firstFolder = uriParameters.get(0);
            String secondFolder = uriParameters.get(1);

            return firstFolder.equals("login") && secondFolder.equals("recover");
        }
        return false;
    }

    public static boolean isEarnCoinsUri(Uri earnCoinsUri) {
        // A substring match on the whole path with no host check, as are the three checks below.
        return earnCoinsUri.getPath().contains(EARN);
    }

    public static boolean isVipDirectUri(Uri vipDirect) {
        return vipDirect.getPath().contains(VIP_DIRECT);
    }

    public static boolean isOpenMoodPickerUri(Uri openMoodPickerUri) {
        // The leading slash in MOODS and THREADS means the word must follow a slash in the path.
        return openMoodPickerUri.getPath().contains(MOODS);
    }

    public static boolean isThreadUri(Uri openThreadUri) {
        return openThreadUri.getPath().contains(THREADS);
    }

    private static List<String> getUriParameters(Uri uri) {
        // Copied into a mutable list because rebuildAnswerUrlParameter replaces an element with
        // set.
        return new ArrayList<>(uri.getPathSegments());
    }

    private static boolean isEvverelUrl(Uri uri) {
        if (uri != null && uri.getHost() != null) {
            String host = uri.getHost().toLowerCase(Locale.US);
            return host.equals(EVVEREL_HOST) || host.equals(EVVEREL_HOST_MOBILE);
        }
        return false;
    }

    @Nullable
    public static Uri parse(@Nullable String url) {
        Uri result = null;
        if (url != null) {
            result = Uri.parse(url);
        }
        return result;
    }

    public static String getFileName(@NonNull String url) {
        // Takes the text after the last slash; e.g. a/b/c.png gives c.png, while a trailing slash
        // makes the index equal the length, so the whole url is returned; with no slash the index
        // is -1+1=0, which also returns the whole url.
        int indexOfName = url.lastIndexOf('/');
        indexOfName++;

        if (url.length() > indexOfName) {
            return url.substring(indexOfName);
        } else {
            return url;
        }
    }

    public static String getInviteTokenFromIntentData(Intent intent) {
        String inviteToken = "";
        Uri data = intent.getData();

        if (data != null) {
            // A missing data Uri or parameter leaves the empty-string default instead of null.
            String uri = data.getQueryParameter(INVITE_TOKEN);
            if (uri != null) {
                inviteToken = uri;
            }
        }

        return inviteToken;
    }

    public static void openUrlWithLang(@NonNull Context context, @StringRes int urlResId, String localeCode) {
        // Normalizes e.g. pt_BR to pt-br; uk becomes ru, bare en becomes en-us, and other codes
        // pass through unchanged.
        String result = localeCode.replace("_", "-").toLowerCase();
        if (result.equalsIgnoreCase("uk")) {
            result = "ru";
        } else if (result.equals("en")) {
            result = "en-us";
        }
        UrlPreviewActivity.openUrlInLanguage(context, urlResId, result);
    }

    /**
     * The invite token of an invite link: the host of an "iaskfm://token" link, otherwise its "it"
     * query parameter.
     */
    public static String inviteTokenFromInviteUri(Uri inviteUri) {
        return "iaskfm".equals(inviteUri.getScheme()) ? inviteUri.getHost() : inviteUri.getQueryParameter(INVITE_TOKEN);
    }
}
