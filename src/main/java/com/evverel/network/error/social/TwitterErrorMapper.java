/*
 * Maps Twitter error codes to string resource ids, ignoring case, and is rebuilt from a parcel as
 * a fresh instance because it carries no data.
 */
package com.evverel.network.error.social;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.network.error.ErrorMapper;

public class TwitterErrorMapper extends ErrorMapper {

    public static final Parcelable.Creator<ErrorMapper> CREATOR = new Parcelable.Creator<ErrorMapper>() {
        @Override
        public ErrorMapper createFromParcel(final Parcel in) {
            return new TwitterErrorMapper();
        }

        @Override
        public ErrorMapper[] newArray(final int size) {
            return new TwitterErrorMapper[size];
        }
    };

    @Override
    public int resolveCustomErrorStringId(@NonNull final String errorCode) {
        // The three case-insensitive checks run in order and the first match wins; for example
        // "NOT_FOUND" gives errors_account_disabled, while "not found" with a space falls through
        // to 0.
        if ("permission_denied".equalsIgnoreCase(errorCode)) {
            return R.string.share_s_existing_conection_twitter;
        }
        if ("invalid_service_token".equalsIgnoreCase(errorCode)) {
            return R.string.share_s_no_permissions_twitter;
        }
        if ("not_found".equalsIgnoreCase(errorCode)) {
            return R.string.errors_account_disabled;
        }
        return 0;
    }
}
