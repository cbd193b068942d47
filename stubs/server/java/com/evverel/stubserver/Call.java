// Stands in for the app's API server: one request as the app sends it (params from the query or the "json" form field, the session from X-Access-Token).
package com.evverel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class Call {
    final StubServer server;
    final Store store;
    final String method;
    final String path;
    final JsonObject params;
    final String accessToken;
    final Store.Session session;
    final Store.UserRec user;

    Call(StubServer server, String method, String path, JsonObject params, String accessToken) {
        this.server = server;
        this.store = server.store;
        this.method = method;
        this.path = path;
        this.params = params;
        this.accessToken = accessToken;
        this.session = accessToken == null ? null : store.sessions.get(accessToken);
        Store.UserRec u = session == null || session.uid == null ? null : store.user(session.uid);
        this.user = u;
        if (u != null) {
            u.lastSeen = Store.now();
        }
    }

    void requireUser() {
        if (session == null) {
            throw new Fail("invalid_access_token");
        }
        if (user == null) {
            throw new Fail("session_invalid");
        }
    }

    /** The logged-in user's id, or null for a device session or none. */
    String viewer() {
        return user == null ? null : user.uid;
    }

    boolean has(String key) {
        JsonElement e = params.get(key);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    String str(String key) {
        JsonElement e = params.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    String str(String key, String def) {
        String s = str(key);
        return s == null ? def : s;
    }

    String need(String key) {
        if (!has(key)) {
            throw new Fail("argument_missing");
        }
        return str(key);
    }

    int integer(String key, int def) {
        String s = str(key);
        if (s == null || s.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Fail("wrong_format");
        }
    }

    long number(String key, long def) {
        String s = str(key);
        if (s == null || s.isEmpty()) {
            return def;
        }
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Fail("wrong_format");
        }
    }

    Long optNumber(String key) {
        return has(key) ? number(key, 0) : null;
    }

    boolean bool(String key, boolean def) {
        String s = str(key);
        if (s == null || s.isEmpty()) {
            return def;
        }
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    /** A JSON object sent as an object or as a JSON string (GET params and custom() values are strings). */
    JsonObject object(String key) {
        JsonElement e = params.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        try {
            JsonElement parsed = JsonParser.parseString(e.getAsString());
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** A list sent as a JSON array, a JSON array in a string, or comma-separated values. */
    List<String> list(String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = params.get(key);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        JsonArray array = null;
        if (e.isJsonArray()) {
            array = e.getAsJsonArray();
        } else {
            String s = e.getAsString().trim();
            if (s.startsWith("[")) {
                try {
                    array = JsonParser.parseString(s).getAsJsonArray();
                } catch (RuntimeException ex) {
                    s = s.substring(1, s.endsWith("]") ? s.length() - 1 : s.length());
                }
            }
            if (array == null) {
                for (String part : s.split(",")) {
                    if (!part.trim().isEmpty()) {
                        out.add(part.trim());
                    }
                }
                return out;
            }
        }
        for (JsonElement item : array) {
            out.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
        }
        return out;
    }

    JsonElement element(String key) {
        JsonElement e = params.get(key);
        if (e != null && e.isJsonPrimitive()) {
            try {
                return JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ex) {
                return e;
            }
        }
        return e;
    }
}
