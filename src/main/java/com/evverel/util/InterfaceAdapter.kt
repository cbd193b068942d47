/*
 * Wraps any object as a two-field JSON envelope holding its runtime class name and its serialized
 * data, and reverses that by loading the named class by reflection. serialize writes CLASSNAME
 * from the value's actual class, not the declared type, and puts the context's serialization under
 * DATA. deserialize reads CLASSNAME, resolves it with Class.forName and asks the context to parse
 * DATA as that concrete class. This lets a field declared as an interface or abstract type come
 * back as its real implementation.
 */
package com.evverel.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class InterfaceAdapter : JsonSerializer<Any>, JsonDeserializer<Any> {

    companion object {
        private const val OBJECT_CLASSNAME = "CLASSNAME"
        private const val OBJECT_DATA = "DATA"
    }

    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): Any {
        val jsonObject = jsonElement.asJsonObject
        // The element must be a JSON object whose CLASSNAME is a primitive; a missing key gives
        // null here and the cast to a non-null type throws.
        val className = (jsonObject.get(OBJECT_CLASSNAME) as JsonPrimitive).asString
        val objectClass = getObjectClass(className)
        return jsonDeserializationContext.deserialize(jsonObject.get(OBJECT_DATA), objectClass)
    }

    override fun serialize(
        jsonElement: Any,
        type: Type,
        jsonSerializationContext: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.addProperty(OBJECT_CLASSNAME, jsonElement.javaClass.name)
        jsonObject.add(OBJECT_DATA, jsonSerializationContext.serialize(jsonElement))
        return jsonObject
    }

    @Throws(JsonParseException::class)
    private fun getObjectClass(className: String): Class<*> {
        return try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            // A class name that cannot be loaded becomes a JsonParseException that carries only
            // the original message.
            throw JsonParseException(e.message)
        }
    }
}
