/*
 * Binds one suggested person: avatar, mood, name, verified badge, and the first shared interest
 * shown as a hashtag. Tapping the row opens the profile with the PYML follow source, and tapping
 * the hashtag opens a search for it. The remove icon dismisses the person on the server and hands
 * the item to OnPymlItemRemoveCallback.
 */
package com.evverel.wall.pyml;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.clickactions.OpenSearchWithHashTagAction;
import com.evverel.core.clickactions.OpenUserProfileAction;
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.model.domain.wall.pyml.PymlItem;
import com.evverel.network.request.DismissPeopleYouMayLikeItemRequest;
import com.evverel.network.request.follow.FollowSource;
import com.evverel.util.theme.ThemeUtils;

class PymlUserViewHolder extends BaseViewHolder<PymlAdapterItem> {

    private final OnPymlItemRemoveCallback removeCallback;
    private final NetworkImageView image;
    private final MoodImageView mood;
    private final AppCompatTextView username;
    private final ImageView remove;
    private final AppCompatTextView alsoLikes;
    private final ImageView verifiedBadge;

    PymlUserViewHolder(View view, OnPymlItemRemoveCallback removeCallback) {
        super(view);

        this.removeCallback = removeCallback;

        image = view.findViewById(R.id.image);
        mood = view.findViewById(R.id.pyml_mood_image);
        username = view.findViewById(R.id.pyml_user_name);
        remove = view.findViewById(R.id.pyml_remove);
        alsoLikes = view.findViewById(R.id.pyml_also_likes);
        verifiedBadge = view.findViewById(R.id.pyml_verified_badge);

        alsoLikes.setTextColor(ContextCompat.getColor(
                view.getContext(), ThemeUtils.getInstance().getColorForCurrentTheme()));
    }

    @Override
    public void applyData(PymlAdapterItem data) {
        PymlItem pymlUser = (PymlItem) data;
        // Assumes at least one similar interest; the first one is used both for the label and for
        // the search action.
        String firstInterest = pymlUser.similarInterests().get(0);
        image.setPlaceholder(R.drawable.ic_empty_avatar);
        image.setImageUrl(avatarUrl(pymlUser));
        // The badge shows for any value above zero and is hidden otherwise, because recycled rows
        // keep their earlier visibility.
        verifiedBadge.setVisibility(pymlUser.getVerifiedAccount() > 0 ? View.VISIBLE : View.GONE);

        username.setText(pymlUser.getFullName());
        alsoLikes.setText(String.format("#%s", firstInterest));
        // A new listener on each bind ties the remove icon to the person shown now.
        remove.setOnClickListener(new RemovePymlClick(pymlUser));
        mood.setMoodById(pymlUser.getEmoodjiId());

        applyForClickAction(alsoLikes, new OpenSearchWithHashTagAction(firstInterest), getContext());
        applyForClickAction(itemView, new OpenUserProfileAction(pymlUser.getUid(), FollowSource.PYML), getContext());
    }

    private String avatarUrl(PymlItem pymlUser) {
        // Prefers the thumbnail; a null or empty thumbnail URL falls back to the full avatar URL.
        return TextUtils.isEmpty(pymlUser.getAvatarThumbUrl()) ?
                pymlUser.getAvatarUrl() :
                pymlUser.getAvatarThumbUrl();
    }

    /**
     * Implemented by PymlAdapter, which each user row receives as its removal target.
     */
    interface OnPymlItemRemoveCallback {
        void onItemRemoved(PymlItem user);
    }

    private final class RemovePymlClick implements View.OnClickListener {

        private final PymlItem user;

        RemovePymlClick(PymlItem user) {
            this.user = user;
        }

        @Override
        public void onClick(View view) {
            // The dismiss request runs without a callback, and the row is removed right away
            // without waiting for the server.
            new DismissPeopleYouMayLikeItemRequest(user.getUid()).execute();
            removeCallback.onItemRemoved(user);
        }
    }
}
