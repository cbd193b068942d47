package com.ts.google.gson;

/**
 * This exception is raised when Gson is unable to read a value from a Stream.
 * This is usually caused by the underlying stream throwing
 * an IOException.
 */
public final class JsonIOException extends JsonParseException
{

    /**
     * Carries only the cause; the message comes from the wrapped throwable.
     */
    public JsonIOException(Throwable cause)
    {
        super(cause);
    }
}
