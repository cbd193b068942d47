package com.evverel.core.clickactions;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.advertisements.mrec.MrecManager;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.features.answering.ComposeAnswerActivity;
import com.evverel.model.domain.inbox.Question;
import com.safedk.android.utils.Logger;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Opens the answer composer for one question, passing its fields as intent extras and expecting a
 * result back.
 */
public class OpenAnswerComposerAction implements Action<Activity> {

    /**
     * Request code used when starting the composer in execute.
     */
    public static final int REQUEST_CODE_ANSWER_QUESTION = 456;
    public static final int ANSWER_QUESTION_RESULT_OK = 123;

    private Lazy<MrecManager> mrecManagerLazy = KoinJavaComponent.inject(MrecManager.class);

    private final String qid;
    private final String body;
    private final String type;
    private final String author;
    private final String authorName;
    private final String avatarThumbUrl;
    private final String prettyTime;
    private final String photoThumbUrl;
    private final String source;

    /**
     * Fields are copied from the question here, so later changes to the question are not seen by
     * execute.
     */
    public OpenAnswerComposerAction(@NonNull Question question) {
        this.qid = question.getQid();
        this.body = question.getSingleLineBody();
        this.type = question.getType();
        this.author = question.getAuthor();
        this.authorName = question.getAuthorName();
        this.avatarThumbUrl = question.getAvatarThumbUrl();
        this.prettyTime = question.getPrettyTime();
        // A media thumbnail is passed only when the feature is enabled and the question has a
        // preview. Otherwise the extra is null.
        if (AppConfiguration.instance().isQuestionWithMediaEnabled() && question.hasMediaPreview()) {
            this.photoThumbUrl = question.getQuestionPhotoInfo().getPhotoThumbUrl();
        } else {
            this.photoThumbUrl = null;
        }
        // The Question form never carries a source.
        this.source = null;
    }

    /**
     * This form carries no time and no media, so prettyTime is empty and photoThumbUrl is null.
     */
    public OpenAnswerComposerAction(String qid, String body, String type, String author, String authorName, String avatarThumbUrl, String source) {
        this.qid = qid;
        this.body = body;
        this.type = type;
        this.author = author;
        this.authorName = authorName;
        this.avatarThumbUrl = avatarThumbUrl;
        this.prettyTime = "";
        this.photoThumbUrl = null;
        this.source = source;
    }

    @Override
    public void execute(@NonNull Activity activity) {
        Intent intent = new Intent(activity, ComposeAnswerActivity.class);
        intent.putExtra("questionId", qid);
        intent.putExtra("questionContent", body);
        intent.putExtra("questionType", type);
        intent.putExtra("questionAuthorId", author);
        intent.putExtra("questionAuthorName", authorName);
        intent.putExtra("questionAuthorAvatarUrl", avatarThumbUrl);
        intent.putExtra("questionTime", prettyTime);
        intent.putExtra("questionMediaUrl", photoThumbUrl);
        intent.putExtra("questionSource", source);

        /*
         * FLAG_ACTIVITY_CLEAR_TOP:
         * If set, and the activity being launched is already running in the current task, then instead of launching a new instance of that activity,
         * all of the other activities on top of it will be closed and this Intent will be delivered to the (now on top) old activity as a new Intent.
         *
         * FLAG_ACTIVITY_SINGLE_TOP:
         * If set, the activity will not be launched if it is already running at the top of the history stack.
         */
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Started for a result so the caller can match REQUEST_CODE_ANSWER_QUESTION. The
        // transition override must come right after the start call to apply to it.
        safedk_Activity_startActivityForResult(activity, intent, REQUEST_CODE_ANSWER_QUESTION);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    // Logs the call and starts the activity unless the intent is missing
    public static void safedk_Activity_startActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
