/*
 * Binds a UserDetails object to a profile header view: the name line, avatar, follow button and
 * follower count. The view references are looked up once in the constructor, and setUserDetails
 * stores the user and redraws. The click listener flips the follow state locally while asking the
 * activity to add or remove the friend. Both updateViews and a click read userDetails, so
 * setUserDetails must run before either.
 */
package com.evverel.lib;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.EvverelBaseActivity;
import com.evverel.R;
import com.evverel.lib.model.UserDetails;
import com.evverel.util.image.ImageUtils;
import com.evverel.util.log.Logger;

public class BasicProfileHeader {

    private TextView nameTextView;
    private ImageView avatarImageView;
    private Button followButton;
    private TextView followersTextView;
    private UserDetails userDetails;

    private final View mainView;
    private final EvverelBaseActivity activity;

    public BasicProfileHeader(EvverelBaseActivity activity, View profileHeaderView) {
        this.mainView = profileHeaderView;
        this.activity = activity;
        initiateView();
    }

    private void initiateView() {
        avatarImageView = (ImageView) mainView.findViewById(R.id.avatar);
        nameTextView = (TextView) mainView.findViewById(R.id.name);
        followButton = (Button) mainView.findViewById(R.id.follow_button);
        followButton.setOnClickListener(followButtonClickListener);
        followersTextView = (TextView) mainView.findViewById(R.id.followers);
    }

    public View getView() {
        return mainView;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;

        updateViews();
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void updateViews() {

        if(userDetails.getFullName() == null) {
            nameTextView.setText("@" + userDetails.getUid());
        } else {
            nameTextView.setText(Html.fromHtml("<b>" + userDetails.getFullName() + "</b><font color=#808080> @" + userDetails.getUid() + "</font>"));  //TODO: move to resources
        }

        // The current user gets a different avatar placeholder, has the follow button hidden, and
        // is the only one shown a follower count.
        final boolean isCurrentUser = activity.isCurrentUser(userDetails.getUid());
        ImageUtils.loadImage(userDetails.getAvatarUrl(),
                isCurrentUser ? R.drawable.own_photo_placeholder : R.drawable.avatar_missing, avatarImageView);

        // getFriend is a nullable Boolean: null means the relation is unknown and hides the
        // button, true shows Unfollow and false shows Follow.
        if (userDetails.getFriend() == null || isCurrentUser) {
            hideFollowButton();
        } else {
            if (userDetails.getFriend()) {
                setButtonToUnfollow();
            } else {
                setButtonToFollow();
            }
        }

        if(isCurrentUser){
            followersTextView.setVisibility(View.VISIBLE);
            Integer followersCount = activity.getMyFollowersCount();
            // A null count from the activity is shown as 0.
            if (followersCount == null){
                followersCount = 0;
            }
            followersTextView.setText(activity.getResources().getString(R.string.profile_followers) + ": " + followersCount);
        }
        else {
            followersTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the header to an empty state without clearing userDetails or the follower line.
     */
    public void cleanView(){
        hideFollowButton();
        avatarImageView.setImageResource(R.drawable.avatar_missing);
        nameTextView.setText("");
    }

    /**
     * The change is applied locally right after the request is handed to the activity, without
     * waiting for a result, so the button label follows the flag. The button is only made visible
     * when getFriend was non-null, and the unboxing here depends on that.
     */
    private View.OnClickListener followButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.d("activity: " + activity.getClass().getSimpleName(), "..");
            if (userDetails.getFriend()) {
                activity.removeFriend(userDetails.getUid());
                userDetails.setFriend(false);
                setButtonToFollow();
            } else {
                activity.addFriend(userDetails.getUid());
                userDetails.setFriend(true);
                setButtonToUnfollow();
            }
        }
    };

    private void hideFollowButton() {
        followButton.setVisibility(View.GONE);
    }

    /**
     * Follow and Unfollow styles differ in background, text colour and shadow. Both make the
     * button visible and set the same side padding after the background, because changing the
     * background can replace the padding.
     */
    private void setButtonToFollow() {
        followButton.setBackgroundResource(R.drawable.button_green);
        followButton.setText(activity.getString(R.string.profile_follow));
        followButton.setTextColor(Color.WHITE);
        followButton.setShadowLayer(1, 0, -1, Color.parseColor("#577b27"));
        followButton.setVisibility(View.VISIBLE);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.follow_button_side_padding);
        followButton.setPadding(padding,0,padding,0);
    }

    private void setButtonToUnfollow() {
        followButton.setBackgroundResource(R.drawable.button_grey);
        followButton.setText(activity.getString(R.string.profile_unfollow));
        followButton.setTextColor(Color.parseColor("#808080"));
        followButton.setShadowLayer(1, 0, -1, Color.WHITE);
        followButton.setVisibility(View.VISIBLE);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.follow_button_side_padding);
        followButton.setPadding(padding, 0, padding, 0);
    }

}
