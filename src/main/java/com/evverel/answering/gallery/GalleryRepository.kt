package com.evverel.answering.gallery

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/**
 * Reads the file paths of the device's images, newest first, off the main thread and hands them
 * to the callback on the main thread.
 */
class GalleryRepository(private val callback: GalleryImagesLoadCallback) {

    interface GalleryImagesLoadCallback {
        fun onImagesLoaded(list: ArrayList<String>)
    }

    fun loadAllImages(context: Context) {
        val contentResolver = context.applicationContext.contentResolver
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            val paths = ArrayList<String>()
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DATA),
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                while (cursor.moveToNext()) {
                    cursor.getString(dataColumn)?.let(paths::add)
                }
            }
            mainHandler.post { callback.onImagesLoaded(paths) }
        }.start()
    }
}
