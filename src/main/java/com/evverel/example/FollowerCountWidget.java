/*
 * Shows the current user's follower count. show() reads the id, asks the retriever for that user's
 * count and passes the count to the display as text.
 */
package com.evverel.example;

public class FollowerCountWidget {

    private final Display display;
    private final CurrentUser currentUser;
    private final FollowerCountRetriever followerCountRetriever;

    public FollowerCountWidget(Display display, CurrentUser currentUser, FollowerCountRetriever followerCountRetriever) {
        this.display = display;
        this.currentUser = currentUser;
        this.followerCountRetriever = followerCountRetriever;
    }

    public void show() {
        long currentUserId = currentUser.getId();
        long followerCount = followerCountRetriever.retrieve(currentUserId);
        // Concatenating with an empty string gives the decimal text, for example 1200 becomes
        // "1200".
        display.display("" + followerCount);
    }

}
