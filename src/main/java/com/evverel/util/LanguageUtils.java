/*
 * Maps between locale codes, the language list shown to users and the language codes sent to a
 * server, and applies a chosen language to an Android Context. LANGUAGES and LANGUAGE_CODES are
 * parallel lists, so one index picks a display name and its code together, and index lookups fall
 * back to English when they are out of range or unmatched. The single instance keeps a locale
 * field that createLocaleForLang overwrites, so getLanguageByCode and setLocale both change what
 * getCurrentLanguageName and getLocaleLanguageCode report later.
 */
package com.evverel.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.evverel.util.log.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageUtils {

    /**
     * Created lazily by instance() on its first call and reused after that.
     */
    private static LanguageUtils instance;

    /**
     * Last locale built by createLocaleForLang; it stays null until getLanguageByCode or setLocale
     * builds one.
     */
    private Locale locale;

    public static LanguageUtils instance() {
        if (instance == null) {
            instance = new LanguageUtils();
        }
        return instance;
    }

    private LanguageUtils() { }

    /**
     * Parses a code such as "pt_BR" into a locale, which also replaces the stored locale, then
     * maps it to its display name: index 23, "Português (Brasil)".
     */
    public String getLanguageByCode(final String code) {
        Locale locale = createLocaleForLang(code);
        return getLanguageNameForLocale(locale);
    }

    private String getLanguageNameForLocale(Locale locale) {
        // The language and country go through findLanguageCodeIndex, so an unlisted pair resolves
        // to the English entry.
        int langPos = findLanguageCodeIndex(locale.getLanguage(), locale.getCountry());
        return getLanguageByIndex(langPos).toString();
    }

    /**
     * Reads the stored locale, so it needs an earlier getLanguageByCode or setLocale call that
     * built one.
     */
    public String getCurrentLanguageName() {
        return getLanguageNameForLocale(locale);
    }

    /**
     * Splits on "_": "de" gives language de, and "zh_TW" gives zh with country TW, with any parts
     * after the second ignored. An input that splits into no parts, such as "_", leaves the field
     * as it was and returns it.
     */
    private Locale createLocaleForLang(String language) {
        final String[] parts = language.split("_");
        if (parts.length == 1) {
            locale = new Locale(parts[0]);
        } else if (parts.length > 1) {
            locale = new Locale(parts[0], parts[1]);
        }

        return locale;
    }

    /**
     * With no stored locale the result is "en". Only the four countries below keep the country in
     * the code, so pt_BR gives "pt_BR" while de_DE gives just "de".
     */
    public String getLocaleLanguageCode() {
        String code = getDefaultLanguageCode();
        if (locale != null) {
            switch (locale.getCountry()) {
                case "BR":
                case "CN":
                case "TW":
                case "PT":
                    Logger.d("LangLogger", "getLocaleLanguageCode, country = " + locale.getCountry() + ", time to convert to server strings");
                    code = locale.getLanguage() + "_" + locale.getCountry();
                    break;
                default:
                    code = locale.getLanguage();
            }
        }
        // Java's legacy Indonesian code "in" is sent as "id"; every other code passes through
        // unchanged.
        return convertToServerLangIfNeeded(code);
    }

    public CharSequence getLanguageByIndex(final int index) {
        if (isValidIndex(index)) {
            return LANGUAGES.get(index);
        } else {
            return getDefaultLanguageCode();
        }
    }

    public String getLanguageCodeByIndex(final int index) {
        if (isValidIndex(index)) {
            return LANGUAGE_CODES.get(index);
        } else {
            return DEFAULT_LANGUAGE;
        }
    }

    public Pair<String, String> getSelectionByIndex(final int index) {
        return new Pair<>(getLanguageByIndex(index).toString(), getLanguageCodeByIndex(index));
    }

    /**
     * Looks up the resolved code in LANGUAGE_CODES. ("pt","BR") becomes "pt_BR" at index 23, while
     * ("en","US") becomes "en_US", which is not listed, so the index of "en", 10, is returned.
     */
    public int findLanguageCodeIndex(@NonNull final String deviceLangCode, @NonNull final String deviceLangCountry) {
        final String providedLangCode = resolveProvidedLanguageCode(deviceLangCode, deviceLangCountry);
        final int index = LANGUAGE_CODES.indexOf(providedLangCode);
        return index > -1? index: LANGUAGE_CODES.indexOf(getDefaultLanguageCode());
    }

    /**
     * For "pt" and "en" the country is appended even when it is empty, so "pt" with no country
     * becomes "pt_" and falls back to English. "zh" gets a country only when one other than CN is
     * given, so "zh","CN" stays "zh" (simplified Chinese).
     */
    @NonNull
    private String resolveProvidedLanguageCode(@NonNull final String deviceLangCode, @NonNull final String deviceLangCountry) {
        return deviceLangCode.equals("pt") || deviceLangCode.equals("en")
                || (deviceLangCode.equals("zh") && !TextUtils.isEmpty(deviceLangCountry) && !deviceLangCountry.equals("CN"))?
                deviceLangCode + "_" + deviceLangCountry:
                deviceLangCode;
    }

    /**
     * Builds a new array on each call, in the same order as getAvailableLanguageCodes, so the two
     * can back one selection list.
     */
    public CharSequence[] getAvailableLanguages() {
        return LANGUAGES.toArray(new CharSequence[]{});
    }

    public CharSequence[] getAvailableLanguageCodes() {
        return LANGUAGE_CODES.toArray(new CharSequence[]{});
    }

    /**
     * Both lists hold 47 entries, so the size of the code list bounds an index into either list.
     */
    private boolean isValidIndex(final int index) {
        return index >= 0 && index < LANGUAGE_CODES.size();
    }

    private String convertToServerLangIfNeeded(String localLangCode) {
        if (localLangCode.equals("in")) {
            return "id";
        } else {
            return localLangCode;
        }
    }

    private String getDefaultLanguageCode() {
        return DEFAULT_LANGUAGE_CODE;
    }

    /**
     * Passes true, so the other settings of the current configuration are kept.
     */
    public Context setLocale(Context context, String language) {
        return setLocale(context, language, true);
    }

    /**
     * Nothing changes when language is empty or the unit-test check reports true. Otherwise it
     * also sets the JVM default locale and the stored field, and because
     * createConfigurationContext leaves the given context untouched, callers must use the returned
     * context.
     */
    public Context setLocale(Context context, String language, boolean updateConfiguration) {
        if(!TextUtils.isEmpty(language) && !TestUtils.isRoboUnitTest()){
            Locale locale = createLocaleForLang(language);
            Locale.setDefault(locale);
            Resources res = context.getResources();
            // true copies the existing configuration so that only the locale differs, while false
            // starts from an empty Configuration that carries just the locale.
            Configuration config = updateConfiguration ? new Configuration(res.getConfiguration()) : new Configuration();

            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        }

        return context;
    }

    private static final String DEFAULT_LANGUAGE_CODE = "en";
    private static final String DEFAULT_LANGUAGE = "English";

    /**
     * Display names, each at the same index as its code in LANGUAGE_CODES, so both lists must
     * change together when entries are added or reordered.
     */
    private static final List<String> LANGUAGES = Arrays.asList("العربية",
            "Azərbaycan",
            "Bahasa Indonesia",
            "Bahasa Melayu",
            "Беларуская",
            "Bosanski",
            "Čeština",
            "Dansk",
            "Deutsch",
            "Eesti",
            "English",
            "Español",
            "Filipino",
            "Français",
            "Hrvatski",
            "Italiano",
            "Latviešu",
            "Lietuvių",
            "Magyar",
            "Dutch",
            "Norsk",
            "Polski",
            "Português",
            "Português (Brasil)",
            "Română",
            "Slovenčina",
            "Slovenščina",
            "Suomi",
            "Svenska",
            "Tiếng Việt",
            "Türkçe",
            "Ελληνικά",
            "Български",
            "Македонски",
            "Монгол хэл",
            "Русский",
            "Српски",
            "Українська",
            "հայերեն",
            "বাংলা",
            "मानक हिन्दी",
            "ภาษาไทย",
            "한국어",
            "ქართული",
            "中文",
            "日本語",
            "正體中文");

    /**
     * Codes are bare languages except where a country separates variants (pt_PT, pt_BR, zh_TW);
     * "zh" alone matches the 中文 entry.
     */
    private static final List<String> LANGUAGE_CODES = Arrays.asList("ar",
            "az",
            "in",
            "ms",
            "be",
            "bs",
            "cs",
            "da",
            "de",
            "et",
            "en",
            "es",
            "tl",
            "fr",
            "hr",
            "it",
            "lv",
            "lt",
            "hu",
            "nl",
            "nn",
            "pl",
            "pt_PT",
            "pt_BR",
            "ro",
            "sk",
            "sl",
            "fi",
            "sv",
            "vi",
            "tr",
            "el",
            "bg",
            "mk",
            "mn",
            "ru",
            "sr",
            "uk",
            "hy",
            "bn",
            "hi",
            "th",
            "ko",
            "ka",
            "zh",
            "ja",
            "zh_TW");
}
