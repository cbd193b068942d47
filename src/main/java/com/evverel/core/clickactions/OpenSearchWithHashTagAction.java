/*
 * Opens SearchActivity through its openWithHashtag helper, passing the context and the stored
 * hashtag.
 */
package com.evverel.core.clickactions;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evverel.features.search.SearchActivity;

public class OpenSearchWithHashTagAction implements Action<Context> {

    private final String hashTag;

    public OpenSearchWithHashTagAction(@NonNull String hashTag) {
        this.hashTag = hashTag;
    }

    @Override
    public void execute(@NonNull Context context) {
        SearchActivity.openWithHashtag(context, hashTag);
    }
}
