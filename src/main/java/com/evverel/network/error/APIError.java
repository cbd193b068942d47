/*
 * Carries the outcome of one failed request: a server error id (empty when there is none), an
 * optional Volley error, and the string resource to show. Every constructor chains to the
 * three-argument one, filling in an empty id and a null Volley error when these are omitted. The
 * boolean checks compare the id against the constants here, so an empty id makes all of them
 * false.
 */
package com.evverel.network.error;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.evverel.R;
import com.evverel.core.error.BaseError;

public class APIError implements BaseError {

    /**
     * Server error ids. Some values differ from their names: ACCOUNT_SUSPENDED holds
     * account_banned and SYSTEM_MAINTENANCE holds maintenance. ErrorMapper keys on these values,
     * not on the names.
     */
    public static final String IP_BANNED = "ip_banned";
    public static final String INVALID_REQUEST_TOKEN = "invalid_request_token";
    public static final String INVALID_ACCESS_TOKEN = "invalid_access_token";
    public static final String SESSION_EXPIRED = "session_expired";
    public static final String SESSION_INVALID = "session_invalid";
    public static final String PERMISSION_DENIED = "permission_denied";
    public static final String INVALID_CAPTCHA = "invalid_captcha";
    public static final String NOT_ALLOWED = "not_allowed";
    public static final String BAD_NAME = "bad_name";
    public static final String INVALID_NAME = "invalid_name";
    public static final String INVALID_PHONE_NUMBER = "invalid_phone_number";
    public static final String EXISTING_PHONE_NUMBER = "existing_phone_number";
    public static final String INVALID_USER_CREDENTIALS = "invalid_user_credentials";
    public static final String DATA_NOT_FOUND = "data_not_found";
    public static final String OPERATION_LIMIT_EXCEEDED = "operation_limit_exceeded";
    public static final String INVALID_SERVICE_TOKEN = "invalid_service_token";
    public static final String SOCIAL_ERROR = "social_error";
    public static final String ILLEGAL_ACTION = "illegal_action";
    public static final String BAD_LOGIN = "bad_login";
    public static final String EXISTING_LOGIN = "existing_login";
    public static final String SPAM_LOGIN = "spam_login";
    public static final String USER_BLOCKED = "user_blocked";
    public static final String ACCOUNT_DISABLED = "account_disabled";
    public static final String ACCOUNT_SUSPENDED = "account_banned";
    public static final String PARTIAL_MAINTENANCE = "partial_maintenance";
    public static final String SYSTEM_MAINTENANCE = "maintenance";
    public static final String EXPIRED = "expired";
    public static final String LIMIT_EXCEEDED = "limit_exceeded";
    public static final String CANCELLED = "cancelled";
    public static final String EXISTING_EMAIL = "existing_email";
    public static final String DAILY_LIMIT_EXCEEDED = "daily_limit_exceeded";
    public static final String THREAD_NOT_FOUND = "thread_not_found";
    public static final String NO_DATA_AVAILABLE = "no_data_available";
    public static final String REWARDED_YOURSELF = "rewarded_yourself";
    public static final String SECRET_ANSWER_ALREADY_UNLOCKED = "secret_answer_already_unlocked";
    public static final String ALREADY_PURCHASED = "already_purchased";
    public static final String ANONYMOUS_NOT_ALLOWED = "anonymous_not_allowed";
    public static final String OPEN_PRIVATE_CHAT_EXISTS = "open_private_chat_exists";
    public static final String REVEAL_NOT_ALLOWED = "reveal_not_allowed";
    public static final String NOT_ENOUGH_COINS = "not_enough_coins";
    public static final String NOT_FOUND = "not_found";

    private final String errorId;
    private final VolleyError underlyingError;
    /**
     * A string resource id that ErrorCreator chooses, usually through ErrorMapper. It is
     * errors_user_mock_error when the id was not recognised.
     */
    private final int errorMessageResource;

    public APIError(@NonNull final String errorId, final VolleyError underlyingError, final int errorMessageResource) {
        this.underlyingError = underlyingError;
        this.errorMessageResource = errorMessageResource;
        this.errorId = errorId;
    }

    /**
     * Used for failures that have no server id, such as timeouts. getErrorId then returns an empty
     * string.
     */
    public APIError(@NonNull final VolleyError underlyingError, final int errorMessageResource) {
        this("", underlyingError, errorMessageResource);
    }

    public APIError(@NonNull final String errorId, final int errorMessageResource) {
        this(errorId, null, errorMessageResource);
    }

    /**
     * Has neither an id nor a Volley error, only a message, as ErrorCreator builds for a missing
     * VK error code.
     */
    public APIError(final int errorMessageResource) {
        this("", errorMessageResource);
    }

    @Override
    public int getErrorMessageResource() {
        return errorMessageResource;
    }

    /**
     * True when the message is the fallback that ErrorMapper returns for unknown ids and that
     * ErrorCreator uses for unparseable or unclassified failures. Callers can use it to tell a
     * specific message from the generic one.
     */
    public boolean isDefaultError() {
        return errorMessageResource == R.string.errors_user_mock_error;
    }

    @Nullable
    public VolleyError getUnderlyingError() {
        return underlyingError;
    }

    @NonNull
    public String getErrorId() {
        return errorId;
    }

    /**
     * Groups the ids after which the current session cannot continue, and counts IP_BANNED among
     * them alongside the token and session ids.
     */
    public boolean isSessionEndedError() {
        return errorId.equals(SESSION_INVALID)
                || errorId.equals(SESSION_EXPIRED)
                || errorId.equals(INVALID_REQUEST_TOKEN)
                || errorId.equals(INVALID_ACCESS_TOKEN)
                || errorId.equals(IP_BANNED);
    }

    /**
     * Either of the two ids meaning the user may not perform the action.
     */
    public boolean isPermissionError() {
        return errorId.equals(NOT_ALLOWED)
                || errorId.equals(PERMISSION_DENIED);
    }

    /**
     * Matches literal ids that have no constant here. Both map to errors_incorrect_password in
     * ErrorMapper.
     */
    public boolean isIncorrectPasswordError() {
        return errorId.equals("invalid_password")
                || errorId.equals("incorrect_password");
    }

    public boolean isInvalidCaptcha() {
        return errorId.equals(INVALID_CAPTCHA);
    }
}
