/*
 * Maps Instagram error codes to string resource ids, ignoring case, and rebuilds itself from a
 * parcel without reading any data.
 */
package com.evverel.network.error.social;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.network.error.ErrorMapper;

public class InstagramErrorMapper extends ErrorMapper {

    private static final String DATA_NOT_FOUND = "data_not_found";

    /**
     * A fresh instance is enough because the parcel carries nothing this mapper needs.
     */
    public static final Parcelable.Creator<ErrorMapper> CREATOR = new Parcelable.Creator<ErrorMapper>() {
        @Override
        public ErrorMapper createFromParcel(final Parcel in) {
            return new InstagramErrorMapper();
        }

        @Override
        public ErrorMapper[] newArray(final int size) {
            return new InstagramErrorMapper[size];
        }
    };

    @Override
    public int resolveCustomErrorStringId(@NonNull final String errorCode) {
        // Checks run in order and ignore case, so "Permission_Denied" matches here; a code that
        // matches neither check returns 0.
        if ("permission_denied".equalsIgnoreCase(errorCode)) {
            return R.string.share_s_existing_conection_instagram;
        }
        if (DATA_NOT_FOUND.equalsIgnoreCase(errorCode)) {
            return R.string.errors_generic_social;
        }
        return 0;
    }
}
