package com.evverel.social;

/**
 * Marker interface for classes that act as a user id.
 */
public interface UserId {
}
