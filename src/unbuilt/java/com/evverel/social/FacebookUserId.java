/*
 * Builds a lowercase key from a full name by trimming it, stripping every non-word character and
 * lowercasing, so "Mary-Jane O'Neil" becomes "maryjaneoneil".
 */
package com.evverel.social;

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
