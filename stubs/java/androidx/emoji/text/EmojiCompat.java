// Stand-in for androidx.emoji:emoji (EmojiCompat), which the registry does not serve.
// There is no emoji font to load here: the platform draws emoji itself, so init() reports the
// instance as initialized and process() returns the text as it is.
package androidx.emoji.text;

import java.util.ArrayList;
import java.util.List;

public class EmojiCompat {

    private static volatile EmojiCompat instance;

    private EmojiCompat() {
    }

    public static EmojiCompat init(Config config) {
        EmojiCompat emojiCompat = new EmojiCompat();
        instance = emojiCompat;
        for (InitCallback callback : config.initCallbacks) {
            callback.onInitialized();
        }
        return emojiCompat;
    }

    public static EmojiCompat get() {
        EmojiCompat emojiCompat = instance;
        if (emojiCompat == null) {
            throw new IllegalStateException("EmojiCompat is not initialized. Please call EmojiCompat.init() first");
        }
        return emojiCompat;
    }

    public CharSequence process(CharSequence charSequence) {
        return charSequence;
    }

    public abstract static class Config {
        private final List<InitCallback> initCallbacks = new ArrayList<>();

        public Config registerInitCallback(InitCallback initCallback) {
            initCallbacks.add(initCallback);
            return this;
        }
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }
}
