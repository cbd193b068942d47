/*
 * Dagger module that supplies the social login connectors. The VK connector is picked on each
 * request from a configuration flag: the web flow gets the stored Context and the other takes
 * none. The Instagram and Twitter connectors are singleton-scoped, so a component builds each of
 * them once.
 */
package com.evverel.di;

import android.content.Context;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.features.social.instagram.InstagramConnector;
import com.evverel.features.social.twitter.TwitterConnector;
import com.evverel.features.social.vk.VkConnect;
import com.evverel.features.social.vk.VkConnectBase;
import com.evverel.features.social.vk.VkConnectWeb;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AuthenticationModule {

    /**
     * Held only for the web VK connector. It is set once by the constructor and is not checked for
     * null.
     */
    private Context context;

    public AuthenticationModule(Context context) {
        this.context = context;
    }

    @Provides
    protected VkConnectBase vkConnectBase() {
        // This method is not scoped, so the flag is read again each time a VkConnectBase is
        // injected.
        if (AppConfiguration.instance().isVKWebAuthEnabled()) {
            return new VkConnectWeb(context);
        } else {
            return new VkConnect();
        }
    }

    @Provides
    @Singleton
    protected InstagramConnector instagramConnector() {
        return new InstagramConnector();
    }

    @Provides
    @Singleton
    protected TwitterConnector twitterConnector() {
        return new TwitterConnector();
    }
}
