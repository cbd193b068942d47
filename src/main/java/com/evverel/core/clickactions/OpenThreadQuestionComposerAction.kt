/*
 * Opens the question composer for a thread question as an activity for result, with request code
 * 460. It passes the question and an initial anonymity choice as extras, then applies slide
 * transitions.
 */
package com.evverel.core.clickactions

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.evverel.R
import com.evverel.features.asking.ComposeQuestionActivity
import com.evverel.features.thread.ThreadQuestion
import com.safedk.android.utils.Logger

class OpenThreadQuestionComposerAction @JvmOverloads constructor(private val threadQuestion: ThreadQuestion, private val anonimityState: ThreadAnonimityState = ThreadAnonimityState.DEFAULT) : Action<Context> {

    /**
     * These values are sent by ordinal, so DEFAULT, ANONIMOUS and OPEN arrive as 0, 1 and 2;
     * reordering the constants changes what the composer reads.
     */
    enum class ThreadAnonimityState {
        DEFAULT, ANONIMOUS, OPEN
    }

    override fun execute(context: Context?) {
        val threadIntent = Intent(context, ComposeQuestionActivity::class.java)
        threadIntent.putExtra("answerThreadQuestionExtra", threadQuestion)
        threadIntent.putExtra("anonymityInitialExtra", anonimityState.ordinal)
        // The context must be an Activity, because startActivityForResult and the transition
        // override need one; any other Context fails this cast.
        val ctx = context as Activity
        safedk_Activity_startActivityForResult(ctx, threadIntent, 460)
        ctx.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    companion object {
        @JvmStatic
        fun safedk_Activity_startActivityForResult(activity: Activity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
