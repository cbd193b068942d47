/*
 * Starts app-wide components from a shared Android context: a Twitter connector and EmojiCompat
 * backed by a downloadable emoji font. The emoji font loads after init returns, and a registered
 * callback stores the outcome as a boolean in local storage. A failed load is also sent to crash
 * reporting with its throwable. The two entry points are independent, so each can be called at
 * whatever point its dependencies are ready.
 */
package com.evverel.features.welcome;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.FontRequestEmojiCompatConfig;

import com.evverel.R;
import com.evverel.features.social.twitter.TwitterConnector;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.util.log.Logger;

public class DefaultAppInitiator implements AppInitiator {

    private Context context;
    private CrashlyticsHelper crashlyticsHelper;
    private LocalStorage localStorage;
    private TwitterConnector twitterConnector;
    /**
     * Other code can check the stored flag to know whether emoji rendering is available, because
     * the callback runs some time after initEmoji has returned.
     */
    private EmojiCompat.InitCallback emojiInitCallback = new EmojiCompat.InitCallback() {
        @Override
        public void onInitialized() {
            localStorage.setEmojiLoaded(true);
            Logger.d("EmojiLoader", "Emoji initialized");
        }

        @Override
        public void onFailed(Throwable throwable) {
            localStorage.setEmojiLoaded(false);
            crashlyticsHelper.logException("Emoji init failed", throwable);
            Logger.d("EmojiLoader", "Emoji init failed");
        }
    };

    public DefaultAppInitiator(Context context, TwitterConnector twitterConnector,
                               CrashlyticsHelper crashlyticsHelper, LocalStorage localStorage) {
        this.context = context;
        this.twitterConnector = twitterConnector;
        this.crashlyticsHelper = crashlyticsHelper;
        this.localStorage = localStorage;
    }

    @Override
    public void initAppConfigurationDependentComponents() {
        initTwitter();
    }

    private void initTwitter() {
        twitterConnector.initialize(context);
    }

    @Override
    public void initEmoji() {
        // Asks the Google Play services font provider for the Noto Color Emoji Compat font; the
        // certificate array resource lets the system verify the provider's signing certificate
        // before trusting the font.
        FontRequest fontRequest = new FontRequest(
                    "com.google.android.gms.fonts",
                    "com.google.android.gms",
                    "Noto Color Emoji Compat",
                    R.array.com_google_android_gms_fonts_certs);
        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(context, fontRequest);

        // The callback must be on the config before EmojiCompat.init starts loading, otherwise the
        // result of this load would not reach it.
        config.registerInitCallback(emojiInitCallback);
        EmojiCompat.init(config);
    }
}
