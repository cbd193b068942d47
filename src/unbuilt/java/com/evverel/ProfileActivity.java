/*
 * Shows one user's profile as a single pull-to-refresh list whose adapter, refresh listener and
 * scroll listener are swapped among four tabs (answers, likes, gifts, bio), with a sliding side
 * menu that pages through friends. Every open*Tab method first calls closeOpenTab and then
 * attaches its own loader, so only one loader drives the list at any moment. API replies come back
 * through dataReceived and errorReceived: the friends and avatar-upload calls are handled
 * directly, and any reply whose uid parameter matches this profile goes to all three tab loaders.
 * An avatar upload runs in three stages: the init reply starts a FileUploadTask, a local broadcast
 * then triggers the finish request, and the finish reply hides the progress dialog.
 */
package com.evverel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evverel.backend.APIRequest;
import com.evverel.backend.Parameter;
import com.evverel.backend.protocol.AvatarUploadFinishRequest;
import com.evverel.backend.protocol.BlacklistDeleteRequest;
import com.evverel.backend.protocol.MyProfileRequest;
import com.evverel.backend.stats.StatisticsManager;
import com.evverel.backend.stats.StatsType;
import com.evverel.config.APICall;
import com.evverel.dialog.UserReportActionChooser;
import com.evverel.lib.EvverelSpannableStringBuilder;
import com.evverel.lib.BasicListLoader;
import com.evverel.lib.BasicProfileHeader;
import com.evverel.lib.FileUploadTask;
import com.evverel.lib.ImageUtils;
import com.evverel.lib.Logger;
import com.evverel.lib.StringUtils;
import com.evverel.lib.adapter.AnswerAdapter;
import com.evverel.lib.adapter.SideViewFriendAdapter;
import com.evverel.lib.model.Gift;
import com.evverel.lib.model.Question;
import com.evverel.lib.model.UserDetails;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UserDetailsReceiver so that getUserDetails calls report back to userDetailsReceived,
 * and OnActionSelectedCallback so the report chooser dialog reports its choice to
 * onActionSelected.
 */
public class ProfileActivity extends NotificationBarBaseActivity implements EvverelBaseActivity.UserDetailsReceiver, UserReportActionChooser.OnActionSelectedCallback {

    private static final String TAG = "Profile";
    /**
     * UID_EXTRA is the intent extra read by getProfileUid. UID_PARAM is the request parameter that
     * the tab loaders send, and dataReceived reads it back to match replies to this profile.
     */
    public static final String UID_EXTRA = "uid";
    private static final String UID_PARAM = "uid";
    /**
     * Each gift adapter item is an array of this many gifts. GiftLoader uses this width to convert
     * between rows and flat item offsets.
     */
    private static final int GIFTS_IN_ROW = 3;

    protected PullToRefreshListView profilePullToRefreshListView;

    /**
     * Latest details shown in the header. userDetailsReceived compares new objects against it by
     * reference, and the avatar receiver replaces it with the current user's details.
     */
    private UserDetails userDetails;
    private BasicProfileHeader profileHeader;
    private String uid;

    protected BasicListLoader<Question> answerLoader;

    protected AnswerAdapter answerAdapter;
    private View loadingIndicator;
    private TextView emptyTabText;

    private View bioHolder;
    private View locationHolder;
    private View webHolder;
    private TextView bioTextView;
    private TextView locationTextView;
    private TextView webTextView;
    /**
     * A one-element list holding the uid parameter, shared as base parameters by the answer, likes
     * and gift loaders.
     */
    protected List<Parameter> requestParameters;
    /**
     * Starts as ANSWERS. closeOpenTab reads it to know which tab to tear down, and the loaders'
     * handleData overrides read it to decide whether their empty text is the one on screen.
     */
    protected Tab openTab = Tab.ANSWERS;
    private int activeProfileTabTextColor;
    private int notActiveProfileTabTextColor;
    protected View headerView;
    private View askQuestionButtonView;
    private ImageView profileBioButton;
    protected View bioLayout;
    protected AnswerAdapter likesAdapter;
    private BasicListLoader<Question> likesLoader;

    private TextView answersLabel;
    private TextView likesLabel;
    private TextView giftsLabel;

    private TextView answersCount;
    private TextView likesCount;
    private TextView giftsCount;
    /**
     * Adapter for the bio tab. It holds no rows, because the bio content lives in the header's
     * bioLayout.
     */
    private ArrayAdapter<Void> bioAdapter;
    private TextView followersCount;
    private ArrayAdapter<Gift[]> giftAdapter;
    private GiftLoader giftLoader;
    /**
     * Backing list of giftAdapter. GiftAdapter.getView reads rows from it directly by position.
     */
    private ArrayList<Gift[]> giftsArray;
    private ImageView reportAction;

    protected FriendsListLoader friendsLoader;
    protected SideViewFriendAdapter sideViewFriendAdapter;
    protected TextView sideViewFriendCount;

    /*
     * Receives the result of an avatar upload and finishes it on the backend, updating the shown avatar.
     */
    final BroadcastReceiver photoUploadCompletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only resultCode 1 takes the success path. A broadcast without the extra defaults to
            // 2 and goes to the error branch.
            int resultCode = intent.getIntExtra("resultCode", 2);

            if (resultCode == 1) {
                JSONObject result;
                try {
                    result = new JSONObject(intent.getStringExtra("response"));

                    // The finish request is built from fields of the upload response. Its reply
                    // reaches dataReceived as UPLOAD_AVATAR_FINISH, which is where the progress
                    // dialog is hidden on success, so this branch leaves it showing.
                    AvatarUploadFinishRequest avatarUploadFinishRequest = new AvatarUploadFinishRequest(
                            result.getString("avatar_id"),
                            result.getString("full_name"), result.getString("original_size"),
                            result.getString("content_type")

                    );

                    enqueue(avatarUploadFinishRequest);

                    // Takes the logged-in user's details rather than the viewed profile's, so the
                    // header is refreshed with the current user's new avatar.
                    userDetails = getCurrentUser();

                    String thumbUrl = result.getString("thumbUrl");
                    userDetails.setAvatarUrl(thumbUrl);
                    // The full-size URL is derived from the thumbnail by replacing one path
                    // segment: ".../thumb/a.jpg" becomes ".../normal/a.jpg". If "/thumb/" is
                    // absent, both URLs stay the same.
                    final String fullSizeAvatarUrl = thumbUrl.replace("/thumb/", "/normal/");
                    userDetails.setFullSizeAvatarUrl(fullSizeAvatarUrl);
                    profileHeader.setUserDetails(userDetails);

                } catch (JSONException e) {
                    // On a malformed response no finish request is sent, so the dialog has to be
                    // hidden here.
                    e.printStackTrace();
                    hideProgressDialog();
                }
            } else {
                displayMessage(R.string.errors_user_mock_error);
                hideProgressDialog();
            }
        }
    };

    @Override
    protected int getLayoutResourceId() {
        return R.layout.sideview_holder_slidingmenu;
    }

    @Override
    protected StatsType determineStatsType() {
        // Chooses one of eight stats types from the open tab and from whether the profile belongs
        // to the logged-in user.
        switch (openTab) {
            case ANSWERS:
                return isCurrentUser(getProfileUid()) ? StatsType.SELF_PROFILE_ANSWERS : StatsType.OTHER_PROFILE_ANSWERS;
            case LIKES:
                return isCurrentUser(getProfileUid()) ? StatsType.SELF_PROFILE_LIKES : StatsType.OTHER_PROFILE_LIKES;
            case GIFTS:
                return isCurrentUser(getProfileUid()) ? StatsType.SELF_PROFILE_GIFTS : StatsType.OTHER_PROFILE_GIFTS;
            case BIO:
                return isCurrentUser(getProfileUid()) ? StatsType.SELF_PROFILE_DETAILS : StatsType.OTHER_PROFILE_DETAILS;
            default:
                return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited slidingMenu must be assigned before setSlideMenuViews installs the content
        // and menu layouts. initProfile and initSideScreen then find their views inside those
        // layouts, so this order is required.
        slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenulayout);

        setSlideMenuViews();

        initProfile();
        initSideScreen();

        // initProfile has already opened the answers tab. If a retained instance exists, this
        // switches to the tab stored in it.
        NonConfigurationInstance instanceState = (NonConfigurationInstance) getLastNonConfigurationInstance();

        if (instanceState != null) {
            openTab(instanceState.openTab);
        }


        // Listens for local avatar-upload-completed broadcasts for as long as the activity lives.
        // onDestroy unregisters the same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                photoUploadCompletedReceiver,
                new IntentFilter("com.evverel.avatar_upload_completed")
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoUploadCompletedReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open side menu first and leaves the activity only when the content is
        // already showing.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Ignores a null tab, leaving whatever tab is currently open.
     */
    void openTab(Tab tab) {
        if (tab != null) {
            switch (tab) {
                case ANSWERS:
                    openAnswerTab();
                    break;
                case LIKES:
                    openLikesTab();
                    break;
                case GIFTS:
                    openGiftTab();
                    break;
                case BIO:
                    openBioTab();
                    break;
            }
        }
    }

    /**
     * Protected, so a subclass can install different content and menu layouts. These layouts must
     * still contain the view ids looked up later.
     */
    protected void setSlideMenuViews() {
        slidingMenu.setContent(R.layout.profile);
        slidingMenu.setMenu(R.layout.sideview);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On each resume the friend count and answer list are redrawn and the profile details are
        // requested again. The details reply comes back through userDetailsReceived.
        displayFriendCount(getFriendCount());
        answerAdapter.notifyDataSetChanged();

        getUserDetails(getProfileUid(), this);
    }

    protected void initProfile() {
        // uid must be read before requestParameters is built, because the loaders created below
        // take that list as their base parameters.
        uid = getProfileUid();

        profilePullToRefreshListView = getProfilePullToRefreshView();

        requestParameters = new ArrayList<Parameter>(1);
        requestParameters.add(new Parameter(UID_PARAM, uid));

        ListView listView = profilePullToRefreshListView.getRefreshableView();
        // The header and footer are added before any adapter is set. Older Android ListViews
        // reject addHeaderView after setAdapter. initBioView also depends on bioLayout, which
        // initHeaderView caches.
        listView.addHeaderView(initHeaderView());
        listView.addFooterView(initLoadingIndicator());

        initBioView();

        // MyProfileRequest is sent here only for a non-empty uid that belongs to the logged-in
        // user. userDetailsReceived sends it again whenever that user's details arrive.
        if (!StringUtils.isEmpty(uid)) {
            boolean isCurrentUser = isCurrentUser(uid);

            if (isCurrentUser) {
                enqueue(new MyProfileRequest());
            }
        }

        // The loaders must exist before openAnswerTab, which attaches answerLoader and may ask it
        // for the first page.
        getUserDetails(uid, this);
        initAnswerLoader();
        initLikesLoader();
        initGiftLoader();

        openAnswerTab();
    }

    protected PullToRefreshListView getProfilePullToRefreshView() {
        return (PullToRefreshListView)findViewById(R.id.profile_list_view);
    }

    protected String getProfileUid() {
        return getIntent().getStringExtra(UID_EXTRA);
    }

    /**
     * Undoes the previous tab's state, hides the shared footer indicator, stops any refresh
     * animation and greys all three labels. The tab opened next then colors its own label. The bio
     * tab has no label, so with it open all three stay grey.
     */
    private void closeOpenTab()
    {
        switch (openTab) {
            case ANSWERS:
                closeAnswerTab();
                break;
            case LIKES:
                closeLikesTab();
                break;
            case GIFTS:
                closeGiftTab();
                break;
            case BIO:
                closeBioTab();
                break;
        }

        loadingIndicator.setVisibility(View.GONE);
        profilePullToRefreshListView.onRefreshComplete();
        resetTabLabelColors();
    }

    @Override
    public void userDetailsReceived(UserDetails userDetails) {
        // Header, bio fields, counts and the report button are all refreshed from each details
        // object, and the header is only made visible once details exist.
        profileHeader.setUserDetails(userDetails);
        updateBioView(userDetails);
        viewCounts(userDetails);
        headerView.setVisibility(View.VISIBLE);

        // This is a reference comparison. The refresh animation is stopped only when a different
        // details object arrives than the one already held.
        if (userDetails != this.userDetails)
            profilePullToRefreshListView.onRefreshComplete();

        // Ads are hidden when the user's details say not to show them. They are never re-shown
        // here.
        if (!userDetails.getShowAds()) {
            hideMopub();
        }
        this.userDetails = userDetails;

        if (isCurrentUser(userDetails.getUid()))
            enqueue(new MyProfileRequest());
    }

    /**
     * Inflates the list header and caches its views into fields. Later steps (initBioView, the tab
     * methods, setupReportAction) assume these fields are set.
     */
    private View initHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.profile_list_header, null, false);
        headerView = view.findViewById(R.id.profile_list_header);
        profileHeader = new BasicProfileHeader(this, headerView.findViewById(R.id.profile_header));
        answersCount = (TextView)headerView.findViewById(R.id.receivedAnswersCount);
        likesCount = (TextView)headerView.findViewById(R.id.receivedLikesCount);
        giftsCount = (TextView)headerView.findViewById(R.id.receivedGiftsCount);
        askQuestionButtonView = headerView.findViewById(R.id.ask_question_button_view);
        profileBioButton = (ImageView) headerView.findViewById(R.id.profile_bio_button);
        bioLayout = headerView.findViewById(R.id.bio_layout);

        headerView.findViewById(R.id.avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPictureClick();
            }
        });

        emptyTabText = (TextView) headerView.findViewById(R.id.empty_tab_text);

        answersLabel = (TextView) headerView.findViewById(R.id.labelAnswers);
        likesLabel = (TextView) headerView.findViewById(R.id.labelLikes);
        giftsLabel = (TextView) headerView.findViewById(R.id.labelGifts);

        activeProfileTabTextColor = getResources().getColor(R.color.profile_tab_text_active);
        notActiveProfileTabTextColor = getResources().getColor(R.color.profile_tab_text_inactive);

        reportAction = (ImageView) headerView.findViewById(R.id.reportActionHolder);


        return view;
    }

    /**
     * The report button is hidden on one's own profile. The listener captures this user object, so
     * the chooser opens with that object's blocked state.
     */
    private void setupReportAction(final UserDetails user) {
        reportAction.setVisibility(isCurrentUser(user.getUid()) ? View.GONE : View.VISIBLE);
        reportAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserReportActionChooser.newInstance(user.isBlocked()).withCallback(ProfileActivity.this).show(getSupportFragmentManager(), "Profile");
            }
        });
    }

    /**
     * UNBLOCK clears the local flag and sends the blacklist delete at once. BLOCK and REPORT hand
     * off to other screens. All three act on the last details received.
     */
    @Override
    public void onActionSelected(UserReportActionChooser.ReportAction action) {

        switch (action) {
            case UNBLOCK:
                userDetails.setBlocked(false);
                enqueue(new BlacklistDeleteRequest(userDetails.getUid()));
                break;
            case BLOCK:
                openUserBlockingActivity(userDetails.getUid());
                break;
            case REPORT:
                openUserReportingActivity();
                break;
        }
    }

    protected void openUserBlockingActivity(final String userId) {
        Intent openBlockIntent = new Intent(this, BlockUserActivity.class);
        openBlockIntent.putExtra("blockReportType", ReportActivity.BLOCK_REPORT_TYPE.USER.name());
        openBlockIntent.putExtra("uid", userId);
        // This request code is the one that onActivityResult matches to handle the block screen's
        // result.
        startActivityForResult(openBlockIntent, 64250);
    }

    private void openUserReportingActivity() {
        openUserReportDialog(userDetails.getUid());
    }

    private void resetTabLabelColors() {
        answersLabel.setTextColor(notActiveProfileTabTextColor);
        likesLabel.setTextColor(notActiveProfileTabTextColor);
        giftsLabel.setTextColor(notActiveProfileTabTextColor);
    }

    /**
     * Both branches use the stored full-size avatar URL. Own profile opens the picture dialog,
     * while another user's profile opens the image full screen with the OTHER_AVATAR stats type.
     */
    private void onPictureClick() {
        String fullSizeAvatarUrl = userDetails.getFullSizeAvatarUrl();
        if (isCurrentUser(getProfileUid())) {
            ImageUtils.openPictureDialog(this, fullSizeAvatarUrl);
        } else {
            ImageUtils.openFullScreen(fullSizeAvatarUrl, this, StatsType.OTHER_AVATAR, null, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 64250:
                // A result carrying an "aid" string is parsed as a Long, and that answer is
                // removed from the answers list straight away.
                if (data != null && data.hasExtra("aid")) {
                    Long answerId = Long.valueOf(data.getStringExtra("aid"));
                    answerAdapter.removeItemById(answerId);
                    answerAdapter.notifyDataSetChanged();
                }
                break;
            default:
                // Any other request code is only logged.
                Logger.e(TAG, "unexpected activity result : " + requestCode);
        }
    }

    /**
     * Counts come from the details object. The followers count is updated only on one's own
     * profile, and only when a followersCount view has been set.
     */
    protected void viewCounts(UserDetails userDetails) {
        update(answersCount, userDetails.getAnswerCount());
        update(likesCount, userDetails.getLikeCount());
        update(giftsCount, userDetails.getGiftCount());

        if (isCurrentUser(userDetails.getUid()) && followersCount != null)
            update(followersCount, getMyFollowersCount());
    }

    /**
     * A null count clears the field instead of leaving a stale number. For example, a count of 12
     * is shown as "12".
     */
    private static void update(TextView textView, Integer count) {
        if (count != null) {
            textView.setText(count.toString());
        } else {
            textView.setText("");
        }
    }

    private View initLoadingIndicator() {
        View layout = getLayoutInflater().inflate(R.layout.list_item_loading_indicator, null, false);
        loadingIndicator = layout.findViewById(R.id.loading_indicator);
        return layout;
    }

    @Override
    public void dataReceived(APIRequest apiRequest, JSONObject data) throws JSONException {
        // The base class handles the reply first, then this method routes it by call type.
        super.dataReceived(apiRequest, data);
        switch (apiRequest.apiCall) {
            case FRIENDS_GET: {
                friendsLoader.handleData(apiRequest, data);
                // The friends reply may omit "count". In that case the side-screen number keeps
                // its previous value.
                if (data.has("count")) {
                    setFriendCount(data.getInt("count"));
                    displayFriendCount(getFriendCount());
                }
                break;
            }
            case UPLOAD_AVATAR_INIT: {
                // For a file URI the file is checked first. If it can't be read, the last gallery
                // picture is used instead, and if there is none the upload is abandoned with an
                // error message.
                Uri imageUri = ImageUtils.getImageUri(ProfileActivity.this);

                if (imageUri != null) {
                    if (imageUri.getScheme().equals("file")) {
                        File f = new File(imageUri.getPath());
                        if (!f.exists() || !f.canRead()) {
                            // avatar uri can't be read
                            String lastPicture = ImageUtils.getLastGalleryPicture(ProfileActivity.this);
                            if (lastPicture == null) {
                                hideProgressDialog();
                                displayMessage(R.string.errors_user_mock_error);
                                break;
                            }
                            imageUri = Uri.fromFile(new File(lastPicture));
                        }
                    }
                } else {
                    imageUri = null;
                    hideProgressDialog();
                    displayMessage(R.string.errors_user_mock_error);
                    break;
                }

                JSONObject upload = data.getJSONObject("upload");

                // Marks an upload as in progress on the application object before the task starts.
                getEvverelApplication().photoUploadInProgress = true;

                // targetResolution is split on "x" into width and height. For example, "640x480"
                // gives maxWidth 640 and maxHeight 480, which bound the image size before upload.
                String[] targetResolutionParts = upload.getString("targetResolution").split("x");
                int maxWidth = Integer.parseInt(targetResolutionParts[0]);
                int maxHeight = Integer.parseInt(targetResolutionParts[1]);

                FileUploadTask fileUploadTask = new FileUploadTask(
                        upload.getString("requestId"),
                        upload.getString("specs"),
                        imageUri.getPath(),
                        upload.getString("serviceUrl"),
                        FileUploadTask.UPLOAD_TYPE_AVATAR
                );

                fileUploadTask.setImageMaxSize(maxWidth, maxHeight);
                fileUploadTask.execute(getEvverelApplication());

                break;
            }
            // This is the final stage of the avatar upload that the broadcast receiver started, so
            // the progress dialog ends here.
            case UPLOAD_AVATAR_FINISH:
                Logger.d(TAG, "avatar upload finish");
                hideProgressDialog();
                break;
            default:
                // Any other reply goes to the gift, answer and likes loaders, but only when its
                // uid parameter matches this profile, ignoring case. Replies for other users are
                // dropped.
                String uid = apiRequest.get(UID_PARAM);
                if (!StringUtils.isEmpty(uid) && uid.equalsIgnoreCase(getProfileUid())) {
                    giftLoader.handleData(apiRequest, data);
                    answerLoader.handleData(apiRequest, data);
                    likesLoader.handleData(apiRequest, data);
                }
                break;
        }
    }

    @Override
    public void errorReceived(APIRequest apiRequest, String error) {
        // Avatar errors close the dialog and show a message. An "account_disabled" error on
        // answers or details closes the activity.
        switch (apiRequest.apiCall) {
            case UPLOAD_AVATAR_INIT:
            case UPLOAD_AVATAR_FINISH:
                hideProgressDialog();
                displayMessage(R.string.errors_user_mock_error);
                break;
            case USERS_ANSWERS:
                // no break;
            case USERS_DETAILS:
                super.errorReceived(apiRequest, error);
                if ("account_disabled".equals(error)) {
                    finish();
                }
                break;
            default:
                super.errorReceived(apiRequest, error);
                break;
        }
        // Every error, whatever its call, is also passed to all four loaders so each can clear its
        // own pending state.
        giftLoader.handleError(apiRequest, error);
        answerLoader.handleError(apiRequest, error);
        likesLoader.handleError(apiRequest, error);
        friendsLoader.handleError(apiRequest, error);
    }

    public void giftsClick(View v) {
        openGiftTab();
    }

    /**
     * No item builder is passed, because GiftLoader overrides addNewData and builds Gift rows
     * itself.
     */
    private void initGiftLoader() {
        giftsArray = new ArrayList<Gift[]>();
        giftAdapter = new GiftAdapter(giftsArray);
        giftLoader = new GiftLoader(this, giftAdapter, APICall.USERS_GIFTS_GET, "gifts", null);
        giftLoader.setBaseRequestParameters(requestParameters);
    }

    private void openGiftTab() {
        closeOpenTab();
        openTab = Tab.GIFTS;
        giftLoader.setLoadingIndicator(loadingIndicator);
        profilePullToRefreshListView.setOnRefreshListener(giftLoader);
        profilePullToRefreshListView.setOnScrollListener(giftLoader);
        profilePullToRefreshListView.getRefreshableView().setAdapter(giftAdapter);
        // A page is requested only when the tab has nothing loaded and more may exist. This way,
        // reopening a tab keeps its loaded rows and scroll paging instead of reloading.
        if (giftAdapter.isEmpty() && !giftLoader.listIsFull)
            giftLoader.requestMoreItems();
        // Decides whether to show the empty text, using this tab's own message.
        updateEmptyTabText(giftLoader, getEmptyGiftsText());
        giftsLabel.setTextColor(activeProfileTabTextColor);

        if (isCurrentUser(getProfileUid())) {
            logPageViewEvent(StatsType.SELF_PROFILE_GIFTS);
        } else {
            logPageViewEvent(StatsType.OTHER_PROFILE_GIFTS);
        }
    }

    private void closeGiftTab() {
        giftLoader.setLoadingIndicator(null);
    }

    public void answersClick(View v) {
        openAnswerTab();
    }

    /**
     * Bad question JSON makes createItem return null instead of throwing. The anonymous subclass
     * also refreshes the empty text after each reply.
     */
    private void initAnswerLoader() {
        answerAdapter = getAnswerAdapter();
        answerLoader = new ProfileLoader(this, answerAdapter, APICall.USERS_ANSWERS, "questions", new BasicListLoader.ItemBuilder<Question>() {
            @Override
            public Question createItem(JSONObject jsonObject) {
                Question question = null;
                try {
                    question = new Question(jsonObject);
                } catch (JSONException e) {
                    // nothing we can do, for now...
                }
                return question;
            }
        }) {
            @Override
            public void handleData(APIRequest apiRequest, JSONObject data) throws JSONException {
                super.handleData(apiRequest, data);

                // A reply can arrive after the user has switched tabs. Checking openTab keeps a
                // hidden tab from overwriting the empty text of the visible one.
                if (openTab == Tab.ANSWERS) {
                    updateEmptyTabText(this, getEmptyAnswerText());
                }
            }
        };

        answerLoader.setBaseRequestParameters(requestParameters);
    }

    /**
     * Protected factories that give each tab a fresh adapter over its own list, so a subclass can
     * supply different adapters.
     */
    protected AnswerAdapter getAnswerAdapter() {
        return new AnswerAdapter(this, R.layout.list_item_answer, new ArrayList<Question>());
    }

    protected AnswerAdapter getLikesAdapter() {
        return new AnswerAdapter(this, R.layout.list_item_answer, new ArrayList<Question>());
    }

    private void openAnswerTab() {
        closeOpenTab();
        openTab = Tab.ANSWERS;
        answerLoader.setLoadingIndicator(loadingIndicator);
        profilePullToRefreshListView.setOnRefreshListener(answerLoader);
        profilePullToRefreshListView.setOnScrollListener(answerLoader);
        profilePullToRefreshListView.getRefreshableView().setAdapter(answerAdapter);
        // The ask-question button is shown on the answers and likes tabs, and closeAnswerTab and
        // closeLikesTab hide it again.
        askQuestionButtonView.setVisibility(View.VISIBLE);
        if (answerAdapter.isEmpty() && !answerLoader.listIsFull)
            answerLoader.requestMoreItems();
        updateEmptyTabText(answerLoader, getEmptyAnswerText());
        answersLabel.setTextColor(activeProfileTabTextColor);
        if (isCurrentUser(getProfileUid())) {
            logPageViewEvent(StatsType.SELF_PROFILE_ANSWERS);
        } else {
            logPageViewEvent(StatsType.OTHER_PROFILE_ANSWERS);
        }
    }

    private void closeAnswerTab() {
        answerLoader.setLoadingIndicator(null);
        askQuestionButtonView.setVisibility(View.GONE);
    }

    public void askQuestionClick(View v) {
        // Uses the uid cached by initProfile as the target of the question.
        Intent askQuestionIntent = new Intent(this, AskQuestionActivity.class);
        askQuestionIntent.putExtra("uid", uid);
        startActivity(askQuestionIntent);
    }

    /**
     * Works like initAnswerLoader, but fetches liked questions and updates the empty text only
     * while the likes tab is open.
     */
    void initLikesLoader() {
        likesAdapter = getLikesAdapter();
        likesLoader = new ProfileLoader(this, likesAdapter, APICall.USERS_LIKES, "questions", new BasicListLoader.ItemBuilder<Question>() {
            @Override
            public Question createItem(JSONObject jsonObject) {
                Question question = null;
                try {
                    question = new Question(jsonObject);
                } catch (JSONException e) {
                    // nothing we can do, for now...
                }
                return question;
            }
        }) {
            @Override
            public void handleData(APIRequest apiRequest, JSONObject data) throws JSONException {
                super.handleData(apiRequest, data);

                if (openTab == Tab.LIKES) {
                    updateEmptyTabText(this, getEmptyLikesText());
                }
            }
        };
        likesLoader.setBaseRequestParameters(requestParameters);
    }

    private void openLikesTab() {
        closeOpenTab();
        openTab = Tab.LIKES;
        likesLoader.setLoadingIndicator(loadingIndicator);
        profilePullToRefreshListView.setOnRefreshListener(likesLoader);
        profilePullToRefreshListView.setOnScrollListener(likesLoader);
        profilePullToRefreshListView.getRefreshableView().setAdapter(likesAdapter);
        askQuestionButtonView.setVisibility(View.VISIBLE);
        if (likesAdapter.isEmpty() && !likesLoader.listIsFull)
            likesLoader.requestMoreItems();
        updateEmptyTabText(likesLoader, getEmptyLikesText());
        likesLabel.setTextColor(activeProfileTabTextColor);
        if (isCurrentUser(getProfileUid())) {
            logPageViewEvent(StatsType.SELF_PROFILE_LIKES);
        } else {
            logPageViewEvent(StatsType.OTHER_PROFILE_LIKES);
        }
    }

    private void closeLikesTab() {
        likesLoader.setLoadingIndicator(null);
        askQuestionButtonView.setVisibility(View.GONE);
    }

    public void likesClick(View v) {
        openLikesTab();
    }

    /**
     * Needs bioLayout from initHeaderView. LinkMovementMethod makes links in the bio, location and
     * website text clickable.
     */
    protected void initBioView() {
        bioAdapter = new BioAdapter();
        bioTextView = (TextView) bioLayout.findViewById(R.id.bio_text);
        bioTextView.setMovementMethod(LinkMovementMethod.getInstance());
        locationTextView = (TextView) bioLayout.findViewById(R.id.location);
        locationTextView.setMovementMethod(LinkMovementMethod.getInstance());
        webTextView = (TextView) bioLayout.findViewById(R.id.web);
        webTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bioHolder = bioLayout.findViewById(R.id.bio_holder);
        locationHolder = bioLayout.findViewById(R.id.location_holder);
        webHolder = bioLayout.findViewById(R.id.web_holder);
    }

    private void updateBioView(UserDetails userDetails) {
        // Each of bio, location and website is hidden when it is null or empty, and otherwise
        // shown as spannable text.
        if (userDetails.getBio() == null || userDetails.getBio().equals("")) {
            bioHolder.setVisibility(View.GONE);
        } else {
            bioTextView.setText(EvverelSpannableStringBuilder.getSpannableString(userDetails.getBio()));
            bioHolder.setVisibility(View.VISIBLE);
        }

        if (userDetails.getLocation() == null || userDetails.getLocation().equals("")) {
            locationHolder.setVisibility(View.GONE);
        } else {
            locationTextView.setText(EvverelSpannableStringBuilder.getSpannableString(userDetails.getLocation()));
            locationHolder.setVisibility(View.VISIBLE);
        }

        if (userDetails.getWebSite() == null || userDetails.getWebSite().equals("")) {
            webHolder.setVisibility(View.GONE);
        } else {
            webTextView.setText(EvverelSpannableStringBuilder.getSpannableString(userDetails.getWebSite()));
            webHolder.setVisibility(View.VISIBLE);
        }

        // The report button is rebound on each details update, so its listener always holds the
        // latest user object.
        setupReportAction(userDetails);
    }

    private void openBioTab() {
        closeOpenTab();
        openTab = Tab.BIO;
        // The info button switches to its flipped image while the bio tab is open, and closeBioTab
        // restores it.
        profileBioButton.setImageResource(R.drawable.profile_info_flipped);

        // The scroll listener is removed because the bio tab has nothing to page. Pull-to-refresh
        // only reloads the profile details.
        profilePullToRefreshListView.setOnScrollListener(null);
        profilePullToRefreshListView.setOnRefreshListener(bioRefreshListener);
        profilePullToRefreshListView.getRefreshableView().setAdapter(bioAdapter);
        bioLayout.setVisibility(View.VISIBLE);
        hideEmptyTabText();

        if (isCurrentUser(getProfileUid())) {
            logPageViewEvent(StatsType.SELF_PROFILE_DETAILS);
        } else {
            logPageViewEvent(StatsType.OTHER_PROFILE_DETAILS);
        }
    }

    private void closeBioTab() {
        profileBioButton.setImageResource(R.drawable.profile_info);
        bioLayout.setVisibility(View.GONE);
    }

    /**
     * Toggles between the bio tab and the answers tab. A second click on the bio button returns to
     * answers.
     */
    public void bioClick(View v) {
        if (openTab != Tab.BIO) {
            openBioTab();
        } else {
            openAnswerTab();
        }
    }

    public void openSideScreenClick(View v) {
        slidingMenu.showMenu();
        logPageViewEvent(StatsType.FRIENDS_PANEL);
    }

    public void friendsAdapterRefresh() {
        Logger.d("friendsAdapterRefresh!", "..");
        sideViewFriendAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the side menu: a header with search and share entries, a footer indicator driven by
     * friendsLoader, and an adapter over getFriends(). Scrolling drives the paging. No first
     * request is made here.
     */
    protected void initSideScreen() {
        findViewById(R.id.button_side_screen).setVisibility(View.VISIBLE);
        View header = getLayoutInflater().inflate(R.layout.sideview_header, null, false);

        header.findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this, FriendsSearchActivity.class));
            }
        });

        header.findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this, ShareProfileActivity.class));
            }
        });

        sideViewFriendCount = (TextView) header.findViewById(R.id.sideview_friends_count);
        ListView sideViewListView = (ListView) findViewById(R.id.side_view_list_view);
        sideViewListView.addHeaderView(header);

        // This local footer indicator is separate from the profile list's loadingIndicator field
        // and belongs to friendsLoader only.
        View loadingIndicator = getLayoutInflater().inflate(R.layout.list_item_side_screen_loading_indicator, null, false);
        sideViewListView.addFooterView(loadingIndicator);
        sideViewFriendAdapter = new SideViewFriendAdapter(this, R.layout.list_item_sideview, getFriends());
        sideViewListView.setAdapter(sideViewFriendAdapter);
        friendsLoader = new FriendsListLoader(this, sideViewFriendAdapter, APICall.FRIENDS_GET, "friends", new BasicListLoader.ItemBuilder<UserDetails>() {
            @Override
            public UserDetails createItem(JSONObject jsonObject) {
                UserDetails userDetails = null;
                try {
                    userDetails = new UserDetails(jsonObject);
                } catch (JSONException e) {
                    // nothing we can do, for now...
                }
                return userDetails;
            }
        });
        friendsLoader.setLoadingIndicator(loadingIndicator.findViewById(R.id.loading_indicator));
        sideViewListView.setOnItemClickListener(new FriendItemClickListener());
        sideViewListView.setOnScrollListener(friendsLoader);
    }

    /**
     * A null count leaves the text unchanged. For example, a count of 7 is shown as "(7)".
     */
    private void displayFriendCount(Integer friendCount) {
        if (friendCount != null) {
            String count = "(" + friendCount + ")";
            sideViewFriendCount.setText(count);
        }
    }

    /**
     * Does nothing here. FriendsListLoader.refresh calls it before reloading, and subclasses can
     * override it.
     */
    protected void removeFriends() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks any friends request as done when the activity pauses. That hides the indicators
        // and closes a pending stats event.
        friendsLoader.setRequestIsDone();
    }

    /**
     * The empty text shows only once the loader has reached the end of the list and the adapter
     * holds no items. While more may still arrive, it stays hidden.
     */
    protected void updateEmptyTabText(BasicListLoader<?> loader, int defaultText) {
        if (loader.listIsFull && loader.arrayAdapter.isEmpty()) {
            displayEmptyTabText(defaultText);
        } else {
            hideEmptyTabText();
        }
    }

    private void displayEmptyTabText(int resourceId) {
        emptyTabText.setText(resourceId);
        emptyTabText.setVisibility(View.VISIBLE);
    }

    private void hideEmptyTabText() {
        emptyTabText.setVisibility(View.GONE);
    }

    protected int getEmptyAnswerText() {
        return R.string.profile_user_hasnt_answered_any_questions_yet;
    }

    protected int getEmptyLikesText() {
        return R.string.profile_user_doesnt_have_any_likes_yet;
    }

    protected int getEmptyGiftsText() {
        return R.string.profile_user_hasnt_received_any_gifts_yet;
    }

    /**
     * Each item is one row of up to GIFTS_IN_ROW gifts rather than a single gift.
     */
    private class GiftAdapter extends ArrayAdapter<Gift[]> {

        public GiftAdapter(ArrayList<Gift[]> objects) {
            super(ProfileActivity.this, R.layout.list_item_gift, objects);
        }

        public void add(Gift[] gift) {
            super.add(gift);
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            Holder holder;
            // On first use the three image views are cached in a Holder that is stored in the
            // row's tag. Recycled rows then reuse them without looking them up again.
            if (row == null) {
                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(R.layout.list_item_gift, parent, false);
                holder = new Holder();
                holder.giftImages[0] = (ImageView) row.findViewById(R.id.gift_image_1);
                holder.giftImages[1] = (ImageView) row.findViewById(R.id.gift_image_2);
                holder.giftImages[2] = (ImageView) row.findViewById(R.id.gift_image_3);
                for (ImageView giftImageView : holder.giftImages) {
                    giftImageView.setOnClickListener(giftClickListener);
                }
                row.setTag(holder);
            } else {
                holder = (Holder) row.getTag();
            }

            Gift[] gifts = giftsArray.get(position);
            for (int i = 0; i < GIFTS_IN_ROW; i++) {
                Gift gift = gifts[i];
                ImageView giftImageView = holder.giftImages[i];
                // A filled slot shows its image and carries the Gift in its tag for the click
                // listener. An empty slot is INVISIBLE, not GONE, so it keeps its space and the
                // other gifts stay in their columns.
                if (gift != null) {
                    ImageUtils.loadImage(gift.getImageUrl(), 0, giftImageView);
                    giftImageView.setTag(gift);
                    giftImageView.setVisibility(View.VISIBLE);
                } else {
                    giftImageView.setVisibility(View.INVISIBLE);
                }
            }
            return row;
        }

        private class Holder {
            final ImageView[] giftImages = new ImageView[GIFTS_IN_ROW];
        }
    }

    /**
     * Reads the Gift that getView placed in the clicked image's tag.
     */
    private final View.OnClickListener giftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openGiftDialog((Gift) v.getTag());
        }
    };

    /**
     * Created with no layout resource and no items, but isEmpty reports false. Views that consult
     * isEmpty therefore treat the bio tab as having content.
     */
    private class BioAdapter extends ArrayAdapter<Void> {

        public BioAdapter() {
            super(ProfileActivity.this, -1);
        }

        public boolean isEmpty() { return false; }
    }

    private class ProfileLoader extends BasicListLoader<Question> {
        public ProfileLoader(EvverelBaseActivity baseActivity, ArrayAdapter<Question> arrayAdapter, APICall apiCall, String jsonArrayIdentifier, ItemBuilder<Question> objectBuilder) {
            super(baseActivity, arrayAdapter, apiCall, jsonArrayIdentifier, objectBuilder);
        }

        @Override
        public void onRefresh(PullToRefreshBase pullToRefreshBase) {
            super.onRefresh(pullToRefreshBase);
            getUserDetailsAndForceRefresh(uid, ProfileActivity.this);
        }
    }

    private class GiftLoader extends BasicListLoader<Gift[]> {

        public GiftLoader(EvverelBaseActivity baseActivity, ArrayAdapter<Gift[]> arrayAdapter, APICall apiCall, String jsonArrayIdentifier, ItemBuilder<Gift[]> objectBuilder) {
            super(baseActivity, arrayAdapter, apiCall, jsonArrayIdentifier, objectBuilder);
        }

        @Override
        public void onRefresh(PullToRefreshBase pullToRefreshBase) {
            super.onRefresh(pullToRefreshBase);
            getUserDetailsAndForceRefresh(uid, ProfileActivity.this);
        }

        /**
         * Fills the empty slots of the last row first, then adds new rows of three. For example,
         * with a last row of 2 gifts and 5 new gifts: slot 3 takes gift 0, rows [1,2,3] and
         * [4,-,-] are then added, and the loop stops when optJSONObject(5) returns null.
         */
        protected void addNewData(JSONArray arrayContent) {
            int arrayLength = arrayContent.length();
            try {
                int i = 0;
                if (!arrayAdapter.isEmpty()) {
                    Gift[] lastRow = arrayAdapter.getItem(arrayAdapter.getCount() - 1);
                    for (int j = 0; j < GIFTS_IN_ROW; j++) {
                        if (lastRow[j] == null) {
                            if (i < arrayLength) {
                                lastRow[j] = new Gift(arrayContent.getJSONObject(i));
                                i++;
                            }
                        }
                    }
                }

                for (; i < arrayLength; i += GIFTS_IN_ROW) {
                    Gift[] row = new Gift[GIFTS_IN_ROW];
                    // The row is added before it is filled. The adapter holds this same array, so
                    // the slots filled just below appear when the list next draws.
                    arrayAdapter.add(row);
                    arrayAdapter.notifyDataSetChanged();

                    for (int j = 0; j < GIFTS_IN_ROW; j++) {
                        JSONObject memberObject = arrayContent.optJSONObject(i + j);
                        if (memberObject == null)
                            break;
                        else
                            row[j] = new Gift(memberObject);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void handleData(APIRequest apiRequest, JSONObject data) throws JSONException {
            super.handleData(apiRequest, data);

            if (openTab == Tab.GIFTS) {
                updateEmptyTabText(this, getEmptyGiftsText());
            }
        }

        /**
         * The offset counts gifts, not rows: full rows times three plus the filled slots of the
         * last row. For example, 4 rows with 1 gift in the last gives 3*3+1 = 10. The pending and
         * full flags prevent duplicate or pointless requests.
         */
        public void requestMoreItems() {
            if (!requestIsPending && !listIsFull) {
                setRequestIsPending();
                int currentOffset = 0;
                if (!arrayAdapter.isEmpty()) {
                    currentOffset = (arrayAdapter.getCount() - 1) * GIFTS_IN_ROW;
                    Gift[] lastRow = arrayAdapter.getItem(arrayAdapter.getCount() - 1);
                    for (Gift gift : lastRow) {
                        if (gift != null) {
                            currentOffset++;
                        }
                    }
                }
                requestItems(currentOffset);
            }
        }
    }

    /**
     * Only reloads the details. userDetailsReceived stops the refresh animation once a new details
     * object arrives.
     */
    private final PullToRefreshBase.OnRefreshListener bioRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            getUserDetailsAndForceRefresh(uid, ProfileActivity.this);
        }
    };

    public class FriendItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Header and footer positions return null items, because those views were added without
         * data objects. Any NullPointerException from opening the profile is logged instead of
         * propagating.
         */
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {

            try {
                UserDetails friend = (UserDetails) a.getItemAtPosition(position);
                openProfile(friend);

            } catch (NullPointerException e) {
                Logger.d(TAG, "Selected user is null", e);
            }
        }
    }

    /**
     * Holds the open tab. onCreate reads it back to reopen that tab.
     */
    static class NonConfigurationInstance {
        final Tab openTab;

        public NonConfigurationInstance(Tab openTab) {
            this.openTab = openTab;
        }
    }

    enum Tab {
        ANSWERS, LIKES, GIFTS, BIO
    }

    /**
     * Extends the friends loader with an optional second loading indicator and a second adapter,
     * which follow this loader's pending/done state and data changes.
     */
    public class FriendsListLoader extends BasicListLoader<UserDetails> {
        View extraLoadingIndicator;
        ArrayAdapter<UserDetails> extraAdapter;

        public FriendsListLoader(EvverelBaseActivity baseActivity, ArrayAdapter<UserDetails> arrayAdapter, APICall apiCall, String jsonArrayIdentifier, ItemBuilder<UserDetails> objectBuilder) {
            super(baseActivity, arrayAdapter, apiCall, jsonArrayIdentifier, objectBuilder);
        }

        public void setExtraLoadingIndicator(View loadingIndicator) {
            extraLoadingIndicator = loadingIndicator;
        }

        public void setExtraAdapter(ArrayAdapter<UserDetails> extraAdapter) {
            this.extraAdapter = extraAdapter;
        }

        @Override
        protected void setRequestIsPending() {
            // The extra indicator, if one is set, is shown whenever a request starts.
            super.setRequestIsPending();
            if (extraLoadingIndicator != null) {
                extraLoadingIndicator.setVisibility(View.VISIBLE);
            }
        }

        public void setRequestIsDone() {
            super.setRequestIsDone();
            if (extraLoadingIndicator != null) {
                extraLoadingIndicator.setVisibility(View.GONE);
            }

            // Finishes the inherited pending statistics context and then clears it, so each event
            // is finished once.
            if (statCtx != null) {
                StatisticsManager.finishPendingEvent(statCtx, false, null);
                statCtx = null;
            }
        }

        protected void addNewData(JSONArray arrayContent) {
            super.addNewData(arrayContent);
            // Also tells the extra adapter, when set, that new friends were added.
            if (extraAdapter != null) {
                extraAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void refresh() {
            // removeFriends runs before the base refresh starts a reload.
            removeFriends();
            super.refresh();
        }
    }
}
