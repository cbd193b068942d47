/*
 * Click action that starts the settings screen as a new activity from the given Context.
 */
package com.evverel.core.clickactions;

import android.content.Context;
import android.content.Intent;

import com.evverel.features.settings.SettingsActivity;

public class OpenSettingsAction implements Action<Context> {

    @Override
    public void execute(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }
}
