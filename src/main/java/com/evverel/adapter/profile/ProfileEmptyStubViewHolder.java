/*
 * Binds an empty-state row of the profile list by showing the EmptyProfileItem's message in the
 * stub text view.
 */
package com.evverel.adapter.profile;

import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.models.profile.EmptyProfileItem;
import com.evverel.features.profile.ProfileItem;

public class ProfileEmptyStubViewHolder extends BaseViewHolder<ProfileItem> {
    private final TextView mText;

    public ProfileEmptyStubViewHolder(@NonNull View itemView) {
        super(itemView);
        mText = (TextView) itemView.findViewById(R.id.stubTextView);
    }

    @Override
    public void applyData(@NonNull ProfileItem data) {
        // Any other ProfileItem subtype throws ClassCastException here, so only EmptyProfileItem
        // rows may reach this holder.
        EmptyProfileItem item = (EmptyProfileItem) data;
        mText.setText(item.getMessage());
    }
}
