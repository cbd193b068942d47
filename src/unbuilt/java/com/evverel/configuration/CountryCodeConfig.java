/*
 * Maps country codes to config objects parsed from one JSON object. Its keys are comma-separated
 * country lists, and its values are deserialised with Gson into the given class. Lookups fall back
 * to the entry stored under the "*" key.
 */
package com.evverel.configuration;

import android.text.TextUtils;

import com.evverel.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CountryCodeConfig<T> {
    private final Map<String, T> countryCodeConfig = new HashMap<>();

    public CountryCodeConfig(final JsonObject multipleCountryCodeConfig, final Class<T> configClass) {
        Set<String> keys = multipleCountryCodeConfig.keySet();
        Gson gson = new Gson();

        for (String key : keys) {
            T config = gson.fromJson(multipleCountryCodeConfig.get(key), configClass);
            // A key such as "us, CA," yields US and CA, both sharing the same parsed object. Blank
            // pieces are skipped, and a country listed under two keys keeps the one put last.
            String[] countries = key.split(",");

            for (String country : countries) {
                putIfNotEmpty(country, config);
            }
        }
    }

    private void putIfNotEmpty(String country, T v) {
        country = country.trim().toUpperCase();

        if (!TextUtils.isEmpty(country)) {
            countryCodeConfig.put(country, v);
        }
    }

    public T forCountry(final String countryCode) {
        if (countryCode == null) {
            Logger.e("CountryCodeConfig", "Country code is null");
            return getDefault();
        }

        // The code is uppercased but not trimmed, so the lookup expects a bare code. A miss
        // returns the "*" entry, or null when none was configured.
        T config = countryCodeConfig.get(countryCode.toUpperCase());

        if (config == null) {
            return getDefault();
        } else {
            return config;
        }
    }

    private T getDefault() {
        return countryCodeConfig.get("*");
    }
}
