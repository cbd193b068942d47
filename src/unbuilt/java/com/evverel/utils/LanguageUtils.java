/*
 * Keeps the languages a user can choose, as display names and codes in two lists matched by index,
 * and applies the chosen locale to the app. setup reads the saved code. updateLocaleSetting parses
 * it into mLocale, refreshes TimeFormatter's strings, then makes the locale the default and the
 * resources' configuration. Bad indexes and unknown codes fall back to index 4, English ("en").
 */
package com.evverel.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Helper class which holds available Language list and operations related.
 */
public enum LanguageUtils {
    INSTANCE;

    /**
     * Entry n here names the code at entry n of LANGUAGE_CODES. Both hold 32 entries, so an
     * insertion must go into both at the same position.
     */
    private static final List<String> LANGUAGES = Arrays.asList(
            "Bahasa Indonesia",
            "Bosanski",
            "Čeština",
            "Deutsch",
            "English",
            "Español",
            "Filipino",
            "Français",
            "Hrvatski",
            "Italiano",
            "Latviešu",
            "Lietuvių",
            "Magyar",
            "Norsk",
            "Polski",
            "Português",
            "Português (Brasil)",
            "Română",
            "Slovenčina",
            "Suomi",
            "Svenska",
            "Türkçe",
            "Ελληνικά",
            "Български",
            "Македонски",
            "Русский",
            "Српски",
            "Українська",
            "한국어",
            "ქართული",
            "中文",
            "日本語"
    );

    /**
     * Only the Portuguese entries carry a country after an underscore; updateLocaleSetting splits
     * it into language and country.
     */
    private static final List<String> LANGUAGE_CODES = Arrays.asList(
            "in",
            "bs",
            "cs",
            "de",
            "en",
            "es",
            "tl",
            "fr",
            "hr",
            "it",
            "lv",
            "lt",
            "hu",
            "nn",
            "pl",
            "pt_PT",
            "pt_BR",
            "ro",
            "sk",
            "fi",
            "sv",
            "tr",
            "el",
            "bg",
            "mk",
            "ru",
            "sr",
            "uk",
            "ko",
            "ka",
            "zh",
            "ja"
    );

    private Locale mLocale;

    public void setup(Context context) {
        String savedLocale = AppPreferences.INSTANCE.getUserLanguage();
        if (!TextUtils.isEmpty(savedLocale)) {
            updateLocaleSetting(context, savedLocale);
        }
    }

    public void updateLocale(Context context) {
        // Does nothing until updateLocaleSetting has set a locale.
        if (mLocale != null) {
            Locale.setDefault(mLocale);
            Configuration config = new Configuration();
            config.locale = mLocale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Updates current locale value from stored language code.
     */
    public void updateLocaleSetting(Context context, String languageToLoad) {
        // For example, "pt_BR" gives language "pt" and country "BR", while "de" gives just "de".
        // Parts after the second are ignored.
        String[] languageParts = languageToLoad.split("_");
        if (languageParts.length == 1) {
            mLocale = new Locale(languageParts[0]);
        } else if (languageParts.length > 1) {
            mLocale = new Locale(languageParts[0], languageParts[1]);
        }
        TimeFormatter.updateStrings(context.getResources());
        updateLocale(context);
    }

    /**
     * Returns current locale two letter code
     */
    public String getLocaleLanguageCode() {
        // Only the language part is returned, so a "pt_BR" locale yields "pt"; with no locale set,
        // the result is "en".
        return mLocale == null ? getDefaultLanguageCode() : mLocale.getLanguage();
    }

    public String getDefaultLanguageCode() {
        return LANGUAGE_CODES.get(4);
    }

    public CharSequence getLanguageByIndex(int index) {
        return LANGUAGES.get(isValidIndex(index) ? index : 4);
    }

    private String getLanguageCodeByIndex(int index) {
        return LANGUAGE_CODES.get(isValidIndex(index) ? index : 4);
    }

    /**
     * Return combination of Language Name and Language Code
     */
    public Pair<String, String> getSelectionByIndex(int index) {
        return new Pair<>(getLanguageByIndex(index).toString(), getLanguageCodeByIndex(index));
    }


    /**
     * Finds the client side index for supplied language code and country code.
     *
     * @param languageCode - Language code one of user Api supported
     * @param localeCode - Country code
     */
    public int findLanguageCodeIndex(String languageCode, String localeCode) {
        // Only Portuguese is looked up with its country: ("pt", "BR") finds "pt_BR" and ("de",
        // "AT") finds "de". An unlisted result such as "pt_AO" falls back to English at 4.
        String whole = languageCode.equals("pt") ? (languageCode + "_" + localeCode) : languageCode;
        int matchingIndex = LANGUAGE_CODES.indexOf(whole);
        if (matchingIndex <= -1) {
            matchingIndex = 4;
        }
        return matchingIndex;
    }

    public CharSequence[] getAvailableLanguages() {
        return LANGUAGES.toArray(new CharSequence[LANGUAGES.size()]);
    }

    /**
     * Checked against the code list, which has the same length as the name list.
     */
    private boolean isValidIndex(int index) {
        return index >= 0 && index < LANGUAGE_CODES.size();
    }
}
