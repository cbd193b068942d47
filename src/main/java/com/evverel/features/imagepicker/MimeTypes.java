package com.evverel.features.imagepicker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.util.GalleryUtils;

public final class MimeTypes {

    public static final String IMAGE_SCHEMA = "image/*";
    public static final String VIDEO_SCHEMA = "video/*";

    public static boolean isImage(@Nullable String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("image");
    }

    public static boolean isVideo(@Nullable String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("video");
    }

    public static boolean isGif(@Nullable String mimeType) {
        // Suffix test on the whole string, so "image/gif" matches.
        return !TextUtils.isEmpty(mimeType) && mimeType.endsWith("gif");
    }

    public static boolean isPng(@Nullable String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.endsWith("png");
    }

    /**
     * Deduces mime type based on filename extension
     * @param fileName full file path
     * @return String containing mime type or IMAGE_SCHEMA if the file name has no extension
     */
    public static String getMimeType(@NonNull String fileName) {
        String extension = null;
        // Uses the last dot, so "a.b/photo.JPG" gives the extension "jpg".
        int i = fileName.lastIndexOf('.');
        if (i > fileName.lastIndexOf('/')) {
            extension = fileName.substring(i+1).toLowerCase();
        }

        // No dot in the file name falls back to IMAGE_SCHEMA. An extension that MimeTypeMap does not know yields
        // null.
        return extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : IMAGE_SCHEMA;
    }

    /**
     * Gets mime type from Uri
     * @param uri media Uri
     * @param context android context
     * @return String containing mime type
     */
    public static String getMimeType(@NonNull Uri uri, @NonNull Context context) {
        String uriPath = GalleryUtils.getLocalFilePathFromUri(uri, context);
        // The file extension is trusted only when the resolved file name contains a dot. Otherwise the
        // content resolver decides, and it may return null.
        if (uriPath != null && uriPath.lastIndexOf('.') > uriPath.lastIndexOf('/')) {
            return getMimeType(uriPath);
        }

        return context.getContentResolver().getType(uri);
    }
}
