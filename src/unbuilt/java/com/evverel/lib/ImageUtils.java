/*
 * Turns picked or captured images into readable local files and into decoded, scaled and rotated
 * bitmaps or upload streams, and also enforces a GIF size limit, opens a full-screen preview and
 * applies blur and saturation effects. A gallery result flows through extractFromGallery, which
 * first tries to reach an existing file by path lookups in attemptVariousLocalLookupMethods and
 * otherwise copies the content through the content resolver into a temp file before the optional
 * GIF size check. Displaying in a view and building an upload stream both read the EXIF rotation
 * first and then share transformBitmap, which downsamples during decoding and rotates afterwards.
 * Failures are reported to Crashlytics and surface either as null results or as
 * ImageNotReadableException and GifTooLargeException.
 */
package com.evverel.lib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evverel.activity.FullScreenPreviewActivity;
import com.evverel.configuration.AppConfiguration;
import com.evverel.exception.image.GifTooLargeException;
import com.evverel.exception.image.ImageNotReadableException;
import com.evverel.models.user.Upload;
import com.evverel.models.wall.WallItemAnswer;
import com.evverel.statistics.StatisticType;
import com.evverel.utils.Logger;
import com.crashlytics.android.Crashlytics;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
     * Compared with equals against the pictureType argument, which openFullScreen(WallItemAnswer,
     * ...) fills with the answer type's enum ordinal, so ordinal 2 selects the GIF preview.
     */
    private static final Integer ANSWER_PHOTO_FORMAT_GIF = 2;
    private static final int INPUT_STREAM_COPY_BUFFER_SIZE = 2048;
    /**
     * 3 * 1048576 = 3,145,728 bytes, used when the configured GIF limit is negative.
     */
    private static final int MAX_GIF_BYTE_SIZE_DEFAULT = (3 * 1048576);
    private static final String LOG_TAG = ImageUtils.class.getSimpleName();
    /**
     * Locale.US keeps the digits ASCII whatever the device locale; names have one-second
     * resolution, so two calls in the same second produce the same file name.
     */
    private static final DateFormat TMP_FILENAME_FORMAT = new SimpleDateFormat(
            "yyyyMMdd_HHmmss", Locale.US);
    private static final Map<Class<? extends Activity>, Uri> URI_CACHE = new HashMap<Class<? extends Activity>, Uri>();

    /**
     * Only builds a file URI for a JPEG name in the temp directory; the file itself is not created
     * here, only its directory.
     */
    public static Uri getTempImageFileUri(Context context) {
        File tmpDirFile = new File(getTempDirectoryPath(context)
                + "/img_" + TMP_FILENAME_FORMAT.format(new Date()) + ".jpg");
        return Uri.fromFile(tmpDirFile);
    }

    /**
     * Prefers the app-specific folder on external storage when it is mounted and falls back to the
     * internal cache directory, creating the chosen directory if it is absent.
     */
    private static String getTempDirectoryPath(Context ctx) {
        File cache = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cache = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/Android/data/"
                    + ctx.getPackageName()
                    + "/cache/");
        } else {
            cache = ctx.getCacheDir();
        }

        verifyDirectoryExissOrCreateIt(cache);

        return cache.getAbsolutePath();
    }

    /**
     * mkdirs also creates any missing parent directories.
     */
    private static void verifyDirectoryExissOrCreateIt(File cache) {
        Logger.d("cache", "root : " + cache);
        if (!cache.exists()) {
            cache.mkdirs();
        }
    }

    /**
     * Targets the view's current size; before layout both are 0, so transformBitmap decodes at
     * full size, and a failed decode sets a null bitmap on the view.
     */
    public static void setImageFromPathToImageView(String filePath, ImageView imageView) {
        int rotate = getImageRotationFromExif(filePath);
        int imgHeight = imageView.getHeight();
        int imgWidth = imageView.getWidth();
        Bitmap bitmap = transformBitmap(filePath, rotate, imgHeight, imgWidth);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Decodes in two passes, first reading only the bounds and then decoding with inSampleSize,
     * and rotates last; note that the target height comes before the width in the parameters.
     */
    private static Bitmap transformBitmap(String filePath, int rotate, int imgHeight, int imgWidth) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int imgOriginalHeight, imgOriginalWidth;
        // For 90 and 270 the stored width becomes the displayed height, so the sizes are swapped
        // before comparing them with the targets; a stored 4000x3000 image with rotate 90 is
        // compared as 4000 tall.
        if (rotate == 270 || rotate == 90) {
            imgOriginalHeight = options.outWidth;
            imgOriginalWidth = options.outHeight;
        } else {
            imgOriginalHeight = options.outHeight;
            imgOriginalWidth = options.outWidth;
        }

        // Only one axis decides the sample size: height if it is over its target, else width.
        // Example: a 4000 px tall image for a 1000 px view gives 4; a 1500 px one gives round(1.5)
        // = 2. An axis whose target is 0 (a view not laid out yet) is skipped.
        int sampleSize = 1;
        if (imgHeight > 0 && imgOriginalHeight > imgHeight) {
            sampleSize = Math.round((float) imgOriginalHeight / imgHeight);
        } else if (imgWidth > 0 && imgOriginalWidth > imgWidth) {
            sampleSize = Math.round((float) imgOriginalWidth / imgWidth);
        }

        // The decoder may round this down to a power of two, so a computed 3 can act as 2 and the
        // result can stay larger than the target.
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        // bitmap is potentially scaled
        Matrix matrix = new Matrix();
        // A rotation of 0 gives the identity matrix, so the image is only copied through
        // createBitmap.
        matrix.setRotate(rotate);

        Bitmap scaledRotatedBitmap = null;
        Bitmap unscaledBitmap = BitmapFactory.decodeFile(filePath, options);

        if (unscaledBitmap != null) {
            // Filtering smooths the rotated pixels; for 90 and 270 the returned bitmap has width
            // and height swapped relative to the decoded one.
            scaledRotatedBitmap = Bitmap.createBitmap(unscaledBitmap, 0, 0, unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), matrix, true);
        } else {
            // A decode failure is only logged, and null is returned to the caller.
            Crashlytics.logException(new Exception("Could not decode file: " + filePath));
        }
        return scaledRotatedBitmap;
    }

    /**
     * Maps EXIF orientation to clockwise degrees; mirrored or transposed orientations, a missing
     * tag and read errors all give 0.
     */
    private static int getImageRotationFromExif(String filePath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            exif.getAttribute(ExifInterface.TAG_ORIENTATION);

            int imgOriginalOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (imgOriginalOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Uses the Upload's resolution limits as the decode targets and its shouldResize flag to
     * decide whether a GIF is re-encoded.
     */
    public static InputStream getImageInputStream(String filePath, Upload upload) throws IOException {
        return getImageInputStream(filePath, upload.getResolutionWidth(), upload.getResolutionHeight(), upload.shouldResize());
    }

    /**
     * A GIF that must not be resized is streamed raw from the file so its animation survives;
     * everything else, including a GIF that is resized, is decoded, scaled, rotated and re-encoded
     * in memory as a single JPEG at quality 92.
     */
    private static InputStream getImageInputStream(String filePath, int imgMaxWidth, int imgMaxHeight, boolean isAnimatedImageResized) throws IOException {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        InputStream is;
        if (isGifExtension(filePath) && isAnimatedImageResized == false) {
            is = new FileInputStream(new File(filePath));
        } else {
            int rotate = getImageRotationFromExif(filePath);
            // Width and height are passed in the order transformBitmap expects: height first, then
            // width.
            Bitmap internalBm = transformBitmap(filePath, rotate, imgMaxHeight, imgMaxWidth);
            if (internalBm != null) {
                internalBm.compress(Bitmap.CompressFormat.JPEG, 92, outputStream);
            } else {
                Crashlytics.logException(new Exception("Couldn't compress image '" + filePath + "' for sending to server"));
                // Throwing here keeps callers from sending an empty stream when decoding fails.
                throw new IOException("Couldn't decode image '" + filePath + "'");
            }
            is = new ByteArrayInputStream(outputStream.toByteArray());
        }
        return is;
    }

    /**
     * Copies the content behind a URI into a new temp file whose extension is .gif when the given
     * name ends in .gif and .jpg otherwise, so later GIF checks on the copy still work.
     */
    private static File processImageUri(Uri selectedImage, Context context, String attemptedFileName) {
        InputStream in = null;
        BufferedOutputStream buf = null;
        String currentFileExtension = ".jpg";
        File file = null;
        try {
            if (attemptedFileName != null) {
                boolean isGif = isGifExtension(attemptedFileName);
                if (isGif) {
                    currentFileExtension = ".gif";
                }
            }
            in = context.getContentResolver().openInputStream(selectedImage);
            try {
                // Without a directory argument, createTempFile uses the default temp directory
                // given by java.io.tmpdir.
                file = File.createTempFile("image", currentFileExtension);
            } catch (IOException ex1) {
                // fall back to the external files dir
                if (context.getExternalFilesDir(null) != null) {
                    // If the external files directory is also unavailable, file stays null.
                    file = File.createTempFile("image", currentFileExtension, context.getExternalFilesDir(null));
                }
            }
            buf = new BufferedOutputStream(new FileOutputStream(file));
            byte[] bbuf = new byte[INPUT_STREAM_COPY_BUFFER_SIZE];
            int len;
            // read returns -1 at end of stream; the loop also stops on a 0-byte read.
            while ((len = in.read(bbuf)) > 0) {
                buf.write(bbuf, 0, len);
            }
            // The streams are closed here on success and in the finally block on any error.
            in.close();
            buf.close();
        } catch (IOException e) {
            Logger.d(LOG_TAG, "Error reading stream", e);
            Crashlytics.log("Failed to create temp file for downloading remote image: " + selectedImage);
            Crashlytics.logException(e);
            // Removes a partial copy so a failed read leaves no half-written file behind.
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Logger.d(LOG_TAG, "Error closing stream", e);
            }
            try {
                if (buf != null) {
                    buf.close();
                }
            } catch (IOException e) {
                Logger.d(LOG_TAG, "Error closing stream", e);
            }
        }

        // Returns null after a read error or if no temp file could be created.
        return file;
    }

    private static File downloadRemoteFile(Uri selectedImage, Context context) {
        File result = null;
        if (selectedImage.toString().startsWith("content://")) {
            result = processImageUri(selectedImage, context, selectedImage.toString());
        }
        return result;
    }

    /**
     * Tries local lookups first and copying second, and throws ImageNotReadableException when both
     * fail; the GIF size check runs only when requested.
     */
    public static Uri extractFromGallery(Intent returnedIntent, Context context, boolean makeGifSizeCheck) throws Exception {
        Uri selectedImage = returnedIntent.getData();
        // The media DATA path can be null when the provider has no such column or no rows.
        String attemptedFileName = resolveFilePathFromGallery(context, selectedImage);

        Crashlytics.log("resolved file path:" + attemptedFileName);

        Uri localStorageUri = attemptVariousLocalLookupMethods(selectedImage, attemptedFileName, context);

        if (localStorageUri == null) {
            localStorageUri = attemptDownloadRemoteFile(context, selectedImage);
            Crashlytics.log("attempted as remote: " + localStorageUri);
        }

        // fail-all
        if (localStorageUri == null) {
            throw new ImageNotReadableException("'" + attemptedFileName + "' , '" + (selectedImage != null ? selectedImage.toString() : "") + "'");
        // gif size check
        } else if (makeGifSizeCheck) {
            // Every successful path above yields a URI built by Uri.fromFile, so getPath is a
            // filesystem path.
            File file = new File(localStorageUri.getPath());
            // With the default limit, a 5 MB .gif throws, while a non-GIF passes at any size.
            if (!isValidGifOrAnyNonGifImage(file)) {
                throw new GifTooLargeException().withFileSize(file.length());
            }
        }

        return localStorageUri;
    }

    /**
     * Tries the strategies in order and stops at the first one that finds an existing, readable,
     * non-directory file; each failure is logged and the next strategy runs.
     */
    public static Uri attemptVariousLocalLookupMethods(Uri selectedImage, String attemptedFileName, Context context) {
        Uri localStorageUri = null;

        if (localStorageUri == null) {
            localStorageUri = attemptGetLocalFileUri(attemptedFileName);
        }

        if (selectedImage != null) {

            if (localStorageUri == null) {
                try {
                    localStorageUri = attemptGetLocalFileUri(selectedImage.toString());
                } catch (Exception e) {
                    Crashlytics.log("attempted as local as string: " + localStorageUri);
                }
            }

            if (localStorageUri == null && Build.VERSION.SDK_INT >= 11) {
                String mediumLevelAttemptPathToTest = "";
                try {
                    // Runs CursorLoader.loadInBackground synchronously on the calling thread.
                    mediumLevelAttemptPathToTest = getRealPathFromURI_API11to18(context, selectedImage);
                    localStorageUri = attemptGetLocalFileUri(mediumLevelAttemptPathToTest);
                } catch (Exception e) {
                    Crashlytics.log("attempted as local mid-level as string: " + mediumLevelAttemptPathToTest);
                }

            }

            if (localStorageUri == null && Build.VERSION.SDK_INT >= 19) {
                String highLevelAttemptPathToTest = "";
                try {
                    // Exceptions from non-document URIs or unexpected document ids are caught here
                    // and only logged.
                    highLevelAttemptPathToTest = getRealPathFromURI_API19(context, selectedImage);
                    localStorageUri = attemptGetLocalFileUri(highLevelAttemptPathToTest);
                } catch (Exception e) {
                    Crashlytics.log("attempted as high-level as string: " + highLevelAttemptPathToTest);
                }

            }

            if (localStorageUri == null) {
                // As the last resort, the content is copied into a temp file, naming it from the
                // DATA column so a GIF keeps its extension.
                String fileName = resolveFilePathFromGallery(context, selectedImage);
                localStorageUri = attemptFileRetrieveByContextLookup(context, selectedImage, fileName);

                Crashlytics.log("URI in intent data: '" + selectedImage + "' , as string: "
                        + (selectedImage == null ? " is null" : selectedImage.toString()));

                Crashlytics.log("context lookup succeeded: " + (localStorageUri != null));
            }
        }

        return localStorageUri;
    }

    /**
     * Accepts either a plain path or a file URI string, because Uri.parse of a plain path keeps it
     * as the path; when the parsed URI has no path, new File throws NullPointerException, which
     * becomes null here.
     */
    private static Uri attemptGetLocalFileUri(String pathToTest) {
        Uri localStorageUri = null;
        try {
            Uri uri = Uri.parse(pathToTest);
            File fileToTest = new File(uri.getPath());

            if (fileToTest.exists() && fileToTest.canRead() && !fileToTest.isDirectory()) {
                localStorageUri = Uri.fromFile(fileToTest);
            }
        } catch (NullPointerException e) {
            // doesn't contain proper path to file
        }

        return localStorageUri;
    }

    /**
     * Any exception while copying or wrapping the file is logged and turned into null.
     */
    private static Uri attemptDownloadRemoteFile(Context context, Uri selectedImage) {
        Uri localStorageUri;
        try {
            File file = downloadRemoteFile(selectedImage, context);
            localStorageUri = Uri.fromFile(file);
        } catch (Exception ex) {
            localStorageUri = null;
            Crashlytics.logException(ex);
        }
        return localStorageUri;
    }

    /**
     * Same as attemptDownloadRemoteFile, but the caller supplies the name used to choose the
     * extension and there is no scheme restriction.
     */
    private static Uri attemptFileRetrieveByContextLookup(Context context, Uri selectedImage, String attemptedFileName) {
        Uri localStorageUri;
        try {
            File file = processImageUri(selectedImage, context, attemptedFileName);
            localStorageUri = Uri.fromFile(file);
        } catch (Exception e) {
            localStorageUri = null;
            Crashlytics.logException(e);
        }
        return localStorageUri;
    }

    /**
     * Returns null when the provider gives no cursor or no rows; the cursor is always closed.
     */
    private static String resolveFilePathFromGallery(Context context, Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        String picturePath = null;
        Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return picturePath;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the DATA column is missing, which
     * the caller catches; a cursor with no rows gives null.
     */
    @SuppressLint("NewApi")
    // android 3.0 - 4.3
    private static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String result = null;

        CursorLoader cursorLoader = new CursorLoader(
                context,
                contentUri, proj, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();

        if (cursor != null) {
            try {
                int column_index =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    result = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * A document id such as "image:42" is split on the colon and "42" is matched against _ID in
     * external images; an id without a colon throws, which the caller catches, and no matching row
     * returns "".
     */
    @SuppressLint("NewApi")
    // 4.4 and newer
    private static String getRealPathFromURI_API19(Context context, Uri uri) {
        String filePath = "";
        String wholeID = DocumentsContract.getDocumentId(uri);

        // Split at colon, use second item in the array
        String id = wholeID.split(":")[1];

        String[] column = {MediaStore.Images.Media.DATA};

        // where id is equal to
        String sel = MediaStore.Images.Media._ID + "=?";

        Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{id}, null);

        int columnIndex = cursor.getColumnIndex(column[0]);

        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }

    /**
     * As some 3rd party camera apps don't work properly, this method enables to retrieve picture (last) from gallery
     */
    public static Uri handleBuggyCameraAppsIfRequired(Context context, Uri uri) throws Exception {
        if (uri == null) {
            throw new ImageNotReadableException("uri was null");
        }

        // Only file URIs are accepted; any other scheme is rejected before the file is checked.
        if (!uri.getScheme().equals("file")) {
            Crashlytics.log("URI scheme was NOT null:" + uri.getScheme() + " :: " + uri.getPath());
            throw new ImageNotReadableException(uri.toString());
        }

        Uri result = uri;

        File file = new File(uri.getPath());

        // When the camera's file is missing or unreadable, the most recent gallery picture is used
        // in its place.
        if (!file.exists() || !file.canRead()) {
            Crashlytics.logException(new Exception("Stupid camera bug MIGHT be in effect, uri: "
                    + (uri == null ? "is null" : uri.getPath())));

            String lastPicture = getLastGalleryPicture(context);

            // getLastGalleryPicture returns null on an empty gallery, which is reported as an
            // unreadable image.
            if (lastPicture == null) {
                throw new ImageNotReadableException(uri.toString());
            }
            result = Uri.fromFile(new File(lastPicture));
        }

        return result;
    }

    /**
     * True for every non-GIF and for a GIF whose size is at or below the limit, so a GIF of
     * exactly the limit passes.
     */
    private static boolean isValidGifOrAnyNonGifImage(File imgFile) {
        return !(isGifExtension(imgFile.getPath()) && imgFile.length() > getGifMaxSize());
    }

    public static void openFullScreen(WallItemAnswer wallItemAnswer, Context mContext, StatisticType statisticsEvent) {
        ImageUtils.openFullScreen(wallItemAnswer.getPhotoUrl(), mContext, statisticsEvent, wallItemAnswer.getType().ordinal(), wallItemAnswer.getPhotoWidth(), wallItemAnswer.getPhotoHeight());
    }

    /**
     * A null or empty path does nothing; only GIFs pass their dimensions to the preview.
     */
    public static void openFullScreen(String filePath, Context context, StatisticType statisticsEventType,
                                      Integer pictureType, int pictureWidth, int pictureHeight) {
        if (!TextUtils.isEmpty(filePath)) {
            Intent intent = new Intent(context, FullScreenPreviewActivity.class);
            if (pictureType != null && pictureType.equals(ANSWER_PHOTO_FORMAT_GIF)) {
                intent.putExtra("itemTypeExtra", FullScreenPreviewActivity.ItemType.GIF.ordinal());
                intent.putExtra("gifWidth", pictureWidth);
                intent.putExtra("gifHeight", pictureHeight);
            } else {
                intent.putExtra("itemTypeExtra", FullScreenPreviewActivity.ItemType.IMAGE.ordinal());
            }
            intent.putExtra("statisticsEvent", statisticsEventType.name());
            intent.putExtra("itemPathExtra", filePath);
            context.startActivity(intent);
        }
    }

    /**
     * The context must be an Activity, because the cast throws otherwise; it returns the DATA path
     * of the newest picture by date taken, or null when the gallery is empty.
     */
    private static String getLastGalleryPicture(Context context) {
        String fullPathToMostRecentImage = null;
        String[] projection = generateGalleryProjection();
        Activity activity = (Activity) context;
        // managedQuery leaves the cursor to the activity to manage, so it is not closed here.
        Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
        if (cursor.moveToFirst()) {
            // Index 1 is the DATA column because of the order in generateGalleryProjection.
            fullPathToMostRecentImage = cursor.getString(1);
        }
        return fullPathToMostRecentImage;
    }

    private static String[] generateGalleryProjection() {
        String pathDataDirectoryName = MediaStore.Images.ImageColumns.DATA;
        String mime = MediaStore.Images.ImageColumns.MIME_TYPE;

        // The order matters: getLastGalleryPicture reads index 1 as the file path.
        String[] projection = {MediaStore.Files.FileColumns._ID, pathDataDirectoryName, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN, mime};
        return projection;
    }

    private static int getGifMaxSize() {
        Integer maxSize = AppConfiguration.INSTANCE.getAnswerGifMaxSize();
        // A negative configured value selects the default, while 0 or any positive value is used
        // as is; for example, -1 gives 3,145,728.
        return maxSize < 0 ? MAX_GIF_BYTE_SIZE_DEFAULT : maxSize;
    }

    private static boolean isGifExtension(String pathString) {
        // Case-insensitive, so "PIC.GIF" matches; only the name is checked, never the file
        // content.
        return pathString.toLowerCase(Locale.US).endsWith(".gif");
    }

    public static int getGifMaxSizeMB() {
        // Integer division truncates: 3,145,728 gives 3, and 2,500,000 gives 2.
        return getGifMaxSize() / (1024 * 1024);
    }

    /**
     * Creates and destroys a RenderScript context on every call; ScriptIntrinsicBlur accepts radii
     * above 0 and up to 25, and the U8_4 element matches four-byte pixels such as ARGB_8888.
     */
    @TargetApi(17)
    public static void blur(Bitmap src, Bitmap dst, float blurRadius, Context context) {
        RenderScript renderScript = RenderScript.create(context);

        // Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        // Create the input/output Allocations with the src/dst bitmap
        Allocation input = Allocation.createFromBitmap(renderScript, src);
        Allocation output = Allocation.createFromBitmap(renderScript, dst);

        blurScript.setInput(input);
        blurScript.setRadius(blurRadius);

        // Perform the Renderscript blur operation.
        blurScript.forEach(output);

        // Copy the output Allocation data into the destination bitmap
        output.copyTo(dst);
        // Destroying the context after copying back frees its resources; the result already lives
        // in dst.
        renderScript.destroy();
    }

    /**
     * Leaves src untouched and returns a new bitmap of the same size and config, drawn through the
     * saturation color filter.
     */
    public static Bitmap saturate(Bitmap src, float saturation) {
        int w, h;
        h = src.getHeight();
        w = src.getWidth();

        Bitmap bmpSaturation = Bitmap.createBitmap(w, h, src.getConfig());
        Canvas c = new Canvas(bmpSaturation);
        Paint paintSaturation = new Paint();
        ColorMatrix matrixSaturation = saturationMatrix(saturation);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(matrixSaturation);
        paintSaturation.setColorFilter(f);
        c.drawBitmap(src, 0, 0, paintSaturation);
        return bmpSaturation;
    }

    /**
     * Clamps the input to -100..100 and maps it to a factor x: positive values give 1 + 3s/100
     * (100 gives 4), negative values give 1 + s/100 (-100 gives 0, which is grayscale), and 0
     * gives the identity matrix.
     */
    private static ColorMatrix saturationMatrix(float saturationPercentage) {
        ColorMatrix satMatrix;
        float saturation = Math.min(100, Math.max(-100, saturationPercentage));
        if (saturation == 0) {
            satMatrix = new ColorMatrix();
        } else {
            float x;
            if (saturation > 0) {
                x = 1 + ((3 * saturation) / 100);
            } else {
                x = 1 + (saturation / 100);
            }
            // The weights sum to 1.0, so each row sums to x + (1 - x) = 1 and neutral grays keep
            // their value at any saturation.
            float lumR = 0.3086f;
            float lumG = 0.6094f;
            float lumB = 0.082f;
            float invX = 1.0f - x;
            float[] mat =
                    {
                            (invX * lumR) + x, invX * lumG, invX * lumB, 0, 0,
                            invX * lumR, (invX * lumG) + x, invX * lumB, 0, 0,
                            invX * lumR, invX * lumG, (invX * lumB) + x, 0, 0,
                            0, 0, 0, 1, 0,
                            0, 0, 0, 0, 1
                    };
            satMatrix = new ColorMatrix(mat);
        }
        return satMatrix;
    }
}
