/*
 * Moves whole JSON trees to and from streams: parse reads one element through the shared JSON
 * element type adapter and turns each stream failure into a parse exception, and write hands an
 * element to that same adapter.
 */
package com.ts.google.gson.internal;

import com.ts.google.gson.JsonElement;
import com.ts.google.gson.JsonIOException;
import com.ts.google.gson.JsonNull;
import com.ts.google.gson.JsonParseException;
import com.ts.google.gson.JsonSyntaxException;
import com.ts.google.gson.internal.bind.TypeAdapters;
import com.ts.google.gson.stream.JsonReader;
import com.ts.google.gson.stream.JsonWriter;
import com.ts.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;

/**
 * Reads and writes GSON parse trees over streams.
 *
 */
public final class Streams
{

    public static JsonElement parse(JsonReader reader) throws JsonParseException
    {
        // Stays true until peek succeeds, which tells an empty input apart from one that ends
        // partway through a document.
        boolean empty = true;
        try
        {
            reader.peek();
            empty = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e)
        {
            // Input that ends before any token is an empty document, which yields the JSON null
            // singleton instead of an error.
            if (empty)
            {
                return JsonNull.INSTANCE;
            }
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e)
        {
            // This catch must come before the IOException catch, because MalformedJsonException is
            // a subclass of IOException.
            throw new JsonSyntaxException(e);
        } catch (IOException e)
        {
            throw new JsonIOException(e);
        } catch (NumberFormatException e)
        {
            // A number token that cannot be parsed is reported as a syntax error.
            throw new JsonSyntaxException(e);
        }
    }

    public static void write(JsonElement element, JsonWriter writer) throws IOException
    {
        TypeAdapters.JSON_ELEMENT.write(writer, element);
    }
}
