/*
 * Derives a lowercase key from a full name; for example, " Ann-Marie " becomes "annmarie".
 */
package com.evverel.social.facebook;

import java.util.Locale;

class FacebookUserId {

    private final String fullName;

    FacebookUserId(final String fullName) {
        this.fullName = fullName;
    }

    public String value() {
        return fullName.trim().replaceAll("\\W", "").toLowerCase(Locale.US);
    }
}
