/*
 * Defines two serialization policies, DEFAULT and STRING, each with an empty constant body.
 */
package com.ts.google.gson;

public enum LongSerializationPolicy
{
    DEFAULT {
    },
    STRING {

    };
}
