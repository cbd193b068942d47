/*
 * Holder for the no-friends entry; its view has fixed content, so binding sets nothing.
 */
package com.evverel.search;

import android.view.View;

import com.evverel.core.adapter.BaseViewHolder;

public class ViewHolderNoFriends extends BaseViewHolder<SearchItemNoFriends> {

    public ViewHolderNoFriends(View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(SearchItemNoFriends item) {

    }
}
