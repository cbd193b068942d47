/*
 * Holds one gallery picker entry: either a drawable resource with a mime type, or a media id and
 * file path with a mime type, with the unused side left null or zero.
 */
package com.evverel.imagepicker;

public class GalleryPickerItem {
    private final Long mediaId;
    private final String filePath;
    private final String mimeType;
    private final int resource;

    GalleryPickerItem(int resource, String mimeType) {
        this(null, null, mimeType, resource);
    }

    protected GalleryPickerItem(Long mediaId, String filePath, String mimeType) {
        this(mediaId, filePath, mimeType, 0);
    }

    private GalleryPickerItem(Long mediaId, String filePath, String mimeType, int resource) {
        this.mediaId = mediaId;
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.resource = resource;
    }

    public int getResource() {
        return resource;
    }
}
