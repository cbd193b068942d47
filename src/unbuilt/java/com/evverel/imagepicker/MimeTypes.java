/*
 * Static helpers that classify MIME type strings by prefix or suffix, and that derive a type from
 * a file name's extension or, when no usable local name exists, ask the content resolver for a
 * URI's type.
 */
package com.evverel.imagepicker;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.evverel.util.GalleryUtils;

public final class MimeTypes {

    /**
     * Null or empty input gives false; otherwise only the prefix is checked, so "image/png" is an
     * image.
     */
    public static boolean isImage(String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("image");
    }

    public static boolean isVideo(String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("video");
    }

    /**
     * Checks only the suffix, so "image/png" matches while "image/PNG" does not.
     */
    public static boolean isPng(String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.endsWith("png");
    }

    public static String getMimeType(String fileName) {
        String extension = null;
        // fileName must be non-null. The last dot is used, so "a.b.JPG" gives the extension "jpg";
        // a trailing dot gives an empty extension, which still goes to the map lookup.
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex >= 0) {
            extension = fileName.substring(dotIndex + 1).toLowerCase();
        }
        // Names without an extension are treated as generic images
        return extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : "image/*";
    }

    public static String getMimeType(final Uri uri, Context context) {
        final String localFileName = GalleryUtils.getLocalFilePathFromUri(uri, context);
        final String mimeType;
        // A local path with a dot goes through the extension lookup; otherwise the resolver's
        // answer is returned, which may be null.
        if(localFileName != null && localFileName.contains(".")) {
            mimeType = MimeTypes.getMimeType(localFileName);
        } else {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        }
        return mimeType;
    }
}
