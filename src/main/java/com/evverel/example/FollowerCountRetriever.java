/*
 * Looks up the follower count for a given user id.
 */
package com.evverel.example;

public interface FollowerCountRetriever {
    long retrieve(final long currentUserId);
}
