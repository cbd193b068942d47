/*
 * Collects registration fields through chained setters, each of which stores its value and returns
 * the same instance. Nothing is validated, so null or empty values are kept as given.
 */
package com.evverel.models.user;

public class RegisterData {
	private String uid;
	private String fullName;
	private String email;
	private String birthDate;
	private String lang;

	/**
	 * Returning this lets calls chain, for example new RegisterData().setUid(u).setEmail(e).
	 */
	public RegisterData setUid(final String uid) {
		this.uid = uid;
		return this;
	}

	public RegisterData setFullName(final String fullName) {
		this.fullName = fullName;
		return this;
	}

	public RegisterData setEmail(final String email) {
		this.email = email;
		return this;
	}

	public RegisterData setBirthDate(final String birthDate) {
		this.birthDate = birthDate;
		return this;
	}

	public RegisterData setLang(final String lang) {
		this.lang = lang;
		return this;
	}
}
