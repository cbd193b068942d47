/*
 * Click action that opens the question composer prefilled with an earlier question's body. When
 * configuration enables MREC ads in popups, it first asks the ad manager to fill its cache. The ad
 * manager comes lazily from Koin.
 */
package com.evverel.core.clickactions;

import android.content.Context;
import android.content.Intent;

import com.evverel.advertisements.mrec.MrecManager;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.features.asking.ComposeQuestionActivity;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OpenReAskQuestionAction implements Action<Context> {

    private final String questionBody;
    /**
     * The Lazy resolves on its first getValue, so the manager is looked up only when the MREC flag
     * is on.
     */
    private Lazy<MrecManager> mrecManagerLazy = KoinJavaComponent.<MrecManager>inject(MrecManager.class);

    public OpenReAskQuestionAction(String questionBody) {
        this.questionBody = questionBody;
    }

    @Override
    public void execute(Context context) {
        if (AppConfiguration.instance().isMrecInPopupEnabled()) {
            // Runs before startActivity, so the cache fill is requested before the composer opens;
            // the last argument tags the request with the composer placement.
            mrecManagerLazy.getValue().fillCache(context, AppConfiguration.instance().getMrecAdUnit(), "question_composer");
        }

        final Intent intent = new Intent(context, ComposeQuestionActivity.class);
        intent.putExtra("reAskQuestionExtra", questionBody);
        context.startActivity(intent);
    }
}
