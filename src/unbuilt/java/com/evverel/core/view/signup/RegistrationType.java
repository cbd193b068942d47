/*
 * Lists sign-up methods; each constant keeps a fixed short label, which getRegEventName returns.
 */
package com.evverel.core.view.signup;

public enum RegistrationType {
    EVVEREL("email"), FACEBOOK("fb"), VK("vk"), INSTAGRAM("instagram"), GOOGLE("google");

    private String regEventName;

    RegistrationType(String regEventName) {
        this.regEventName = regEventName;
    }

    public String getRegEventName() {
        return regEventName;
    }
}
