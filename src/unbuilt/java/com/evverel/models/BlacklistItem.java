/*
 * One blacklist entry that builds the key-value pair used to delete it.
 */
package com.evverel.models;

import android.text.TextUtils;
import android.util.Pair;

public class BlacklistItem extends ResponseError {

    /**
     * New entries count as blocked until setBlocked changes this.
     */
    private boolean blocked = true;
    private String bid;
    private String uid;
    private String questionText;
    private String fullName;
    private boolean anonymous;

    public String getUidWithPrefix() {
        // Char plus String concatenates, so uid "bob" gives "@bob".
        return '@' + uid;
    }

    public String getFullName() {
        return fullName;
    }

    public String getQuestionText() {
        return questionText;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public Pair<String, String> getItemDeleteRequestParams() {
        // A non-empty bid wins, giving ("bid", bid); with bid null or "" the pair is ("uid", uid).
        final boolean isBlockedItem = !TextUtils.isEmpty(bid);
        return isBlockedItem ? new Pair<>("bid", bid) : new Pair<>("uid", uid);
    }

}
