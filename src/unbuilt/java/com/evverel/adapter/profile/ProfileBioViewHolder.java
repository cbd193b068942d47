/*
 * Binds the profile's bio row, which holds linkified bio text and a settings action. Visibility is
 * worked out in order. The bio and settings views get theirs first. The separator then shows only
 * when both are visible, and the whole row hides when both are gone.
 */
package com.evverel.adapter.profile;

import android.support.annotation.NonNull;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.MainActivity;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.clickactions.OpenSettingsAction;
import com.evverel.models.profile.ProfileBio;
import com.evverel.models.profile.ProfileItem;

public class ProfileBioViewHolder extends BaseViewHolder<ProfileItem> {

    private final TextView mBio;
    private final View mActionSettings;
    private final View mSectionSeparator;

    public ProfileBioViewHolder(@NonNull View itemView) {
        super(itemView);
        mBio = (TextView) itemView.findViewById(R.id.bioSectionValue);
        mActionSettings = itemView.findViewById(R.id.actionSettings);
        mSectionSeparator = itemView.findViewById(R.id.sectionSeparator);
    }

    @Override
    public void applyData(@NonNull ProfileItem data) {
        final ProfileBio item = (ProfileBio) data;
        mBio.setVisibility(item.isEmpty() ? View.GONE : View.VISIBLE);
        mBio.setText(item.getProfileBio());
        // Linkify.ALL turns web addresses, e-mail addresses, phone numbers and map addresses in
        // the bio into clickable spans.
        Linkify.addLinks(mBio, Linkify.ALL);

        setupSettingsAction(item);

        // This reads the visibilities set just above, so it must come after setupSettingsAction.
        mSectionSeparator.setVisibility(isBothSectionsVisible() ? View.VISIBLE : View.GONE);

        itemView.setVisibility(isContentEmpty() ? View.GONE : View.VISIBLE);
    }

    private void setupSettingsAction(ProfileBio holder) {
        // The settings action is offered only on the user's own profile shown inside MainActivity;
        // any other host context hides it.
        boolean isRoot = getContext() instanceof MainActivity;
        boolean showActionSettings = holder.isSelfProfile() && isRoot;
        if (showActionSettings) {
            applyForClickAction(mActionSettings, new OpenSettingsAction(getContext()));
        } else {
            mActionSettings.setVisibility(View.GONE);
        }
    }

    private boolean isContentEmpty() {
        return mBio.getVisibility() == View.GONE && mActionSettings.getVisibility() == View.GONE;
    }

    private boolean isBothSectionsVisible() {
        return mBio.getVisibility() == View.VISIBLE && mActionSettings.getVisibility() == View.VISIBLE;
    }
}
