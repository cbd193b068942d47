/*
 * Maps three API error codes, ignoring case, to specific string resources and returns 0 for
 * unknown codes. The mapper has no state, so its parcel creator returns a fresh instance.
 */
package com.evverel.network.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.evverel.R;

public class TwitterErrorMapper extends ErrorMapper {

    public static final Parcelable.Creator<ErrorMapper> CREATOR =
            new Parcelable.Creator<ErrorMapper>() {

                public ErrorMapper createFromParcel(Parcel in) {
                    return new TwitterErrorMapper();
                }

                public ErrorMapper[] newArray(int size) {
                    return new TwitterErrorMapper[size];
                }
            };

    @Override
    public int resolveCustomErrorStringId(String code) {
        // The comparisons are called on the literals, so a null code returns 0 instead of
        // throwing; "NOT_FOUND" resolves to the account-disabled message.
        if ("permission_denied".equalsIgnoreCase(code)) {
            return R.string.share_s_existing_conection_twitter;
        } else if ("invalid_service_token".equalsIgnoreCase(code)) {
            return R.string.share_s_no_permissions_twitter;
        } else if ("not_found".equalsIgnoreCase(code)) {
            return R.string.errors_account_disabled;
        }
        return 0;
    }
}
