/*
 * Response carrying a blacklist of items and an incomplete flag on top of ResponseError; only the
 * list has a getter, and toString shows both.
 */
package com.evverel.models.friends;

import com.evverel.models.BlacklistItemResponse;
import com.evverel.network.error.ResponseError;

import java.util.List;

public class BlacklistResponse extends ResponseError {

    private List<BlacklistItemResponse> blacklist;

    private boolean incomplete;

    public List<BlacklistItemResponse> getBlacklist() {return blacklist;}

    public String toString() {
        return blacklist.toString() +
                ", incomplete: " + incomplete;
    }

}
