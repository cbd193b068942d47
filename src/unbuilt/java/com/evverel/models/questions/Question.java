/*
 * Question shown in profile lists, storing its type as a lowercase string and parsing it into a
 * Type on demand. That parsed type drives isDaily, isAd and canQuestionBeBlocked, while an empty
 * author alone marks a question anonymous. qid and type are package-visible so subclasses such as
 * AdQuestion can set them directly.
 */
package com.evverel.models.questions;

import android.text.TextUtils;

import com.evverel.adapter.profile.ProfileAdapterItemType;
import com.evverel.models.profile.ProfileItem;
import com.evverel.models.wall.WallItemAnswer;
import com.evverel.utils.TimeFormatter;

import java.util.Locale;

public class Question implements ProfileItem {

    public enum Type {
        USER, DAILY, ANONYMOUS, AD, HEADER, SYSTEM, HEADER_GET_RANDOM_QUESTION;
        public String value() {
            // Lowercase English name is the stored form, e.g. HEADER_GET_RANDOM_QUESTION becomes
            // "header_get_random_question"; getType reverses this by uppercasing.
            return name().toLowerCase(Locale.ENGLISH);
        }
    }

    String qid;

    String type;

    private String body;

    private String author;

    private String authorName;

    private String avatarThumbUrl;

    private WallItemAnswer answer;

    private long createdAt;

    private boolean isHighlighted;

    @Override
    public ProfileAdapterItemType type() {
        return ProfileAdapterItemType.QUESTION;
    }

    public String getQid() {
        return qid;
    }

    /**
     * Raw stored string, returned without parsing, so it does not throw for values outside Type.
     */
    public String getTypeString(){
        return type;
    }

    public Type getType() {
        // A null type or a name outside Type makes valueOf throw, and isDaily, isAd and
        // canQuestionBeBlocked all pass through here.
        return Type.valueOf(type.toUpperCase(Locale.ENGLISH));
    }

    public void setType(Type type) {
        this.type = type.value();
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAuthorUserId() {
        return author;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAvatar() {
        return avatarThumbUrl;
    }

    public WallItemAnswer getAnswer() {
        return answer;
    }

    public String getPrettyTime() {
        return TimeFormatter.format(createdAt);
    }

    public boolean isDaily() {
        return getType().equals(Type.DAILY);
    }

    public boolean isAd() {
        // getType runs first, so the type string must parse even for an AdQuestion before the
        // instanceof test is reached.
        return getType().equals(Type.AD) || this instanceof AdQuestion;
    }

    public boolean canQuestionBeBlocked(String currentUser) {
        // Only USER and ANONYMOUS questions qualify, and not when currentUser, compared ignoring
        // case, is the author; e.g. a USER question by "abc" cannot be blocked by "ABC".
        // currentUser must be non-null.
        return (getType().equals(Type.USER) || getType().equals(Type.ANONYMOUS))
                && !currentUser.equalsIgnoreCase(getAuthorUserId());
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public boolean isAnonymous() {
        // Null or empty author counts as anonymous, independently of the ANONYMOUS type.
        return TextUtils.isEmpty(author);
    }

    public String toString() {
        return type + " " + body;
    }
}
