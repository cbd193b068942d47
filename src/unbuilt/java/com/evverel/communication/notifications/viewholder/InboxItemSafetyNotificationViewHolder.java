/*
 * Binds a safety notification row in the inbox. It runs the base holder's binding, then replaces
 * the text with a formatted violation notice that contains a themed terms link, shows a fixed
 * safety avatar and hides the verified badge. Tapping the row does not open answer details; it
 * pushes a popup fragment, built from the item's type, onto the hosting activity's back stack.
 */
package com.evverel.communication.notifications.viewholder;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.reporting.selfbullying.SelfBullyingPopup;
import com.evverel.util.text.TextUtils;

class InboxItemSafetyNotificationViewHolder extends InboxItemViewHolder {

    InboxItemSafetyNotificationViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void applyData(final InboxItem data) {
        // Runs first so the generic avatar, badge, timestamp and click setup are in place; the
        // lines below then overwrite the avatar and badge it set.
        super.applyData(data);

        final String violation = getContext().getString(R.string.report_bullying_notification_violation);
        final String terms_link = getContext().getString(R.string.about_privacy_policy_notice_terms_link);

        // The violation string is a format pattern whose placeholder receives the terms link after
        // link colouring, and the result is parsed as HTML so the link renders.
        contentTextView.setText(TextUtils.fromHtml(String.format(violation, applyLinkColor(terms_link))));
        avatarView.setPlaceholder(R.drawable.ic_safety_notification_avatar);
        avatarView.setImageUrl("");
        verifiedBadge.setVisibility(View.GONE);
    }

    @Override
    protected Action<Context> getItemAction(final InboxItem data) {
        return showSafetyInformationPopupAction(data.getType());
    }

    private Action<Context> showSafetyInformationPopupAction(final String type) {
        return new Action<Context>() {
            @Override
            public void execute(final Context parent) {
                openSafety(parent, type);
            }
        };
    }

    private void openSafety(final Context parent, final String type) {
        // Precondition: the context handed to the action must be an AppCompatActivity, or this
        // cast throws ClassCastException, and that activity must provide a popupContainer view.
        final FragmentManager fragmentManager = ((AppCompatActivity) parent).getSupportFragmentManager();
        final SelfBullyingPopup selfBullyingPopup = SelfBullyingPopup.newInstance(type);

        // The transaction goes on the back stack under the same tag, so a back press removes the
        // popup again.
        fragmentManager
                .beginTransaction()
                .add(R.id.popupContainer, selfBullyingPopup, "selfBullying")
                .setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out)
                .addToBackStack("selfBullying")
                .commit();
    }
}
