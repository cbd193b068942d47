/*
 * Maps permission_denied and invalid_service_token, ignoring case, to share string resources
 * specific to VK; every other error type returns 0, so no custom string is supplied.
 */
package com.evverel.error;

import com.evverel.network.error.ErrorMapper;

import androidx.annotation.NonNull;

import com.evverel.R;

public class VkontakteErrorMapper extends ErrorMapper {

    @Override
    public int resolveCustomErrorStringId(@NonNull String errorType) {
        if ("permission_denied".equalsIgnoreCase(errorType)) {
            return R.string.share_s_existing_conection_vk;
        } else if ("invalid_service_token".equalsIgnoreCase(errorType)) {
            return R.string.share_s_no_permissions_vk;
        } else {
            return 0;
        }
    }
}
