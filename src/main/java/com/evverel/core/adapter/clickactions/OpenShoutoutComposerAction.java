/*
 * Opens the question composer in shoutout mode and waits for its result. When the app
 * configuration enables MREC ads in popups, it first fills the MREC cache for the composer.
 */
package com.evverel.core.adapter.clickactions;

import android.app.Activity;
import android.content.Intent;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.clickactions.Action;
import com.evverel.features.asking.ComposeQuestionActivity;
import com.evverel.advertisements.mrec.MrecManager;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OpenShoutoutComposerAction implements Action<Activity> {

    private Lazy<MrecManager> mrecManagerLazy = KoinJavaComponent.inject(MrecManager.class);

    @Override
    public void execute(Activity activity) {
        if (AppConfiguration.instance().isMrecInPopupEnabled()) {
            // The cache fill runs before the composer starts and uses the "question_composer"
            // placement with the configured ad unit.
            mrecManagerLazy.getValue().fillCache(activity, AppConfiguration.instance().getMrecAdUnit(), "question_composer");
        }
        Intent i = new Intent(activity, ComposeQuestionActivity.class);
        i.putExtra("shoutoutExtra", true);
        // Request code 459 identifies this launch when the caller handles the result.
        activity.startActivityForResult(i, 459);
        // Called right after starting the activity, so the slide animations replace the default
        // transition.
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
