package com.evverel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evverel.core.initialization.EvverelApplication;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.lib.model.EvverelApplicationData;

/**
 * Has no layout of its own: it sets which home tab to show and then hands over to the home screen.
 */
public class OpenInboxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EvverelApplicationData data = ((EvverelApplication) getApplicationContext()).data;
        // home tab index of the inbox
        data.homeTabToOpen = 1;

        // The count is only replaced when the extra is present, so a missing extra keeps the
        // previous value.
        String questionCount = getIntent().getStringExtra("notifications_count");
        if (questionCount != null)
            data.questionsCount = questionCount;

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
