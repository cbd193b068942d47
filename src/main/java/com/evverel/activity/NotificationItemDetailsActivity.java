/*
 * Shows one answered question opened from a notification, with the profile of its user and
 * controls to like, share, re-ask and report. Intent extras are read first into the notification
 * type, user id and question id. Each refresh fetches the question, and only a successful question
 * fetch starts the profile fetch. A LIKE notification marks the item as the logged-in user's own:
 * reporting is hidden, the whole likes area opens the likers list, and the heart gets no click
 * action. Any failed or empty fetch shows a message and closes the screen.
 */
package com.evverel.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.core.clickactions.Action;
import com.evverel.adapter.clickactions.OpenAnswerLikesAction;
import com.evverel.core.clickactions.OpenBlockReportAction;
import com.evverel.core.clickactions.OpenReAskQuestionAction;
import com.evverel.core.clickactions.OpenUniversalShareAction;
import com.evverel.adapter.clickactions.OpenUserDetailsAction;
import com.evverel.core.clickactions.SimpleAction;
import com.evverel.advertisements.banner.BannerView;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.custom.MultiAnswerView;
import com.evverel.custom.networkImage.UrlImageViewRounded;
import com.evverel.core.view.slidingPanel.ShareAnswerConfiguration;
import com.evverel.core.view.slidingPanel.UniversalSharePanel;
import com.evverel.features.reporting.BlockReportActivity;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.share.SharePanelContainer;
import com.evverel.model.domain.answer.Answer;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.models.notifications.NotificationItem;
import com.evverel.model.domain.user.User;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.Requestable;
import com.evverel.network.request.FetchQuestionItemRequest;
import com.evverel.network.request.user.FetchUserDetailsRequest;
import com.evverel.network.response.question.QuestionsResponse;
import com.evverel.network.response.user.UserResponse;
import com.evverel.network.social.LikeSubmitter;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.AppUtils;
import com.evverel.util.LanguageUtils;
import com.evverel.utils.SpannableHelper;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;

public class NotificationItemDetailsActivity extends OnResultSubscriptionActivity implements SwipeRefreshLayout.OnRefreshListener, SharePanelContainer, LikeSubmitter.SubmitLikeActionCallback {

    private TextView mLikesCounter;
    private ImageView mLikeIndicator;
    private LinearLayout mWallLikesContainer;
    private UrlImageViewRounded mThumbnail;
    private TextView mQuestion;
    private MultiAnswerView mAnswerContainer;
    private TextView mTime;
    private ImageButton mReportButton;
    private ImageButton mShareButton;
    private ImageButton mReAskButton;
    private SwipeRefreshLayout mRefreshLayout;
    private UniversalSharePanel mSharePanel;
    private BannerView mBannerView;

    /**
     * Set once in loadExtras; the LIKE type marks the item as the logged-in user's own.
     */
    private NotificationItem.Type mNotificationType;
    private String mEntityId;
    /**
     * Null or empty when a non-LIKE intent lacks the extra; the request then carries no user id.
     */
    private String mUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onRefresh sends mEntityId and mUserId and drives the refresh spinner, so it needs the
        // extras read and the layout built first.
        loadExtras();
        loadLayout();
        onRefresh();
    }

    private void loadExtras() {
        // valueOf throws if the extra is missing or is not a constant name, so the launching
        // intent must set it.
        mNotificationType = NotificationItem.Type.valueOf(getIntent().getStringExtra("itemTypeExtra"));
        mUserId = isSelfProfile()
                ? KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getLoggedInUserId()
                : getIntent().getStringExtra("userIdExtra");
        // The id is read as a long and kept as text; without the extra the request uses "-1".
        mEntityId = String.valueOf(getIntent().getLongExtra("questionIdExtra", -1L));
    }

    private boolean isSelfProfile() {
        return mNotificationType == NotificationItem.Type.LIKE;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_follows, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, so it also closes an open share panel
                // first.
                onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share panel, and leaves the screen only when the panel is
        // already closed.
        if (mSharePanel.isOpened()) {
            mSharePanel.close();
        } else {
            super.onBackPressed();
        }
    }

    private void loadLayout() {
        setContentView(R.layout.activity_notification_item_details);

        setupSlidingPanel();
        setupRefreshLayout();
        setupActionBar();
        setupItemContent();
        // The banner view is found here but configured only when the profile arrives, in
        // setupBanner.
        mBannerView = (BannerView) findViewById(R.id.bannerView);
    }

    private void setupSlidingPanel() {
        mSharePanel = (UniversalSharePanel) findViewById(R.id.slidingUp);
    }

    private void setupRefreshLayout() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        AppUtils.applyColorScheme(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.title_translation));
    }

    private void setupItemContent() {
        mThumbnail = (UrlImageViewRounded) findViewById(R.id.imageAvatar);
        mReportButton = (ImageButton) findViewById(R.id.buttonReport);
        mShareButton = (ImageButton) findViewById(R.id.buttonShare);
        mReAskButton = (ImageButton) findViewById(R.id.buttonReAsk);
        mQuestion = (TextView) findViewById(R.id.textQuestion);
        mAnswerContainer = (MultiAnswerView) findViewById(R.id.answersContainer);
        mTime = (TextView) findViewById(R.id.textTime);
        mLikesCounter = (TextView) findViewById(R.id.textLikesCount);
        mLikeIndicator = (ImageView) findViewById(R.id.imageLike2);
        mWallLikesContainer = (LinearLayout) findViewById(R.id.likesContainer);
    }

    private void updateLayout(User user) {
        // An empty avatar URL leaves the thumbnail as it is instead of loading anything.
        if (!TextUtils.isEmpty(user.getAvatarThumbUrl())) {
            mThumbnail.setImageUrl(user.getAvatarThumbUrl());
        }

        applyForClickListener(mThumbnail, new OpenUserDetailsAction(this, user.getUid()));

        // Sharing is offered on the user's own items and on items from users who allow answer
        // sharing; otherwise the button is removed from the layout.
        mShareButton.setVisibility(isSelfProfile() || user.hasAllowedAnswerSharing() ? View.VISIBLE : View.GONE);
        setupBanner(user);
    }

    private void updateContent(WallQuestion current) {
        mQuestion.setText(SpannableHelper.applyLinks(this, current.getBody()));
        // The answer view gets a no-op action, so clicking it does nothing here.
        mAnswerContainer.applyAnswerItem(current.getAnswer(), true, new SimpleAction() {
            @Override
            public void execute() {
            }
        });
        mTime.setText(current.getAnswer().getPrettyTime());

        setupReportAction(current);
        setupShareAction(current);
        setupReAskAction(current);
        setupLikes(current);

        // This makes the link spans added by applyLinks respond to taps.
        mQuestion.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupReportAction(WallQuestion current) {
        // Own items hide the button entirely, so the icon choice only shows on other users' items.
        mReportButton.setImageResource(isSelfProfile() ? R.drawable.ic_delete_grey600_18dp : R.drawable.ic_qr_code_grey600_18dp);
        mReportButton.setVisibility(isSelfProfile() ? View.GONE : View.VISIBLE);

        Action action = new OpenBlockReportAction(BlockReportActivity.BlockReportType.POST, current.getQid());
        applyForClickListener(mReportButton, action);
    }

    private void setupShareAction(WallQuestion current) {
        Answer answer = current.getAnswer();
        Action action = new OpenUniversalShareAction(this, new ShareAnswerConfiguration(this, answer.getAuthor(), current.getQid()));
        applyForClickListener(mShareButton, action);
    }

    private void setupReAskAction(WallQuestion current) {
        Action action = new OpenReAskQuestionAction(current.getBody());
        applyForClickListener(mReAskButton, action);
    }

    @Override
    public UniversalSharePanel getSharePanel() {
        return mSharePanel;
    }

    private void setupLikes(WallQuestion current) {
        boolean hasLikes = current.getAnswer().getLikeCount() > 0;
        // Other users' items always show the likes area, even with zero likes; own items show it
        // only with at least one like.
        boolean showLikes = !isSelfProfile() || hasLikes;

        mWallLikesContainer.setVisibility(showLikes ? View.VISIBLE : View.GONE);
        setupLikeButtonAppearance(current.getAnswer());

        Action action = new OpenAnswerLikesAction(this, current.getQid(), current.getAnswer().getAuthor());
        // On own items the whole likes area opens the likers list; on other users' items only the
        // counter does, which leaves the heart free for toggling.
        applyForClickListener(isSelfProfile() ? mWallLikesContainer : mLikesCounter, action);

        if (!isSelfProfile()) {
            setupLikeAction(current);
        }
    }

    private void setupLikeAction(WallQuestion current) {
        // Each content update creates a new submitter, captured by the heart's click listener. Its
        // callback repaints the heart and counter through onItemLikeUpdated.
        final LikeSubmitter submitter = new LikeSubmitter(this, current.getAnswer(), String.valueOf(current.getQid())).withCallback(this);
        applyForClickListener(mLikeIndicator, new SimpleAction() {
            @Override
            public void execute() {
                submitter.toggleLike();
            }
        });
    }

    @Override
    public void onItemLikeUpdated(Answer answer) {
        setupLikeButtonAppearance(answer);
    }

    @Override
    public void onLikeSubmittedToServerSuccessful() {
    }

    @Override
    public void onLikeSubmittedToServerError() {
    }

    private void setupLikeButtonAppearance(Answer answer) {
        boolean hasLikes = answer.getLikeCount() > 0;
        // A count of 0 hides the counter and leaves only the heart; a count of 3 shows "3" beside
        // it.
        mLikesCounter.setVisibility(hasLikes ? View.VISIBLE : View.GONE);
        mLikesCounter.setText(String.valueOf(answer.getLikeCount()));

        mLikeIndicator.setImageResource(answer.isLiked() ? R.drawable.ic_heart_selected : R.drawable.ic_heart_default);
        // The drawable id is also stored as the view's tag, so the state shown can be read back
        // from the view.
        mLikeIndicator.setTag(answer.isLiked() ? R.drawable.ic_heart_selected : R.drawable.ic_heart_default);
    }

    private void applyForClickListener(View view, final Action action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SimpleAction instances receive null; every other action receives this activity
                // as its argument.
                action.execute(action instanceof SimpleAction ? null : NotificationItemDetailsActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the activity started with request code 2330 returns RESULT_OK, this screen closes
        // as well.
        if (requestCode == 2330 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is shown before the request, and the question callback hides it again.
        setRefreshing(true);
        loadQuestionById();
    }

    private void setupBanner(User user) {
        // An ad is placed only when the profile's user should see ads, using the configured
        // answer-details ad unit.
        if (user.shouldShowAds()) {
            mBannerView.setAdUnit(AppConfiguration.instance().getBannerAdUnitAnswerDetails(), "answer");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After each configuration change the banner reloads and the stored user language is set
        // again as the locale.
        mBannerView.reload();
        LanguageUtils.instance().setLocale(this, KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getUserLanguage());
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources when the activity is destroyed.
        mBannerView.onDestroy();
        super.onDestroy();
    }

    private boolean isEmptyUserExtra() {
        return TextUtils.isEmpty(mUserId);
    }

    private void loadProfile(String userId) {
        Requestable<UserResponse> request = new FetchUserDetailsRequest(userId, new NetworkActionCallback<UserResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<UserResponse> result) {
                // A failed profile fetch closes the screen, just like a failed question fetch.
                if (result.error == null) {
                    updateLayout(result.getData().getUser());
                } else {
                    announceErrorAndFinish(result.error.getErrorMessageResource());
                }
            }
        });
        request.execute();
    }

    private void loadQuestionById() {
        FetchQuestionItemRequest request = new FetchQuestionItemRequest(mEntityId, new NetworkActionCallback<QuestionsResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<QuestionsResponse> result) {
                // The spinner stops on success and on failure alike, before the response is
                // handled.
                setRefreshing(false);
                handleNetworkResponse(result);
            }
        });

        // Without a user id, the request is sent with the question id alone.
        if (!isEmptyUserExtra()) {
            request.appendUserId(mUserId);
        }

        request.execute();
    }

    private void setRefreshing(final boolean refreshing) {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    public void handleNetworkResponse(ResponseWrapper<QuestionsResponse> result) {
        // Success needs both no error and a non-empty list, and only the first question is shown.
        if (result.error == null && !result.getData().getQuestions().isEmpty()) {
            WallQuestion question = result.getData().getQuestions().get(0);

            // Without a user extra the profile shown is the answer's author
            loadProfile(isEmptyUserExtra() ? question.getAnswer().getAuthor() : mUserId);

            updateContent(question);
        } else {
            // An empty list with no error falls back to a generic message string.
            announceErrorAndFinish(result.error != null ? result.error.getErrorMessageResource() : R.string.errors_user_mock_error);
        }
    }

    /**
     * Every fetch failure ends here: the message is shown and the screen closes.
     */
    private void announceErrorAndFinish(int errorMessageStringId) {
        Toast.makeText(this, errorMessageStringId, Toast.LENGTH_SHORT).show();
        finish();
    }
}
