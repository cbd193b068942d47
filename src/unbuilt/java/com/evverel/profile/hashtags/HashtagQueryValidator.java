/*
 * Cleans up hashtag search text as the user types by comparing it with the previous query. Text
 * with no '#' comes back unchanged; otherwise text before the first '#' is dropped, and the three
 * helpers run in order on single-space tokens that line up by position with the previous query's
 * tokens.
 */
package com.evverel.profile.hashtags;

import android.text.TextUtils;

public class HashtagQueryValidator {

    public static String validate(String searchQuery, String lastSearchQuery) {
        String validatedQuery = searchQuery;
        if (searchQuery.startsWith("#")) {
            // When the query grew and ends with a space, a '#' is appended to open the next tag,
            // so last "#cat" and new "#cat " becomes "#cat #" before the keyword check.
            validatedQuery = prependHashtagSignIfNecessary(
                    removeKeywordIfHashtagHasRemoved(
                            searchQuery.length() > lastSearchQuery.length() && searchQuery.endsWith(" ")
                                    ? searchQuery + "#"
                                    : validatedQuery, lastSearchQuery));
            validatedQuery = clearEmptyHashtags(validatedQuery);
        } else if (searchQuery.contains("#")) {
            // Recurses on the text from the first '#', so "hi #cat" is validated as "#cat".
            validatedQuery = validate(searchQuery.substring(searchQuery.indexOf("#"), searchQuery.length()), lastSearchQuery);
        }
        return validatedQuery;
    }

    private static String clearEmptyHashtags(String searchQuery) {
        String validatedQuery = searchQuery;
        // Runs only for text ending in " #". Splitting on '#', trimming and skipping blanks
        // rebuilds "#cat # #" as "#cat" plus one trailing " #", giving "#cat #".
        if (validatedQuery.endsWith(" #")) {
            String[] tokens = validatedQuery.split("#");
            validatedQuery = "";
            for (String t : tokens) {
                t = t.trim();
                if (!TextUtils.isEmpty(t)) {
                    if (validatedQuery.length() != 0) {
                        validatedQuery += " ";
                    }
                    validatedQuery += "#" + t.trim();
                }
            }
            validatedQuery += " #";
        }
        return validatedQuery;
    }

    /**
     * A token is kept unless it equals the previous token at the same index minus its first
     * character, which is what deleting a '#' leaves: last "#cat #dog", new "#cat dog" gives
     * "#cat". A token facing an empty previous token, from doubled spaces, is dropped; tokens past
     * the previous query's end, or all tokens when it was empty, are kept.
     */
    private static String removeKeywordIfHashtagHasRemoved(String searchQuery, String lastSearchQuery) {
        String validatedQuery = searchQuery;
        String[] lastSearchQueryTokens = lastSearchQuery.split(" ");
        String[] query = searchQuery.split(" ");
        if (query.length > 0) {
            validatedQuery = "";
            for (int i = 0; i < query.length; i++) {
                if (i < lastSearchQueryTokens.length && lastSearchQuery.length() > 0) {
                    String lastToken = lastSearchQueryTokens[i];
                    if (lastToken.length() > 0) {
                        if (!lastToken.substring(1, lastToken.length()).equals(query[i])) {
                            validatedQuery += (validatedQuery.length() == 0 ? "" : " ") + query[i];
                        }
                    }
                } else {
                    validatedQuery += (validatedQuery.length() == 0 ? "" : " ") + query[i];
                }
            }
        }
        return validatedQuery;
    }

    private static String prependHashtagSignIfNecessary(String searchQuery) {
        String validatedQuery = "";
        String[] tokens = searchQuery.split(" ");
        for (String token : tokens) {
            if (validatedQuery.length() == 0) {
                validatedQuery = HashtagUtils.prependHashtagChar(token);
            } else {
                validatedQuery += " " + HashtagUtils.prependHashtagChar(token);
            }
        }
        return validatedQuery;
    }
}
