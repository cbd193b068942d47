/*
 * Fixed entrance methods, each with the label that entrance events send as their "method" value.
 */
package com.evverel.gtm.definitions;

public enum EntranceMethod {
    ON_SITE("Onsite"),
    FACEBOOK("Facebook"),
    TWITTER("Twitter"),
    VKONTAKTE("VK");

    private final String mValue;

    EntranceMethod(String value) {
        this.mValue = value;
    }

    public String value() {
        return mValue;
    }
}
