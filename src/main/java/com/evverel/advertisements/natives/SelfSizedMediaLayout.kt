/*
 * Extends a MoPub media layout so that, after its video setup, each TextureView child is resized
 * to the full screen width with a 16:9 height taken from the context's display metrics.
 */
package com.evverel.advertisements.natives

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.RelativeLayout
import com.mopub.nativeads.MediaLayout

class SelfSizedMediaLayout : MediaLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initForVideo() {
        super.initForVideo()

        val mediaChilds = childCount
        if (mediaChilds > 0) {
            //resize video texture views to screen width at a 16:9 ratio
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                if (view is TextureView) {
                    view.setLayoutParams(getSelfSizedLayoutParams(context))
                    // Each resized view requests a new layout pass so the new size takes effect.
                    requestLayout()
                }
            }
        }
    }

    private fun getSelfSizedLayoutParams(context: Context): RelativeLayout.LayoutParams {
        val displayMetrics = context.getResources().getDisplayMetrics()
        val screenWidth = displayMetrics.widthPixels
        // Height is width times 9/16, truncated: a 1080-pixel-wide screen gives 1080 / 16.0 * 9 =
        // 607.5, so 607.
        return RelativeLayout.LayoutParams(screenWidth, (screenWidth / 16.0 * 9).toInt())
    }
}
