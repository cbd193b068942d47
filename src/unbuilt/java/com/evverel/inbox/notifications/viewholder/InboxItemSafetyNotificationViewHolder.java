/*
 * Renders inbox safety notifications. It reuses the base row binding, then overwrites the content
 * with a formatted HTML message that embeds a link-colored string, shows a fixed safety avatar and
 * hides the verified badge. Tapping the row adds a SelfBullyingPopup fragment to the hosting
 * activity and passes the item's type string to it.
 */
package com.evverel.inbox.notifications.viewholder;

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

    InboxItemSafetyNotificationViewHolder(final View view) {
        super(view);
    }

    @Override
    public void applyData(final InboxItem item) {
        // The base binding must run first, because the lines after it overwrite the avatar, text
        // and badge that it sets.
        super.applyData(item);
        final String formatString = getContext().getString(R.string.report_bullying_notification_violation);
        final String link = getContext().getString(R.string.about_privacy_policy_notice_terms_link);
        // The link string is colored by applyLinkColor before it is substituted into the format
        // string, and the HTML is parsed only after substitution.
        contentTextView.setText(TextUtils.fromHtml(String.format(formatString, applyLinkColor(link))));
        avatarView.setPlaceholder(R.drawable.ic_safety_notification_avatar);
        avatarView.setImageUrl("");
        verifiedBadge.setVisibility(View.GONE);
    }

    @Override
    protected Action<Context> getItemAction(final InboxItem item) {
        // The item's type string is what reaches SelfBullyingPopup.newInstance, through the
        // parameter named iconResource.
        return showSafetyInformationPopupAction(item.getType());
    }

    private Action<Context> showSafetyInformationPopupAction(final String action) {
        return new Action<Context>() {
            @Override
            public void execute(final Context context) {
                openSafety(context, action);
            }
        };
    }

    private void openSafety(final Context context, final String iconResource) {
        // The click context must be an AppCompatActivity, or this cast throws ClassCastException.
        final FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        SelfBullyingPopup selfBullyingPopup = SelfBullyingPopup.newInstance(iconResource);

        // The popup is added on top of main_layout rather than replacing it, and it is put on the
        // back stack under "selfBullying" so that Back pops it.
        fragmentManager.beginTransaction()
                .add(R.id.main_layout, selfBullyingPopup, "selfBullying")
                .setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out)
                .addToBackStack("selfBullying")
                .commit();
    }

}
