/*
 * Parses a URL's query string into a name-to-value map once, at construction, and answers every
 * later lookup from that map, returning an empty string for absent keys.
 */
package com.evverel.util.url;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class UrlQueryParser {

    private final Map<String, String> query;

    public UrlQueryParser(@NonNull String url) {
        this(Uri.parse(url));
    }

    public UrlQueryParser(@NonNull Uri uri) {
        this.query = parseQuery(uri);
    }

    private Map<String, String> parseQuery(Uri uri) {

        Map<String, String> query = new HashMap<>();

        for (String name : uri.getQueryParameterNames()) {
            // For a repeated name getQueryParameter returns the first value, so later duplicates
            // are lost.
            query.put(name, uri.getQueryParameter(name));
        }
        return query;
    }

    public Map<String, String> getParsedQuery() {
        return query;
    }

    public String getQueryValueFor(String key) {
        if (query.containsKey(key)) {
            return query.get(key);
        }
        return "";
    }
}
