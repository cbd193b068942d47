/*
 * Maps country codes to settings objects parsed from a JSON object whose keys are comma-separated
 * country lists, with the key "*" acting as the fallback for any code not listed.
 */
package com.evverel.configuration.rlt;

import android.text.TextUtils;

import com.evverel.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CountryCodeConfig<T> {

    private static final String ALL_COUNTRIES = "*";
    private final Map<String, T> countryCodeConfig = new HashMap<>();

    public CountryCodeConfig(JsonObject multipleCountryCodeConfig, Class<T> configClass) {
        Set<String> keys = multipleCountryCodeConfig.keySet();
        Gson gson = new Gson();

        for (String key : keys) {
            // Parsed once per key, so all countries listed in that key share the same object.
            T config = gson.fromJson(multipleCountryCodeConfig.get(key), configClass);
            // A key of "us, gb," yields "US" and "GB", and the empty piece after the trailing
            // comma is dropped.
            String[] countries = key.split(",");
            for (String country : countries) {
                putIfNotEmpty(country, config);
            }
        }
    }

    private void putIfNotEmpty(final String country, final T value) {
        String code = country.trim().toUpperCase();
        if (!TextUtils.isEmpty(code)) {
            countryCodeConfig.put(code, value);
        }
    }

    public T forCountry(String countryCode) {
        if (countryCode == null) {
            Logger.e("CountryCodeConfig", "Country code is null");
            return getDefault();
        }

        // Uppercased to match the stored keys, so "us" finds "US". An unknown code falls back to
        // "*", which yields null when the JSON has no such key.
        T config = countryCodeConfig.get(countryCode.toUpperCase());
        if (config == null) {
            return getDefault();
        } else {
            return config;
        }
    }

    private T getDefault() {
        return countryCodeConfig.get(ALL_COUNTRIES);
    }
}
