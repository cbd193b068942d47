/*
 * Immutable bundle that pairs one wall item with the per-author details the wall adapter looks up
 * at bind time: avatar thumbnail, forwarded flag, sharing permission and verified flag. Every wall
 * holder's applyData receives one of these, so a holder needs no access to the adapter's user or
 * forwarded lists.
 */
package com.evverel.adapter.wall;

import com.evverel.features.wall.WallItem;

public class WallItemSetup {
    private final WallItem mWallItem;
    private final String mAvatarUrl;
    private final boolean mIsForwarded;
    /**
     * Filled in as true by the wall adapter when the author is missing from its user list.
     */
    private final boolean mIsSharingAllowed;
    private final boolean mIsAuthorVerified;

    public WallItemSetup(final WallItem item, final String avatar, final boolean isForwarded, final boolean isSharingAllowed, final boolean isAuthorVerified) {
        mWallItem = item;
        mAvatarUrl = avatar;
        mIsForwarded = isForwarded;
        mIsSharingAllowed = isSharingAllowed;
        mIsAuthorVerified = isAuthorVerified;
    }

    public WallItem getWallItem() {
        return mWallItem;
    }

    public String getAvatar() {
        return mAvatarUrl;
    }

    public boolean isForwarded() {
        return mIsForwarded;
    }

    public boolean isSharingAllowed() {
        return mIsSharingAllowed;
    }

    public boolean isAuthorVerified() {
        return mIsAuthorVerified;
    }
}
