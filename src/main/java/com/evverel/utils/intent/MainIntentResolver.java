/*
 * Checks an Intent's extras in a fixed order and reports the first Resolution they match, or false
 * with a null Resolution.
 */
package com.evverel.utils.intent;

import android.content.Intent;
import android.util.Pair;

public class MainIntentResolver implements IntentResolver {

    public MainIntentResolver() {
    }

    @Override
    public Pair<Boolean, Resolution> resolve(Intent intent) {
        if (intent == null)
            throw new IllegalArgumentException("Input argument is not valid!");

        return resolveIntent(intent);
    }

    private Pair<Boolean, Resolution> resolveIntent(Intent intent) {
        final boolean isFbSearch = intent.getBooleanExtra("facebookSearch", false);
        // The facebookSearch extra is checked first, so it wins even when requestId is 3.
        if (isFbSearch) {
            return new Pair<>(true, Resolution.SEARCH);
        } else {
            // A missing requestId reads as -1, which matches no case and falls through to the
            // unresolved result.
            final int pushType = intent.getIntExtra("requestId", -1);
            // requestId 3 resolves to NEW_NOTIFICATION
            if (pushType == 3) {
                return new Pair<>(true, Resolution.NEW_NOTIFICATION);
            }
        }
        return new Pair<>(false, null);
    }

}
