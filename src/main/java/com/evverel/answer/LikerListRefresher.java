/*
 * Declares one callback that asks its implementer to reload its liker list.
 */
package com.evverel.answer;

public interface LikerListRefresher {
    void refreshLikerList();
}
