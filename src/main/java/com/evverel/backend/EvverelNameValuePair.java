/*
 * Holds a named value of one of three kinds. JSON objects and arrays are stored as their text next
 * to a type tag, so the pair keeps only String and int fields. getValue parses the text back into
 * a JSONObject or JSONArray on every call and falls back to the raw string if parsing fails.
 */
package com.evverel.backend;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvverelNameValuePair implements Serializable {

	private final static int STRING_TYPE = 0;

	private final static int OBJECT_TYPE = 1;

	private final static int ARRAY_TYPE = 2;

	private final String name;

	private final String value;

	/**
	 * Holds one of the three type constants, and getValue uses it to choose how to rebuild the
	 * value.
	 */
	private final int type;

	private static final long serialVersionUID = 7589116188195553753L;

	public EvverelNameValuePair(final String name, final String value) {
		this.name = name;
		this.value = value;
		type = STRING_TYPE;
	}

	public EvverelNameValuePair(final String name, final JSONObject value) {
		this.name = name;
		this.value = value.toString();
		type = OBJECT_TYPE;
	}

	public EvverelNameValuePair(final String name, final JSONArray value) {
		this.name = name;
		this.value = value.toString();
		type = ARRAY_TYPE;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Each call builds a new parsed object, so changes made to the result are not stored back in
	 * the pair.
	 */
	public Object getValue() {
		switch (type) {
		case STRING_TYPE:
			return value;
		case OBJECT_TYPE:
			try {
				return new JSONObject(value);
			} catch (final JSONException ex) {
				ex.printStackTrace();
				return value;
			}
		case ARRAY_TYPE:
			try {
				return new JSONArray(value);
			} catch (final JSONException ex) {
				ex.printStackTrace();
				return value;
			}

		default:
			return value;
		}
	}
}
