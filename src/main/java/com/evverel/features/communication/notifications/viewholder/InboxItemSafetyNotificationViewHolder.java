/*
 * Binds a safety notification row that shows no user. The content is a fixed localized violation
 * message with a link-coloured policy link. The avatar uses a fixed safety drawable and the
 * verified badge is hidden. A tap on the row adds a popup fragment built from the item's type into
 * the activity's popup container. The overrides run after the base binding, so they replace the
 * avatar and badge that the base class sets from the initiating user.
 */
package com.evverel.features.communication.notifications.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.evverel.R;
import com.evverel.core.clickactions.Action;
import com.evverel.features.reporting.selfbullying.SelfBullyingPopup;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.text.TextUtils;

class InboxItemSafetyNotificationViewHolder extends InboxItemViewHolder {
    /**
     * Used both as the fragment's tag and as the back stack entry name, so the popup can be found
     * by tag and popped as one entry.
     */
    private static final String SELF_BULLYING_TAG = "selfBullying";

    InboxItemSafetyNotificationViewHolder(@NonNull final View view) {
        super(view);
    }

    @Override
    public void applyData(@NonNull final InboxItem inboxItem) {
        super.applyData(inboxItem);
        final String notificationNamePattern = getContext().getString(R.string.report_bullying_notification_violation);
        final String linkText = getContext().getString(R.string.about_privacy_policy_notice_terms_link);
        contentTextView.setText(TextUtils.fromHtml(String.format(notificationNamePattern, applyLinkColor(linkText))));
        avatarView.setPlaceholder(R.drawable.ic_safety_notification_avatar);
        avatarView.setImageUrl("");
        verifiedBadge.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    protected Action<Context> getItemAction(@NonNull final InboxItem inboxItem) {
        // Only the item's type string reaches the popup; it is captured when the row is bound, not
        // read at click time.
        return showSafetyInformationPopupAction(inboxItem.getType());
    }

    private Action<Context> showSafetyInformationPopupAction(final String type) {
        return new Action<Context>() {
            @Override
            public void execute(@NonNull Context context) {
                openSafety(context, type);
            }
        };
    }

    private void openSafety(Context context, String type) {
        // The cast requires the click context to be an AppCompatActivity; any other context throws
        // ClassCastException here.
        final FragmentManager supportFragmentManager =
                ((AppCompatActivity) context).getSupportFragmentManager();
        final SelfBullyingPopup popup = SelfBullyingPopup.newInstance(type);
        // Adding the popup on top of the current content and putting it on the back stack lets the
        // Back button remove it again.
        supportFragmentManager
                .beginTransaction()
                .add(R.id.popupContainer, popup, SELF_BULLYING_TAG)
                .setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out)
                .addToBackStack(SELF_BULLYING_TAG)
                .commit();
    }
}
