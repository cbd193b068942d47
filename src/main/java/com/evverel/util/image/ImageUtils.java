/*
 * Media helpers. They build temp file URIs in the cache directory, decode local images with EXIF
 * rotation and downscaling for an ImageView or for upload, open the full-screen preview activity,
 * load remote images with Glide, and recover from camera apps that leave no readable file by
 * falling back to the newest gallery image. Decoding runs getImageRotationFromExif, then
 * transformBitmap, then transformBitmapToFitRestrictions. getMediaInputStream then compresses that
 * result, except for unresized GIFs and videos, which are streamed from disk unchanged. Every
 * method is static and the class cannot be instantiated.
 */
package com.evverel.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.features.imagepicker.MimeTypes;
import com.evverel.features.preview.MediaPreviewActivity;
import com.evverel.model.domain.answer.Answer;
import com.evverel.model.domain.util.upload.Upload;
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

@SuppressWarnings({"PMD.LawOfDemeter"})
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    private static final String IMG_PREFIX = "img_";
    private static final String VIDEO_PREFIX = "v_";
    private static final String JPG_EXTENSION = ".jpg";
    private static final String MP4_EXTENSION = ".mp4";
    private static final String DATE_FORMAT = "yyyyMMdd_HHmmss";
    // Largest width or height, in pixels, that validateBitmapDimension accepts.
    private static final int VALID_SIDE_SIZE = 2048;
    private static final String DESCENDING = " DESC";
    // Names are a prefix, the current time as yyyyMMdd_HHmmss and an extension, so the resolution
    // is one second and two calls in the same second give the same file name.
    private static final DateFormat TMP_FILENAME_FORMAT = new SimpleDateFormat(DATE_FORMAT, Locale.US);
    private static final String CACHE_PATH = "/cache/";
    private static final String ANDROID_DATA_PATH = "/Android/data/";
    private static final Map<Class<? extends Activity>, Uri> URI_CACHE = new HashMap<>();
    private static final String GIF_EXTENSION = ".gif";
    // Compared in openFullScreen with the photo format passed in; a value equal to 2 selects the
    // GIF preview.
    public static final Integer ANSWER_PHOTO_FORMAT_GIF = 2;

    private ImageUtils() {
    }

    // Only builds the URI; the directory is created if missing, but the file itself is not.
    public static Uri getTempImageFileUri(Context ctx) {
        return Uri.fromFile(new File(getTempDirectoryPath(ctx), IMG_PREFIX + TMP_FILENAME_FORMAT.format(new Date()) + JPG_EXTENSION));
    }

    public static Uri getTempVideoFileUri(Context ctx) {
        return Uri.fromFile(new File(getTempDirectoryPath(ctx), VIDEO_PREFIX + TMP_FILENAME_FORMAT.format(new Date()) + MP4_EXTENSION));
    }

    private static String getTempDirectoryPath(Context ctx) {
        File cacheDirectory = ctx.getExternalCacheDir();

        // getExternalCacheDir returns null when shared storage is unavailable, and the app's
        // internal cache is used instead.
        if (cacheDirectory == null) {
            cacheDirectory = ctx.getCacheDir();
        }

        verifyDirectoryExissOrCreateIt(cacheDirectory);
        return cacheDirectory.getAbsolutePath();
    }

    private static void verifyDirectoryExissOrCreateIt(final File cacheRootDir) {
        Logger.d("cache", "root : " + cacheRootDir);
        if (!cacheRootDir.exists()) {
            cacheRootDir.mkdirs();
        }
    }

    // Decodes in two passes: first only the bounds, to pick a sample size, then the reduced
    // bitmap, which is rotated and finally scaled to fit width by height. Returns null when the
    // file cannot be decoded.
    private static Bitmap transformBitmap(final String filePath, int rotation, int height, int width) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int imageWidth;
        int imageHeight;

        // For 90 or 270 the image will be turned on its side, so its bounds are swapped to compare
        // them with the target in display orientation.
        if (rotation == 270 || rotation == 90) {
            imageWidth = options.outHeight;
            imageHeight = options.outWidth;
        } else {
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }

        // Example: a 4000x3000 image, rotation 0, target 1000 wide by 800 high gives
        // max(3000/800=3, 4000/1000=4) = 4. The decoder rounds this down to a power of two, so 4
        // stays and the bitmap decodes at 1000x750.
        options.inSampleSize = (imageHeight > height) || (imageWidth > width)
                ? Math.max((imageHeight / height), (imageWidth / width))
                : 1;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        if (bitmap != null) {
            final Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            // After a 90 or 270 rotation the result's width and height are swapped relative to the
            // decoded bitmap.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                    true);

            return transformBitmapToFitRestrictions(rotatedBitmap, width, height);
        }

        return null;
    }

    private static Bitmap transformBitmapToFitRestrictions(Bitmap bitmap, int width, int height) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        if (bitmapWidth <= width && bitmapHeight <= height) {
            return bitmap;
        }

        // The larger ratio decides so both sides fit and the aspect ratio is kept. Example:
        // 1200x900 with limits 1000x800 gives max(1.125, 1.2) = 1.2 and a 1000x750 result.
        float scale = Math.max(bitmapHeight / (float) height, bitmapWidth / (float) width);

        int finalWidth = (int) (bitmapWidth / scale);
        int finalHeight = (int) (bitmapHeight / scale);

        return Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
    }

    public static void setImageFromPathToImageView(String filePath, ImageView imageView) {
        // Uses the view's current height and width as limits, so the view should already be laid
        // out.
        final int rotation = getImageRotationFromExif(filePath);

        imageView.setImageBitmap(transformBitmap(filePath, rotation, imageView.getHeight(), imageView.getWidth()));
    }

    // Example: 2048x1536 passes and 2049x100 fails; null throws instead of returning false.
    static boolean validateBitmapDimension(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("Bitmap must be valid file");
        }

        return bitmap.getWidth() <= VALID_SIDE_SIZE && bitmap.getHeight() <= VALID_SIDE_SIZE;
    }

    // Maps the EXIF orientation tag to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives 180
    // and ROTATE_270 gives 270. Any other value, a missing tag or an unreadable file gives 0.
    private static int getImageRotationFromExif(String filePath) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);

            exif.getAttribute(ExifInterface.TAG_ORIENTATION);

            int rotateValue = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (rotateValue) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    // The limits and the resize flag come from the Upload.
    public static InputStream getMediaInputStream(String filePath, Upload upload) throws IOException {
        return getMediaInputStream(filePath, upload.getResolutionWidth(), upload.getResolutionHeight(), upload.shouldResize());
    }

    private static InputStream getMediaInputStream(String filePath, int width, int height, boolean shouldResize)
            throws IOException {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        InputStream inputStream;
        // Unresized GIFs and any video go out byte for byte. Everything else, including a GIF that
        // must be resized, is decoded as a single still bitmap and re-encoded.
        if ((isGifExtension(filePath) && !shouldResize) || isVideoExtension(filePath)) {
            // The caller owns this stream and must close it to release the file.
            inputStream = new FileInputStream(new File(filePath));
        } else {
            final int imageRotationFromExif = getImageRotationFromExif(filePath);
            Bitmap bitmap = transformBitmap(filePath, imageRotationFromExif, height, width);

            if (bitmap != null) {
                String mimeType = MimeTypes.getMimeType(filePath);
                // PNG sources stay PNG, where the quality value is ignored; every other format
                // becomes JPEG at quality 90.
                bitmap.compress(MimeTypes.isPng(mimeType) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                        90, outputStream);
            } else {
                throw new IOException("Couldn't decode image '" + filePath + "'");
            }

            // The encoded image is held entirely in memory.
            inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        }

        return inputStream;
    }

    private static Boolean isVideoExtension(String filePath) {
        return !TextUtils.isEmpty(filePath) && MimeTypes.isVideo(MimeTypes.getMimeType(filePath));
    }

    // The answer type's ordinal is passed as the photo format, so the GIF check depends on the
    // enum's order; reordering it changes which answers open as GIFs.
    public static void openFullScreen(final Answer answer, Context context, StatisticType statisticsEventType) {
        openFullScreen(answer.getPhotoUrl(), context, statisticsEventType, answer.getAnswerType().ordinal(),
                answer.getPhotoWidth(), answer.getPhotoHeight());
    }

    public static void openFullScreen(@Nullable String itemPath, Context context, StatisticType statisticsEventType,
                                      Integer photoFormatType, int gifWidth, int gifHeight) {
        // A null or empty path does nothing and no activity is started.
        if (!TextUtils.isEmpty(itemPath)) {
            final Intent intent = new Intent(context, MediaPreviewActivity.class);
            // Only the GIF branch passes dimensions; images carry just the item type.
            if (photoFormatType != null && photoFormatType.equals(ANSWER_PHOTO_FORMAT_GIF)) {
                intent.putExtra("itemTypeExtra", MediaPreviewActivity.ItemType.GIF.ordinal());
                intent.putExtra("gifWidth", gifWidth);
                intent.putExtra("gifHeight", gifHeight);
            } else {
                intent.putExtra("itemTypeExtra", MediaPreviewActivity.ItemType.IMAGE.ordinal());
            }

            // Sent by constant name, so renaming a StatisticType constant changes the value the
            // preview receives.
            intent.putExtra("statisticsEvent", statisticsEventType.name());
            intent.putExtra("itemPathExtra", itemPath);
            safedk_Context_startActivity(context, intent);
        }
    }

    // Logs a debug line, ignores a null intent and otherwise starts the activity. The context
    // should be an Activity, since the intent built here carries no FLAG_ACTIVITY_NEW_TASK.
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null){
            return;
        }
        context.startActivity(intent);
    }

    // The context must be an Activity because it is cast. Queries external images newest first by
    // DATE_TAKEN and returns column 1 of the first row, which is DATA, the file path. Returns null
    // when there are no rows.
    private static String getLastGalleryPicture(Context context) {
        final String[] projection = generateGalleryProjection();

        final Cursor cursor = ((Activity) context).managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_TAKEN + DESCENDING);

        return cursor.moveToFirst() ? cursor.getString(1) : null;
    }

    // Order matters: getLastGalleryPicture reads index 1, so DATA must stay second.
    private static String[] generateGalleryProjection() {
        return new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.MIME_TYPE};
    }

    // Takes everything from the last dot and checks that it starts with .gif, case-sensitively. So
    // photo.gif and clip.gifv give true, while photo.GIF and a path without a dot give false.
    public static boolean isGifExtension(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            int extensionIndex = filePath.lastIndexOf(".");
            if (extensionIndex != -1) {
                String extension = filePath.substring(extensionIndex);
                return !TextUtils.isEmpty(extension) && extension.startsWith(GIF_EXTENSION);
            }
        }

        return false;
    }

    // Walks from the parent up the hierarchy, setting clipChildren and clipToPadding on each
    // ViewGroup ancestor, and stops at the first parent that is not a ViewGroup. The view itself
    // is not changed.
    public static void setAllParentsClip(View v, boolean enabled) {
        while (v.getParent() != null && v.getParent() instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) v.getParent();
            viewGroup.setClipChildren(enabled);
            viewGroup.setClipToPadding(enabled);
            v = viewGroup;
        }
    }

    // Called by the older screens and adapters; no copy holds it.

    public static void loadImage(String url, int defaultImageResId, ImageView imageView) {
        // Passes keepPlaceholder as false, so only the resource placeholder can be used.
        loadImage(url, defaultImageResId, imageView, false);
    }

    /**
     * Loads the picture at the URL into the view. defaultImageResId (0 for none) shows while it
     * loads and when it fails; with keepPlaceholder the view's present drawable (the size that
     * the answer views reserve) stays until the picture arrives.
     */
    public static void loadImage(String url, int defaultImageResId, ImageView imageView, boolean keepPlaceholder) {
        RequestOptions requestOptions = new RequestOptions();
        // The current drawable takes precedence only when keepPlaceholder is set and the view has
        // a drawable. With a zero resource and no kept drawable, no placeholder is set.
        if (keepPlaceholder && imageView.getDrawable() != null) {
            requestOptions = requestOptions.placeholder(imageView.getDrawable());
        } else if (defaultImageResId != 0) {
            requestOptions = requestOptions.placeholder(defaultImageResId);
        }
        if (defaultImageResId != 0) {
            requestOptions = requestOptions.error(defaultImageResId);
        }
        // Glide.with(imageView) ties the request to the view's lifecycle, and into replaces any
        // earlier request on the same view.
        Glide.with(imageView).load(url).apply(requestOptions).into(imageView);
    }

    /**
     * As some 3rd party camera apps don't work properly, this method enables to retrieve picture (last) from gallery
     */
    public static Uri handleBuggyCameraAppsIfRequired(Context context, Uri uri) throws Exception {
        // Only a non-null file URI is accepted. If that file is missing or unreadable, the newest
        // gallery image is used; otherwise the same URI is returned.
        if (uri == null) {
            throw new com.evverel.core.exception.image.ImageNotReadableException("uri was null");
        }

        // Content URIs and any other non-file scheme are logged and rejected.
        if (!uri.getScheme().equals("file")) {
            com.crashlytics.android.Crashlytics.log("URI scheme was NOT null:" + uri.getScheme() + " :: " + uri.getPath());
            throw new com.evverel.core.exception.image.ImageNotReadableException(uri.toString());
        }

        Uri result = uri;

        File file = new File(uri.getPath());

        // An existing, readable file skips the fallback and keeps the URI unchanged.
        if (!file.exists() || !file.canRead()) {
            com.crashlytics.android.Crashlytics.logException(new Exception("Stupid camera bug MIGHT be in effect, uri: "
                    + (uri == null ? "is null" : uri.getPath())));

            // The fallback takes the newest gallery image as the photo just taken, and it needs
            // the context to be an Activity.
            String lastPicture = getLastGalleryPicture(context);

            // getLastGalleryPicture returns null on an empty gallery, which is reported as an
            // unreadable image.
            if (lastPicture == null) {
                throw new com.evverel.core.exception.image.ImageNotReadableException(uri.toString());
            }
            result = Uri.fromFile(new File(lastPicture));
        }

        return result;
    }
}
