/*
 * Click action that opens the answer thread screen for an inbox question, combining the question's
 * id and one-line body with the logged-in user id read from local storage.
 */
package com.evverel.core.adapter.clickactions;

import android.content.Context;

import com.evverel.core.clickactions.Action;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.model.domain.inbox.Question;
import com.evverel.thread.AnswerThreadActivity;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OpenThreadInboxAction implements Action<Context> {

    /**
     * Koin resolves this lazily on the first getValue(), so local storage is looked up only when
     * the action actually runs.
     */
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private final Question question;

    public OpenThreadInboxAction(Question question) {
        this.question = question;
    }

    @Override
    public void execute(Context context) {
        context.startActivity(AnswerThreadActivity.getOpenInboxThreadIntent(
                context,
                question.getQid(),
                localStorageLazy.getValue().getLoggedInUserId(),
                question.getSingleLineBody()));
    }
}
