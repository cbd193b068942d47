/*
 * Binds a search-list header row. The constructor tints the icon's drawable with the theme colour
 * once. Each bind sets the title and makes a tap anywhere on the row run OpenSearchForResultAction
 * with the holder's context.
 */
package com.evverel.features.search;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.clickactions.OpenSearchForResultAction;
import com.evverel.util.theme.ThemeUtils;

class ViewHolderFriendsHeader extends BaseViewHolder<SearchItemFriendsHeader> {

    private final ImageView icon;
    private final AppCompatTextView title;

    ViewHolderFriendsHeader(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.addFriendsHeaderIcon);
        title = itemView.findViewById(R.id.addFriendsHeaderTitle);

        ThemeUtils.applyThemeColorFilter(getContext(), icon.getDrawable());
    }

    @Override
    public void applyData(@NonNull SearchItemFriendsHeader data) {
        title.setText(data.title);
        // The context is cast to Activity, so this holder must sit in a view tree whose context is
        // an Activity. setOnClickListener replaces any earlier listener, so rebinding never stacks
        // handlers.
        itemView.setOnClickListener(v -> new OpenSearchForResultAction().execute((Activity) getContext()));
    }
}
