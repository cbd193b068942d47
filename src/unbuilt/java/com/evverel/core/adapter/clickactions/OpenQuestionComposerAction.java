/*
 * Opens the question composer, optionally aimed at one user. Constructors copy the user's id,
 * name, avatar and anonymous-question setting. execute warms the MREC cache when enabled and adds
 * the user extras only when the id is non-empty. It then starts the composer for a result when
 * given an Activity, and with a plain start otherwise.
 */
package com.evverel.core.adapter.clickactions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evverel.R;
import com.evverel.asking.ComposeQuestionActivity;
import com.evverel.configuration.AppConfiguration;
import com.evverel.model.domain.user.User;
import com.mopub.mobileads.MrecManager;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OpenQuestionComposerAction implements Action<Context> {

    private final String userId;
    private final String userFullName;
    private final String userAvatar;
    private final Boolean userAllowsAnonymous;
    private Lazy<MrecManager> mrecManagerLazy = KoinJavaComponent.<MrecManager>inject(MrecManager.class);

    /**
     * Private, so every instance is built through a User.
     */
    private OpenQuestionComposerAction(String userId, String userFullName, String userAvatar, Boolean userAllowsAnonymous) {
        this.userId = userId;
        this.userFullName = userFullName;
        this.userAvatar = userAvatar;
        this.userAllowsAnonymous = userAllowsAnonymous;
    }

    public OpenQuestionComposerAction() {
        // Takes its fields from a fresh User, so whether user extras are sent depends on that
        // object's id.
        this(new User());
    }

    public OpenQuestionComposerAction(User user) {
        this(user.getUid(), user.getFullName(), user.getAvatarThumbUrl(), user.hasAllowedAnonymousQuestions());
    }

    @Override
    public void execute(Context context) {
        if (AppConfiguration.instance().isMrecInPopupEnabled()) {
            mrecManagerLazy.getValue().fillCache(context);
        }

        Intent intent = new Intent(context, ComposeQuestionActivity.class);

        // A null or empty id leaves all four extras out, so the composer opens without them.
        if (hasValidUserProvided()) {
            intent.putExtra("userIdExtra", userId);
            intent.putExtra("userFullNameExtra", userFullName);
            intent.putExtra("userThumbnailExtra", userAvatar);
            intent.putExtra("allowsAnonymousExtra", userAllowsAnonymous);
        }

        // Only an Activity can receive a result and apply the transition. Other contexts fall back
        // to startActivity, so no result comes back under code 460.
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, 460);
            ((Activity)context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            context.startActivity(intent);
        }
    }

    private boolean hasValidUserProvided() {
        return !TextUtils.isEmpty(userId);
    }
}
