/*
 * Gives a user identifier as a plain string through value().
 */
package com.evverel.features.social;

public interface UserId {
    String value();
}
