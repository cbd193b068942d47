/*
 * Holds one entry for the image picker grid, which is either a fixed drawable with a mime type or
 * a media item with its id, file path and mime type. The constructor used decides which fields are
 * set: drawable entries have a null id and path, and media entries have a resource of 0.
 */
package com.evverel.features.imagepicker;

import androidx.annotation.DrawableRes;

public class GalleryPickerItem {
    private final Long mediaId;
    private final  String filePath;
    private final String mimeType;
    @DrawableRes private final int resource;

    GalleryPickerItem(@DrawableRes int resource, String mimeType) {
        this(null, null, mimeType, resource);
    }

    protected GalleryPickerItem(Long mediaId, String filePath, String mimeType) {
        this(mediaId, filePath, mimeType, 0);
    }

    private GalleryPickerItem(Long mediaId, String filePath, String mimeType, @DrawableRes int resource) {
        this.mediaId = mediaId;
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.resource = resource;
    }

    public String getFilePath() {
        return filePath;
    }

    public Long getMediaId() {
        return mediaId;
    }

    public String getMimeType() {
        return mimeType;
    }

    @DrawableRes
    public int getResource() {
        return resource;
    }
}
