/*
 * Holds one answer on a wall item: its author, body, photo or video media, like state and a
 * processing flag. getType turns the raw type string into an AnswerType and splits photos into GIF
 * or IMAGE through isGifImage. toggleLike flips the liked flag and moves the count by one to
 * match. Equality and hash use only author, type and body, so likes, media and the processing flag
 * never affect them.
 */
package com.evverel.models.wall;

import com.evverel.util.datetime.TimeFormatter;

public class WallItemAnswer {

    private String author;
    private String authorName;
    private boolean liked;
    private int likeCount;
    private String body;
    private String type;
    private long createdAt;
    private int photoWidth;
    private int photoHeight;
    private String photoUrl;
    private String photoThumbUrl;
    private int videoWidth;
    private int videoHeight;
    private String videoUrl;
    private String videoThumbUrl;
    private int photoFormat;

    /**
     * Set by startProcessing, cleared by endProcessing and read only through isProcessing.
     */
    private boolean inProgress;

    public String getAuthorUserId() {
        return author;
    }

    public String getAuthorName() {
        return authorName;
    }

    /**
     * Any string other than "photo", "text" or "video" throws IllegalStateException, and a null
     * type throws NullPointerException from the string switch. YOU_TUBE is never returned here.
     */
    public AnswerType getType() {
        AnswerType answerType;
        switch (type) {
            case "photo":
                answerType = isGifImage() ? AnswerType.GIF : AnswerType.IMAGE;
                break;
            case "text":
                answerType = AnswerType.TEXT;
                break;
            case "video":
                answerType = AnswerType.VIDEO;
                break;
            default:
                throw new IllegalStateException("Answer type unknown");
        }

        return answerType;
    }

    public String getBody() {
        return body;
    }

    public String getPrettyTime() {
        return TimeFormatter.format(createdAt);
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * The direction comes from the flag before it flips: liked with 5 likes becomes not liked with
     * 4. Flipping the flag first would move the count the wrong way.
     */
    public void toggleLike() {
        int newLikesCount;
        if (isLiked()) {
            newLikesCount = likeCount - 1;
        } else {
            newLikesCount = likeCount + 1;
        }
        setLikeCount(newLikesCount);
        setLiked(!isLiked());
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhotoThumbUrl() {
        return photoThumbUrl;
    }

    public int getPhotoWidth() {
        // With no photo URL the video size is returned, so video answers can be sized through the
        // same getters.
        return photoUrl != null ? photoWidth : videoWidth;
    }

    public int getPhotoHeight() {
        return photoUrl != null ? photoHeight : videoHeight;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public enum AnswerType {
        TEXT, IMAGE, GIF, VIDEO, YOU_TUBE
    }

    private boolean isGifImage() {
        // All three checks must pass. A URL ending in ".gif" (case-sensitive) with a photoFormat
        // other than 2 is typed IMAGE.
        return photoUrl != null && photoUrl.endsWith(".gif") && photoFormat == 2;
    }

    public boolean isProcessing() {
        return inProgress;
    }

    public void endProcessing() {
        inProgress = false;
    }

    public void startProcessing() {
        inProgress = true;
    }

    @Override
    public String toString() {
        return author + " " + body;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WallItemAnswer)) return false;

        WallItemAnswer that = (WallItemAnswer) o;

        return (author != null ? author.equals(that.author) : that.author == null) && (type != null ? type.equals(that.type) : that.type == null) && (body != null ? body.equals(that.body) : that.body == null);
    }

    @Override
    public int hashCode() {
        int result = author != null ? author.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        return result;
    }
}
