/*
 * Binds one BlacklistItem to a row with a name, a second line and a toggle. The second line is the
 * prefixed id, or for anonymous items an HTML-formatted question quote. The toggle's checked state
 * mirrors the item's blocked flag and writes changes straight back into that same item object.
 * That in-place change is what the adapter later reads to pick the entries to unblock.
 */
package com.evverel.features.settings.preferences.blacklist;

import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.model.domain.settings.preferences.BlacklistItem;

class BlacklistHolder extends BaseViewHolder<BlacklistItem> {

    private AppCompatTextView fullNameTextView;
    private AppCompatTextView usernameTextView;
    private ToggleButton unblockButton;

    /**
     * Views are looked up once per holder and reused on every later bind of this recycled row.
     */
    BlacklistHolder(View itemView) {
        super(itemView);
        fullNameTextView = itemView.findViewById(R.id.textViewFullName);
        usernameTextView = itemView.findViewById(R.id.textViewUsername);
        unblockButton = itemView.findViewById(R.id.buttonUnblockToggle);
    }

    @Override
    public void applyData(final BlacklistItem current) {
        // Anonymous items show a fixed string resource in place of their full name.
        fullNameTextView.setText(current.isAnonymous() ? getContext().getString(R.string.profile_anonymous) : current.getFullName());
        setupContentText(current);
        // The listener from the holder's previous bind is detached before the state is set.
        unblockButton.setOnCheckedChangeListener(null);
        // With no listener attached, this setChecked cannot write the new item's state into
        // whichever item this holder showed before.
        unblockButton.setChecked(current.isBlocked());
        applyToggleChangeListener(current);
    }

    @SuppressWarnings("deprecation")
    private void setupContentText(final BlacklistItem current) {
        if (current.isAnonymous()) {
            String formatString = getContext().getString(R.string.blockedItemQuestionText);
            // The format resource takes two arguments, the wrote label and the question text, and
            // fromHtml renders any markup the result contains.
            String formattedString = String.format(formatString,getContext().getString(R.string.settings_privacy_s_wrote),current.getQuestionText());
            usernameTextView.setText(Html.fromHtml(formattedString));
        } else {
            usernameTextView.setText(current.getUidWithPrefix());
        }
    }

    private void applyToggleChangeListener(final BlacklistItem current) {
        unblockButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means blocked, so unchecking marks the item for unblocking; nothing is
                // sent until the save action runs.
                current.setBlocked(isChecked);
            }
        });
    }
}
