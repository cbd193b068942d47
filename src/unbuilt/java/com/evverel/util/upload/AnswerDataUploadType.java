/*
 * Kinds of content an answer can carry when it is uploaded.
 */
package com.evverel.util.upload;

public enum AnswerDataUploadType {
    PLAIN_TEXT,
    IMAGE,
    VIDEO,
    GIPHY
}
