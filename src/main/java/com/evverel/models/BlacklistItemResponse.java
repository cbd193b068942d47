/*
 * Holds one blacklist entry from a server response, along with the error fields it inherits. It
 * also builds the key/value pair used to ask for that entry's removal.
 */
package com.evverel.models;

import android.text.TextUtils;
import android.util.Pair;
import com.evverel.network.error.ResponseError;

public class BlacklistItemResponse extends ResponseError {

    private String uid;
    private String bid;
    private String fullName;
    private boolean blocked = true;
    private String questionText;
    private boolean anonymous;

    public String getUidWithPrefix() {
        return "@" + uid;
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
        // An entry with a non-empty bid is keyed by bid. When bid is null or empty, the pair falls
        // back to ("uid", uid).
        boolean isBlockedItem = !TextUtils.isEmpty(bid);
        return isBlockedItem ? new Pair<>("bid", bid) : new Pair<>("uid", uid);
    }
}
