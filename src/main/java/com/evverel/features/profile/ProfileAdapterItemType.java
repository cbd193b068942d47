package com.evverel.features.profile;

/**
 * Kinds of rows in the profile list; each ProfileItem reports one.
 */
public enum ProfileAdapterItemType {
    HEADER, QUESTION, QUESTION_VIDEO, QUESTION_IMAGE, PYMK, GIFT, AD, BIO, HASHTAGS, PHOTO_POLL, EMPTY_STUB, ANSWER_CHAT, PINNED_ITEMS, PINNED_MOTIVATOR
}
