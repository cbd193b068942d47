package com.evverel.features.signup.view;

/**
 * Each value carries the name used for its registration event, e.g. EVVEREL reports "email".
 */
public enum RegistrationType {

    EVVEREL("email"),
    FACEBOOK("fb"),
    VK("vk"),
    INSTAGRAM("instagram"),
    GOOGLE("google");

    private String regEventName;

    RegistrationType(String regEventName) {
        this.regEventName = regEventName;
    }

    public String getRegEventName() {
        return regEventName;
    }
}
