/*
 * Launches the question composer for a thread question and waits for its result. It first fills
 * the MREC ad cache when the configuration enables ads in popups. The context is cast to Activity,
 * so it must be one.
 */
package com.evverel.core.adapter.clickactions

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.evverel.R
import com.evverel.asking.ComposeQuestionActivity
import com.evverel.configuration.AppConfiguration
import com.evverel.thread.ThreadQuestion
import com.mopub.mobileads.MrecManager
import org.koin.java.KoinJavaComponent

class OpenThreadQuestionComposerAction @JvmOverloads constructor(
    private val threadQuestion: ThreadQuestion,
    private val anonimityState: ThreadAnonimityState = ThreadAnonimityState.DEFAULT
) : Action<Context> {

    /**
     * Resolved from Koin only on first access, so no ad manager is fetched while the popup flag is
     * off.
     */
    private val mrecManagerLazy = KoinJavaComponent.inject(MrecManager::class.java)

    override fun execute(context: Context?) {
        if (AppConfiguration.instance().isMrecInPopupEnabled)
            mrecManagerLazy.value.fillCache(context!!)

        val composerQuestionActivityIntent = Intent(context, ComposeQuestionActivity::class.java).apply {
            putExtra("answerThreadQuestionExtra", threadQuestion)
            putExtra("anonymityInitialExtra", anonimityState.ordinal)
        }
        (context as Activity).let {
            it.startActivityForResult(composerQuestionActivityIntent, 460)
            it.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        }
    }

    /**
     * Sent to the composer as an ordinal, so reordering these constants changes what the composer
     * receives.
     */
    enum class ThreadAnonimityState {
        DEFAULT,
        ANONIMOUS,
        OPEN
    }
}
