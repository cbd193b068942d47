/*
 * Calls clearImmediately on a native ad's CTA as soon as its item view is detached from the
 * window. Views without the CTA id are ignored, and a CTA that is not Highlightable is only
 * logged.
 */
package com.evverel.advertisements.natives

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.util.log.Logger

class AdViewDetachChangeListener : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewAttachedToWindow(child: View) {
        // purposely blank
    }

    override fun onChildViewDetachedFromWindow(child: View) {
        val cta = child.findViewById<View>(R.id.native_ad_cta)
        if (cta != null) {
            try {
                (cta as Highlightable).clearImmediately()
            } catch (e: ClassCastException) {
                Logger.e(TAG, "View should implement Highlightable", e)
            }
        }
    }

    companion object {

        private val TAG = AdViewDetachChangeListener::class.java.simpleName
    }
}
