package com.evverel.core.view.mention;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the user names mentioned in a text as "@name", in the order they appear.
 */
final class MentionUtils {

    private static final Pattern MENTION_PATTERN = Pattern.compile("\\B@([a-z][a-z0-9_]{2,})\\b(?!@)", Pattern.CASE_INSENSITIVE);

    private MentionUtils() {
    }

    static List<String> findAllMentions(String text) {
        List<String> mentions = new ArrayList<>();
        Matcher matcher = MENTION_PATTERN.matcher(text);
        while (matcher.find()) {
            mentions.add(matcher.group(1));
        }
        return mentions;
    }
}
