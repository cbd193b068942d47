package com.ts.google.gson;

import com.ts.google.gson.internal.$Gson$Preconditions;

import java.lang.reflect.Field;

/**
 * Data object that stores attributes of a field.
 */
public final class FieldAttributes {

    private final Field field;

    /**
     * Constructs a Field Attributes object from the {@code f}.
     *
     * @param f the field to pull attributes from
     */
    public FieldAttributes(Field f) {
        // A null field is rejected here, so every instance always wraps a non-null Field.
        $Gson$Preconditions.checkNotNull(f);
        this.field = f;
    }
}
