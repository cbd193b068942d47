/*
 * Fills one blacklist row: a name, or the anonymous label for anonymous entries; a second line;
 * and a toggle showing the item's blocked flag. The second line is the uid with its prefix, or,
 * for anonymous entries, a question text formatted as HTML. Switching the toggle writes the new
 * state straight back into the bound item.
 */
package com.evverel.settings.preferences.blacklist;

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

    BlacklistHolder(View itemView) {
        super(itemView);
        fullNameTextView = itemView.findViewById(R.id.textViewFullName);
        usernameTextView = itemView.findViewById(R.id.textViewUsername);
        unblockButton = itemView.findViewById(R.id.buttonUnblockToggle);
    }

    @Override
    public void applyData(final BlacklistItem current) {
        fullNameTextView.setText(
                current.isAnonymous() ? getContext().getString(R.string.profile_anonymous) : current.getFullName());
        setupContentText(current);
        // The old listener is removed before setChecked, so restoring state on a recycled row does
        // not write into the item that row showed before.
        unblockButton.setOnCheckedChangeListener(null);
        unblockButton.setChecked(current.isBlocked());
        // The new listener captures this item; unchecking sets blocked to false, which puts the
        // item into BlacklistAdapter.itemsToUnblock.
        applyToggleChangeListener(current);
    }

    private void setupContentText(final BlacklistItem current) {
        if (current.isAnonymous()) {
            // The format string is filled with two arguments, the "wrote" label and the question
            // text, and the result is parsed as HTML.
            String formattedQuestionText = String.format(
                    getContext().getString(R.string.blockedItemQuestionText),
                    getContext().getString(R.string.settings_privacy_s_wrote),
                    current.getQuestionText());
            usernameTextView.setText(Html.fromHtml(formattedQuestionText));
        } else {
            usernameTextView.setText(current.getUidWithPrefix());
        }
    }

    private void applyToggleChangeListener(final BlacklistItem current) {
        unblockButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                current.setBlocked(isChecked);
            }
        });
    }
}
