/*
 * Holds three independent boolean flags, with a getter and setter for each; nothing checks or
 * links them, so any combination can be stored.
 */
package com.evverel.features.announcement;

public class AnnounceableFeatures {

    /**
     * Every flag starts false until its setter runs.
     */
    private boolean newHashtagTooltip;
    private boolean searchHashtagTooltip;
    private boolean copyLinkSharePromo;

    /**
     * Only code in this package can reach the hashtag accessors, while the copy-link pair below is
     * public.
     */
    boolean getNewHashtagTooltip() {
        return newHashtagTooltip;
    }

    void setNewHashtagTooltip(boolean newHashtagTooltip) {
        this.newHashtagTooltip = newHashtagTooltip;
    }

    boolean getSearchHashtagTooltip() {
        return searchHashtagTooltip;
    }

    void setSearchHashtagTooltip(boolean searchHashtagTooltip) {
        this.searchHashtagTooltip = searchHashtagTooltip;
    }

    public boolean isCopyLinkSharePromo() {
        return copyLinkSharePromo;
    }

    public void setCopyLinkSharePromo(boolean copyLinkSharePromo) {
        this.copyLinkSharePromo = copyLinkSharePromo;
    }
}
