/*
 * Builds the shared screen frame for the open funnel. onCreate inflates one fixed layout with a
 * toolbar, a loading view and a title. It then inserts the subclass's view and title text.
 * Subclasses supply getContentView and getTitleMessageId, and call showLoading and hideLoading
 * around their work.
 */
package com.evverel.openfunnel

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.emoji.widget.EmojiAppCompatTextView
import com.evverel.R
import com.evverel.core.view.progress.LoadingView
import com.evverel.social.OnResultSubscriptionActivity

abstract class BaseOpenFunnelActivity : OnResultSubscriptionActivity() {

    /**
     * Bound in loadLayout, so calling showLoading or hideLoading before onCreate throws for an
     * uninitialized lateinit.
     */
    private lateinit var openFunnelLoadingView: LoadingView

    abstract fun getContentView(): View

    abstract fun getTitleMessageId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because both setup steps look up views inside it.
        loadLayout()
        setupContentView()
        setupTitleView()
    }

    fun showLoading() {
        openFunnelLoadingView.show()
    }

    fun hideLoading() {
        openFunnelLoadingView.hide()
    }

    private fun loadLayout() {
        setContentView(R.layout.activity_base_open_funnel)
        setSupportActionBar(findViewById(R.id.openFunnelToolbar))
        // The up arrow sends android.R.id.home, which onOptionsItemSelected handles as a back
        // press.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        makeStatusBarBlack()
        openFunnelLoadingView = findViewById(R.id.openFunnelLoadingView)
    }

    private fun setupContentView() {
        findViewById<LinearLayout>(R.id.openFunnelContentContainer).addView(getContentView())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupTitleView() {
        val openFunnelTitleView: EmojiAppCompatTextView = findViewById(R.id.openFunnelTitleView)

        openFunnelTitleView.text = getString(getTitleMessageId())
    }
}
