/*
 * Turns a media content Uri into a file: Uri for a readable local file. It first looks for an
 * existing path, from the MediaStore DATA column of the Uri and then from a file: Uri's path or a
 * documents-provider id looked up in MediaStore. If that gives no readable regular file, it copies
 * the content stream into a new temp file. isFileExistsAndAvailable decides at each stage whether
 * to go on. If nothing readable results, ImageNotReadableException is thrown with both the path
 * and the Uri.
 */
package com.evverel.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.core.exception.image.ImageNotReadableException;
import com.evverel.util.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GalleryUtils {

    private static final String TAG = GalleryUtils.class.getSimpleName();
    private static final String FILE_PREFIX = "file";

    /**
     * Resolves the media at contentUri to a readable local file, copying it to local storage if needed.
     * @return Uri of the local file.
     * @throws Exception if the file doesn't exist or cannot be created.
     */
    public static Uri extractFromGallery(@NonNull Uri contentUri, @NonNull Context context) throws Exception {
        // A path that is null, empty or unreadable sends the flow to the copy step.
        String filePath = getLocalFilePathFromUri(contentUri, context);

        if (!isFileExistsAndAvailable(filePath)) {
            filePath = processRemoteImageUri(contentUri, context);
        }

        if (!isFileExistsAndAvailable(filePath)) {
            // The message quotes the path, which may print as null, and the Uri, so a caller can
            // tell which lookup failed.
            final String message = "'" + filePath + "'" + " , '" + contentUri.toString() + "'" ;
            throw new ImageNotReadableException(message);
        } else {
            return Uri.fromFile(new File(filePath));
        }
    }

    @Nullable
    public static String getLocalFilePathFromUri(@NonNull Uri contentUri, @NonNull Context context) {
        String filePath = resolveFilePathFromGallery(context, contentUri);

        if (!isFileExistsAndAvailable(filePath)) {
            filePath = getRealPathFromURI(context, contentUri);
        }

        return filePath;
    }

    /**
     * Null or empty gives false. Otherwise the file must exist, be readable and not be a
     * directory.
     */
    public static boolean isFileExistsAndAvailable(@Nullable String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.canRead() && !file.isDirectory();
    }

    private static String resolveFilePathFromGallery(Context context, Uri selectedImage) {
        String resultPath = null;
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn,
                null, null, null);

        try {
            // A null cursor or an empty result leaves the path null. The cursor is closed in
            // finally either way.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                resultPath = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultPath;
    }

    @SuppressWarnings("deprecation")
    private static String getRealPathFromURI(Context context, Uri contentUri) {
        if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            return contentUri.getPath();
        }

        if (DocumentsContract.isDocumentUri(context, contentUri)) {
            String docId = DocumentsContract.getDocumentId(contentUri);
            // A document id such as "image:1234" splits into the media type "image" and the row id
            // "1234".
            String[] split = docId.split(":");
            String type = split[0];
            Uri mediaContentUri = null;

            if ("image".equals(type)) {
                mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                mediaContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                mediaContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }

            // Types other than image, video and audio give null.
            if (mediaContentUri == null) {
                return null;
            }

            String selection = "_id=?";
            String[] selectionArgs = new String[] { split[1] };
            String column = "_data";
            String[] projection = new String[] { column };
            // Starts as "", so a query that finds no row returns "", which
            // isFileExistsAndAvailable rejects.
            String result = "";

            Cursor cursor = context.getContentResolver().query(mediaContentUri, projection,
                    selection, selectionArgs, null);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(column);
                    result = cursor.getString(columnIndex);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return result;
        }

        // Uris that are neither file: nor document Uris give null.
        return null;
    }

    @Nullable
    private static String processRemoteImageUri(Uri contentUri, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String mimeType = contentResolver.getType(contentUri);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The suffix comes from the MIME type, so "image/jpeg" gives ".jpg".
        String extension = "." + mimeTypeMap.getExtensionFromMimeType(mimeType);
        BufferedOutputStream streamOutputStream = null;
        InputStream inputStream = null;
        File tempFile;

        try {
            inputStream = context.getContentResolver().openInputStream(contentUri);
            try {
                // try to create file in default location
                tempFile = File.createTempFile(FILE_PREFIX, extension);
            } catch (IOException e) {
                // If the default temp location fails, the app's external files directory is used.
                // If that is unavailable, the method returns null.
                File dir = context.getExternalFilesDir(null);
                if (dir != null) {
                    tempFile = File.createTempFile(
                            FILE_PREFIX,          /* prefix */
                            extension,         /* suffix */
                            dir       /* directory */
                    );
                } else {
                    tempFile = null;
                }
            }

            if (tempFile == null) {
                return null;
            } else {
                streamOutputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
            }

            int bytesRead;
            byte[] buffer = new byte[2048];

            // Copies in 2 KiB chunks until read reports the end.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                streamOutputStream.write(buffer, 0, bytesRead);
            }

            // The explicit closes flush the output before the path is returned. The finally closes
            // again on error paths.
            inputStream.close();
            streamOutputStream.close();

        } catch (Exception e) {
            // Any failure is logged and turned into null, which makes extractFromGallery throw.
            Logger.d(TAG, "Error reading stream", e);
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (streamOutputStream != null) {
                    streamOutputStream.close();
                }
            } catch (IOException ignored) {
            }
        }

        // The copy stays on disk after this returns, and nothing here deletes it.
        return tempFile.getAbsolutePath();
    }
}
