/*
 * Builds the HTML for a full-screen GIF preview. prepare loads an asset template and fills it with
 * the HTML-escaped image URL and a CSS class name derived from the image dimensions. getResult
 * returns that HTML and throws until prepare has run. Calling prepare again replaces the result.
 */
package com.evverel.utils;

import android.app.Activity;
import android.text.TextUtils;
import com.evverel.util.AppUtils;
import com.evverel.util.ScreenScalingUtils;

public class GifHtmlComposer {

    private Activity mActivity;
    private String mResult;
    private double mImageWidth;
    private double mImageHeight;

    public void prepare(final Activity activity, final String imageUrl, final double imageWidth, final double imageHeight) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity instance is required");
        }
        mActivity = activity;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mResult = composeHtml(imageUrl);
    }

    private String composeHtml(final String imageUrl) {
        final String templateContent = AppUtils.loadFileFromAssets(mActivity, "full_screen_gif_preview.html");
        final String imageCssSnippet = getGifCssClass();
        // The template's first %s receives the escaped URL and the second the class name.
        // htmlEncode escapes characters such as & and quotes so the URL cannot break the markup.
        return String.format(templateContent, TextUtils.htmlEncode(imageUrl), imageCssSnippet);
    }

    public String getGifCssClass() {
        // The chosen enum constant's name, lower-cased, becomes the CSS class, so the template
        // must define classes with those names. This relies on mActivity and the sizes set by
        // prepare.
        return ScreenScalingUtils.determineOptimalImageOrientation(mActivity, mImageWidth, mImageHeight).name().toLowerCase();
    }

    public String getResult() {
        if (mResult == null) {
            throw new IllegalStateException("Composer not prepared!");
        }
        return mResult;
    }
}
