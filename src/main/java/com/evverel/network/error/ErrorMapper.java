/*
 * Maps server error ids to string resources in three steps: a subclass's
 * resolveCustomErrorStringId first, then the shared ERROR_MAP, then getDefaultErrorString.
 * NO_RESOURCE_ID_FOUND is the sentinel a subclass returns to pass an id on to the table. Mappers
 * are Parcelable so they can travel between components, and DefaultErrorMapper supplies its own
 * CREATOR.
 */
package com.evverel.network.error;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.evverel.R;

import java.util.HashMap;
import java.util.Map;

public abstract class ErrorMapper implements Parcelable {

    /**
     * Zero works as a sentinel because Android never assigns 0 as a resource id.
     */
    public static final int NO_RESOURCE_ID_FOUND = 0;

    /**
     * Shared by every subclass. Several ids share one message, for example bad_email and
     * invalid_email, or invalid_password and incorrect_password.
     */
    private static final Map<String, Integer> ERROR_MAP = new HashMap<String, Integer>() {{
        put("account_banned", R.string.errors_account_banned);
        put("account_disabled", R.string.errors_account_disabled);
        put("already_taken", R.string.errors_already_taken);
        put("argument_missing", R.string.errors_argument_missing);
        put("file_upload_error", R.string.errors_file_upload_error);
        put("file_size_error", R.string.errors_file_size_error);
        put("generic_error", R.string.errors_generic_error);
        put("existing_login", R.string.errors_username_taken);
        put("bad_login", R.string.errors_username_invalid_chars);
        put("spam_login", R.string.errors_username_forbidden);
        put("bad_email", R.string.errors_wrong_email_format);
        put("weak_password", R.string.errors_weak_password);
        put("invalid_access_token", R.string.errors_invalid_access_token);
        put("invalid_auth", R.string.errors_invalid_auth);
        put("invalid_data", R.string.errors_invalid_data);
        put("invalid_email", R.string.errors_wrong_email_format);
        put("invalid_login", R.string.errors_username_invalid_chars);
        put("invalid_name", R.string.errors_invalid_name);
        put("invalid_request_token", R.string.errors_invalid_request_token);
        put("invalid_signature", R.string.errors_invalid_signature);
        put("invalid_user_credentials", R.string.errors_invalid_user_credentials);
        put("network_error", R.string.errors_network_error);
        put("not_allowed", R.string.errors_not_allowed);
        put("session_expired", R.string.errors_session_expired);
        put("session_invalid", R.string.errors_session_invalid);
        put("something_went_wrong", R.string.errors_something_went_wrong);
        put("try_again", R.string.errors_try_again);
        put("unable_to_follow", R.string.errors_unable_to_follow);
        put("user_not_found", R.string.errors_user_not_found);
        put("wrong_format", R.string.errors_wrong_format);
        put("password_not_set", R.string.settings_services_s_password_not_set);
        put("invalid_password", R.string.errors_incorrect_password);
        put("incorrect_password", R.string.errors_incorrect_password);
        put("existing_email", R.string.signup_email_taken);

        put(APIError.CANCELLED, R.string.errors_action_cancelled);
        put(APIError.SOCIAL_ERROR, R.string.errors_generic_social);
        put("too_many_hashtags", R.string.errors_too_many_interests);
        put("hashtag_too_long", R.string.errors_interest_too_long);
        put("wrong_hashtag_format", R.string.errors_invalid_interest);
        put("hashtag_already_exists", R.string.errors_interest_already_exists);
        put("ip_banned", R.string.errors_ip_banned);
        put("illegal_action", R.string.errors_illegal_action);

        // pinned answer messages
        put("limit_exceeded", R.string.errors_pinned_answers_limit_exceeded);
        put("already_exist", R.string.errors_pinned_answer_already_added);
    }};

    public int getErrorStringId(@NonNull final String errorId) {
        // A subclass result wins over the table. If the subclass returns a non-zero id for
        // weak_password, that id is used instead of errors_weak_password.
        int errorStringId = resolveCustomErrorStringId(errorId);
        if (errorStringId != NO_RESOURCE_ID_FOUND) {
            return errorStringId;
        }
        return resolveErrorStringIdByErrorCodeFromResources(errorId);
    }

    private int resolveErrorStringIdByErrorCodeFromResources(@NonNull final String errorId) {
        // The containsKey check guards the unboxing of get. An id missing from the table, such as
        // maintenance, gets the default message, which makes APIError.isDefaultError true.
        if (ERROR_MAP.containsKey(errorId)) {
            return ERROR_MAP.get(errorId);
        }
        return getDefaultErrorString();
    }

    protected abstract int resolveCustomErrorStringId(@NonNull String errorId);

    /**
     * Subclasses may override this fallback message.
     */
    public int getDefaultErrorString() {
        return R.string.errors_user_mock_error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

    }

}
