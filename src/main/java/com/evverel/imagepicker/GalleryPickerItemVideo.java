/*
 * A gallery item that also carries a video's duration, taken from the media store column by
 * GalleryLoader and formatted by GallerySelectorAdapter.
 */
package com.evverel.imagepicker;

import com.evverel.features.imagepicker.GalleryPickerItem;

class GalleryPickerItemVideo extends GalleryPickerItem {
    private long duration;

    GalleryPickerItemVideo(final Long id, final String filePath, final String mimeType, final long duration) {
        super(id, filePath, mimeType);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
