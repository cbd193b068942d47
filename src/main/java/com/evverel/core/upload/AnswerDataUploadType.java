/*
 * Kinds of answer payload; AnswerMediaUploader treats only VIDEO differently from the rest.
 */
package com.evverel.core.upload;

public enum AnswerDataUploadType {
    PLAIN_TEXT, IMAGE, VIDEO, GIPHY
}
