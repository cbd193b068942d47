/*
 * Click action that, given a Context, starts SearchActivity with an explicit Intent built from
 * that same context.
 */
package com.evverel.core.clickactions;

import android.content.Context;
import android.content.Intent;

import com.evverel.features.search.SearchActivity;

public class OpenSearchAction implements Action<Context> {

    @Override
    public void execute(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }
}
