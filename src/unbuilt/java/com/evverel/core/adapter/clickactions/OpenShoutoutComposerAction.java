package com.evverel.core.adapter.clickactions;

import android.app.Activity;
import android.content.Intent;

import com.evverel.R;
import com.evverel.asking.ComposeQuestionActivity;
import com.evverel.configuration.AppConfiguration;
import com.mopub.mobileads.MrecManager;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OpenShoutoutComposerAction implements Action<Activity> {

    private Lazy<MrecManager> mrecManagerLazy = KoinJavaComponent.inject(MrecManager.class);

    @Override
    public void execute(Activity activity) {
        if (AppConfiguration.instance().isMrecInPopupEnabled()) {
            mrecManagerLazy.getValue().fillCache(activity);
        }
        Intent i = new Intent(activity, ComposeQuestionActivity.class);
        i.putExtra("shoutoutExtra", true);
        activity.startActivityForResult(i, 459);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
