/*
 * Maps error codes from the Facebook flow to string resource ids and gives the mapper a Parcelable
 * creator that rebuilds it without reading any data.
 */
package com.evverel.network.error.social;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.network.error.ErrorMapper;

public class FacebookErrorMapper extends ErrorMapper {

    /**
     * Reads nothing from the parcel, so the mapper keeps no state across parceling.
     */
    public static final Parcelable.Creator<ErrorMapper> CREATOR = new Parcelable.Creator<ErrorMapper>() {
        @Override
        public ErrorMapper createFromParcel(final Parcel in) {
            return new FacebookErrorMapper();
        }

        @Override
        public ErrorMapper[] newArray(final int size) {
            return new FacebookErrorMapper[size];
        }
    };

    @Override
    public int resolveCustomErrorStringId(@NonNull final String errorCode) {
        // The switch compares exactly, so a code in another case, such as "EXISTING_EMAIL", falls
        // through to 0.
        switch (errorCode) {
            case "existing_email":
                return R.string.errors_email_taken;

            case "invalid_service_token":
                return R.string.share_s_no_permissions;

            case "permission_denied":
                return R.string.share_s_existing_connection;
        }

        return 0;
    }
}
