/*
 * Inflates a layout of four share buttons into this view and sends every click through one
 * listener to whichever ShareConfiguration was last set. The listener tells the buttons apart by
 * view id. Until setShareConfiguration is called, the configuration is null and clicks do nothing.
 * The Twitter button's visibility is read from the app configuration only once, at construction,
 * so later changes to that flag do not affect an existing view.
 */
package com.evverel.answer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.view.slidingPanel.ShareConfiguration

class SharableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {
    private val shareClickListener = ShareClickListener()
    private var shareConfiguration: ShareConfiguration? = null

    /**
     * Can be called at any time and replaces the previous target; each click uses the
     * configuration that is current when it happens.
     */
    fun setShareConfiguration(configuration: ShareConfiguration) {
        this.shareConfiguration = configuration
    }

    /**
     * Runs after the shareClickListener initializer above, so the listener exists when it is
     * attached; the lateinit button fields declared below are assigned here before any other use.
     */
    init {
        // Passing attachToRoot true makes this LinearLayout the parent of the inflated views, so
        // findViewById on this view finds the buttons.
        LayoutInflater.from(context).inflate(R.layout.view_sharable, this, true)
        ibShareFacebook = findViewById(R.id.ibShareFacebook)
        ibShareFacebook.setOnClickListener(shareClickListener)
        ibShareTwitter = findViewById(R.id.ibShareTwitter)
        ibShareTwitter.setOnClickListener(shareClickListener)
        if (AppConfiguration.instance().isTwitterSharingEnabled) {
            ibShareTwitter.visibility = VISIBLE
        } else {
            ibShareTwitter.visibility = GONE
        }
        ibShareVK = findViewById(R.id.ibShareVK)
        ibShareVK.setOnClickListener(shareClickListener)
        ibShareMore = findViewById(R.id.ibShareMore)
        ibShareMore.setOnClickListener(shareClickListener)
    }

    private inner class ShareClickListener : OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.ibShareFacebook -> {
                    shareConfiguration?.facebookShare()
                }
                R.id.ibShareTwitter -> {
                    shareConfiguration?.twitterShare()
                }
                R.id.ibShareVK -> {
                    shareConfiguration?.vkShare()
                }
                R.id.ibShareMore -> {
                    shareConfiguration?.launchShareIntent()
                }
            }
        }
    }

    /**
     * Declared without initializers, so their position after init does not matter; reading one
     * before init has assigned it would throw.
     */
    private lateinit var ibShareVK: ImageButton
    private lateinit var ibShareTwitter: ImageButton
    private lateinit var ibShareFacebook: ImageButton
    private lateinit var ibShareMore: ImageButton
}
