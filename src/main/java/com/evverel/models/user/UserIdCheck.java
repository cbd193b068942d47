/*
 * Reports whether a requested user id already exists, together with a list of suggestions that
 * only toString exposes.
 */
package com.evverel.models.user;

import com.evverel.network.error.ResponseError;

import java.util.List;

public class UserIdCheck extends ResponseError {

	private boolean exists;
	private List<String> suggestions;

	@SuppressWarnings("UnusedDeclaration")
	public boolean isExisting() {
		return exists;
	}

	@Override
	public String toString() {
		return String.format("Exists: %s, Suggestions: %s", exists, suggestions);
	}

}
