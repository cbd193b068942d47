/*
 * A Fresco postprocessor that blurs a decoded image and then saturates it, on API 17 and above.
 * Its cache key is built only from the URL passed in, so the processed bitmap is cached and reused
 * per URL.
 */
package com.evverel.adapter.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;

import com.evverel.lib.ImageUtils;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class BlurPostprocessor extends BasePostprocessor{
    private Context mContext;
    private String mUrl;

    public BlurPostprocessor(Context context, String url){
        mContext = context;
        mUrl = url;
    }

    @Override
    public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
        // The blur writes into destBitmap, and the saturated copy becomes the source that
        // super.process copies into destBitmap. Below API 17 the image passes through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ImageUtils.blur(sourceBitmap, destBitmap, 25f, mContext);
            sourceBitmap = ImageUtils.saturate(destBitmap, 30f);
        }
        super.process(destBitmap, sourceBitmap);
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // The key depends only on the URL, so two instances built with the same URL share cached
        // output; the blur and saturation values are not part of it.
        return new BlurPostprocessorCacheKey(mUrl);
    }

    private class BlurPostprocessorCacheKey implements CacheKey{
        private String mKey;

        BlurPostprocessorCacheKey(@NonNull String key) {
            mKey = key;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            BlurPostprocessorCacheKey that = (BlurPostprocessorCacheKey) o;

            // Equality and hashCode both depend only on mKey, which must be non-null because both
            // methods dereference it.
            return mKey.equals(that.mKey);

        }

        @Override
        public int hashCode() {
            return mKey.hashCode();
        }

        @Override
        public String toString() {
            return "BlurPostprocessorCacheKey{" +
                    "mKey='" + mKey + '\'' +
                    '}';
        }
    }
}
