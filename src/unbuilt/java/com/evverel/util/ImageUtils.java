/*
 * Media helpers for making temp capture files, preparing uploads, opening full-screen previews and
 * adjusting view clipping. For an upload, getMediaInputStream reads the EXIF rotation.
 * transformBitmap then decodes with coarse subsampling, rotates the pixels, and
 * transformBitmapToFitRestrictions scales the result to fit exactly. The bitmap is then
 * recompressed to PNG or JPEG in memory. GIFs that need no resize, and all videos, skip decoding
 * and are streamed straight from the file.
 */
package com.evverel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.imagepicker.MimeTypes;
import com.evverel.model.domain.util.upload.Upload;
import com.evverel.preview.MediaPreviewActivity;
import com.evverel.statistics.rlt.StatisticType;
import com.evverel.util.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ImageUtils {

    /**
     * The timestamp only goes down to seconds, so two temp files of one kind made in the same
     * second get the same name.
     */
    private static final DateFormat TMP_FILENAME_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    private static final Map<Class<? extends Activity>, Uri> URI_CACHE = new HashMap<>();

    private static final Integer ANSWER_PHOTO_FORMAT_GIF = 2;

    public static Uri getTempImageFileUri(final Context activity) {
        final String path = getTempDirectoryPath(activity);
        String fileName = "img_" + TMP_FILENAME_FORMAT.format(new Date()) +
                ".jpg";
        final File tmpImageFile = new File(path, fileName);
        return Uri.fromFile(tmpImageFile);
    }

    public static Uri getTempVideoFileUri(final Context activity) {
        final String path = getTempDirectoryPath(activity);
        final String fileName = "v_" + TMP_FILENAME_FORMAT.format(new Date()) + ".mp4";
        final File tmpImageFile = new File(path, fileName);
        return Uri.fromFile(tmpImageFile);
    }

    private static String getTempDirectoryPath(final Context ctx) {
        File root = ctx.getExternalCacheDir();
		// getExternalCacheDir can be null when shared storage is unavailable, so the internal
		// cache directory is used instead.
		if (root == null) {
			root=ctx.getCacheDir();
		}
        ImageUtils.verifyDirectoryExissOrCreateIt(root);
        return root.getAbsolutePath();
    }

    private static void verifyDirectoryExissOrCreateIt(final File cacheRootDir) {

        Logger.d("cache", "root : " + cacheRootDir);

        if (!cacheRootDir.exists()) {
            cacheRootDir.mkdirs();
        }
    }

    private static Bitmap transformBitmap(final String path, int rotation, int maxHeight,
                                          int maxWidth) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen first.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        /* When rotation parameter is 90 or 270, then we need to swap width and height */
        final int imageWidth;
        final int imageHeight;
        // Once the image is rotated by 90 or 270, its width and height trade places, so limits are
        // checked against the rotated shape.
        if (rotation == 270 || rotation == 90) {
            imageWidth = options.outHeight;
            imageHeight = options.outWidth;
        } else {
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }
        if (imageHeight > maxHeight || imageWidth > maxWidth) {
            // Integer division, as with 4000x3000 against 1280x1280: max(2, 3) gives 3, which the
            // decoder rounds down to a power of two, 2, giving 2000x1500. The exact fit is done
            // afterwards.
            options.inSampleSize = Math.max(imageHeight / maxHeight, imageWidth / maxWidth);
        } else {
            options.inSampleSize = 1;
        }

        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded as an image.
        Bitmap originalImage = BitmapFactory.decodeFile(path, options);
        if (originalImage != null) {
            /*
             * rotate the decoded image, then scale it to fit the restrictions
             * using the actual dimensions of the decoded bitmap
             */
            final Matrix matrix = new Matrix();
            matrix.setRotate(rotation);

            // Rotating by 90 or 270 swaps the decoded width and height; 0 uses an identity matrix.
            originalImage = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(),
                    originalImage.getHeight(), matrix, true);

            return transformBitmapToFitRestrictions(originalImage, maxWidth, maxHeight);
        } else {
            return null;
        }
    }

    private static Bitmap transformBitmapToFitRestrictions(final Bitmap a_bitmap, int maxWidth, int maxHeight) {

        final int originalWidth = a_bitmap.getWidth();
        final int originalHeight = a_bitmap.getHeight();
        // An image that already fits is returned as the same object, unscaled.
        if (originalWidth <= maxWidth && originalHeight <= maxHeight) {
            return a_bitmap;
        } else {
            // The larger ratio sets the scale so both sides fit. For 2000x1500 into 1280x1280, the
            // ratios are 1.5625 and 1.17, so the image becomes 1280x960.
            final float scaleByWidth = ((float) originalWidth) / maxWidth;
            final float scaleByHeight = ((float) originalHeight) / maxHeight;
            final float biggerScale = Math.max(scaleByWidth, scaleByHeight);
            final int desiredBitmapWidth = (int) (originalWidth / biggerScale);
            final int desiredBitmapHeight = (int) (originalHeight / biggerScale);
            return Bitmap.createScaledBitmap(a_bitmap, desiredBitmapWidth, desiredBitmapHeight,
                    true);
        }
    }

    private static int getImageRotationFromExif(final String path) {
        try {
            final ExifInterface ei = new ExifInterface(path);

            final int rotation;

            // Mirrored and transposed orientations fall to default and are treated as 0.
            switch (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    rotation = 0;
                    break;
            }

            return rotation;
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static InputStream getMediaInputStream(final String path, final Upload upload) throws IOException {
        return getMediaInputStream(path, upload.getResolutionWidth(),
                upload.getResolutionHeight(), upload.shouldResize());
    }

    private static InputStream getMediaInputStream(final String path, int width, int height, boolean shouldResize) throws IOException {

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A GIF is sent byte for byte unless the upload asks for resizing, and a video is always
        // sent byte for byte.
        if ((isGifExtension(path) && !shouldResize) || isVideoExtension(path)) {
            return new FileInputStream(new File(path));
        } else {
            final int rotation = ImageUtils.getImageRotationFromExif(path);
            // Height comes before width here, matching transformBitmap's maxHeight, maxWidth
            // order.
            final Bitmap bitmap = ImageUtils.transformBitmap(path, rotation, height, width);
            // An image that cannot be decoded throws instead of giving an empty stream.
            if (null == bitmap) {
                throw new IOException("Couldn't decode image '" + path + "'");
            } else {
                if (MimeTypes.isPng(MimeTypes.getMimeType(path))) {
                    // PNG stays PNG, and Bitmap.compress ignores the quality for lossless PNG;
                    // every other format becomes JPEG at quality 90.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                }
            }
            return new ByteArrayInputStream(baos.toByteArray());
        }

    }

    private static Boolean isVideoExtension(final String path) {
        if (!TextUtils.isEmpty(path)) {
            final String mimeType = MimeTypes.getMimeType(path);
            return MimeTypes.isVideo(mimeType);
        }
        // A null or empty path is never a video.
        return false;
    }

    public static void openFullScreen(final String photoUrl, final Context context,
                                      final StatisticType statisticsEventType, final Integer photoType,
                                      final int width, final int height) {
        if (!TextUtils.isEmpty(photoUrl)) {
            final Intent intent = new Intent(context, MediaPreviewActivity.class);

            // Only the GIF type sends its width and height to the preview.
            if (null != photoType && photoType.equals(ANSWER_PHOTO_FORMAT_GIF)) {
                intent.putExtra("itemTypeExtra", MediaPreviewActivity.ItemType.GIF.ordinal());
                intent.putExtra("gifWidth", width);
                intent.putExtra("gifHeight", height);
            } else {
                intent.putExtra("itemTypeExtra", MediaPreviewActivity.ItemType.IMAGE.ordinal());
            }

            // statisticsEventType must be non-null here, because name() is called on it.
            intent.putExtra("statisticsEvent", statisticsEventType.name());
            intent.putExtra("itemPathExtra", photoUrl);
            context.startActivity(intent);
        }
    }

    public static boolean isGifExtension(final String url) {
        if (TextUtils.isEmpty(url)) return false;

        // The last dot in the whole URL is used, so "a.gif?s=1" gives ".gif?s=1", which counts as
        // a GIF. "host.com/img" gives ".com/img", which does not.
        final int index = url.lastIndexOf(".");
        if (index == -1) return false;

        final String extension = url.substring(index);
        return !TextUtils.isEmpty(extension) && extension.startsWith(".gif");
    }

    public static void setAllParentsClip(View v, boolean enabled) {
        // Walks up while the parent is a ViewGroup and stops at the root, whose parent is not one.
        // Both child clipping and padding clipping are set on each ancestor.
        while (v.getParent() != null && v.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            viewGroup.setClipChildren(enabled);
            viewGroup.setClipToPadding(enabled);
            v = viewGroup;
        }
    }
}
