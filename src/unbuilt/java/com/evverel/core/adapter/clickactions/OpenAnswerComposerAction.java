/*
 * Opens the answer composer for a question, prefilled with its id, one-line body and type. It
 * starts the composer for a result with slide transitions. When MREC ads in popups are enabled, it
 * first asks the ad manager to fill its cache.
 */
package com.evverel.core.adapter.clickactions;

import android.app.Activity;
import android.content.Intent;

import com.evverel.R;
import com.evverel.answering.ComposeAnswerActivity;
import com.evverel.configuration.AppConfiguration;
import com.evverel.model.domain.inbox.Question;
import com.mopub.mobileads.MrecManager;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OpenAnswerComposerAction implements Action<Activity> {

    private final Question question;
    private Lazy<MrecManager> mrecManagerLazy = KoinJavaComponent.<MrecManager>inject(MrecManager.class);

    public OpenAnswerComposerAction(Question question) {
        this.question = question;
    }

    @Override
    public void execute(Activity activity) {
        if (AppConfiguration.instance().isMrecInPopupEnabled()) {
            mrecManagerLazy.getValue().fillCache(activity);
        }

        Intent intent = new Intent(activity, ComposeAnswerActivity.class);
        intent.putExtra("questionId", question.getQid());
        intent.putExtra("questionContent", question.getSingleLineBody());
        intent.putExtra("questionType", question.getType());
        // If a composer is already in the task, the activities above it are cleared and it
        // receives this intent, instead of a second instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The result returns to this activity with request code 456.
        activity.startActivityForResult(intent, 456);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
