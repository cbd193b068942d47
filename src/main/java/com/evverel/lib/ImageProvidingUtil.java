/*
 * Loads images into views and prepares local photos for display or upload. Remote URLs go to
 * Picasso; local files pass through getImageRotationFromExif and then transformBitmap, which
 * downsamples and turns them upright before they are shown in an ImageView or re-encoded as JPEG
 * bytes. The remaining helpers name a temporary JPEG in a cache directory and turn a picked
 * gallery image into a file Uri.
 */
package com.evverel.lib;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageProvidingUtil {

	private ImageProvidingUtil(){	}

	public static void loadImage(String imgUrl, Drawable defaultImageDrawable, int id, ImageView view) {
		if (view == null) {
			return;
		}
		
		// A null or empty URL never reaches Picasso; only the fallback resource is considered.
		if (imgUrl == null || imgUrl.length() == 0) {
			// Without an error resource the old image is left as it is.
			if (id != 0) {
				view.setImageResource(id);
			}
			return;
		}

		// this is a network image request
		RequestCreator b = Picasso.with(view.getContext()).load(imgUrl).placeholder(defaultImageDrawable);
		// Zero means no resource, so no error image is attached to the request.
		if (id != 0) {
			b = b.error(id);
		}

		b.into(view);
	}

	public static Uri getTempImageFileUri(Context ctx) throws IOException {
		// The name has one-second resolution, so two calls within the same second return the same
		// Uri; the file itself is not created here.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File image = new File(getTempDirectoryPath(ctx), "IMG_" + timeStamp + ".jpg");
		return Uri.fromFile(image);
	}
	
	/**
	 * Uses the app's folder on external storage when it is mounted, otherwise the internal cache,
	 * and creates the directory if it is missing.
	 */
	private static String getTempDirectoryPath(Context ctx) {
	    File cache = null;

	    // SD Card Mounted
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        cache = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
	                "/Android/data/" + ctx.getPackageName() + "/cache/");
	    }
	    // Use internal storage
	    else {
	        cache = ctx.getCacheDir();
	    }

	    // Create the cache directory if it doesn't exist
	    if (!cache.exists()) {
	        cache.mkdirs();
	    }

	    return cache.getAbsolutePath();
	}

	public static void setImageFromPathToImageView(String imgPath,
			ImageView imgView) {
		int degree = getImageRotationFromExif(imgPath);
		ViewGroup.LayoutParams params = imgView.getLayoutParams();
		int imgMaxHeight = params.height;
		int imgMaxWidth = params.width;

		Bitmap bmp = transformBitmap(imgPath, degree, imgMaxHeight,
				imgMaxWidth);

		imgView.setImageBitmap(bmp);

	}

	/**
	 * Decodes the file twice, first for bounds only and then for pixels at the chosen sample size,
	 * then rotates by degree with filtering.
	 */
	private static Bitmap transformBitmap(String imgPath, int degree,
			int imgMaxHeight, int imgMaxWidth) {

		BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
		bmpOptions.inJustDecodeBounds = true;

		// Reads only the image bounds
		BitmapFactory.decodeFile(imgPath, bmpOptions);

		int imgHeight;
		int imgWidth;

		// For a quarter turn the stored width becomes the displayed height, so the bounds are
		// swapped before being compared with the limits.
		if (degree == 270 || degree == 90) {
			imgHeight = bmpOptions.outWidth;
			imgWidth = bmpOptions.outHeight;
		} else {
			imgHeight = bmpOptions.outHeight;
			imgWidth = bmpOptions.outWidth;
		}

		// Height is checked first and width only when the height fits. A 4000x3000 file rotated 90
		// gives imgHeight 4000; with max height 1000 the ratio 4.0 rounds to 4, and the decoder
		// may round it down to a power of two.
		int inSampleSize = 1;
		if (imgHeight > imgMaxHeight) {
			inSampleSize = Math.round((float) imgHeight / (float) imgMaxHeight);
		} else if (imgWidth > imgMaxWidth) {
			inSampleSize = Math.round((float) imgWidth / (float) imgMaxWidth);
		}
		bmpOptions.inSampleSize = inSampleSize;
		bmpOptions.inJustDecodeBounds = false;

		Matrix matrix = new Matrix();
		matrix.setRotate(degree);
		Bitmap uncroppedBmp = BitmapFactory.decodeFile(imgPath, bmpOptions);

		return Bitmap.createBitmap(uncroppedBmp, 0, 0,
				uncroppedBmp.getWidth(), uncroppedBmp.getHeight(), matrix, true);
	}

	/**
	 * Maps the EXIF orientation to 90, 180 or 270; every other value, a missing tag and an
	 * IOException all yield 0.
	 */
	private static int getImageRotationFromExif(String imgPath) {
		int degree = 0;

		try {
			ExifInterface exif = new ExifInterface(imgPath);
			exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			int rotationValue = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (rotationValue) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;

			}
		} catch (IOException e) {

		}

		return degree;
	}
	
	/**
	 * Width and height arrive in the opposite order to transformBitmap's parameters and are passed
	 * to the matching slots. The result is JPEG at quality 92, held wholly in memory.
	 */
	public static InputStream getImageInputStream(String imgPath,
			int imgMaxWidth, int imgMaxHeight) throws Exception {
		int degree = getImageRotationFromExif(imgPath);
		Bitmap bmp = transformBitmap(imgPath, degree, imgMaxHeight, imgMaxWidth);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 92, bos);
		return new ByteArrayInputStream(bos.toByteArray());
	}

	/**
	 * Reads the picked image's path from the MediaStore DATA column and wraps it as a file Uri;
	 * returns null for no cursor, no rows, no such column or a null path.
	 */
	public static Uri getImageUri(Intent returnedIntent, Context ctx) {

		Uri selectedImage = returnedIntent.getData();

		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor cursor = ctx.getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		Uri imgUri = null;
		if (cursor != null) {
			String filePath = null;
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0) {
					filePath = cursor.getString(columnIndex);
				}
			}
			cursor.close();
			if (filePath != null) {
				imgUri = Uri.fromFile(new File(filePath));
			}
		}
		
		return imgUri;

	}

}
