/*
 * Click action that starts the earn-coins screen as a plain new activity from whatever Context it
 * receives.
 */
package com.evverel.core.clickactions;

import android.content.Context;
import android.content.Intent;

import com.evverel.features.earncoins.EarnCoinsActivity;

public class OpenEarnCoinsAction implements Action<Context> {

	@Override
	public void execute(Context context) {
		context.startActivity(new Intent(context, EarnCoinsActivity.class));
	}
}
