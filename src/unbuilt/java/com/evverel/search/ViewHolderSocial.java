/*
 * Renders a row inviting the user to find friends through Facebook, Twitter or VK, and broadcasts
 * the chosen network when tapped. applyData stores the item as the view tag and styles the row by
 * socialType. The click listener, attached once in the constructor, reads that tag back, so it
 * always acts on the latest bind. The same socialType values pick both the row's look and the
 * broadcast extra.
 */
package com.evverel.search;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.util.OnSingleClickListener;

class ViewHolderSocial extends BaseViewHolder<SearchItemSocial> {

    private final LinearLayout earnCoinsContainer;
    private final AppCompatTextView title;
    private final AppCompatTextView text;
    private final View icon;
    private final ImageView iconImage;

    ViewHolderSocial(final View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.socialIcon);
        iconImage = itemView.findViewById(R.id.socialIconImage);
        title = itemView.findViewById(R.id.socialItemTitle);
        text = itemView.findViewById(R.id.socialItemText);
        earnCoinsContainer = itemView.findViewById(R.id.earnCoinsContainer);

        // Attached only once; this works across recycling because the handler takes the item from
        // the tag, not from a field.
        itemView.setOnClickListener(new OnSocialClick());
    }

    @Override
    public void applyData(SearchItemSocial searchItemSocial) {
        itemView.setTag(searchItemSocial);

        // socialType: 0 - Facebook, 1 - Twitter, 2 - VK
        switch (searchItemSocial.socialType) {
            case 0:
                applyFacebook();
                break;

            case 1:
                applyTwitter();
                break;

            case 2:
                applyVkontakte();
                break;

            // Any other socialType leaves the icon, title and text as they were, which on a
            // recycled view means the previous item's content.
            default:
                break;
        }
    }

    private void applyFacebook() {
        icon.setBackgroundResource(R.drawable.facebook_action);
        title.setText(R.string.settings_services_s_facebook);

        // One shared template is filled with the network's display name, so the three rows differ
        // only in icon, title and the inserted name.
        final String text = itemView.getContext().getString(R.string.search_s_find_friends_via);
        this.text.setText(String.format(text, itemView.getContext().getString(R.string.settings_services_s_facebook)));
        // The image child is hidden for every network; the network is shown through the icon
        // view's background.
        iconImage.setVisibility(View.GONE);
    }

    private void applyTwitter() {
        icon.setBackgroundResource(R.drawable.twitter_action);
        title.setText(R.string.settings_services_s_twitter);

        final String text = itemView.getContext().getString(R.string.search_s_find_friends_via);
        this.text.setText(String.format(text, itemView.getContext().getString(R.string.settings_services_s_twitter)));
        iconImage.setVisibility(View.GONE);
    }

    private void applyVkontakte() {
        icon.setBackgroundResource(R.drawable.vk_action);
        title.setText(R.string.settings_services_s_vkcom);

        final String text = itemView.getContext().getString(R.string.search_s_find_friends_via);
        this.text.setText(String.format(text, itemView.getContext().getString(R.string.settings_services_s_vkcom)));
        iconImage.setVisibility(View.GONE);
    }

    private final class OnSocialClick extends OnSingleClickListener {

        @Override
        public void onSingleClick(final View view) {
            // Relies on applyData having set the tag before any click can arrive.
            SearchItemSocial searchItemSocial = (SearchItemSocial) view.getTag();

            // An implicit broadcast with the action "socialTrigger"; any receiver registered for
            // that action gets the "social" extra naming the network.
            final Intent intent = new Intent("socialTrigger");
            switch (searchItemSocial.socialType) {
                case 0:
                    intent.putExtra("social", "facebook");
                    break;

                case 1:
                    intent.putExtra("social", "twitter");
                    break;

                case 2:
                    intent.putExtra("social", "vkontakte");
                    break;

                // An unknown socialType still sends the broadcast, just without a "social" extra.
                default:
                    break;
            }

            view.getContext().sendBroadcast(intent);
        }

    }
}
