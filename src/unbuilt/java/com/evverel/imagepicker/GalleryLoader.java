/*
 * Queries the device media store for one MIME type and hands back a list of gallery items. load()
 * stores the callback and the MIME type, then restarts loader 0. onCreateLoader reads the stored
 * MIME type to build the URI, columns and filter, and onLoadFinished turns the rows into items,
 * placed after two fixed entries. Because both callbacks read those fields, load() must run before
 * the loader fires, and a later load() replaces them for the next delivery.
 */
package com.evverel.imagepicker;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;

class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private final AppCompatActivity activity;
    private OnDataCallback onDataCallback;
    private String mimeType;
    
    GalleryLoader(final AppCompatActivity activity) {
        this.activity = activity;
    }

    public void load(final OnDataCallback onDataCallback, final String mimeType) {
        this.onDataCallback = onDataCallback;
        this.mimeType = mimeType;
        final LoaderManager loaderManager = activity.getSupportLoaderManager();
        // restartLoader drops any existing loader with id 0 and builds a new one, so a changed
        // mimeType leads to a fresh query.
        loaderManager.restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        final Uri contentUri = MimeTypes.getContentUriFor(mimeType);
        final String[] projection = getProjection(mimeType);
        String mimeSelection = getMimeSelection(mimeType);
        final String[] selectionArgs = getMimeArgs(mimeType);
        return new CursorLoader(
                activity,
                contentUri,
                projection,
                mimeSelection,
                selectionArgs,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
        );
    }

    private String[] getProjection(final String mimeType) {
        // Only the video projection includes DURATION, which parseCursor reads for rows whose own
        // MIME type is video.
        if (MimeTypes.isVideo(mimeType)) {
            return new String[]{
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.DURATION
            };
        } else {
            return new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.MIME_TYPE
            };
        }
    }

    private String getMimeSelection(final String mimeType) {
        if (mimeType.equalsIgnoreCase("image/*")) {
            return MediaStore.Files.FileColumns.MIME_TYPE + "!=?";
        } else {
            return mimeType.endsWith("*") ? null : MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        }
    }

    private String[] getMimeArgs(final String mimeType) {
        if (mimeType.equalsIgnoreCase("image/*")) {
            final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            return new String[]{mimeTypeMap.getMimeTypeFromExtension("gif")};
        } else {
            return mimeType.endsWith("*") ? null : new String[]{mimeType};
        }
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        final List<GalleryPickerItem> items = new ArrayList<>();
        // Two fixed entries always come first. They hold a resource and no file path, which the
        // adapter draws as icons. The first resource depends on whether a video type was
        // requested.
        final int cameraResource = MimeTypes.isVideo(mimeType) ? 2130837898 : 2130837787;
        items.add(new GalleryPickerItem(cameraResource, mimeType));
        items.add(new GalleryPickerItem(2130837649, mimeType));
        // Rows whose DATA path is null are skipped by parseCursor, so the list can be shorter than
        // the cursor.
        if (data != null) {
            while (data.moveToNext()) {
                GalleryPickerItem item = parseCursor(data);
                if (item != null) {
                    items.add(item);
                }
            }
            // The loader owns the cursor, so it stays open and is rewound for a later redelivery.
            data.moveToPosition(-1);
        }
        // The callback runs even when the cursor is null, and then receives only the two fixed
        // entries.
        onDataCallback.onDataLoaded(items);
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {

    }

    /**
     * Column indexes are looked up on each call. Whether a row becomes a video item depends on
     * that row's MIME type, not on the requested one. The result is null when the file path is
     * missing.
     */
    private GalleryPickerItem parseCursor(final Cursor data) {
        final GalleryPickerItem item;
        final int idColumnIndex = data.getColumnIndex(MediaStore.Files.FileColumns._ID);
        final int dataColumnIndex = data.getColumnIndex(MediaStore.Files.FileColumns.DATA);
        final int mimeColumnIndex = data.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);

        final long id = data.getLong(idColumnIndex);
        final String contentData = data.getString(dataColumnIndex);
        final String mimeTypeLocal = data.getString(mimeColumnIndex);
        if (contentData != null) {
            if (MimeTypes.isVideo(mimeTypeLocal)) {
                final int durationColumnIndex = data.getColumnIndex(MediaStore.Video.Media.DURATION);
                final long duration = data.getLong(durationColumnIndex);
                item = new GalleryPickerItemVideo(id, contentData, mimeTypeLocal, duration);
            } else {
                item = new GalleryPickerItem(id, contentData, mimeTypeLocal);
            }
        } else {
            item = null;
        }
        return item;
    }

    interface OnDataCallback {
        void onDataLoaded(final List<GalleryPickerItem> items);
    }
}
