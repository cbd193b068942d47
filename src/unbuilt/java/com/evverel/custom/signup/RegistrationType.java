package com.evverel.custom.signup;

/**
 * Defines registration types
 */
public enum RegistrationType {
    /**
     * FACEBOOK_GRAPH is sent only to start a Facebook profile fetch.
     */
    EVVEREL, FACEBOOK, FACEBOOK_GRAPH
}
