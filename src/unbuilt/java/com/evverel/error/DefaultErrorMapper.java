package com.evverel.error;

import android.support.annotation.NonNull;

/**
 * Does basic mapping without custom error mapping
 */
public class DefaultErrorMapper extends ErrorMapper {

    @Override
    public int resolveCustomErrorStringId(@NonNull String errorType) {
        // Returning 0 means no custom mapping, so every code falls through to the shared map and
        // then to the errors_<code> resource lookup.
        return 0;
    }
}
