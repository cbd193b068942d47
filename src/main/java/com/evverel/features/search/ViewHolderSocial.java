/*
 * Shows a row that offers to find friends through one of three social networks and broadcasts
 * which one was tapped. applyData keeps the item as the view's tag and sets the icon background
 * and the title. It also sets a "find friends via" text formatted with the network's name. The
 * click listener is set once in the constructor; on a tap it reads the tag back and sends a
 * "socialTrigger" broadcast whose "social" extra names the network. A socialType outside 0–2
 * leaves the views unchanged and sends the broadcast with no extra.
 */
package com.evverel.features.search;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.util.click.OnSingleClickListener;

class ViewHolderSocial extends BaseViewHolder<SearchItemSocial> {

    private final View icon;
    private final ImageView iconImage;
    private final AppCompatTextView title;
    private final AppCompatTextView text;
    private final LinearLayout earnCoinsContainer;

    ViewHolderSocial(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.socialIcon);
        iconImage = itemView.findViewById(R.id.socialIconImage);
        title = itemView.findViewById(R.id.socialItemTitle);
        text = itemView.findViewById(R.id.socialItemText);
        earnCoinsContainer = itemView.findViewById(R.id.earnCoinsContainer);
        // One listener serves the holder for its whole life. It finds the current item through the
        // view tag, not through a captured field.
        itemView.setOnClickListener(new OnSocialClick());
    }

    @Override
    public void applyData(@NonNull SearchItemSocial data) {
        // The shared click listener has no item of its own and reads this tag on every tap, so the
        // tag must be set before the row can be tapped.
        itemView.setTag(data);

        // 0 = Facebook, 1 = Twitter, 2 = VK
        switch (data.socialType) {
            case 0: {
                applyFacebook();
                break;
            }
            case 1: {
                applyTwitter();
                break;
            }
            case 2: {
                applyVkontakte();
                break;
            }
        }
    }

    /**
     * The same display-name string is used for the title and as the single format argument of the
     * shared pattern. The image child is hidden because the network is shown by the icon
     * background instead.
     */
    private void applyFacebook() {
        icon.setBackgroundResource(R.drawable.facebook_action);
        title.setText(R.string.settings_services_s_facebook);
        String pattern = itemView.getContext().getString(R.string.search_s_find_friends_via);
        text.setText(String.format(pattern, itemView.getContext().getString(R.string.settings_services_s_facebook)));
        iconImage.setVisibility(View.GONE);
    }

    private void applyTwitter() {
        icon.setBackgroundResource(R.drawable.twitter_action);
        title.setText(R.string.settings_services_s_twitter);
        String pattern = itemView.getContext().getString(R.string.search_s_find_friends_via);
        text.setText(String.format(pattern, itemView.getContext().getString(R.string.settings_services_s_twitter)));
        iconImage.setVisibility(View.GONE);
    }

    private void applyVkontakte() {
        icon.setBackgroundResource(R.drawable.vk_action);
        title.setText(R.string.settings_services_s_vkcom);
        String pattern = itemView.getContext().getString(R.string.search_s_find_friends_via);
        text.setText(String.format(pattern, itemView.getContext().getString(R.string.settings_services_s_vkcom)));
        iconImage.setVisibility(View.GONE);
    }

    /**
     * Extends OnSingleClickListener, so taps arrive through onSingleClick rather than onClick.
     */
    private final class OnSocialClick extends OnSingleClickListener {

        @Override
        public void onSingleClick(View view) {
            // Relies on applyData having stored the item on this same view. The view passed in is
            // the itemView the listener was set on.
            final SearchItemSocial data = (SearchItemSocial) view.getTag();

            Intent intent = new Intent("socialTrigger");

            switch (data.socialType) {
                case 0: {
                    intent.putExtra("social", "facebook");
                    break;
                }
                case 1: {
                    intent.putExtra("social", "twitter");
                    break;
                }
                case 2: {
                    intent.putExtra("social", "vkontakte");
                    break;
                }
            }

            // Sent as an ordinary broadcast on the view's context. Whatever receiver is registered
            // for "socialTrigger" acts on it, and nothing here waits for a reply.
            view.getContext().sendBroadcast(intent);
        }
    }
}
