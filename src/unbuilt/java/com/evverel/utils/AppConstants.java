/*
 * Declares an enum of three social networks as shared constants.
 */
package com.evverel.utils;

public interface AppConstants {

    public enum SocialNetwork {
        FACEBOOK, TWITTER, VKONTAKTE
    }
}
