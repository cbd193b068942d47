/*
 * Maps an Intent to a flag that tells whether it was recognised, plus its Resolution.
 */
package com.evverel.utils.intent;

import android.content.Intent;
import android.util.Pair;

public interface IntentResolver {

    public Pair<Boolean, Resolution> resolve(Intent intent);
}
