// Stand-in for the Smart AdServer consent tool (com.smartadserver.android.smartcmp), which the registry does not serve.
package com.smartadserver.android.smartcmp.model;

import java.util.Locale;

public class Language {

    private final String code;

    /** A two-letter ISO 639-1 code, else IllegalArgumentException. */
    public Language(String code) {
        if (code == null || !code.matches("[a-zA-Z]{2}")) {
            throw new IllegalArgumentException("not a two-letter language code: " + code);
        }
        this.code = code.toLowerCase(Locale.ROOT);
    }

    public static Language getDefaultLanguage() {
        return new Language("en");
    }
}
