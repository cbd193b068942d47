/*
 * Maps two API error codes, ignoring case, to string resources and returns 0 otherwise. Its parcel
 * creator rebuilds the mapper without reading any data.
 */
package com.evverel.network.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.evverel.R;

public class VKErrorMapper extends ErrorMapper {

    public static final Parcelable.Creator<ErrorMapper> CREATOR =
            new Parcelable.Creator<ErrorMapper>() {

                public ErrorMapper createFromParcel(Parcel in) {
                    return new VKErrorMapper();
                }

                public ErrorMapper[] newArray(int size) {
                    return new VKErrorMapper[size];
                }
            };

    @Override
    public int resolveCustomErrorStringId(String code) {
        // Codes are compared without regard to case and a null code gives 0; for example
        // "Invalid_Service_Token" gets the no-permissions message.
        if ("permission_denied".equalsIgnoreCase(code)) {
            return R.string.share_s_existing_conection_vk;
        } else if ("invalid_service_token".equalsIgnoreCase(code)) {
            return R.string.share_s_no_permissions_vk;
        }
        return 0;
    }
}
