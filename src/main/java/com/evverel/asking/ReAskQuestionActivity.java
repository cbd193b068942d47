/*
 * Re-ask screen that shows a fixed question text from the launching intent and lets the user
 * switch between asking anonymously and openly. It hosts a SelectFriendsFragment that picks
 * recipients and sends through sendQuestionToMultipleUsers. The selected state of anonymousLabel
 * holds the anonymity choice. Each toggle flips it, pushes it to the fragment and runs a two-stage
 * slide that swaps the animated anonymity image with the user's avatar. The avatar comes from the
 * self-profile request, read from cache when possible. Statistics reuse the base class with a
 * different question-type prefix.
 */
package com.evverel.asking;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.animator.SimpleAnimatorListener;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.network.cache.Cacheable;
import com.evverel.network.request.user.FetchSelfProfileRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.response.user.ProfileResponse;
import com.evverel.util.DimenUtils;

import java.util.ArrayList;

public class ReAskQuestionActivity extends MassQuestionActivity implements View.OnClickListener {

    private NetworkImageView userAvatarView;
    private ImageView anonimityImageView;
    private TextView anonymousLabel;
    private RelativeLayout anonymityView;
    private TextView questionTextView;
    private SelectFriendsFragment friendsSelector;

    /**
     * Written only by the profile callback, after a successful fetch.
     */
    private String userAvatar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // loadLayout must run first because the later steps read the views it looks up; the
        // fragment is attached last.
        super.onCreate(savedInstanceState);
        loadLayout();
        setupQuestion();
        setupAnonymousCheckBox();
        setupFriendsSelectorFragment();
    }

    private void loadLayout() {
        setContentView(R.layout.activity_reask_question);
        setupToolbar();
        setupLoadingView();
        anonymityView = (RelativeLayout) findViewById(R.id.anonymity_view);
        // Constructed only for its effect on the anonymity view; the reference is not kept.
        new ShowOnlineStatusController(anonymityView);
        questionTextView = (TextView) findViewById(R.id.question_content);
        anonymousLabel = (TextView) findViewById(R.id.anonymous_label);
        // Starting selected makes a new re-ask default to anonymous, and setupUserAvatar below
        // depends on this state already being set.
        anonymousLabel.setSelected(true);
        anonimityImageView = (ImageView) findViewById(R.id.toggle_image);
        userAvatarView = (NetworkImageView) findViewById(R.id.compose_avatar_thumbnail);
        userAvatarView.setPlaceholder(R.drawable.empty_profile_thumb_small);
        // Until the callback succeeds, the avatar keeps the placeholder set just above.
        fetchSelfProfile();
        setupUserAvatar();
    }

    public void fetchSelfProfile() {
        FetchSelfProfileRequest fetchSelfProfileRequest = new FetchSelfProfileRequest(new SelfProfileCallback());
        // A cached profile is preferred, so the avatar may appear without a network round trip.
        fetchSelfProfileRequest.execute(Cacheable.CachePolicy.PREFER_CACHE);
    }

    private void setupQuestion() {
        // Requires extras on the launching intent, since getExtras() is used without a null check.
        String question = getIntent().getExtras().getString("questionContent");
        questionTextView.setText(question);
    }

    private void setupAnonymousCheckBox() {
        anonymousLabel.setSelected(true);
        // All three views share this activity as their listener, so tapping the avatar, the image
        // or the label toggles the choice in the same way.
        anonymousLabel.setOnClickListener(this);
        userAvatarView.setOnClickListener(this);
        anonimityImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.compose_avatar_thumbnail:
            case R.id.toggle_image:
            case R.id.anonymous_label:
                // The label is flipped first and the new state is then handed to the fragment, so
                // its adapter matches what the screen shows.
                anonymousLabel.setSelected(!anonymousLabel.isSelected());
                friendsSelector.setIsAnonymousQuestion(anonymousLabel.isSelected());
                anonymousSlideInSlideUp();
                break;
            default:
                break;
        }
    }

    private void anonymousSlideInSlideUp() {
        if (anonymousLabel != null) {
            View outAnimatedView;
            View inAnimatedView;
            // An invisible anonymity image means the avatar is on screen, so the avatar slides out
            // and the image comes in; otherwise the roles are reversed.
            if (anonimityImageView.getVisibility() == View.INVISIBLE) {
                outAnimatedView = userAvatarView;
                inAnimatedView = anonimityImageView;
            } else {
                outAnimatedView = anonimityImageView;
                inAnimatedView = userAvatarView;
            }
            // animate() returns each view's shared ViewPropertyAnimator, which keeps its last
            // listener, so passing null clears one left by an earlier slide.
            outAnimatedView.animate().translationY(DimenUtils.pixelToDp(32)).setListener(null);
            // Only the label's slide carries the listener, so the image swap happens once the
            // label has moved down.
            anonymousLabel.animate().translationY(DimenUtils.pixelToDp(32)).setListener(new PopupSlideAnimaionListener(outAnimatedView, inAnimatedView));
        }
    }

    private class PopupSlideAnimaionListener extends SimpleAnimatorListener {

        private View outAnimatedImage;
        private View inAnimatedImage;

        private PopupSlideAnimaionListener(View outAnimatedImage, View inAnimatedImage) {
            super();
            this.outAnimatedImage = outAnimatedImage;
            this.inAnimatedImage = inAnimatedImage;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (anonymousLabel != null) {
                setupAnonmityLabel();

                if (anonimityImageView.getVisibility() == View.INVISIBLE) {
                    anonimityImageView.setVisibility(View.VISIBLE);
                    userAvatarView.setVisibility(View.INVISIBLE);
                    inAnimatedImage = anonimityImageView;
                    outAnimatedImage = userAvatarView;
                } else {
                    userAvatarView.setVisibility(View.VISIBLE);
                    anonimityImageView.setVisibility(View.INVISIBLE);
                    inAnimatedImage = userAvatarView;
                    outAnimatedImage = anonimityImageView;
                }
                // The incoming view starts at the same downward offset, then it and the label
                // slide back up to 0 together.
                inAnimatedImage.setTranslationY(DimenUtils.pixelToDp(32));
                anonymousLabel.animate().translationY(0).setListener(null);
                inAnimatedImage.animate().translationY(0).setListener(null);
            }
        }
    }

    private class SelfProfileCallback implements NetworkActionCallback<ProfileResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ProfileResponse> profileResponse) {
            // On error the avatar keeps its placeholder.
            if (profileResponse.error == null) {
                userAvatar = profileResponse.result.getProfile().getAvatarThumbUrl();
                userAvatarView.setImageUrl(userAvatar);
            }
        }
    }

    /*
     * starts the anonymity drawable animation and shows the image matching the label state
     */
    void setupUserAvatar() {
        // The cast requires animation_list to be an animation-list drawable.
        AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.animation_list);

        anonimityImageView.setImageDrawable(drawable);
        drawable.start();
        // A selected label means anonymous, so the animated image shows and the avatar hides.
        if (anonymousLabel.isSelected()) {
            anonimityImageView.setVisibility(View.VISIBLE);
            userAvatarView.setVisibility(View.INVISIBLE);
        } else {
            anonimityImageView.setVisibility(View.INVISIBLE);
            userAvatarView.setVisibility(View.VISIBLE);
        }
    }

    void setupAnonmityLabel() {
        if (anonymousLabel.isSelected()) {
            anonymousLabel.setText(R.string.compose_question_type_anonymous);
        } else {
            // The non-anonymous state reuses the sign_up_display string as its label.
            anonymousLabel.setText(R.string.sign_up_display);
        }
    }

    void setupFriendsSelectorFragment() {
        // A fragment already in the container, such as one the fragment manager restored after
        // recreation, is reused instead of adding a second one.
        friendsSelector = (SelectFriendsFragment) getSupportFragmentManager().findFragmentById(R.id.footer_container);
        if (friendsSelector != null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Starts the fragment in anonymous mode, matching the label's initial selected state.
        bundle.putBoolean("allowAnonymousExtra", true);
        friendsSelector = SelectFriendsFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.footer_container, friendsSelector).commit();
    }

    @Override
    public void sendQuestionToMultipleUsers(ArrayList<String> userIds) {
        // Captures the displayed text and toggle state before the base class reads those fields.
        questionValue = questionTextView.getText().toString();
        isAnonymityEnabled = anonymousLabel.isSelected();
        super.sendQuestionToMultipleUsers(userIds);
    }

    @Override
    public String getQuestionTypeForStatistics(boolean isAnonymous) {
        // The base class reports mass_, while this screen reports send_to_friends_ followed by
        // anon or open.
        return "send_to_friends_" + (isAnonymous ? "anon" : "open");
    }
}
