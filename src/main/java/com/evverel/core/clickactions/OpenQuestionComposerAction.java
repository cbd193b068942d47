/*
 * Starts ComposeQuestionActivity, which can be aimed at one user. That user's id, name, avatar and
 * anonymous-question setting are copied from a User at construction. When the id is null or empty,
 * no user extras are attached. From an Activity the screen starts for a result and gets a slide
 * transition; from any other Context it starts plainly.
 */
package com.evverel.core.clickactions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.features.asking.ComposeQuestionActivity;
import com.evverel.model.domain.user.User;
import com.safedk.android.utils.Logger;

public class OpenQuestionComposerAction implements Action<Context> {

    private final String userId;
    private final String userFullName;
    private final String userAvatar;
    /**
     * Kept boxed, so putExtra takes it as an object and a null value is never unboxed.
     */
    private final Boolean userAllowsAnonymous;

    /**
     * Builds from a new User, so the extras depend on the uid that a default User carries.
     */
    public OpenQuestionComposerAction() {
        this(new User());
    }

    public OpenQuestionComposerAction(User user) {
        this(user.getUid(), user.getFullName(), user.getAvatarThumbUrl(), user.hasAllowedAnonymousQuestions());
    }

    private OpenQuestionComposerAction(String userId, String fullName, String userAvatar, Boolean userAllowsAnonymous) {
        this.userId = userId;
        this.userFullName = fullName;
        this.userAvatar = userAvatar;
        this.userAllowsAnonymous = userAllowsAnonymous;
    }

    @Override
    public void execute(@NonNull Context context) {
        Intent intent = new Intent(context, ComposeQuestionActivity.class);
        // TextUtils.isEmpty treats null as empty, so both a null and an empty id skip all four
        // extras.
        if (hasValidUserProvided()) {
            intent.putExtra("userIdExtra", userId);
            intent.putExtra("userFullNameExtra", userFullName);
            intent.putExtra("userThumbnailExtra", userAvatar);
            intent.putExtra("allowsAnonymousExtra", userAllowsAnonymous);
        }

        // Only an Activity can start for a result; a plain Context, such as an application
        // context, falls back to startActivity.
        if (context instanceof Activity)
            safedk_Activity_startActivityForResult((Activity) context, intent, 460);
        else
            safedk_Context_startActivity(context, intent);

        // Applied after the start call and only for an Activity, because overridePendingTransition
        // is an Activity method.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    private boolean hasValidUserProvided() {
        return !TextUtils.isEmpty(userId);
    }

    // Logs the call and starts the activity unless the intent is missing
    public static void safedk_Activity_startActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // Logs the call and starts the activity unless the intent is missing
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
