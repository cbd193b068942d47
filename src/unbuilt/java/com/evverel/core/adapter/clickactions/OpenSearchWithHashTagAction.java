/*
 * Opens search for a stored hashtag, leaving intent building to SearchActivity's static
 * openWithHashtag helper.
 */
package com.evverel.core.adapter.clickactions;

import android.content.Context;

import com.evverel.search.SearchActivity;

public class OpenSearchWithHashTagAction implements Action<Context> {

    private final String hashTag;

    public OpenSearchWithHashTagAction(String hashTag) {
        this.hashTag = hashTag;
    }

    @Override
    public void execute(Context context) {
        SearchActivity.openWithHashtag(context, hashTag);
    }
}
