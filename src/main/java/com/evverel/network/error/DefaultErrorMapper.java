/*
 * Error mapper with no custom entries. resolveCustomErrorStringId always reports
 * NO_RESOURCE_ID_FOUND, so ErrorMapper.getErrorStringId falls through to its shared table and then
 * to its default message.
 */
package com.evverel.network.error;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class DefaultErrorMapper extends ErrorMapper {

    /**
     * Unparcelling reads nothing from the parcel and returns a fresh mapper.
     */
    public static final Parcelable.Creator<ErrorMapper> CREATOR = new Parcelable.Creator<ErrorMapper>() {
        @Override
        public ErrorMapper createFromParcel(final Parcel source) {
            return new DefaultErrorMapper();
        }

        @Override
        public ErrorMapper[] newArray(final int size) {
            return new DefaultErrorMapper[size];
        }
    };

    @Override
    public int resolveCustomErrorStringId(@NonNull final String errorId) {
        return NO_RESOURCE_ID_FOUND;
    }
}
