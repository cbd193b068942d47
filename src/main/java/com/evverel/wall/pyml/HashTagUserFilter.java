/*
 * Removes from a list of suggested hashtags every entry the user already owns and keeps the rest
 * in order; matching uses contains, so only exactly equal strings are dropped.
 */
package com.evverel.wall.pyml;

import com.evverel.model.domain.user.User;

import java.util.ArrayList;
import java.util.List;

class HashTagUserFilter {

    private final List<String> ownedHashTags;
    private final List<String> providedHashTags;

    HashTagUserFilter(User user, List<String> hashTags) {
        this.ownedHashTags = user.getHashtags();
        this.providedHashTags = hashTags;
    }

    List<String> filtered() {
        List<String> remainderList = new ArrayList<>(providedHashTags.size());
        for (String hash : providedHashTags) {
            if (!ownedHashTags.contains(hash)) {
                remainderList.add(hash);
            }
        }
        return remainderList;
    }
}
