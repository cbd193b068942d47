/*
 * Declares an empty public class in the configuration package, with no members.
 */
package com.evverel.configuration;

public class CountryStartDateConfig_$$ExternalSynthetic0 {}
