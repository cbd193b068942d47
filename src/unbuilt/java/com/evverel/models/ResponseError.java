/*
 * Base for server responses, holding an optional error code and sorting it into categories such as
 * session end, maintenance or permission problems. A static context, set through setContext, is
 * shared by every instance and used to map the code to a string resource.
 */
package com.evverel.models;

import android.content.Context;

import com.evverel.error.DefaultErrorMapper;
import com.evverel.error.ErrorMapper;

public class ResponseError {
    private static Context mContext;
    private String error;

    public static void setContext(Context context) {
        ResponseError.mContext = context;
    }

    private final transient ErrorMapper errorMapper = new DefaultErrorMapper();

    public String getError() {
        return this.error;
    }

    public boolean hasError() {
        return error != null;
    }

    /**
     * Unlike the checks below, this method and isUserNotFoundError call equals on error directly,
     * so callers should check hasError first.
     */
    public boolean isExistingEmailError() {
        return error.equals("existing_email");
    }

    public boolean isUserNotFoundError() {
        return error.equals("not_found");
    }

    public boolean isSystemMaintenance() {
        return error != null && error.equals("maintenance");
    }

    public boolean isSessionEndedError() {
        // not_allowed counts both as a session end here and as a permission error in
        // isPermissionError.
        return error != null && (error.equals("session_invalid") || error.equals("session_expired") || error.equals("invalid_request_token") || error.equals("invalid_access_token") || error.equals("not_allowed"));
    }

    public boolean isAccountSuspendedError() {
        return error != null && (error.equals("account_banned"));
    }

    public boolean isPermissionError() {
        return error != null && (error.equals("not_allowed") || error.equals("permission_denied"));
    }

    public boolean isPartialMaintenance() {
        return error != null && (error.equals("partial_maintenance"));
    }

    public int getErrorMessageResource() {
        // Relies on setContext having been called beforehand; the mapper receives the shared
        // static context.
        return errorMapper.getErrorStringId(mContext, this.error);
    }
}
