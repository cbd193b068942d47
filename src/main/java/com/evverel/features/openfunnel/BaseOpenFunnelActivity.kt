/*
 * Base screen for the open funnel. onCreate inflates a shared layout that holds a toolbar, a
 * loading view, a title and a content container, then asks the subclass for its content view and
 * its title string id. Subclasses can call showLoading and hideLoading only after onCreate has
 * run.
 */
package com.evverel.features.openfunnel

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.emoji.widget.EmojiAppCompatTextView
import com.evverel.R
import com.evverel.core.view.progress.LoadingView
import com.evverel.features.social.OnResultSubscriptionActivity

abstract class BaseOpenFunnelActivity : OnResultSubscriptionActivity() {

    companion object {
        const val TOTAL_PAGE_COUNT = "2"
    }

    /**
     * Set in loadLayout during onCreate, so calling showLoading or hideLoading before that throws,
     * because the lateinit property is still unset.
     */
    private lateinit var openFunnelLoadingView: LoadingView

    /**
     * The order matters here: the layout must be set before the container and title views can be
     * found. getContentView and getTitleMessageId run inside this super call, before any subclass
     * code that follows it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        setSupportActionBar(findViewById<Toolbar>(R.id.openFunnelToolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        makeStatusBarBlack()
        openFunnelLoadingView = findViewById(R.id.openFunnelLoadingView)
    }

    private fun setupContentView() {
        findViewById<LinearLayout>(R.id.openFunnelContentContainer).addView(getContentView())
    }

    abstract fun getTitleMessageId(): Int

    abstract fun getContentView(): View

    /**
     * The toolbar's up arrow (android.R.id.home) acts like the back button, and every other item
     * goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupTitleView() {
        findViewById<EmojiAppCompatTextView>(R.id.openFunnelTitleView).text = getString(getTitleMessageId())
    }
}
