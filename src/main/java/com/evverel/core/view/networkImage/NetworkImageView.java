/*
 * An image view that loads a URL or file path through ImageLoader, using Glide options built from
 * its settings. Those settings are a placeholder, an optional background shown while loading and
 * removed by the ready listener, optional circle cropping, and a cache signature for local files.
 * They come from XML attributes or setters and are read only when setImageUrl runs, so setters
 * must be called before it to affect a load.
 */
package com.evverel.core.view.networkImage;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.util.ImageLoader;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

public class NetworkImageView extends AppCompatImageView {
  private final ImageReadyListener imageReadyListener = new ImageReadyListener();

  @DrawableRes
  private int placeholderResource;
  @ColorRes
  private int backgroundColorWhileLoading;
  private boolean isRounded;
  private Drawable placeholderDrawable;

  public NetworkImageView(Context context) {
    super(context);
  }

  public NetworkImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    resolveAttributeSet(context, attrs, 0);
  }

  public NetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    resolveAttributeSet(context, attrs, defStyleAttr);
  }

  private void resolveAttributeSet(Context context, AttributeSet attrs, int defStyleAttr) {
    // Index 0 is the loading background, 1 the placeholder background, 2 the placeholder drawable
    // and 3 the rounded flag.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NetworkImageView, defStyleAttr, 0);

    // Attribute indices within the NetworkImageView styleable
    final int placeholderResource = typedArray.getResourceId(2, 0);
    if (placeholderResource != 0) {
      // setPlaceholder also shows the drawable at once, before any URL is set.
      setPlaceholder(placeholderResource);
    }

    final int placeHolderBackground = typedArray.getResourceId(1, 0);
    if (placeHolderBackground != 0) {
      setPlaceHolderBackground(placeHolderBackground);
    }

    // Only stored here; setImageUrl applies it as the background when a load starts.
    backgroundColorWhileLoading = typedArray.getResourceId(0, 0);
    isRounded = typedArray.getBoolean(3, false);

    typedArray.recycle();
  }

  public void setPlaceholder(@DrawableRes int placeholderResource) {
    this.placeholderResource = placeholderResource;
    // Clearing the drawable leaves the resource id as the placeholder that setImageUrl uses.
    placeholderDrawable = null;
    setImageResource(placeholderResource);
  }

  public void setPlaceHolderBackground(@DrawableRes int placeHolderBackground) {
    setBackgroundResource(placeHolderBackground);
  }

  public void setRounded(boolean isRounded) {
    this.isRounded = isRounded;
  }

  public void setImageUrl(String imageUrl) {
    if (hasValidContext()) {
      RequestOptions requestOptions = new RequestOptions();
      // A resource id takes precedence; placeholderDrawable is used only when no id is set.
      if (placeholderResource != 0) {
        requestOptions = requestOptions.placeholder(placeholderResource);
      } else if (placeholderDrawable != null) {
        requestOptions = requestOptions.placeholder(placeholderDrawable);
      }

      if (backgroundColorWhileLoading != 0) {
        setBackgroundResource(backgroundColorWhileLoading);
      }

      Key signature = getSignature(imageUrl);

      if (signature != null) {
        requestOptions = requestOptions.signature(signature);
      }

      if (isRounded) {
        ImageLoader.loadImageWithRequestOptionAndListener(this, imageUrl, requestOptions.circleCrop(), imageReadyListener);
      } else {
        ImageLoader.loadImageWithRequestOptionAndListener(this, imageUrl, requestOptions, imageReadyListener);
      }
    }
  }

  @Nullable
  private Key getSignature(String imageUrl) {
    // A 2048-byte local file last modified at 5000 gives the key "2048@5000", so Glide reloads it
    // when the file's size or modification time changes. A remote URL names no existing file and
    // gets no signature.
    File file = TextUtils.isEmpty(imageUrl) ? null : new File(imageUrl);
    if (file != null && file.exists()) {
      return new ObjectKey(file.length() + "@" + file.lastModified());
    } else {
      return null;
    }
  }

  /**
   * Loads are skipped when the hosting EvveRelActivity is finishing or destroyed, since Glide
   * refuses requests for a destroyed activity. Any other context always counts as valid.
   */
  private boolean hasValidContext() {
    boolean isValid = true;

    if (getContext() instanceof EvveRelActivity) {
      Activity ctx = (EvveRelActivity) getContext();
      isValid = !ctx.isFinishing() && !ctx.isDestroyed();
    }

    return isValid;
  }

  private class ImageReadyListener implements RequestListener<Drawable> {

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
        boolean isFirstResource) {
      // Returning false lets Glide still set the drawable on the view itself.
      if (backgroundColorWhileLoading != 0) {
        setBackground(null);
      }
      return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
      // Returning false leaves failure handling to Glide. Nothing here clears the loading
      // background on failure.
      return false;
    }
  }

  public interface ImageLoadFailedListener {
    void onLoadFailed();
  }
}
