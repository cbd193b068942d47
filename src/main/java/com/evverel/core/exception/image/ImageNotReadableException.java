/*
 * Checked exception that only carries a caller-supplied detail message.
 */
package com.evverel.core.exception.image;

public class ImageNotReadableException extends Exception {
    public ImageNotReadableException(String message) {
        super(message);
    }
}
