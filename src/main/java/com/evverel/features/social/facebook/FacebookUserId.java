/*
 * Turns a display name into a lowercase id by trimming it and removing every non-word character.
 */
package com.evverel.features.social.facebook;

import androidx.annotation.NonNull;

import com.evverel.features.social.UserId;

import java.util.Locale;

class FacebookUserId implements UserId {
    private final String fullName;

    FacebookUserId(@NonNull final String fullName) {
        this.fullName = fullName;
    }

    @Override
    public String value() {
        // \W strips all but ASCII letters, digits and underscore, so spaces, hyphens and accented
        // letters are dropped; " Ab C " gives "abc".
        return fullName.trim().replaceAll("\\W", "").toLowerCase(Locale.US);
    }
}
