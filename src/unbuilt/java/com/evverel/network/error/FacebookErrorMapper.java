/*
 * Maps three API error codes to specific message string resources and returns 0 for any other
 * code. The mapper has no state, so its creator reads nothing from the parcel.
 */
package com.evverel.network.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.evverel.R;

public class FacebookErrorMapper extends ErrorMapper {

    /**
     * Each call returns a fresh mapper and ignores the parcel's contents.
     */
    public static final Parcelable.Creator<ErrorMapper> CREATOR =
            new Parcelable.Creator<ErrorMapper>() {

                public ErrorMapper createFromParcel(Parcel in) {
                    return new FacebookErrorMapper();
                }

                public ErrorMapper[] newArray(int size) {
                    return new FacebookErrorMapper[size];
                }
            };

    @Override
    public int resolveCustomErrorStringId(String code) {
        // A String switch matches case-sensitively and throws NullPointerException on a null code;
        // 0 tells the caller no custom message exists.
        switch (code) {
            case "permission_denied":
                return R.string.share_s_existing_connection;
            case "invalid_service_token":
                return R.string.share_s_no_permissions;
            case "existing_email":
                return R.string.errors_email_taken;
            default:
                return 0;
        }
    }
}
