package com.ts.google.gson.stream;

import java.io.IOException;

/**
 * Thrown by {@link JsonReader} when a malformed JSON document is
 * encountered.
 */
@SuppressWarnings ("serial")
public final class MalformedJsonException extends IOException
{

    // Thrown by the reader as an IOException so stream callers can handle it like other read
    // failures.
    public MalformedJsonException(String msg)
    {
        super(msg);
    }
}
