/*
 * Renders a poll-prompt native ad. It inflates the binder's layout, fills its survey text view
 * with a description from the subclass, and on tap shows a poll through the application's Pollfish
 * helper. When the helper reports the poll completed, the subclass's completion listener runs with
 * the tapped view's context. Subclasses choose which ads they support, what text appears and which
 * reward action runs.
 */
package com.mopub.nativeads.pollfish

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evverel.R
import com.evverel.advertisements.surveys.PollViewBinder
import com.evverel.advertisements.surveys.PollfishHelper
import com.evverel.core.initialization.EvverelApplication
import com.mopub.nativeads.MoPubAdRenderer

abstract class AbstractPollfishAdRenderer(private val pollViewBinder: PollViewBinder) : MoPubAdRenderer<AbstractPolfishAd> {
    override fun createAdView(context: Context, parent: ViewGroup?): View {
        // attachToRoot is false, so parent, which may be null, only supplies layout parameters and
        // the view is returned unattached.
        return LayoutInflater.from(context).inflate(pollViewBinder.layoutId, parent, false)
    }

    override fun renderAdView(view: View, polfishAd: AbstractPolfishAd) {
        val surveyTextView = view.findViewById<TextView>(R.id.survey_text)
        surveyTextView.text = getTextDescription(view.context)
        // Each tap fetches the helper again and registers a fresh completion callback, which reads
        // the view's context only when the poll completes.
        view.setOnClickListener { getPollfishWrapper().showWithCompletedCallBack(object : PollfishHelper.PollfishCompleteListener {
            override fun onPollCompleted() {
                pollfishCompletedListener.onPollfishCompleted(view.context)
            }
        }) }
    }

    abstract fun getTextDescription(context: Context): String

    abstract val pollfishCompletedListener: PollfishCompletedListener

    /**
     * Looked up from the application component on every call rather than cached.
     */
    internal fun getPollfishWrapper(): PollfishHelper {
        return EvverelApplication.getApplicationComponent().pollfishHelper()
    }
}
