/*
 * Wraps Glide image loading behind top-level functions, each building its own RequestOptions and
 * loading a URL, a resource id or a null model into an ImageView through Glide.with(view). Most
 * helpers differ only in their options: circle or rounded-corner crops, colour dimming, blur,
 * fixed sizes and cache rules. getRoundedBitmap instead blocks the calling thread until Glide
 * returns a circle-cropped Bitmap or the wait runs out. loadGifOrImageAsIs picks between two other
 * helpers, and clearView cancels whatever request a view holds.
 */
@file:JvmName("ImageLoader")

package com.evverel.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.evverel.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Upper bound, in seconds, that getRoundedBitmap waits for Glide to deliver its bitmap.
 */
private const val TIMEOUT_IN_SECONDS = 10L

/**
 * runBlocking holds the caller while the Glide request runs on Dispatchers.IO, waiting up to
 * TIMEOUT_IN_SECONDS for a circle-cropped bitmap sized imageWidth by imageHeight; only IOException
 * becomes null, and any other failure from the wait reaches the caller.
 */
@Throws(InterruptedException::class)
fun getRoundedBitmap(context: Context, placeholderId: Int, imageUrl: String?, imageHeight: Int, imageWidth: Int): Bitmap? = runBlocking {
    withContext(Dispatchers.IO) {
        try {
            val requestOptions = RequestOptions()
                .placeholder(placeholderId)
                .circleCrop()

            Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .apply(requestOptions)
                .submit(imageWidth, imageHeight)
                .get(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
        } catch (e: IOException) {
            null
        }
    }
}

fun loadRoundedImage(imageView: ImageView, url: String) {
    val requestOptions = RequestOptions()
        .circleCrop()

    Glide.with(imageView)
        .load(url)
        .apply(requestOptions)
        .into(imageView)
}

/**
 * Both sizes go through DimenUtils.dipsToIntPixels, and override with a single value requests a
 * square of that side; CenterCrop runs before rounding, so the corners land on the cropped square,
 * with a margin of zero.
 */
fun loadRoundedMediaPreview(imageView: ImageView, url: String) {
    val imageSizeInDips = 40f
    val imageRoundedCorners = 10f

    val imageSize = DimenUtils.dipsToIntPixels(imageSizeInDips)
    val roundedCorners = DimenUtils.dipsToIntPixels(imageRoundedCorners)

    val requestOptions = RequestOptions()
        .override(imageSize)
        .transform(CenterCrop(), RoundedCornersTransformation(roundedCorners, 0))

    Glide.with(imageView)
        .load(url)
        .apply(requestOptions)
        .into(imageView)
}

fun loadRoundedAvatarImage(imageView: ImageView, url: String?, defaultImage: Drawable?) {
    val requestOptions = RequestOptions()
        .placeholder(defaultImage)
        .error(R.drawable.ic_empty_avatar)
        .circleCrop()

    Glide.with(imageView)
        .load(url)
        .apply(requestOptions)
        .into(imageView)
}

/**
 * The colour filter paints R.color.black_opacity_70 over the decoded bitmap to darken it, and a
 * failed load shows bg_sidemenu_dimmed instead.
 */
fun loadDimmedBackgroundImage(imageView: ImageView, imageUrl: String?, defaultImage: Drawable?) {
    val requestOptions = RequestOptions()
        .placeholder(defaultImage)
        .error(R.drawable.bg_sidemenu_dimmed)
        .transform(ColorFilterTransformation(ContextCompat.getColor(imageView.context, R.color.black_opacity_70)))

    Glide.with(imageView)
        .asBitmap()
        .load(imageUrl)
        .apply(requestOptions)
        .into(imageView)
}

/**
 * RESOURCE keeps only the decoded result on disk, not the source; dontTransform skips the
 * transformations the view's scale type would add, and dontAnimate drops the fade-in.
 */
fun loadImage(imageView: ImageView, url: String) {
    val requestOptions = RequestOptions()
        .dontAnimate()
        .dontTransform()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    Glide.with(imageView)
        .load(url)
        .apply(requestOptions)
        .into(imageView)
}

/**
 * Decodes the URL as an animated GIF and keeps its frames untransformed, with the decoded result
 * cached on disk.
 */
fun loadGif(imageView: ImageView, url: String) {
    val requestOptions = RequestOptions()
        .dontTransform()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    Glide.with(imageView)
        .asGif()
        .load(url)
        .apply(requestOptions)
        .into(imageView)
}

/**
 * Same request as the URL overload, but the GIF comes from a resource id.
 */
fun loadGif(imageView: ImageView, resource: Int) {
    val requestOptions = RequestOptions()
        .dontTransform()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    Glide.with(imageView)
        .asGif()
        .load(resource)
        .apply(requestOptions)
        .into(imageView)
}

fun loadImageWithListener(imageView: ImageView, url: String, listener: RequestListener<Drawable>) {
    val requestOptions = RequestOptions()
        .dontTransform()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    Glide.with(imageView)
        .load(url)
        .listener(listener)
        .apply(requestOptions)
        .into(imageView)
}

fun loadImageWithRequestOptionAndListener(imageView: ImageView, url: String?, requestOptions: RequestOptions, listener: RequestListener<Drawable>) {
    Glide.with(imageView)
        .load(url)
        .listener(listener)
        .apply(requestOptions)
        .into(imageView)
}

/**
 * asGif yields a builder typed to GifDrawable; the cast lets a Drawable listener attach, and it
 * holds at runtime because generics are erased and GifDrawable is a Drawable.
 */
@Suppress("UNCHECKED_CAST")
fun loadGifWithListener(imageView: ImageView, url: String, listener: RequestListener<Drawable>) {
    val requestOptions = RequestOptions()
        .dontTransform()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    (Glide.with(imageView)
        .asGif()
        .load(url) as RequestBuilder<Drawable>)
        .listener(listener)
        .apply(requestOptions)
        .into(imageView)
}

/**
 * Skips both the memory and the disk cache, so every call fetches and decodes the URL again.
 */
fun loadImageNoCache(imageView: ImageView, url: String) {
    val requestOptions = RequestOptions()
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)

    Glide.with(imageView)
        .load(url)
        .apply(requestOptions)
        .into(imageView)
}

/**
 * Glide's override takes width first, so the parameters go in as (width, height); with centerCrop
 * the image fills that box and the overflow is cut off, and a null listener adds none.
 */
fun loadImageWithOverrides(imageView: ImageView, url: String, height: Int, width: Int, centerCrop: Boolean = true, listener: RequestListener<Drawable>? = null) {
    val requestOptions = RequestOptions()
        .override(width, height)
        .apply { if (centerCrop) centerCrop() }

    Glide.with(imageView)
        .load(url)
        .listener(listener)
        .apply(requestOptions)
        .into(imageView)
}

/**
 * BlurTransformation shrinks the image by the sampling factor before blurring it with blurRadius,
 * so sampling 4 blurs a copy a quarter as wide.
 */
fun loadBlurImageWithListener(imageView: ImageView, url: String, blurRadius: Int, sampling: Int, listener: RequestListener<Drawable>) {
    val requestOptions = RequestOptions()
        .transform(BlurTransformation(blurRadius, sampling))

    Glide.with(imageView)
        .load(url)
        .listener(listener)
        .apply(requestOptions)
        .into(imageView)
}

fun loadBlurImageWithResource(imageView: ImageView, resource: Int, blurRadius: Int, sampling: Int) {
    val requestOptions = RequestOptions()
        .transform(BlurTransformation(blurRadius, sampling))

    Glide.with(imageView)
        .asBitmap()
        .load(resource)
        .apply(requestOptions)
        .into(imageView)
}

/**
 * dontAnimate makes the placeholder switch straight to the blurred bitmap without a fade.
 */
fun loadBlurImageWithPlaceholder(imageView: ImageView, url: String?, blurRadius: Int, sampling: Int, drawable: Drawable) {
    val requestOptions = RequestOptions()
        .transform(BlurTransformation(blurRadius, sampling))
        .dontAnimate()
        .placeholder(drawable)

    Glide.with(imageView)
        .asBitmap()
        .load(url)
        .apply(requestOptions)
        .into(imageView)
}

/**
 * PREFER_ARGB_8888 asks for full 32-bit colour, and asBitmap shows a GIF as a single still frame.
 */
fun loadImageAsIs(imageView: ImageView, url: String) {
    val requestOptions = RequestOptions()
        .format(DecodeFormat.PREFER_ARGB_8888)
        .dontAnimate()
        .dontTransform()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    Glide.with(imageView)
        .asBitmap()
        .load(url)
        .apply(requestOptions)
        .into(imageView)
}

/**
 * Only the literal end of the string is checked: ".../a.gif" loads as a GIF, while ".../a.gif?x=1"
 * goes to loadImageAsIs.
 */
fun loadGifOrImageAsIs(imageView: ImageView, url: String) {
    if (url.endsWith("gif")) {
        loadGif(imageView, url)
    } else {
        loadImageAsIs(imageView, url)
    }
}

/**
 * Cancels any pending request for the view and releases what Glide holds for it.
 */
fun clearView(view: View) {
    Glide.with(view).clear(view)
}
