/*
 * Maps VK error codes to string resource ids without regard to case, and its Parcelable creator
 * returns a new instance with no data.
 */
package com.evverel.network.error.social;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.network.error.ErrorMapper;

public class VKErrorMapper extends ErrorMapper {

    public static final Parcelable.Creator<ErrorMapper> CREATOR = new Parcelable.Creator<ErrorMapper>() {
        @Override
        public ErrorMapper createFromParcel(final Parcel in) {
            return new VKErrorMapper();
        }

        @Override
        public ErrorMapper[] newArray(final int size) {
            return new VKErrorMapper[size];
        }
    };

    @Override
    public int resolveCustomErrorStringId(@NonNull final String errorCode) {
        // Only permission_denied and invalid_service_token, in any letter case, map to a string;
        // every other code returns 0.
        if ("permission_denied".equalsIgnoreCase(errorCode)) {
            return R.string.share_s_existing_conection_vk;
        }
        if ("invalid_service_token".equalsIgnoreCase(errorCode)) {
            return R.string.share_s_no_permissions_vk;
        }
        return 0;
    }
}
