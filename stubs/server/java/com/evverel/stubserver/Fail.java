// Stands in for the app's API server: an error answer, {"error":"<id>"} with the ids the app's network/error classes handle.
package com.evverel.stubserver;

import com.google.gson.JsonObject;

final class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;
    final String errorId;
    private final JsonObject extra;

    /** An API error: HTTP 200 with an "error" body, which the app turns into its APIError. */
    Fail(String errorId) {
        this(200, errorId, null);
    }

    Fail(int status, String errorId) {
        this(status, errorId, null);
    }

    Fail(String errorId, JsonObject extra) {
        this(200, errorId, extra);
    }

    private Fail(int status, String errorId, JsonObject extra) {
        super(errorId, null, false, false);
        this.status = status;
        this.errorId = errorId;
        this.extra = extra;
    }

    JsonObject toJson() {
        JsonObject o = extra == null ? new JsonObject() : extra.deepCopy();
        o.addProperty("error", errorId);
        return o;
    }
}
