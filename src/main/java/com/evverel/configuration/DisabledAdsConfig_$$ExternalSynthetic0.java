/*
 * Declares another empty public class in the configuration package, with no members.
 */
package com.evverel.configuration;

public class DisabledAdsConfig_$$ExternalSynthetic0 {}
