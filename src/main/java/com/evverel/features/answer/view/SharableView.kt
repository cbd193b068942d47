/*
 * A horizontal row of share buttons, inflated from a layout, that passes each tap to a
 * ShareConfiguration supplied later. One listener serves all four buttons and picks the action by
 * view id. Until setShareConfiguration is called, taps do nothing because of the null-safe calls.
 */
package com.evverel.features.answer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.view.slidingPanel.ShareConfiguration

class SharableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var ibShareFacebook: ImageButton
    private lateinit var ibShareTwitter: ImageButton
    private lateinit var ibShareVK: ImageButton
    private lateinit var ibShareMore: ImageButton

    private val shareClickListener = ShareClickListener()
    private var shareConfiguration: ShareConfiguration? = null

    init {
        val layoutInflater = LayoutInflater.from(context)
        // With attachToRoot set to true, the inflated children become children of this
        // LinearLayout, so the lookups below search this view.
        layoutInflater.inflate(R.layout.view_sharable, /* root= */ this, /* attachToRoot= */ true).apply {
            ibShareFacebook = findViewById(R.id.ibShareFacebook)
            ibShareFacebook.setOnClickListener(shareClickListener)

            ibShareTwitter = findViewById(R.id.ibShareTwitter)
            ibShareTwitter.setOnClickListener(shareClickListener)
            // The Twitter button is shown or hidden once, at construction. Changing the
            // configuration later does not update an existing view.
            if (AppConfiguration.instance().isTwitterSharingEnabled) {
                ibShareTwitter.visibility = View.VISIBLE
            } else {
                ibShareTwitter.visibility = View.GONE
            }

            ibShareVK = findViewById(R.id.ibShareVK)
            ibShareVK.setOnClickListener(shareClickListener)

            ibShareMore = findViewById(R.id.ibShareMore)
            ibShareMore.setOnClickListener(shareClickListener)
        }
    }

    /**
     * This can be called or replaced at any time, because the listener reads the field on each
     * click.
     */
    fun setShareConfiguration(configuration: ShareConfiguration) {
        this.shareConfiguration = configuration
    }

    private inner class ShareClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Taps on views other than these four ids are ignored.
            when (view.id) {
                R.id.ibShareFacebook -> shareConfiguration?.facebookShare()
                R.id.ibShareTwitter  -> shareConfiguration?.twitterShare()
                R.id.ibShareVK       -> shareConfiguration?.vkShare()
                R.id.ibShareMore     -> shareConfiguration?.launchShareIntent()
            }
        }
    }
}
