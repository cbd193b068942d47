/*
 * Holds the app-wide social account state for Facebook, Twitter and VK in one enum instance,
 * filled by either initialize overload from raw flags or from a ShareSettings object. Each
 * connection field has three states: null means no linked account, and TRUE or FALSE says whether
 * sharing is on for a linked one. The is...Connected and is...ShareEnabled methods read those two
 * meanings apart. The first initialize call also seeds the Twitter auto-share preference in
 * LocalStorage. Until initialize runs, every connection query answers false.
 */
package com.evverel.configuration.local;

import com.evverel.model.domain.settings.ShareSettings;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.log.Logger;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public enum ShareSettingsHelper {

    INSTANCE;

    private Boolean facebookConnection; // if null - not connected
    private Boolean twitterConnection;
    private Boolean vkConnection;
    private Boolean facebookNotWritable = true;
    private Boolean facebookFriendsNotReadable = true;
    /**
     * Resolved through Koin only on the first getValue call, so storage is not touched until
     * initialize runs.
     */
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    public void initialize(Boolean facebook, Boolean twitter, Boolean vk, Boolean fbNotWritable,
            Boolean fbFriendsNotReadable) {
        facebookConnection = facebook;
        // Must be assigned before the auto-share check below, which reads isTwitterConnected.
        twitterConnection = twitter;
        // The initialized flag makes this a one-time seed: later calls never overwrite a
        // user-changed auto-share choice.
        if (!localStorageLazy.getValue().isTwitterAutoShareInitialized()) {
            localStorageLazy.getValue().setTwitterAutoShareInitialized(true);
            localStorageLazy.getValue().setTwitterAutoShareAllowed(isTwitterConnected());
            Logger.d("AutoShareLog", "Twitter auto share allowed = " + isTwitterConnected());
        }
        vkConnection = vk;
        facebookNotWritable = fbNotWritable;
        facebookFriendsNotReadable = fbFriendsNotReadable;
    }

    public void initialize(final ShareSettings settings) {
        initialize(settings.getFacebook(), settings.getTwitter(), settings.getVk(),
                settings.getFacebookNotWritable(), settings.getFacebookFriendsNotReadable());
    }

    public ShareSettings getConfiguration() {
        ShareSettings settings = new ShareSettings();
        settings.setFacebookConnected(facebookConnection);
        settings.setTwitterConnected(twitterConnection);
        settings.setVkConnected(vkConnection);
        settings.setFacebookNotWritable(facebookNotWritable);
        return settings;
    }

    /**
     * Null-checks only, so a linked account with sharing switched off (FALSE) still counts as
     * connected.
     */
    public Boolean isFacebookConnected() {
        return facebookConnection != null;
    }

    public Boolean isTwitterConnected() {
        return twitterConnection != null;
    }

    public Boolean isVkConnected() {
        return vkConnection != null;
    }

    public Boolean isFacebookShareEnabled() {
        // Short-circuits on null so the Boolean is never unboxed when absent: null gives false,
        // TRUE gives true, FALSE gives false.
        return isFacebookConnected() && facebookConnection;
    }

    public Boolean isTwitterShareEnabled() {
        return isTwitterConnected() && twitterConnection;
    }

    public Boolean isVkShareEnabled() {
        return isVkConnected() && vkConnection;
    }

    public Boolean areFacebookFriendsReadable() {
        return !facebookFriendsNotReadable;
    }

    public void setFacebookFriendsReadable(boolean friendsReadable) {
        facebookFriendsNotReadable = !friendsReadable;
    }

    // Written for the old share-profile screen: posting to Facebook needs a writable connection,
    // and a connected VK account posts.
    public Boolean hasFacebookPublishPermission() {
        return !facebookNotWritable;
    }

    public void setFacebookPublishPermission(boolean publishPermission) {
        facebookNotWritable = !publishPermission;
    }

    public Boolean hasVKPublishPermission() {
        return isVkConnected();
    }
}
