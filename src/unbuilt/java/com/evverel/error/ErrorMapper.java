package com.evverel.error;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evverel.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Manages error code mapping to string resources
 * Used as lookup and base class for various external services errors mapping like Facebook or VK.
 */
public abstract class ErrorMapper implements Serializable {

    /**
     * Entries here win over the errors_<code> naming rule, so codes whose string has a different
     * name can be added here.
     */
    private static final Map<String, Integer> ERROR_MAP = new HashMap<String, Integer>() {{
        put("file_upload_error", R.string.errors_file_upload_error);
        put("password_not_set", R.string.settings_services_s_password_not_set);
        put("existing_email", R.string.errors_invalid_email);
        put("invalid_password", R.string.errors_incorrect_password);
    }};

    /**
     * Will try to get custom mapping for error code.
     * Will default to R.errors_<error_code> if custom mapping is not found.
     *
     * @param context   -- for getting resources
     * @param errorCode -- error code string from API (like existing_email)
     * @return -- resource id of string resource for the error
     */
    public int getErrorStringId(@NonNull Context context, @NonNull String errorCode) {
        int errorResourceId = resolveCustomErrorStringId(errorCode);

        // Zero is the "not found" marker for both the custom lookup and getIdentifier, so a real
        // resource id is never 0.
        if (errorResourceId == 0) {
            errorResourceId = resolveErrorStringIdByErrorCodeFromResources(context, errorCode);
            // Falls back to the mapper's default when neither the shared map nor a resource named
            // errors_<code> exists.
            errorResourceId = errorResourceId != 0 ? errorResourceId : getDefaultErrorString();
        }
        return errorResourceId;
    }

    /**
     * Here you should add implementation that will look for custom error string resource ids
     * for error codes supported by the particular error mapper
     *
     * @param errorType -- code received from API ("permission_denied" for example)
     */
    protected abstract int resolveCustomErrorStringId(@NonNull String errorType);


    /**
     * Override for particular error mappers for unique defaults.
     */
    public int getDefaultErrorString() {
        return R.string.errors_user_mock_error;
    }


    /*
        Looks up the shared error map first, then the R.string.errors_<error_code> resource; returns 0 if neither is found.
     */
    private int resolveErrorStringIdByErrorCodeFromResources(@NonNull Context context, @NonNull String errorCode) {
        int resourceId;
        if (ERROR_MAP.containsKey(errorCode)) {
            resourceId = ERROR_MAP.get(errorCode);
        } else {
            // For "existing_email" this would build "errors_existing_email", but that code is
            // caught by the map first.
            String errorResource = String.format("errors_%s", errorCode);
            // getIdentifier returns 0 when no string with that name exists in this package.
            resourceId = context.getResources().getIdentifier(errorResource, "string", context.getPackageName());
        }
        return resourceId;
    }
}
