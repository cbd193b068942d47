/*
 * Checked exception that can carry a file size, attached through the chainable withFileSize.
 */
package com.evverel.exception.image;

public class GifTooLargeException extends Exception {
    private Long mFileSize;

    public GifTooLargeException withFileSize(Long fileSize) {
        mFileSize = fileSize;
        return this;
    }
}
