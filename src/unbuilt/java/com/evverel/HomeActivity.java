/*
 * Runs the app's home screen: a ViewFlipper whose child index doubles as the tab id (wall 0,
 * questions 1, profile 2, friends 3), plus a tap-to-share page at 4 and an empty-wall page at 5.
 * Requests are queued with enqueue, and replies come back through dataReceived and errorReceived,
 * which route each APICall to the wall, question, ad or profile handlers. The wall pages backwards
 * by timestamp, using pending and full flags so that pages never overlap; each page triggers an ad
 * request whose completion is broadcast locally and then injects an ad row. State shared with
 * other screens lives on the application data object (homeTabToOpen, ads, lastAdTimestamp,
 * questionToAnswer, usersToAskQuestion). Lifecycle hooks tie it together: onStop stamps the time,
 * onStart and onResume refresh a stale wall, and onPause closes pending loads and applies queued
 * unfollows.
 */
package com.evverel;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.AdRequest;
import com.evverel.backend.protocol.AvatarUploadInitRequest;
import com.evverel.backend.protocol.MyAnswersRequest;
import com.evverel.backend.protocol.MyProfileRequest;
import com.evverel.backend.protocol.MyQuestionsRequest;
import com.evverel.backend.protocol.NotificationsAnswersCountRequest;
import com.evverel.backend.protocol.NotificationsPerksCountRequest;
import com.evverel.backend.protocol.NotificationsQuestionsCountRequest;
import com.evverel.backend.protocol.RandomQuestionRequest;
import com.evverel.backend.protocol.SharingSettingsRequest;
import com.evverel.backend.protocol.WallRequest;
import com.evverel.backend.stats.AdManager;
import com.evverel.backend.stats.StatisticsManager;
import com.evverel.backend.stats.StatsType;
import com.evverel.config.APICall;
import com.evverel.config.EvverelConfiguration;
import com.evverel.dialog.KarmaDialog;
import com.evverel.dialog.UserReportActionChooser;
import com.evverel.lib.BasicListLoader;
import com.evverel.lib.ImageUtils;
import com.evverel.lib.Logger;
import com.evverel.lib.StringUtils;
import com.evverel.lib.adapter.AnswerAdapter;
import com.evverel.lib.adapter.FriendAdapter;
import com.evverel.lib.adapter.MyAnswerAdapter;
import com.evverel.lib.adapter.QuestionAdapter;
import com.evverel.lib.adapter.WallAdapter;
import com.evverel.lib.model.Ad;
import com.evverel.lib.model.Question;
import com.evverel.lib.model.UserDetails;
import com.evverel.lib.model.WallItem;
import com.evverel.lib.model.WallQuestion;
import com.evverel.utils.AppPreferences;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on ProfileActivity: its profile list becomes the PROFILE tab, and the overridden hooks
 * below point it at the current user's own uid, answers and likes.
 */
public class HomeActivity extends ProfileActivity {

    private static final String TAG = "HomeActivity";

    /**
     * These ids are passed unchanged to viewFlipper.setDisplayedChild in openTab, so each value
     * must match the position of its page in the flipper layout.
     */
    public static final int QUESTIONS = 1;
    public static final int PROFILE = 2;
    public static final int FRIENDS = 3;
    public static final int WALL = 0;

    /**
     * Flipper child index shown by handleWallData when a page arrives with no items while the
     * adapter is still empty and the wall tab is active.
     */
    private static final int EMPTY_WALL = 5;

    /**
     * Request code handed to the Play Services error dialog in checkPlayServices; onActivityResult
     * has no case for it, so the dialog's result is not acted on here.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Flipper child index shown when the inbox has no questions left, either after removeQuestion
     * empties the adapter or when the loader reaches the end of an empty list.
     */
    private static final int TAP_TO_SHARE = 4;

    /**
     * The wall scroll listener asks for the next page once the last visible row is within this
     * many rows of the end; e.g. totalItemCount 30, firstVisibleItem 20 and visibleItemCount 6
     * give 26 >= 25, so a request is made.
     */
    private static final int MIN_BUFFER_SIZE = 5;

    private WallAdapter wallAdapter;
    private ArrayAdapter<UserDetails> friendAdapter;
    QuestionAdapter questionAdapter;
    BasicListLoader<Question> questionLoader;

    private ViewFlipper viewFlipper;

    private Animation flipperAnimation;

    /**
     * Null until the first onStop, so the one-minute stale-wall checks in onStart and onResume
     * cannot fire on the first launch.
     */
    private Long lastMinimize = null;

    RadioButton questionsRadioButton;
    RadioButton profileRadioButton;
    private RadioButton friendsRadioButton;
    private RadioButton wallRadioButton;
    /**
     * Set by showDeleteButton and read by the confirm handler in deleteClick, so the popup must be
     * opened before the dialog can act on it.
     */
    private Question profileSelectedQuestion;

    /**
     * Built once in initDeleteBlockButtons and reused for every inbox row; showDeleteBlockButtons
     * only repositions it and toggles the block button.
     */
    View questionDeleteBlockButtonsPopupView;
    PopupWindow questionDeleteBlockButtonsPopupWindow;

    /** The {@code ListView} that contains the list of {@link Question}s. */
    ListView questionListView;

    private PullToRefreshListView wallPullToRefreshListView;

    /**
     * Built once in initWallOverlay; openOverlay anchors it over the tapped avatar, and
     * hideOverlay or a configuration change dismisses it.
     */
    private PopupWindow wallOverlayPopupWindow;

    private View wallOverlayProgressBar;

    private Button wallOverlayFollowButton;

    public Timer adTimer;

    /**
     * Starts at WALL (0); openTab reads the old value before replacing it so that leaving the
     * friends tab can apply queued unfollows first.
     */
    private int activeTab = 0;

    /**
     * The item whose avatar opened the overlay; wallOverlayActiveUser is filled in later, and only
     * when the fetched details match this item's uid.
     */
    private WallItem wallOverlayActiveItem;
    private UserDetails wallOverlayActiveUser;

    private PopupWindow deleteButtonPopupWindow;

    /**
     * Keeps the karma dialog to one showing per activity instance, even though every
     * MY_PROFILE_GET reply calls checkUserForViolations.
     */
    private boolean mIsKarmaShown = false;

    /**
     * Unfollows marked on the friends tab are held here and only sent by removeFriends, which runs
     * on leaving that tab and in onPause; a HashSet means marking the same friend twice (by
     * UserDetails equality) queues one removal.
     */
    private final Set<UserDetails> friendsToRemove = new HashSet<>();

    private PullToRefreshListView friendsPullToRefreshListView;

    private ViewGroup findFriendsButtonHolder;

    /**
     * Footer spinner under the wall list; setRequestIsDone and setAdRequestIsDone both hide it.
     */
    private View wallLoadingIndicator;
    /**
     * Stops overlapping wall pages: set in requestWallItems(from, to), cleared in setRequestIsDone
     * on success, error or pause.
     */
    private boolean wallRequestIsPending = false;
    /**
     * Set when a page returns zero items, which stops further paging; refreshWall clears it so a
     * pull-to-refresh can start over.
     */
    private boolean wallListIsFull = false;

    /**
     * Allows only one AdRequest in flight; cleared by setAdRequestIsDone on both the data and the
     * error path.
     */
    private boolean adRequestIsPending = false;

    /**
     * Local broadcast action this screen listens for to redraw the followers count; it is public,
     * so other senders can use it.
     */
    public static final String MY_PROFILE_REQUEST_COMPLETED_ACTION = "my-profile-request-completed";
    /**
     * Sent by handleAdData after the application's ads list has been replaced;
     * adRequestCompletedReceiver answers it by calling injectAds.
     */
    private static final String AD_REQUEST_COMPLETED_ACTION = "ad-request-completed";

    private TextView friendListFriendCount;
    View questionBlockButton;

    PullToRefreshListView questionsPullToRefreshListView;

    /**
     * Callback passed to getUserDetails from openOverlay. The uid check (ignoring case) drops
     * replies for an overlay item that has since been replaced by a newer tap.
     */
    EvverelBaseActivity.UserDetailsReceiver wallUserDetailsReceiver = new EvverelBaseActivity.UserDetailsReceiver() {

        @Override
        public void userDetailsReceived(final UserDetails userDetails) {
            // Assumes openOverlay has already set wallOverlayActiveItem, since the details request
            // is only made from there.
            if (wallOverlayActiveItem.getUid().equalsIgnoreCase(userDetails.getUid())) {
                wallOverlayActiveUser = userDetails;
                updateWallFollowButtonAppearance();
            }
        }
    };

    /**
     * Lets ads be injected after the ad reply has been stored, and not only at the end of
     * handleWallData, which runs before the ad request it starts has come back.
     */
    private final BroadcastReceiver adRequestCompletedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            injectAds();
        }
    };

    /**
     * Redraws the followers label whenever a profile request completes; a missing count is shown
     * as 0 and not as "null".
     */
    private final BroadcastReceiver myProfileRequestCompletedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Integer myFollowers = getMyFollowersCount();
            if (myFollowers == null) {
                myFollowers = 0;
            }
            ((TextView) findViewById(R.id.followers)).setText(getResources().getString(R.string.profile_followers) + ": "
                    + myFollowers);
        }
    };
    /**
     * The inbox question whose delete/block popup was last opened; removeQuestion, blockUser and
     * onActionSelected all act on it, and it is not cleared after use.
     */
    private Question selectedQuestion;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        needsCallsForPageRender = true;

        flipperAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        viewFlipper = (ViewFlipper) findViewById(R.id.home_flipper);

        // Startup requests; each reply comes back through dataReceived, where MY_PROFILE_GET also
        // runs the karma and policy checks.
        enqueue(new SharingSettingsRequest());
        enqueue(new NotificationsPerksCountRequest());
        enqueue(new NotificationsAnswersCountRequest());
        enqueue(new MyProfileRequest());

        // The count is a string, so only the exact text "0" triggers the fetch of the server-side
        // questions count.
        if (getQuestionCount().equals("0")) {
            enqueue(new NotificationsQuestionsCountRequest());
        }

        // The wall is set up first because its loading indicator and adapter are used by
        // setAdRequestIsDone and injectAds, which the receivers registered below can call.
        initWall();
        initFriendsList();
        initQuestions();

        // Both receivers are unregistered in onDestroy, which pairs them with this activity's
        // lifetime.
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(
                adRequestCompletedReceiver,
                new IntentFilter(AD_REQUEST_COMPLETED_ACTION));
        broadcastManager.registerReceiver(
                myProfileRequestCompletedReceiver,
                new IntentFilter(MY_PROFILE_REQUEST_COMPLETED_ACTION));

        performGCMPreparation();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        switch (requestCode) {
        // These two request codes are passed to ImageUtils.onActivityResult; only a successful
        // result that yields a non-null image Uri starts the avatar upload and shows the progress
        // dialog.
        case 4081:
        case 4082:
            if (resultCode == RESULT_OK) {
                Uri imageUri = ImageUtils.onActivityResult(requestCode, resultCode, data, this);
                if (imageUri != null) {
                    enqueue(new AvatarUploadInitRequest());
                    showProgressDialog();
                }
            }
            break;
        // The result may carry an "aid", "qid" or "uid" extra, checked in that order. An answer id
        // is parsed with Long.valueOf, so a non-numeric value throws NumberFormatException; the
        // other two extras remove selectedQuestion without ending the conversation on the server.
        case 64250:
            if (data != null) {
                if (data.hasExtra("aid")) {
                    Long answerId = Long.valueOf(data.getStringExtra("aid"));
                    wallAdapter.removeItemById(answerId);
                    wallAdapter.notifyDataSetChanged();
                } else if (data.hasExtra("qid")) {
                    removeQuestion(null, false);
                } else if (data.hasExtra("uid")) {
                    removeQuestion(null, false);
                }
            }
            break;
        }
    }

    private void checkForPolicyAccepted() {
        // Called after each MY_PROFILE_GET reply, so the policies popup comes back on every
        // profile refresh until the user's accepted flag is set.
        if (!getCurrentUser().getAcceptedPolicy()) {
            showPoliciesPopup();
        }
    }

    /**
     * Called in onCreate() to declare the use of Google Services and prepare push notifications
     */
    private void performGCMPreparation() {
        // The 1 passed to updateDevicePushNotifications is forwarded as is; a stored, non-empty
        // registration id is simply sent to the server again.
        if (checkPlayServices()) {
            final String registrationId = AppPreferences.INSTANCE.getRegistrationId(this);
            if (!TextUtils.isEmpty(registrationId)) {
                // Already registered. Send the id again
                getEvverelApplication().sendRegistrationId();
            } else {
                // Not registered. Register now.
                getEvverelApplication().updateDevicePushNotifications(true, 1);
            }
        } else {
            Logger.d(TAG, "No valid Google Play Services Installed");
        }
    }

    /**
     * Called in onResume to ensure that Google Play Services are there
     * @return false if Google Play Services are missing and the user has not been asked to install them yet,
     * true otherwise. Can log in flurry whether we ask permission to the user or not.
     */
    private boolean checkPlayServices() {
        // Returns false only when services are unavailable and the user has not yet been asked;
        // once asked, it returns true even if services are still missing, so performGCMPreparation
        // will go on to register.
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean enableGCM = true;
        final boolean hasAskedForPermission = AppPreferences.INSTANCE.isUserAskedForGCMInstallation(this);
        // If we have no google services and we haven't asked the user to install them...
        if (resultCode != ConnectionResult.SUCCESS && !hasAskedForPermission) {
            // ...and the installation dialog is recoverable...
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // ...ask the user to install them
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                // ...and note that we already asked him
                AppPreferences.INSTANCE.setUserAskedForGCMInstallation(this);
            } else {
                // ...or log that it's not recoverable and the service is not supported
                Logger.d(TAG, "This device is not supported.");
                FlurryAgent.logEvent("Play services Unsupported");
            }
            // Registration is skipped on this pass even when the install dialog was shown;
            // onResume calls this method again but ignores the result.
            enableGCM = false;
        } else {
            // We have already asked the user to install Google Services...
            if (hasAskedForPermission) {
                // nextInt(100) gives 0 to 99, so r == 0 samples about one call in a hundred for
                // the status event.
                final int r = new Random().nextInt(100);
                // Only SERVICE_MISSING and SUCCESS are reported; other result codes, such as an
                // out-of-date install, are not logged.
                if ((resultCode == ConnectionResult.SERVICE_MISSING || resultCode == ConnectionResult.SUCCESS) && r == 0) {
                    // ...so log a sample of whether they are enabled now
                    Map<String, String> refusalParam = new HashMap<>();
                    refusalParam.put("Enabled", resultCode == ConnectionResult.SUCCESS ? "Yes" : "No");
                    FlurryAgent.logEvent("Play services status", refusalParam);
                }
            }
        }
        return enableGCM;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timestamp is read by onStart and onResume to decide whether the wall has gone stale
        // (more than 60 000 ms).
        lastMinimize = System.currentTimeMillis();
    }

    /**
     * Maps the active tab to a stats type; the profile tab uses the parent's choice, and any value
     * outside the four tabs yields null.
     */
    @Override
    protected StatsType determineStatsType() {
        StatsType result = null;
        switch (activeTab) {
        case WALL:
            result = StatsType.WALL;
            break;

        case QUESTIONS:
            result = StatsType.QUESTIONS;
            break;

        case PROFILE:
            result = super.determineStatsType();
            break;

        case FRIENDS:
            result = StatsType.FRIENDS_TAB;
            break;
        }
        return result;
    }

    @Override
    protected void setSlideMenuViews() {
        // Any exception from setting the sliding menu layouts is swallowed, so a failure here
        // leaves the menu without content and raises no error.
        try {
            slidingMenu.setContent(R.layout.home);
            slidingMenu.setMenu(R.layout.sideview);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        checkPlayServices();

        // Reopens the tab stored in application data, which openTab keeps current, so returning to
        // this screen restores the last tab.
        openTab(getEvverelApplication().data.homeTabToOpen);

        // Redraws rows from their backing lists, which other screens can change while this one is
        // paused.
        questionAdapter.notifyDataSetChanged();
        friendAdapter.notifyDataSetChanged();
        sideViewFriendAdapter.notifyDataSetChanged();

        // The fade is set only after openTab, and onPause clears it, so restoring the tab here
        // switches pages without animating; later tab changes fade in.
        viewFlipper.setInAnimation(flipperAnimation);

        final int TIME_BEFORE_WALL_REFRESH = 60 * 1000; // 1 minute

        // refresh when required
        if ((getEvverelApplication().data.homeTabToOpen == WALL) &&
            (lastMinimize != null) && (System.currentTimeMillis() - lastMinimize > TIME_BEFORE_WALL_REFRESH)) {
            refreshWall();
            wallPullToRefreshListView.getRefreshableView().setSelectionAfterHeaderView();
        }
    }

    @Override
    protected void maybeStartCpiTracking() {
        // Tracking only starts for an ad row that is currently near the visible range of the wall;
        // other tabs never start it.
        if (activeTab == WALL) {
            final Ad ad = getWallAd();
            if (ad != null) {
                beginCpiAdTracking(ad.getCode());
            }
        }
    }

    private void openTab(final int tab) {

        // Uses the old activeTab, so the unfollows queued on the friends tab are applied before
        // the switch, whichever tab comes next.
        if (activeTab == FRIENDS) {
            removeFriends();
        }

        activeTab = tab;

        // Stored on the application so onResume can reopen the same tab.
        getEvverelApplication().data.homeTabToOpen = tab;

        viewFlipper.setDisplayedChild(tab);

        switch (tab) {
        case QUESTIONS:
            questionsRadioButton.setChecked(true);
            setTopRightButton(R.drawable.top_bar_random_background);

            // No server-side notifications: we read the questions.
            if (getQuestionCount().equals("0") && !questionAdapter.isEmpty()) {
                // no new questions
                logPageViewEvent(StatsType.QUESTIONS);
            } else {
                questionLoader.refresh();
            }
            break;

        case WALL:
            wallRadioButton.setChecked(true);
            setTopRightButton(R.drawable.top_bar_question_background);

            // An empty wall triggers the first page request; a filled one only logs a page view,
            // so switching tabs does not reload the wall.
            if (wallAdapter.isEmpty()) {
                refreshWall();
            } else {
                logPageViewEvent(StatsType.WALL);
            }
            break;

        case PROFILE:
            profileRadioButton.setChecked(true);
            setTopRightButton(R.drawable.top_bar_settings_background);

            // openTab here is the parent's selected sub-tab field, not this method; the empty-text
            // update only applies to the answers sub-tab.
            if (openTab == Tab.ANSWERS) {
                updateEmptyTabText(answerLoader, getEmptyAnswerText());
            }
            break;

        case FRIENDS:
            friendsRadioButton.setChecked(true);
            setTopRightButton(R.drawable.top_bar_friends_background);

            updateFindFriendsButtonVisibility();
            logPageViewEvent(StatsType.FRIENDS_TAB);
            break;
        }

        // Redraws the question count after every switch, since the questions branch may have just
        // cleared it.
        updateQuestionCount();

        maybeStartCpiTracking();
    }

    @Override
    public void dataReceived(final APIRequest apiRequest, final JSONObject data) throws JSONException {
        // The parent handles the reply first, so shared lists and state it updates are current
        // before the tab-specific handlers below run.
        super.dataReceived(apiRequest, data);

        switch (apiRequest.apiCall) {
        case MY_QUESTIONS_GET:
            questionLoader.handleData(apiRequest, data);
            break;
        case WALL:
            handleWallData(data, apiRequest);
            break;
        case MY_QUESTIONS_GET_RANDOM:
            handleRandomQuestion(data);
            break;
        case FRIENDS_GET:
            updateFindFriendsButtonVisibility();
            break;
        case ADS:
            handleAdData(data, apiRequest);
            break;
        case MY_PROFILE_GET:
            // Both checks read the current user, which the parent's handling of MY_PROFILE_GET is
            // expected to have just updated.
            checkUserForViolations();
            checkForPolicyAccepted();
            break;
        default:
            break;
        }
    }

    private void checkUserForViolations() {

        // The flag is set before the dialog shows, so later profile replies cannot stack more
        // karma dialogs.
        if (!mIsKarmaShown && getEvverelApplication().data.currentUser.getShowKarmaWarning()) {
            mIsKarmaShown = true;
            KarmaDialog.newInstance().show(getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void errorReceived(final APIRequest apiRequest, final String error) {
        super.errorReceived(apiRequest, error);

        // A wall error still clears the pending flag and refresh spinner, and setRequestIsDone
        // reports the non-null error to the pending stats event as a failure.
        if (apiRequest.apiCall == APICall.WALL) {
            setRequestIsDone(error);
        }

        if (apiRequest.apiCall == APICall.ADS) {
            Logger.e(" Error @ ads .. :( ", "..");
            setAdRequestIsDone();
        }
        // Every error is passed to the question loader whatever its call, so the loader is left to
        // ignore calls that are not its own.
        questionLoader.handleError(apiRequest, error);
    }

    public void topbarRightButtonClick(final View v) {
        switch (activeTab) {
        case WALL:
            // With friends present, the recipient list is reset to a new empty list before the
            // mass-ask screen opens; without friends, the user is sent to the friends tab with a
            // hint.
            if (!getFriends().isEmpty()) {
                getEvverelApplication().data.usersToAskQuestion = new ArrayList<>();
                start(AskMassActivity.class);
            } else {
                openTab(FRIENDS);
                displayMessage(R.string.wall_ask_friends_find_friends_to_ask_them_questions);
            }
            break;

        case QUESTIONS:
            // The reply goes to handleRandomQuestion, which puts the question at the top and
            // scrolls to it again once it arrives.
            enqueue(new RandomQuestionRequest());
            questionListView.setSelection(0);
            break;

        case PROFILE:
            start(SettingsActivity.class);
            break;

        case FRIENDS:
            start(FriendsSearchActivity.class);
            break;
        }
    }

    private void initFriendsList() {
        friendsRadioButton = (RadioButton) findViewById(R.id.buttonFriends);
        friendsPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.friends_list);

        // The header holds the find-friends button slot, which updateFindFriendsButtonVisibility
        // fills or clears.
        View headerView = getLayoutInflater().inflate(R.layout.list_item_friends_header, null, false);
        findFriendsButtonHolder = (ViewGroup) headerView.findViewById(R.id.find_friends_button_holder);
        friendListFriendCount = (TextView) headerView.findViewById(R.id.count);

        ListView friendListView = friendsPullToRefreshListView.getRefreshableView();
        friendListView.setHeaderDividersEnabled(false);
        friendListView.addHeaderView(headerView);

        View loadingIndicator = getLayoutInflater().inflate(R.layout.list_item_loading_indicator, null, false);
        // The footer spinner is handed to friendsLoader below, which toggles it while pages load.
        friendListView.addFooterView(loadingIndicator);

        friendAdapter = new FriendAdapter(this, R.layout.list_item_friends, getFriends());
        friendListView.setAdapter(friendAdapter);
        friendListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
            }

            @Override
            public void onScroll(final AbsListView listView, final int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) {
                // Scroll events go straight to the shared friendsLoader, which decides when to
                // fetch more friends.
                friendsLoader.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        friendListView.setOnItemClickListener(new FriendItemClickListener());

        // The loader serves as the refresh listener and is given the adapter, spinner and list so
        // it can update this tab's views itself.
        friendsPullToRefreshListView.setOnRefreshListener(friendsLoader);
        friendsLoader.setExtraAdapter(friendAdapter);
        friendsLoader.setExtraLoadingIndicator(loadingIndicator.findViewById(R.id.loading_indicator));
        friendsLoader.setPullToRefreshListView(friendsPullToRefreshListView);
    }

    @Override
    public void friendsClick(final View v) {
        // Tapping the friends button while already on that tab scrolls back to the top and does
        // not reload.
        if (viewFlipper.getDisplayedChild() != FRIENDS) {
            openTab(FRIENDS);
        } else {
            friendsPullToRefreshListView.getRefreshableView().setSelection(0);
        }
    }

    /**
     * Together with the two methods below, this gives the friend rows a way to mark, unmark and
     * query queued unfollows without touching the server until removeFriends runs.
     */
    public void addFriendToBeRemoved(final UserDetails friend) {
        friendsToRemove.add(friend);
    }

    public void cancelRemovingFriend(final UserDetails user) {
        friendsToRemove.remove(user);
    }

    public boolean friendIsSetToBeRemoved(final UserDetails friend) {
        return friendsToRemove.contains(friend);
    }

    /**
     * Each queued friend is removed by uid and dropped from the set through the iterator, which
     * avoids a concurrent modification and leaves the set empty; both friend adapters are redrawn
     * after each removal.
     */
    @Override
    protected void removeFriends() {
        Iterator<UserDetails> removedFriends = friendsToRemove.iterator();

        if (!friendsToRemove.isEmpty()) {
            while (removedFriends.hasNext()) {
                removeFriend(removedFriends.next().getUid());
                sideViewFriendAdapter.notifyDataSetChanged();
                friendAdapter.notifyDataSetChanged();
                removedFriends.remove();
            }
        }
    }

    /**
     * Clearing the holder first means repeated calls (after each FRIENDS_GET reply and on each
     * friends tab open) never leave more than one button inflated.
     */
    private void updateFindFriendsButtonVisibility() {
        // only show button if list is full but no friends ¯\_(ツ)_/¯
        if (friendsLoader.listIsFull && friendAdapter.isEmpty()) {
            findFriendsButtonHolder.removeAllViews();
            getLayoutInflater().inflate(R.layout.button_find_friends, findFriendsButtonHolder);
        } else {
            findFriendsButtonHolder.removeAllViews();
        }
    }

    public void friendsSearchClick(final View v) {
        start(FriendsSearchActivity.class);
    }

    private Ad getWallAd(final AbsListView wallListView, final int firstVisibleItem,
                         final int lastVisibleItem) {

        Ad ad = null;
        // Scans one row beyond each end of the given range, and each position is turned into a
        // child index relative to the first visible position, so indices below zero or past the
        // child count return null and are skipped. When several ad rows are in view, the last one
        // found wins.
        for (int i = (firstVisibleItem - 1); i <= (lastVisibleItem + 1); i++) {
            View childView = wallListView.getChildAt(i - wallListView.getFirstVisiblePosition());
            if (childView == null)
                continue;
            Object objView = childView.getTag();
            if (objView == null)
                continue;
            // The class must equal AdHolder exactly, so a subclass of AdHolder used as a row tag
            // would not count as an ad.
            if (objView.getClass().equals(WallAdapter.AdHolder.class)) {
                WallAdapter.AdHolder base = (WallAdapter.AdHolder) objView;
                ad = base.getAd();
            }
        }

        return ad;
    }

    /**
     * Widens the visible range by one on each side, and the three-argument version widens it
     * again; e.g. visible positions 10 to 15 scan 8 to 17, with the out-of-range child indices
     * returning null.
     */
    Ad getWallAd() {
        Ad ad;
        // The wall list is looked up again on each call, which also reassigns the field set in
        // initWall.
        wallPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.wall_list);

        ListView listView = wallPullToRefreshListView.getRefreshableView();
        ad = this.getWallAd(listView, listView.getFirstVisiblePosition() - 1,listView.getLastVisiblePosition() + 1);

        return ad;
    }

    void initWall() {
        wallRadioButton = (RadioButton) findViewById(R.id.buttonHome);
        wallPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.wall_list);

        initWallOverlay();

        // The adapter wraps the shared list from getWallItems, which getLastItemTimestamp also
        // reads to choose the next page.
        wallAdapter = new WallAdapter(this, R.layout.list_item_wall_question, getWallItems());

        View loadingIndicatorView = getLayoutInflater().inflate(R.layout.list_item_loading_indicator, null, false);

        ListView wallListView = wallPullToRefreshListView.getRefreshableView();

        // The footer is added before setAdapter, because older Android versions reject adding a
        // footer after an adapter has been set.
        wallListView.addFooterView(loadingIndicatorView);
        wallListView.setAdapter(wallAdapter);

        wallLoadingIndicator = loadingIndicatorView.findViewById(R.id.loading_indicator);

        wallPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // A pull-to-refresh reloads the first wall page and also refreshes the app
                // configuration.
                refreshWall();
                refreshConfig();
            }
        });

        wallPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) {
                // Starts ad tracking when an ad row comes near the screen and ends it once none is
                // near, so at most one tracking session is open at a time.
                Ad ad = getWallAd(view, view.getFirstVisiblePosition() - 1, view.getLastVisiblePosition() + 1);
                if (ad != null) {
                    if (!isCpiAdTrackingInProgress()) {
                        beginCpiAdTracking(ad.getCode());
                    }
                } else {
                    if (isCpiAdTrackingInProgress()) {
                        endCpiAdTracking();
                    }
                }

                // This can fire on every scroll event; requestWallItems() ignores calls while a
                // page is pending or the wall is full.
                if (firstVisibleItem + visibleItemCount >= (totalItemCount - MIN_BUFFER_SIZE)) {
                    requestWallItems();
                }
            }
        });

        // Resets paging so a rebuilt wall can load pages again.
        wallListIsFull = false;
    }

    @Override
    public void homeClick(final View v) {
        // Tapping the wall button while already on that tab scrolls the list to the top and does
        // not refresh.
        if (viewFlipper.getDisplayedChild() != WALL) {
            openTab(WALL);
        } else {
            wallPullToRefreshListView.getRefreshableView().setSelection(0);
        }
    }

    private void handleAdData(final JSONObject data, final APIRequest apiRequest) throws JSONException {

        // A reply without an "ads" array throws JSONException out of dataReceived before the
        // pending flag is cleared.
        JSONArray ads = data.getJSONArray("ads");
        ArrayList<Ad> newAds = new ArrayList<>();

        for (int i = 0; i < ads.length(); i++) {
            newAds.add(new Ad(ads.getJSONObject(i)));
        }

        ((EvverelApplication) getApplication()).data.ads = newAds;

        setAdRequestIsDone();
        Intent intent = new Intent(AD_REQUEST_COMPLETED_ACTION);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void handleWallData(final JSONObject data, final APIRequest apiRequest)
            throws JSONException {

        // Users and forwarded ids are parsed first so each item below can be linked to its user
        // details and its forwarded flag.
        final JSONObject wall = data.getJSONObject("wall");

        // JSON de-Parsing

        final JSONArray usersJsonArray = wall.getJSONArray("users");
        final ArrayList<UserDetails> usersArray = new ArrayList<>();

        for (int i = 0; i < usersJsonArray.length(); i++) {
            usersArray.add(new UserDetails(usersJsonArray.getJSONObject(i)));
        }

        // forwarded
        final JSONArray forwardedQuestionsJsonArray = wall.getJSONArray("forwarded");
        final HashSet<Long> forwardedQuestionsHashSet = new HashSet<>(forwardedQuestionsJsonArray.length());
        for (int i = 0; i < forwardedQuestionsJsonArray.length(); i++) {
            forwardedQuestionsHashSet.add(forwardedQuestionsJsonArray.optLong(i));
        }

        // An empty "from" marks a first-page request from refreshWall, so the old items are
        // cleared; later pages append.
        if (StringUtils.isEmpty(((WallRequest) apiRequest).getFrom())) {
            wallAdapter.clear();
        }

        final JSONArray items = wall.getJSONArray("items");

        for (int i = 0; i < items.length(); i++) {
            WallItem wi = new WallItem(items.getJSONObject(i));

            // Any type other than "question" is treated as a gift: the recipient is always
            // resolved, and the sender only when the gift type is "public".
            if (wi.getType().equals("question")) {

                WallQuestion wq = wi.getQuestion();

                // Authors missing from the users array resolve to null through
                // findWallUserDetails.
                wq.answer.setAuthorUser(findWallUserDetails(usersArray, wq.answer.getAuthorUid()));

                wq.setForwarded(forwardedQuestionsHashSet.contains(wq.qid));

                if (wq.author != null) {
                    wq.setAuthorDetails(findWallUserDetails(usersArray, wq.author));
                }
            } else {
                wi.getGift().setToUser(findWallUserDetails(usersArray, wi.getGift().getTo()));
                if (wi.getGift().getType().equals("public")) {
                    wi.getGift().setFromUser(findWallUserDetails(usersArray, wi.getGift().getFrom()));
                }
            }

            wallAdapter.add(wi);
            wallAdapter.notifyDataSetChanged();
        }

        // An empty page ends paging; if nothing was ever loaded and the wall tab is showing, the
        // empty-wall page replaces the list.
        if (items.length() <= 0) {
            wallListIsFull = true;
            if (wallAdapter.isEmpty() && (activeTab == WALL)) {
                this.viewFlipper.setDisplayedChild(EMPTY_WALL);
            }
        }

        wallAdapter.notifyDataSetChanged();

        // Injects an ad from the ads already stored, then requests fresh ones; the receiver
        // injects again once they arrive.
        injectAds();

        setRequestIsDone(null);

        requestAd();
    }

    private void injectAds() {
        // findAd gives a negative value when no ad row is present; with no stored ads, nothing is
        // changed.
        int currentAdPosition = wallAdapter.findAd();

        if (getAds().size() > 0) {
            // If ad is already in list, we only replace the the banner in AdHolder.
            if (currentAdPosition >= 0) {
                // Only the first "ad" row found gets the new ad, and the method returns right
                // after redrawing.
                for (int i = 0; i < wallAdapter.getCount(); i++) {
                    WallItem wi = wallAdapter.getItem(i);

                    if ("ad".equals(wi.getType())) {
                        wi.setAd(getAds().get(0));
                        wallAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            } else {
                // If ad is not in list, we check for proper ad position.
                WallItem wallItem = new WallItem(getAds().get(0));
                // The adapter decides where the ad goes, using the last ad timestamp and the
                // default position; a non-null result is saved on the application for the next
                // insertion.
                Long newAdTimestamp = wallAdapter.insertAdWhereAppropriate(wallItem, ((EvverelApplication) getApplication()).data.lastAdTimestamp, AdManager.getDefaultAdPosition());

                if (newAdTimestamp != null) {
                    ((EvverelApplication) getApplication()).data.lastAdTimestamp = newAdTimestamp;
                }
            }
        }
    }

    /**
     * Returns the last item's timestamp minus one as text, so the next page starts just before it;
     * e.g. a last timestamp of 1000 gives "999". An empty list gives null.
     */
    private String getLastItemTimestamp() {
        List<WallItem> wallItemList = getWallItems();
        if (wallItemList.size() >= 1) {
            return Long.toString(getWallItems().get(getWallItems().size()-1).getTimeStamp() - 1);
        }

        return null;
    }

    /**
     * No pending check is made here, so a refresh can be queued while another wall request is
     * still open.
     */
    private void refreshWall() {
        wallListIsFull = false;
        requestWallItems(null, null);
    }

    private void requestWallItems() {
        // An empty list falls back to a full refresh, but only when no request is pending.
        if ((getLastItemTimestamp() == null) && (!wallRequestIsPending)) { // in case we really have emptied the full list
            refreshWall();
        } else if (!wallRequestIsPending && !wallListIsFull) {
            requestWallItems(getLastItemTimestamp(), null);
        }
    }

    /**
     * Linear search that ignores case and returns the first match; no match, or a null uid, gives
     * null.
     */
    private UserDetails findWallUserDetails(final ArrayList<UserDetails> usersArray, final String wallUid) {

        for (UserDetails details : usersArray) {
            if (details.getUid().equalsIgnoreCase(wallUid)) {
                return details;
            }
        }

        return null;
    }

    private void setRequestIsDone(final String error) {
        // Also stops the pull-to-refresh spinner, so it is safe to call on success, error and
        // pause alike.
        wallPullToRefreshListView.onRefreshComplete();
        wallRequestIsPending = false;
        wallLoadingIndicator.setVisibility(View.GONE);

        // statCtx is consumed once: the pending event is finished with a failure flag equal to
        // error != null and then cleared, so later calls do not finish it again.
        if (statCtx != null) {
            StatisticsManager.finishPendingEvent(statCtx, error!=null, null);
            statCtx = null;
        }
        // Runs after each load because new rows may have brought an ad into view.
        maybeStartCpiTracking();
    }

    private void requestWallItems(final String from, final String to) {
        Logger.d("enqueuing wall request from " + from + " to " + to, "...");
        // The flag is set before enqueueing so scroll events fired during the request are ignored.
        wallRequestIsPending = true;
        enqueue(new WallRequest(from, to));
    }

    private void requestAd() {
        // With "cpi" ads disabled, the stored list is emptied, so injectAds adds nothing.
        if (!adsEnabled("cpi")) {
            ((EvverelApplication) getApplication()).data.ads = new ArrayList<>();
        } else {
            if (!adRequestIsPending) {
                enqueue(new AdRequest());
                adRequestIsPending = true;
            }
        }
    }

    private void setAdRequestIsDone() {
        adRequestIsPending = false;
        wallLoadingIndicator.setVisibility(View.GONE);
    }

    private void initWallOverlay() {
        View wallOverlayView = getLayoutInflater().inflate(R.layout.home_wall_overlay, null);

        // A background drawable is set so that outside touches can dismiss the popup, which older
        // Android versions require.
        wallOverlayPopupWindow = new PopupWindow(wallOverlayView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        wallOverlayPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        wallOverlayPopupWindow.setOutsideTouchable(true);

        wallOverlayFollowButton = (Button) wallOverlayView.findViewById(R.id.follow_button);
        wallOverlayProgressBar = wallOverlayView.findViewById(R.id.overlay_progress_bar);
    }

    public void openOverlay(final WallItem item, final View avatarView) {
        wallOverlayActiveItem = item;

        // The progress bar shows and the follow button hides until the user details come back
        // through wallUserDetailsReceiver.
        wallOverlayProgressBar.setVisibility(View.VISIBLE);
        wallOverlayFollowButton.setVisibility(View.INVISIBLE);

        final int[] avatarPosition = { 0, 0 };
        avatarView.getLocationInWindow(avatarPosition);

        final int[] wallPosition = { 0, 0 };
        wallPullToRefreshListView.getLocationInWindow(wallPosition);

        /*
         * If the avatar row is not visible, do not show the overlay.
         */

        if (avatarPosition[1] > wallPosition[1]
                && (avatarPosition[1] + getResources().getDimension(R.dimen.avatar_normal)) < (wallPosition[1] + wallPullToRefreshListView
                        .getHeight())) {
            // The negative y offset moves the popup up by the anchor's height so it covers the
            // avatar row; details are only fetched when the popup is actually shown.
            wallOverlayPopupWindow.showAsDropDown(avatarView, 0, -avatarView.getHeight());
            getUserDetails(wallOverlayActiveItem.getUid(), wallUserDetailsReceiver);
        }
    }

    private void updateWallFollowButtonAppearance() {
        wallOverlayProgressBar.setVisibility(View.GONE);

        // Shown only after wallOverlayActiveUser is set; the button's background reflects the
        // current friend flag.
        if (wallOverlayActiveUser.isFriend()) {
            setOverlayButtonToUnfollow();
        } else {
            setOverlayButtonToFollow();
        }
    }

    private void setOverlayButtonToFollow() {
        wallOverlayFollowButton.setBackgroundResource(R.drawable.button_follow_background);
        wallOverlayFollowButton.setVisibility(View.VISIBLE);
    }

    private void setOverlayButtonToUnfollow() {
        wallOverlayFollowButton.setBackgroundResource(R.drawable.button_unfollow_background);
        wallOverlayFollowButton.setVisibility(View.VISIBLE);
    }

    public void onWallOverlayFollowButtonClick(final View view) {
        // The local flag is flipped before the server call so the redraw below shows the new state
        // at once.
        if (wallOverlayActiveUser.isFriend()) {
            wallOverlayActiveUser.setFriend(false);
            removeFriend(wallOverlayActiveUser.getUid());
            sideViewFriendAdapter.notifyDataSetChanged();
            friendAdapter.notifyDataSetChanged();
        } else {
            wallOverlayActiveUser.setFriend(true);
            addFriend(wallOverlayActiveUser.getUid());
            sideViewFriendAdapter.notifyDataSetChanged();
            friendAdapter.notifyDataSetChanged();
        }
        updateWallFollowButtonAppearance();
    }

    public void onOverlayAskButtonClick(final View view) {
        final Intent intent = new Intent(this, AskQuestionActivity.class);
        // The uid comes from the wall item, so asking works even before the user details have
        // arrived.
        intent.putExtra("uid", wallOverlayActiveItem.getUid());
        startActivity(intent);
    }

    public void hideOverlay(final View v) {
        wallOverlayPopupWindow.dismiss();
    }

    @Override
    public void questionsClick(final View v) {
        // Tapping the questions button while already on that tab scrolls the list back to the top.
        if (viewFlipper.getDisplayedChild() != QUESTIONS) {
            openTab(QUESTIONS);
        } else {
            questionsPullToRefreshListView.getRefreshableView().setSelection(0);
        }
    }

    void initQuestions() {
        questionsRadioButton = (RadioButton) findViewById(R.id.buttonQuestions);

        // The popup is built before the list so its view and block button exist before any row can
        // open it.
        initDeleteBlockButtons();

        initQuestionsListView();
    }

    /**
     * Sets up the list view that contains the {@link Question}s that could be answered by the
     * current user.
     */
    private void initQuestionsListView() {
        questionsPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.question_list);
        questionListView = questionsPullToRefreshListView.getRefreshableView();
        // The header is shown when the stored preference allows it under the server configuration,
        // and the timestamp is stored as soon as it is shown.
        if (AppPreferences.INSTANCE.shouldShowInboxHeader(this,
                EvverelConfiguration.getInboxHeaderConfiguration())) {
            questionListView.addHeaderView(initializeInboxHeader());
            AppPreferences.INSTANCE.storeInboxHeaderDismissTimestamp(this);
        }
        View loadingIndicator = getLayoutInflater().inflate(R.layout.list_item_loading_indicator, null, false);
        questionListView.addFooterView(loadingIndicator);

        questionAdapter = new QuestionAdapter(HomeActivity.this, R.layout.list_item_question, getQuestions());
        questionListView.setAdapter(questionAdapter);

        // JSON that fails to parse yields a null item, and the exception is swallowed.
        questionLoader = new QuestionsListLoader(this, questionAdapter,
                APICall.MY_QUESTIONS_GET, "questions", new BasicListLoader.ItemBuilder<Question>() {

            @Override
            public Question createItem(final JSONObject jsonObject) {
                Question question = null;
                try {
                    question = new Question(jsonObject);
                } catch (JSONException e) {
                }

                return question;
            }
        });
        questionLoader.setLoadingIndicator(loadingIndicator.findViewById(R.id.loading_indicator));

        // The loader handles both pull-to-refresh and scroll-based paging for the inbox.
        questionsPullToRefreshListView.setOnRefreshListener(questionLoader);
        questionsPullToRefreshListView.setOnScrollListener(questionLoader);
        questionLoader.setPullToRefreshListView(questionsPullToRefreshListView);
    }

    private View initializeInboxHeader() {
        final View headerView =
                getLayoutInflater().inflate(R.layout.inbox_header_layout, null, false);
        final Animation dismissAnimation =
                AnimationUtils.loadAnimation(HomeActivity.this, R.anim.swipe_away_right);
        dismissAnimation.setAnimationListener(
                new HomeActivity.HeaderRemovalAnimationListener(headerView));
        headerView.findViewById(R.id.imageInboxHeaderDismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation listener removes the header when the swipe ends; the list is
                // disabled until then.
                headerView.startAnimation(dismissAnimation);
            }
        });
        return headerView;
    }

    void handleRandomQuestion(final JSONObject data) throws JSONException {

        // The new question goes to the top of the shared list; switching tabs afterwards finds the
        // adapter non-empty, so openTab only refreshes if the count is not "0".
        addQuestionToBeginning(new Question(data.getJSONObject("question")));
        questionAdapter.notifyDataSetChanged();

        if (viewFlipper.getDisplayedChild() != QUESTIONS) {
            openTab(QUESTIONS);
        }

        questionListView.setSelection(0);
    }

    public void removeQuestion(final View v, final boolean endConversation) {
        if (selectedQuestion != null) {
            // Only with endConversation is the server told; the one-argument version passes true,
            // while onActivityResult passes false.
            if (endConversation) {
                enqueue(new MyQuestionsRequest(selectedQuestion));
            }
            questionAdapter.remove(selectedQuestion);
            questionAdapter.notifyDataSetInvalidated();
            // Removing the last question shows the tap-to-share page; the popup is dismissed in
            // every case, even with no selection.
            if (questionAdapter.isEmpty()) {
                viewFlipper.setDisplayedChild(TAP_TO_SHARE);
            }
        }
        questionDeleteBlockButtonsPopupWindow.dismiss();
    }

    public void removeQuestion(final View v) {
        removeQuestion(v, true);
    }

    public void blockUser(final View view) {
        if (selectedQuestion != null) {
            // The chooser calls back onActionSelected, which still reads selectedQuestion after
            // the popup is gone.
            UserReportActionChooser.newInstance(false)
                    .withCallback(this)
                    .show(getSupportFragmentManager(), "HomeActivity");
        }
        questionDeleteBlockButtonsPopupWindow.dismiss();
    }

    @Override
    public void onActionSelected(final UserReportActionChooser.ReportAction action) {

        // BLOCK and REPORT open the same dialog and differ only in the boolean passed with the
        // question id.
        switch (action) {
            case BLOCK:
                openInboxReportDialog(selectedQuestion.qid, false);
                break;
            case REPORT:
                openInboxReportDialog(selectedQuestion.qid, true);
                break;
        }
    }

    public void dismissDeleteBlockButtons(final View v) {
        questionDeleteBlockButtonsPopupWindow.dismiss();
    }

    public void showDeleteBlockButtons(final Question question, final View v) {
        // The block button is offered only for "user" or "anonymous" questions written by someone
        // other than the current user, compared ignoring case.
        if (question.isTypeOf("user") || question.isTypeOf("anonymous")) {
            if (getCurrentUser().getUid().equalsIgnoreCase(question.author)) {
                questionBlockButton.setVisibility(View.GONE);
            } else {
                questionBlockButton.setVisibility(View.VISIBLE);
            }
        } else {
            questionBlockButton.setVisibility(View.GONE);
        }

        selectedQuestion = question;

        final int[] rowPosition = { 0, 0 };
        v.getLocationInWindow(rowPosition);

        final int[] listViewPosition = { 0, 0 };
        questionsPullToRefreshListView.getLocationInWindow(listViewPosition);

        // Same on-screen test as openOverlay, but using the pixel size of the question button and
        // the questions list bounds.
        if (rowPosition[1] > listViewPosition[1]
                && (rowPosition[1] + getResources().getDimensionPixelSize(R.dimen.question_item_button_side_length)) < (listViewPosition[1] + questionsPullToRefreshListView
                .getHeight())) {
            questionDeleteBlockButtonsPopupWindow.showAsDropDown(v, 0, -v.getHeight());
        }
    }

    private void initDeleteBlockButtons() {
        questionDeleteBlockButtonsPopupView = getLayoutInflater().inflate(R.layout.delete_and_block_buttons,
                null);

        questionBlockButton = questionDeleteBlockButtonsPopupView.findViewById(R.id.block_user_button);

        questionDeleteBlockButtonsPopupWindow = new PopupWindow(questionDeleteBlockButtonsPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        questionDeleteBlockButtonsPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        questionDeleteBlockButtonsPopupWindow.setOutsideTouchable(true);
    }

    public void answerQuestion(final Question item) {
        // The question is passed to AnswerActivity through application data, not the intent.
        getEvverelApplication().data.questionToAnswer = item;
        start(AnswerActivity.class);
    }

    @Override
    protected void initProfile() {
        // The delete popup is created before the parent's profile setup runs.
        initDeleteButton();
        super.initProfile();
        profileRadioButton = (RadioButton) findViewById(R.id.buttonProfile);
    }

    @Override
    public void profileClick(final View v) {
        if (viewFlipper.getDisplayedChild() != PROFILE) {
            openTab(PROFILE);
        } else {
            profilePullToRefreshListView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    protected PullToRefreshListView getProfilePullToRefreshView() {
        return (PullToRefreshListView) findViewById(R.id.profile_list);
    }

    @Override
    protected String getProfileUid() {
        UserDetails details = getCurrentUser();

        if (details != null) {
            // Lowercased with Locale.US, so the uid does not change with the device's locale; no
            // current user gives null.
            return details.getUid().toLowerCase(Locale.US);
        }

        return null;
    }

    @Override
    protected AnswerAdapter getAnswerAdapter() {
        // Both adapters use the row type for the current user's own answers, backed by
        // getMyAnswers and getMyLikes.
        return new MyAnswerAdapter(this, R.layout.list_item_answer, getMyAnswers());
    }

    @Override
    protected AnswerAdapter getLikesAdapter() {
        return new MyAnswerAdapter(this, R.layout.list_item_answer, getMyLikes());
    }

    void initDeleteButton() {
        View deleteButtonPopupView = getLayoutInflater().inflate(R.layout.delete_button, null);
        deleteButtonPopupWindow = new PopupWindow(deleteButtonPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteButtonPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        deleteButtonPopupWindow.setOutsideTouchable(true);
    }

    public void showDeleteButton(final Question question, final View v) {
        profileSelectedQuestion = question;

        final int[] rowPosition = { 0, 0 };
        v.getLocationInWindow(rowPosition);

        final int[] listViewPosition = { 0, 0 };
        profilePullToRefreshListView.getLocationInWindow(listViewPosition);

        // Same visibility test as showDeleteBlockButtons, applied to the profile list.
        if (rowPosition[1] > listViewPosition[1]
                && (rowPosition[1] + getResources().getDimensionPixelSize(R.dimen.question_item_button_side_length)) < (listViewPosition[1] + profilePullToRefreshListView
                .getHeight())) {
            deleteButtonPopupWindow.showAsDropDown(v, 0, -v.getHeight());
        }
    }

    public void dismissDeleteButton(final View v) {
        deleteButtonPopupWindow.dismiss();
    }

    public void deleteClick(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.profile_are_you_sure_you_want_to_remove_this_answer))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        // On confirm, the answer is deleted on the server and its question goes
                        // back to the top of the inbox; an IndexOutOfBoundsException there is
                        // ignored so the answer and like lists are still updated.
                        dismissDeleteButton(null);

                        enqueue(new MyAnswersRequest(profileSelectedQuestion));

                        try {
                            addQuestionToBeginning(
                                    profileSelectedQuestion);
                            questionAdapter.notifyDataSetInvalidated();
                        } catch (IndexOutOfBoundsException ignored) {
                        }
                        answerAdapter.remove(profileSelectedQuestion);
                        answerAdapter.notifyDataSetInvalidated();
                        likesAdapter.remove(profileSelectedQuestion);
                        likesAdapter.notifyDataSetInvalidated();

                        updateEmptyTabText(answerLoader,
                                getEmptyAnswerText());
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dismissDeleteButton(null);
                        dialog.cancel();
                    }
                }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(final DialogInterface dialogInterface) {
                        dismissDeleteButton(null);
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void openMyProfile() {
        // The profile tab is the current user's own profile, so no new screen is started.
        openTab(PROFILE);
    }

    @Override
    protected void initBioView() {
        super.initBioView();
        // Report controls are hidden because the profile shown here is always the user's own.
        headerView.findViewById(R.id.reportActionHolder).setVisibility(View.GONE);
    }

    public void findFriendsClick(final View view) {
        start(FriendsSearchActivity.class);
    }

    public void shareProfileClick(final View view) {
        start(ShareProfileActivity.class);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both popups are anchored to rows whose positions are no longer valid after a
        // configuration change.
        wallOverlayPopupWindow.dismiss();
        questionDeleteBlockButtonsPopupWindow.dismiss();
        updateLocale(this);
    }

    private void resetWallIfNeeded() {
        final int TIME_BEFORE_WALL_REFRESH = 60 * 1000; // 1 minute

        // refresh when required
        if ((lastMinimize != null) && (System.currentTimeMillis() - lastMinimize > TIME_BEFORE_WALL_REFRESH)) {
            refreshWall();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        resetWallIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adRequestCompletedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myProfileRequestCompletedReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the wall and question pending states and applies queued unfollows before the
        // screen leaves view.
        setRequestIsDone(null);
        questionLoader.setRequestIsDone();
        removeFriends();

        // Cleared so that the tab restore in onResume switches pages without a fade.
        viewFlipper.setInAnimation(null);
    }

    @Override
    protected int getEmptyAnswerText() {
        // These three overrides supply the empty-list text for the user's own answers, likes and
        // gifts.
        return R.string.profile_you_havent_answered_any_questions_yet;
    }

    @Override
    protected int getEmptyLikesText() {
        return R.string.profile_you_dont_have_any_likes_yet;
    }

    @Override
    protected int getEmptyGiftsText() {
        return R.string.profile_you_havent_received_any_gifts_yet;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Reads the extra from getIntent(), and a missing extra leaves the count unchanged.
        final String questionCount = getIntent().getStringExtra("notifications_count");
        if (questionCount != null) {
            setQuestionCount(questionCount);
            updateQuestionCount();
        }
    }

    /**
     * A {@link android.view.animation.Animation.AnimationListener} that removes the {@code View} with
     * the {@link #mHeaderView} as root from the {@link #questionListView}.
     */
    private class HeaderRemovalAnimationListener implements Animation.AnimationListener {

        /** The header {@code View} that will be removed. */
        final View mHeaderView;

        /**
         * Creates an {@link HomeActivity.HeaderRemovalAnimationListener} for the given
         * {@code headerView}.
         *
         * @param headerView The header {@code View} that will be removed.
         */
        HeaderRemovalAnimationListener(View headerView) {
            mHeaderView = headerView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Disable user input while the animation is playing.
            questionListView.setEnabled(false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The header is removed before the list is re-enabled, so no touch can reach it
            // mid-removal.
            questionListView.removeHeaderView(mHeaderView);
            questionListView.setEnabled(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // No action required.
        }
    }

    /**
     * Adds two behaviours to the basic loader: a refresh also clears the new-question count, and a
     * final empty page switches the flipper to the tap-to-share page.
     */
    private class QuestionsListLoader extends BasicListLoader<Question> {

        public QuestionsListLoader(EvverelBaseActivity baseActivity, ArrayAdapter<Question> arrayAdapter,
                                   APICall apiCall, String jsonArrayIdentifier,
                                   BasicListLoader.ItemBuilder<Question> itemBuilder) {
            super(baseActivity, arrayAdapter, apiCall, jsonArrayIdentifier, itemBuilder);
        }

        @Override
        public void refresh() {
            super.refresh();
            clearQuestionCount();
        }

        @Override
        public void handleData(final APIRequest apiRequest, final JSONObject data) throws JSONException {
            super.handleData(apiRequest, data);

            // The tap-to-share page only shows when the loader has reached the end with no items
            // and the questions tab is the active one.
            if (listIsFull && arrayAdapter.isEmpty() && activeTab == QUESTIONS) {
                viewFlipper.setDisplayedChild(TAP_TO_SHARE);
            }
        }
    }

}
