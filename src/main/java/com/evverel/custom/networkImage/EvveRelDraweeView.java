/*
 * Wraps a Fresco SimpleDraweeView so a drawable resource can be shown through the placeholder
 * slot, scaled to fit centered, either under a network image or on its own.
 */
package com.evverel.custom.networkImage;
import android.net.Uri;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class EvveRelDraweeView extends SimpleDraweeView {


    public EvveRelDraweeView(Context context) {
        super(context);
    }

    public EvveRelDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvveRelDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the placeholder, then clears the image URI, so no network image is loaded and the
     * hierarchy shows the resource as its placeholder.
     */
    public void setImage(int aResourceId) {
        setPlaceholder(aResourceId);
        super.setImageURI((Uri) null);
    }

    public void setPlaceholder(int aResourceId) {
        getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(getContext(), aResourceId), ScalingUtils.ScaleType.FIT_CENTER);
    }

}
