/*
 * Called by the header card after a like reaches the server.
 */
package com.evverel.adapter.answerdetails;

public interface LikerListRefresher {
    void refreshLikerList();
}
