/*
 * Initializes app-wide components through a Context and collaborators passed to the constructor.
 * One entry point initializes the Twitter connector. The other sets up EmojiCompat with a
 * downloadable font from the Google Play Services font provider. The emoji init callback records
 * the outcome in local storage: true on success, and false on failure. A failure is also reported
 * to the crash helper, and both outcomes are logged. The stored flag therefore reflects the latest
 * initialization attempt.
 */
package com.evverel.welcome;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.FontRequestEmojiCompatConfig;

import com.evverel.R;
import com.evverel.core.storage.LocalStorage;
import com.evverel.social.twitter.TwitterConnector;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.util.log.Logger;

public class DefaultAppInitiator implements AppInitiator {

    private Context context;
    private TwitterConnector twitterConnector;
    private CrashlyticsHelper crashlyticsHelper;
    private LocalStorage localStorage;

    public DefaultAppInitiator(Context context, TwitterConnector twitterConnector,
                               CrashlyticsHelper crashlyticsHelper, LocalStorage localStorage) {
        this.context = context;
        this.twitterConnector = twitterConnector;
        this.crashlyticsHelper = crashlyticsHelper;
        this.localStorage = localStorage;
    }

    /**
     * Twitter is the only component set up here; emoji has its own separate entry point.
     */
    @Override
    public void initAppConfigurationDependentComponents() {
        initTwitter();
    }

    private void initTwitter() {
        twitterConnector.initialize(context);
    }

    @Override
    public void initEmoji() {
        // Authority, package and certificate array identify and verify the font provider; the
        // query name selects the emoji font it serves.
        FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts", // provider authority
                "com.google.android.gms", // provider package
                "Noto Color Emoji Compat", // font query name
                R.array.com_google_android_gms_fonts_certs
        );
        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(context, fontRequest);
        // The callback is attached to the config before init, so this initialization reports its
        // result to it.
        config.registerInitCallback(emojiInitCallback);
        EmojiCompat.init(config);
    }

    /**
     * A field initializer runs when the object is constructed, so this callback already exists
     * when initEmoji registers it.
     */
    private EmojiCompat.InitCallback emojiInitCallback = new EmojiCompat.InitCallback() {
        @Override
        public void onInitialized() {
            localStorage.setEmojiLoaded(true);
            Logger.d("EmojiLoader", "Emoji initialized");
        }

        @Override
        public void onFailed(Throwable throwable) {
            // Writing false here replaces any earlier true, so readers of the flag see the result
            // of this attempt.
            localStorage.setEmojiLoaded(false);
            crashlyticsHelper.logException("Emoji init failed", throwable);
            Logger.d("EmojiLoader", "Emoji init failed");
        }
    };

}
