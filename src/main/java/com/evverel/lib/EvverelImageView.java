/*
 * Makes an ImageView that is also a Picasso Target and passes each image-loading callback on to a
 * delegate Target given through setTarget. The view itself does nothing with the bitmap or
 * drawables it receives.
 */
package com.evverel.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class EvverelImageView extends ImageView implements Target {

	/**
	 * This must be set before Picasso calls back, because each callback uses it without a null
	 * check.
	 */
	private Target target;

	public EvverelImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EvverelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EvverelImageView(Context context) {
		super(context);
	}

	public void setTarget(Target target) {
		this.target = target;
	}

	/**
	 * The bitmap and its load source are passed on unchanged, and this method does not set the
	 * image on the view.
	 */
	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		target.onBitmapLoaded(bitmap, from);
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
		target.onBitmapFailed(errorDrawable);
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
		target.onPrepareLoad(placeHolderDrawable);
	}

}
