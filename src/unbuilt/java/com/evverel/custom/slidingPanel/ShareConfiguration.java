package com.evverel.custom.slidingPanel;

/**
 * Interface used to cover all share scenarios.
 */
public interface ShareConfiguration {

    /**
     * Each share target has its own method, so implementations can route it to a different
     * request.
     */
    void facebookShare();

    void twitterShare();

    void vkShare();

    void copyLinkIntoClipboard();

    void launchShareIntent();

    String createLink();
}
