package com.evverel.profile;

/**
 * Each item represents type of element in profile list
 */
public enum ProfileAdapterItemType {
    /**
     * Ordinals may be used as adapter view types, so adding or reordering values can shift them.
     */
    HEADER, QUESTION, QUESTION_VIDEO, QUESTION_IMAGE, PYMK, GIFT, AD, BIO,
    HASHTAGS, PHOTO_POLL, EMPTY_STUB, ANSWER_CHAT;
}
