// Stand-in for the classic Optimizely Android SDK 1.x (com.optimizely), which the registry does not serve;
// the SDK's own pieces in src/unbuilt/java/com/optimizely need the rest of it. No experiment can be
// downloaded here: code blocks run their default branch and goal events are only logged.
package com.optimizely;

import android.util.Log;

import com.optimizely.CodeBlocks.OptimizelyCodeBlock;

public final class Optimizely {

    private Optimizely() {
    }

    public static void trackEvent(String customEventName) {
        Log.d("Optimizely", "event " + customEventName);
    }

    public static OptimizelyCodeBlock codeBlock(String blockName) {
        return new OptimizelyCodeBlock(blockName);
    }
}
