/*
 * Immutable answer piece that is either text or a YouTube video. Each constructor fixes the type
 * and leaves the other kind's fields null.
 */
package com.evverel.models.wall;

public class AnswerSubItem {

    private final String mBody;
    private final WallItemAnswer.AnswerType mType;
    private final String mVideoThumbnail;
    private final String mVideoLink;

    public AnswerSubItem(String body) {
        mType = WallItemAnswer.AnswerType.TEXT;
        mBody = body;
        mVideoLink = null;
        mVideoThumbnail = null;
    }

    public AnswerSubItem(String linkToVideo, String previewId) {
        mType = WallItemAnswer.AnswerType.YOU_TUBE;
        mVideoLink = linkToVideo;
        // The preview id is inserted into the fixed thumbnail pattern as given, with no encoding
        // or checks.
        mVideoThumbnail = String.format("http://img.youtube.com/vi/%s/0.jpg", previewId);
        mBody = null;
    }

    public WallItemAnswer.AnswerType getType() {
        return mType;
    }

    public String getBody() {
        return mBody;
    }

    public String getVideoThumbnail() {
        return mVideoThumbnail;
    }

    public String getVideoLink() {
        return mVideoLink;
    }
}
