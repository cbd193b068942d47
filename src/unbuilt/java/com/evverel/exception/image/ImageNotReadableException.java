/*
 * Checked exception whose only content is the given description message.
 */
package com.evverel.exception.image;

public class ImageNotReadableException extends Exception {
    public ImageNotReadableException(String errorDescription) {
        super(errorDescription);
    }
}
