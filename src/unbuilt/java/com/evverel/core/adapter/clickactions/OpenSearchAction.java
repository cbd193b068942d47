/*
 * Click action that starts the search screen from the given Context, with no query.
 */
package com.evverel.core.adapter.clickactions;

import android.content.Context;
import android.content.Intent;

import com.evverel.search.SearchActivity;

public class OpenSearchAction implements Action<Context>{

	@Override
	public void execute(Context context) {
		context.startActivity(new Intent(context, SearchActivity.class));
	}
}
