/*
 * Shows an image fetched by URL inside a rounded image view, acting as its own listener for the
 * shared image loader from the network provider. A request delivers its bitmap to onResponse,
 * while onErrorResponse shows the resource stored by the two-argument setImageUrl, if one was
 * given.
 */
package com.evverel.custom.networkImage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.evverel.network.utils.provider.BaseNetworkProvider;
import com.makeramen.roundedimageview.RoundedImageView;

public class UrlImageViewRounded extends RoundedImageView implements ImageLoader.ImageListener {

    /**
     * -1 means no fallback is set. The one-argument setImageUrl leaves this unchanged, so it keeps
     * any fallback stored by an earlier two-argument call.
     */
    private int defaultImageResource = -1;

    public UrlImageViewRounded(Context context) {
        super(context);
    }

    public UrlImageViewRounded(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlImageViewRounded(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setImageUrl(String imageUrl) {
        BaseNetworkProvider.Companion.getInstance().imageLoader().get(imageUrl, this);
    }

    public void setImageUrl(String imageUrl, int fallBackImageResource) {
        defaultImageResource = fallBackImageResource;

        // A null or empty URL skips the request and shows the fallback at once.
        if (TextUtils.isEmpty(imageUrl)) {
            setImageResource(fallBackImageResource);
        } else {
            BaseNetworkProvider.Companion.getInstance().imageLoader().get(imageUrl, this);
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley's loader can call back with a null bitmap before loading finishes, and that case
        // keeps the current image.
        if (response.getBitmap() != null) {
            setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (defaultImageResource != -1) {
            setImageResource(defaultImageResource);
        }
    }
}
