/*
 * Share actions a panel triggers, plus building the link they share.
 */
package com.evverel.core.view.slidingPanel;

public interface ShareConfiguration {

    void facebookShare();

    void twitterShare();

    void vkShare();

    void copyLinkIntoClipboard();

    void launchShareIntent();

    String createLink();
}
