/*
 * Binds the add-friends header row: the title comes from the item, and tapping anywhere on the row
 * runs the open-search-for-result action.
 */
package com.evverel.search;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.OpenSearchForResultAction;
import com.evverel.util.theme.ThemeUtils;

class ViewHolderFriendsHeader extends BaseViewHolder<SearchItemFriendsHeader> {

    private final ImageView icon;
    private final AppCompatTextView title;

    ViewHolderFriendsHeader(final View view) {
        super(view);
        this.icon = view.findViewById(R.id.addFriendsHeaderIcon);
        this.title = view.findViewById(R.id.addFriendsHeaderTitle);
        // The tint is applied once at construction because the icon drawable does not change
        // between binds.
        ThemeUtils.applyThemeColorFilter(getContext(), icon.getDrawable());
    }

    @Override
    public void applyData(final SearchItemFriendsHeader searchHeaderFriends) {
        title.setText(searchHeaderFriends.title);
        // The context is cast to Activity when clicked, so the row must be inflated with an
        // Activity context. The listener is replaced on each bind.
        itemView.setOnClickListener(view -> new OpenSearchForResultAction().execute((Activity) getContext()));
    }
}
