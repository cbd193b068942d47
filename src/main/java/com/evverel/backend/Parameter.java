package com.evverel.backend;

import java.io.Serializable;

/**
 * One named parameter of an API request.
 */
public class Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

	public final String name;
	public final Object value;

	public Parameter(final String name, final Object value) {
		this.name = name;
		this.value = value;
	}
}
