/*
 * Response wrapping the blacklist entries and an incomplete flag that only toString reports.
 */
package com.evverel.models.friends;

import com.evverel.models.BlacklistItem;
import com.evverel.models.ResponseError;

import java.util.List;

public class BlacklistHolder extends ResponseError {

    private List<BlacklistItem> blacklist;
    private boolean incomplete;

    public List<BlacklistItem> getBlacklist() {
        return blacklist;
    }

    @Override
    public String toString() {
        return blacklist.toString() + ", incomplete: " + incomplete;
    }

}
