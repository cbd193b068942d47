/*
 * Splits an answer body into an ordered list of items. Each YouTube link found by
 * YoutubeLinkDetector's pattern becomes a video item with a thumbnail link, and the text around
 * the links becomes one text item per line. A second helper picks the first video item out of such
 * a list.
 */
package com.evverel.util;

import androidx.annotation.Nullable;

import com.evverel.features.answer.data.AnswerSubItem;
import com.evverel.model.domain.answer.Answer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class TextAnswerBodyParser {
    private static final String YOUTUBE_THUMBNAIL_SCHEMA = "https://img.youtube.com/vi/%s/hq720.jpg";
    private static final String TEXT_SPLIT_REGEX = "[\r\n]+";

    public static List<AnswerSubItem> parseAnswerBody(final String body) {
        List<AnswerSubItem> answerItems = new ArrayList<>();
        Matcher matcher = new YoutubeLinkDetector().getYoutubePattern().matcher(body);
        // End of the previous match; the text between it and the next match, or the end of the
        // body, is emitted as text items.
        int lastEndIndex  = 0;

        while (matcher.find()) {
            int startIndex = matcher.start();
            if (startIndex > lastEndIndex){
                String textBody = body.substring(lastEndIndex, startIndex);
                collectTextItems(textBody, answerItems);
            }

            final String youtubeUrl = matcher.group();
            // The video id from the detector fills the %s slot of the thumbnail schema.
            String thumbnailUrl = String.format(YOUTUBE_THUMBNAIL_SCHEMA, new YoutubeLinkDetector().getVideoId(youtubeUrl));
            answerItems.add(new AnswerSubItem(Answer.AnswerType.YOU_TUBE, "", youtubeUrl, thumbnailUrl));
            lastEndIndex = matcher.end();
        }

        if (body.length() > lastEndIndex) {
            collectTextItems(body.substring(lastEndIndex, body.length()), answerItems);
        }

        return answerItems;
    }

    private static void collectTextItems(String textBody, List<AnswerSubItem> answerItems) {
        // Runs of carriage returns and newlines split the lines, so blank lines add nothing and a
        // segment made only of line breaks adds no item, but a segment that begins with a break
        // still yields one leading empty text item.
        for (String line: textBody.split(TEXT_SPLIT_REGEX)) {
            answerItems.add(new AnswerSubItem(Answer.AnswerType.TEXT, line, "", ""));
        }
    }

    /**
     * Returns the first YOU_TUBE item in list order, or null when there is none or the list is
     * empty.
     */
    @Nullable
    public static AnswerSubItem extractFirstYoutubeItemFromBody(final List<AnswerSubItem> body) {
        AnswerSubItem firstMediaItem = null;

        for (AnswerSubItem item : body) {
            switch (item.getType()) {
                case YOU_TUBE:
                    firstMediaItem = item;
                    break;
                default:
                    break;
            }

            if (firstMediaItem != null) {
                break;
            }
        }

        return firstMediaItem;
    }
}
