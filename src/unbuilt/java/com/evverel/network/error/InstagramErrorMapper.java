/*
 * Maps two API error codes, ignoring case, to specific string resources and returns 0 for any
 * other code. Its creator rebuilds it without reading the parcel.
 */
package com.evverel.network.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.evverel.R;

public class InstagramErrorMapper extends ErrorMapper {

    public static final Parcelable.Creator<ErrorMapper> CREATOR =
            new Parcelable.Creator<ErrorMapper>() {

                // The mapper has no fields, so a new instance is returned and nothing is read.
                public ErrorMapper createFromParcel(Parcel in) {
                    return new InstagramErrorMapper();
                }

                public ErrorMapper[] newArray(int size) {
                    return new InstagramErrorMapper[size];
                }
            };

    @Override
    public int resolveCustomErrorStringId(String code) {
        // A null code falls through to 0, because equalsIgnoreCase on the literal returns false
        // for null; "DATA_NOT_FOUND" matches like "data_not_found".
        if ("permission_denied".equalsIgnoreCase(code)) {
            return R.string.share_s_existing_conection_instagram;
        } else if ("data_not_found".equalsIgnoreCase(code)) {
            return R.string.errors_generic_social;
        }
        return 0;
    }
}
