/*
 * Cleans up a hashtag search query as the user types, so that it becomes a space-separated list of
 * '#'-prefixed words. validate keeps only the part from the first '#' onward and then runs three
 * passes in order. The first drops words whose '#' was just deleted, found by comparing against
 * the previous query. The second passes each word through HashtagUtils.prependHashtagChar, and the
 * third collapses empty hashtags when the query ends in ' #'. Text with no '#' at all comes back
 * unchanged.
 */
package com.evverel.features.profile.hashtags;

import android.text.TextUtils;

public class HashtagQueryValidator {

    public static String validate(String text, String lastSearchKeyword) {
        String validatedKeyword;
        if (text.startsWith("#")) {
            // A longer query ending in a space means a word was just finished, so a bare '#' is
            // appended to start the next hashtag; clearEmptyHashtags later keeps that trailing '
            // #'.
            if (text.length() > lastSearchKeyword.length() && text.endsWith(" ")) {
                text = text + "#";
            }
            text = removeKeywordIfHashtagHasRemoved(text, lastSearchKeyword);
            text = prependHashtagSignIfNecessary(text);
            validatedKeyword = clearEmptyHashtags(text);
        } else if (text.contains("#")) {
            // Text before the first '#' is discarded and the rest goes through the branch above,
            // e.g. 'hi #cat' is validated as '#cat'.
            validatedKeyword = validate(text.substring(text.indexOf("#"), text.length()), lastSearchKeyword);
        } else {
            validatedKeyword = text;
        }
        return validatedKeyword;
    }

    private static String clearEmptyHashtags(final String validQuery) {
        String result = validQuery;
        if (result.endsWith(" #")) {
            StringBuilder resultBuilder = new StringBuilder();
            // For example, '#a # #b #' splits into '', 'a ', ' ', 'b ', ' '; blank pieces are
            // skipped, giving '#a #b' plus the trailing ' #'.
            String[] hashtags = validQuery.split("#");
            for (String hashtag : hashtags) {
                hashtag = hashtag.trim();
                if (TextUtils.isEmpty(hashtag)) {
                    continue;
                }
                if (resultBuilder.length() != 0) {
                    resultBuilder.append(" ");
                }
                resultBuilder.append("#");
                resultBuilder.append(hashtag.trim());
            }
            resultBuilder.append(" #");
            result = resultBuilder.toString();
        }
        return result;
    }

    // Drops words whose previous hashtag sign was deleted by the user
    private static String removeKeywordIfHashtagHasRemoved(final String text, final String lastSearchKeyword) {
        String result = text;
        String[] lastHashtags = lastSearchKeyword.split(" ");
        String[] currentHashtags = text.split(" ");
        if (currentHashtags.length > 0) {
            StringBuilder keywordBuilder = new StringBuilder();
            for (int i = 0; i < currentHashtags.length; i++) {
                // Words beyond the end of the previous query, or any word when there was no
                // previous query, are treated as new and kept as typed.
                if (i >= lastHashtags.length || lastSearchKeyword.length() <= 0) {
                    appendWith(keywordBuilder, currentHashtags[i]);
                } else {
                    String lastHashtag = lastHashtags[i];
                    // Words are matched by position: with previous '#cat #dog' and current 'cat
                    // #dog', 'cat' equals '#cat' minus its first character and is dropped, while
                    // '#dog' is kept, giving '#dog'.
                    if (lastHashtag.length() > 0 && !lastHashtag.substring(1, lastHashtag.length()).equals(currentHashtags[i])) {
                        appendWith(keywordBuilder, currentHashtags[i]);
                    }
                }
            }
            result = keywordBuilder.toString();
        }
        return result;
    }

    private static String prependHashtagSignIfNecessary(String text) {
        String[] hashtags = text.split(" ");
        StringBuilder result = new StringBuilder();
        for (String hashtag : hashtags) {
            if (result.length() == 0) {
                result = new StringBuilder(HashtagUtils.prependHashtagChar(hashtag));
            } else {
                result.append(" ").append(HashtagUtils.prependHashtagChar(hashtag));
            }
        }
        return result.toString();
    }

    private static void appendWith(StringBuilder builder, final String hashtag) {
        builder.append(builder.length() == 0 ? "" : " ").append(hashtag);
    }

}
