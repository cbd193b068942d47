/*
 * Maps permission_denied and invalid_service_token, ignoring case, to share strings; any other
 * code returns 0, so getErrorStringId falls back to the generic lookup.
 */
package com.evverel.error;

import android.support.annotation.NonNull;

import com.evverel.R;

public class FacebookErrorMapper extends ErrorMapper {

    @Override
    public int resolveCustomErrorStringId(@NonNull String errorType) {
        if ("permission_denied".equalsIgnoreCase(errorType)) {
            return R.string.share_s_existing_connection;
        } else if ("invalid_service_token".equalsIgnoreCase(errorType)) {
            return R.string.share_s_no_permissions;
        } else {
            return 0;
        }
    }
}
