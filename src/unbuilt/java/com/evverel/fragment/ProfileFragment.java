/*
 * Shows a user's profile as a paged list. onRefresh reads the user id from the arguments and loads
 * the user's details. updateLayout then gives the user to the adapter and either fetches the last
 * chosen tab (answers, likes or gifts) or shows the bio. Tab callbacks from the adapter reset
 * paging and fetch the first page. onCloseToEnd fetches later pages at an offset equal to the
 * items already loaded, guarded by mIsLoadingMore and mHasMore. On the user's own profile, tapping
 * the avatar or background opens a picture chooser whose upload reloads the profile; on other
 * profiles it opens the image full screen.
 */
package com.evverel.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.activity.MainActivity;
import com.evverel.activity.UserProfileActivity;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.adapter.clickactions.OpenUniversalShareAction;
import com.evverel.adapter.profile.ProfileAdapter;
import com.evverel.adapter.profile.ProfileHeaderCallback;
import com.evverel.adapter.profile.QuestionItemWrapper;
import com.evverel.custom.ImageSelectionHelper;
import com.evverel.custom.slidingPanel.ShareConfiguration;
import com.evverel.custom.slidingPanel.UserShareConfiguration;
import com.evverel.dialog.PictureChooserDialog;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.ScreenLoadEvent;
import com.evverel.lib.ImageUtils;
import com.evverel.models.GiftsResponse;
import com.evverel.models.UserUtils;
import com.evverel.models.profile.EmptyProfileItem;
import com.evverel.models.profile.ProfileBio;
import com.evverel.models.profile.ProfileItem;
import com.evverel.models.questions.Question;
import com.evverel.models.questions.QuestionsResponse;
import com.evverel.models.user.User;
import com.evverel.models.user.UserResponse;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.model.RequestDefinition;
import com.evverel.network.request.FetchAnswerItemsRequest;
import com.evverel.network.request.FetchGiftsRequest;
import com.evverel.network.request.FetchUserDetailsRequest;
import com.evverel.network.request.UploadRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.statistics.StatisticType;
import com.evverel.upload.ImageUploadCallback;
import com.evverel.utils.ads.NativeAdInjector;
import com.evverel.utils.ads.NativeAdUtils;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends CoreFragment implements SwipeRefreshLayout.OnRefreshListener, PaginatedAdapter.OnCloseToEndCallBack, ProfileHeaderCallback, ImageSelectionHelper.ImageCapturePermissionsDelegate, NetworkActionCallback<UserResponse>{
    private ProgressDialog mProgressDialog;
    private RecyclerView mRecycler;
    private ProfileAdapter mProfileAdapter;
    private NativeAdInjector mAdInjector;
    /**
     * True while a next-page request is pending. It is also left true after an empty page or while
     * the bio shows, so onCloseToEnd stops fetching. switchTab, onRefresh and the error paths
     * clear it.
     */
    private boolean mIsLoadingMore;
    /**
     * Set from the server's hasMore flag for answers and likes and reset to true by switchTab;
     * gift responses never change it.
     */
    private boolean mHasMore;
    /**
     * Set by setRefreshAfterLayoutLoaded and used up by the next onResume, which then reloads even
     * when a user is already loaded.
     */
    private boolean mShouldRefreshAfterLayoutLoaded;
    /**
     * Starts as a no-op listener so it can be called without null checks; setOnUserLoadedCallback
     * turns a null argument back into one.
     */
    private OnUserLoadedListener mUserLoadedCallback = new UserLoadedCallback();
    /**
     * Starts as the EmptyUser placeholder, so isUserLoaded is false until user details arrive.
     */
    private User mCurrentUser = new EmptyUser();
    /**
     * Tab to fetch once the user loads. NO_REQUEST stands for the bio tab, which needs no network
     * call; answers is the first tab shown.
     */
    private RequestDefinition mLastRequest = RequestDefinition.USERS_ANSWERS;

    public static ProfileFragment newInstance(Bundle args) {
        ProfileFragment userProfile = new ProfileFragment();
        userProfile.setArguments(args);

        return userProfile;
    }

    public void setRefreshAfterLayoutLoaded() {
        mShouldRefreshAfterLayoutLoaded = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public void setOnUserLoadedCallback(OnUserLoadedListener listener) {
        mUserLoadedCallback = (listener != null) ? listener : new UserLoadedCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        loadLayout(view);
        setupAds();
        logPageRender(isSelfProfile() ? StatisticType.SELF_PROFILE_ANSWERS.name() : StatisticType.OTHER_PROFILE_ANSWERS.name());
        logGtmEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume always loads because mCurrentUser is still the placeholder. Later
        // resumes reload only after setRefreshAfterLayoutLoaded was called.
        if (!isUserLoaded() || mShouldRefreshAfterLayoutLoaded) {
            mShouldRefreshAfterLayoutLoaded = false;
            onRefresh();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The own profile offers sharing; other profiles show the more menu instead.
        menu.findItem(R.id.menuShareProfile).setVisible(isSelfProfile());
        menu.findItem(R.id.menuProfileMore).setVisible(!isSelfProfile());
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menuShareProfile:
                if (isSelfProfile()) {
                    openProfileShare();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    protected void openProfileShare() {
        ShareConfiguration configuration = new UserShareConfiguration(mActivity, mCurrentUser.getUid());

        // The share action takes a concrete activity type, so any host that is not MainActivity is
        // cast to UserProfileActivity.
        if (mActivity instanceof MainActivity) {
            new OpenUniversalShareAction((MainActivity) mActivity, configuration).execute();
        } else {
            new OpenUniversalShareAction((UserProfileActivity)mActivity, configuration).execute();
        }
    }

    private void loadLayout(View view) {
        initSwipeLayout(view, this);
        setupRecycler(view);
    }

    private void setupRecycler(View view) {
        mRecycler = (RecyclerView) view.findViewById(R.id.profileRecycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mProfileAdapter = new ProfileAdapter(this);
        mProfileAdapter.setOnCloseToEndCallBack(this);
        mRecycler.setAdapter(mProfileAdapter);
    }

    public void doImageCapture() {
        ImageSelectionHelper.INSTANCE.startImageCaptureActivity();
    }

    @Override
    public void checkImageCapturePermissions() {
        // The dispatcher runs doImageCapture at once if the camera permission is held. Otherwise
        // it requests the permission and runs doImageCapture from onRequestPermissionsResult once
        // it is granted.
        ProfileFragmentPermissionsDispatcher.doImageCaptureWithCheck(ProfileFragment.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is what lets a granted camera request reach doImageCapture.
        ProfileFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    private void setupAds() {
        // When the view is first created no user is loaded yet, so only the app-wide ad-free check
        // decides at that point.
        mAdInjector = isUserAdFree() ?
                NativeAdInjector.getEmptyAdInjector() :
                new NativeAdInjector(mProfileAdapter, mActivity);
        mAdInjector.requestAdIfRequired();
    }

    private boolean isUserAdFree() {
        return NativeAdUtils.isUserAdFree() || (isUserLoaded() && !mCurrentUser.shouldShowAds());
    }

    @Override
    public void onItemRemoved(String answerId) {
        mProfileAdapter.onItemRemoved(answerId);
    }

    /**
     * Called after user details load. It stores the user, notifies the listener and passes the
     * user to the adapter. It then shows the bio, or refetches the last tab from offset zero
     * because onRefresh cleared mIsLoadingMore.
     */
    private void updateLayout(User user) {
        mCurrentUser = user;
        mUserLoadedCallback.onUserLoaded(user);
        mProfileAdapter.setUser(user);

        if (mLastRequest == RequestDefinition.NO_REQUEST) {
            displayBio();
        } else {
            fetchProfileAdditions(user.getUid(), mLastRequest);
        }
    }

    private void logGtmEvent() {
        GtmPushHelper helper = new GtmPushHelper(getActivity());
        helper.pushEvent(new ScreenLoadEvent(getFragmentName()));
    }

    @Override
    protected String getFragmentName() {
        // The own profile keeps the base name; other profiles report the host activity's simple
        // class name.
        return isSelfProfile() ? super.getFragmentName() : mActivity.getClass().getSimpleName();
    }

    public boolean isUserLoaded() {
        return mCurrentUser != null && !(mCurrentUser instanceof EmptyUser);
    }

    @Override
    public void onBackgroundClick(String background) {
        triggerProfileImageChange(background, UploadRequest.UploadType.BACKGROUND, StatisticType.FULLSCREEN_BACKGROUND);
    }

    @Override
    public void onAvatarClick(String avatar) {
        triggerProfileImageChange(avatar, UploadRequest.UploadType.AVATAR, StatisticType.OTHER_AVATAR);
    }

    @Override
    public void onBioRequested() {
        // Clearing mLastRequest also makes any answer or gift response still in flight fall
        // through to displayBio instead of replacing the bio.
        mLastRequest = RequestDefinition.NO_REQUEST;
        displayBio();
        logBioPreviewEvent();
    }

    private void displayBio() {
        setRefreshing(false);
        // Keeping this flag set blocks onCloseToEnd from paging while the bio is shown.
        mIsLoadingMore = true;
        // tab 3: bio
        mProfileAdapter.setLastTabSelection(3);
        ProfileBio bio = new ProfileBio(mCurrentUser);
        mProfileAdapter.showUserBio(bio);
    }

    private void switchTab(int tab) {
        // Each tab starts at offset zero and assumes more pages exist until the server reports
        // otherwise.
        mIsLoadingMore = false;
        mHasMore = true;

        mProfileAdapter.setLastTabSelection(tab);
    }

    @Override
    public void onAnswersRequested() {
        switchTab(0);
        logPageRender(isSelfProfile() ? StatisticType.SELF_PROFILE_ANSWERS.name() : StatisticType.OTHER_PROFILE_ANSWERS.name());
        fetchProfileAdditions(mCurrentUser.getUid(), RequestDefinition.USERS_ANSWERS);
    }

    @Override
    public void onLikesRequested() {
        switchTab(1);
        logPageRender(isSelfProfile() ? StatisticType.SELF_PROFILE_LIKES.name() : StatisticType.OTHER_PROFILE_LIKES.name());
        fetchProfileAdditions(mCurrentUser.getUid(), RequestDefinition.USERS_LIKES);
    }

    @Override
    public void onGiftsRequested() {
        switchTab(2);
        logPageRender(isSelfProfile() ? StatisticType.SELF_PROFILE_GIFTS.name() : StatisticType.OTHER_PROFILE_GIFTS.name());
        fetchProfileAdditions(mCurrentUser.getUid(), RequestDefinition.USERS_GIFTS_GET);
    }

    private void logBioPreviewEvent() {
        logPageRender(isSelfProfile() ? StatisticType.SELF_PROFILE_DETAILS.name() : StatisticType.OTHER_PROFILE_DETAILS.name());
    }

    private void triggerProfileImageChange(String url, UploadRequest.UploadType type, StatisticType openedType) {
        // Only the owner gets the chooser, and only while attached, since it needs the fragment
        // manager; a null url becomes an empty preview. For other profiles a null url does
        // nothing.
        if (isSelfProfile() && isAdded()) {
            ImageSelectionHelper listener = getChooserListener(type);
            new PictureChooserDialog()
                    .withListener(listener)
                    .withPreviewOption(url == null? "" : url)
                    .show(getFragmentManager(), "");
        } else if (url != null) {
            ImageUtils.openFullScreen(url, getActivity(), openedType, null, 0, 0);
        }
    }

    private ImageSelectionHelper getChooserListener(UploadRequest.UploadType type) {
        // Binds the shared helper to this fragment, the upload type and this fragment as
        // permission delegate. Its UploadCallback reloads the profile after a successful upload.
        return ImageSelectionHelper.INSTANCE.attachInstance(this, type, this)
                .attachListener(new UploadCallback());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final boolean isExpectedResultCode = isExpectedActivityResult(requestCode);

        // Only RESULT_OK with request code 1 or 2 is handed to the image helper. The dialog shown
        // here is dismissed by UploadCallback, or at once if the hand-over throws.
        if (resultCode == Activity.RESULT_OK && isExpectedResultCode) {
            try {
                showProgressDialog();
                ImageSelectionHelper.INSTANCE.setSelectedImageUri(data, requestCode);
            } catch (Exception e) {
                dismissProgressDialog();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void scrollToTop() {
        mRecycler.scrollToPosition(0);
    }

    private boolean isExpectedActivityResult(int requestCode) {
        return requestCode == 2 || requestCode == 1;
    }

    public void fetchProfileAdditions(String uid, RequestDefinition request) {
        // Stored before the check so the callbacks and onCloseToEnd read the current tab;
        // NO_REQUEST only records the choice and starts no request.
        mLastRequest = request;

        if (mLastRequest != RequestDefinition.NO_REQUEST) {
            setRefreshing(true);
            if (isGiftsRequest(request)) {
                fetchGifts(uid);
            } else {
                fetchAnswerItems(uid, request);
            }
            mAdInjector.requestAdIfRequired();
        }
    }

    private void fetchGifts(String uid) {
        // Offset is zero for a fresh tab, otherwise the number of gifts already shown; for
        // example, 20 loaded gifts request from position 20.
        int position = mIsLoadingMore ? mProfileAdapter.getGiftsCount() : 0;
        NetworkActionMaker.MAKE.networkRequest(new FetchGiftsRequest(uid, position), new GiftCallback());
    }

    private void fetchAnswerItems(String uid, RequestDefinition request) {
        // The offset counts only the answers loaded so far; the header and ad rows are left out.
        int position = mIsLoadingMore ? mProfileAdapter.getQuestionItemsCount() : 0;
        Requestable<QuestionsResponse> requestable = new FetchAnswerItemsRequest(uid, request, position);
        NetworkActionMaker.MAKE.networkRequest(requestable, new ProfileAdditionsCallback());
    }

    private boolean isGiftsRequest(RequestDefinition request) {
        return request == RequestDefinition.USERS_GIFTS_GET;
    }

    /**
     * A fresh load replaces the rows and a paged load appends them. After a page with zero
     * questions mIsLoadingMore stays true; for example, after 40 answers an empty third page stops
     * onCloseToEnd from sending any more requests.
     */
    private void applyProfileAdditionsToList(ResponseWrapper<QuestionsResponse> data) {
        if (mLastRequest != RequestDefinition.NO_REQUEST) {
            List<ProfileItem> itemsToAdd = itemsForQuestions(data.getData().getQuestions());

            mHasMore = data.getData().hasMore();
            if (mIsLoadingMore) {
                if (!data.getData().getQuestions().isEmpty()) {
                    mProfileAdapter.addQuestionItems(itemsToAdd);
                }
                mIsLoadingMore = data.getData().getQuestions().isEmpty();
            } else {
                mProfileAdapter.setQuestionItems(itemsToAdd);
            }

            // Runs after the rows change, so the injector works on the updated list.
            mAdInjector.drawAdsWhereAppropriate();
        } else {
            displayBio();
        }
    }

    private List<ProfileItem> itemsForQuestions(List<Question> questions) {
        List<ProfileItem> itemsToAdd = new ArrayList<>();
        for (Question question : questions) {
            // Each row takes the user's answer-sharing setting as it is when the page arrives.
            QuestionItemWrapper wrapper = new QuestionItemWrapper(question, mCurrentUser.hasAllowedAnswerSharing());
            itemsToAdd.add(wrapper);
        }

        // An empty result becomes one stub row; a later page of zero questions is not added.
        if (itemsToAdd.isEmpty()) {
            itemsToAdd.add(createEmptyStub());
        }
        return itemsToAdd;
    }

    private EmptyProfileItem createEmptyStub() {
        // The answers request picks the answers message and any other request picks the likes
        // message, each worded for the own profile or another user.
        int stringResId = mLastRequest == RequestDefinition.USERS_ANSWERS ?
                isSelfProfile() ? R.string.profile_you_havent_answered_any_questions_yet : R.string.profile_user_hasnt_answered_any_questions_yet :
                isSelfProfile() ? R.string.profile_you_dont_have_any_likes_yet : R.string.profile_user_doesnt_have_any_likes_yet;
        return new EmptyProfileItem(stringResId);
    }

    private void applyProfileGiftsToList(ResponseWrapper<GiftsResponse> data) {
        // Same paging as answers, but without mHasMore or an empty stub; an empty gift page stops
        // paging by leaving mIsLoadingMore true.
        if (mIsLoadingMore) {
            mProfileAdapter.addGiftItems(data.getData().getGifts());
            mIsLoadingMore = data.getData().getGifts().isEmpty();
        } else {
            mProfileAdapter.setGiftItems(data.getData().getGifts());
        }

    }
    @Override
    public void onCloseToEnd() {
        // Ignored while a page is pending, after paging stopped, or once the server reported no
        // more. The flag is set before fetching so the fetch uses the loaded count as its offset.
        if (!mIsLoadingMore && mHasMore) {
            mIsLoadingMore = true;
            setRefreshing(true);
            fetchProfileAdditions(mCurrentUser.getUid(), mLastRequest);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the flag makes the tab fetch in updateLayout start at offset zero. Without
        // arguments nothing loads, and a missing user id becomes an empty string.
        mIsLoadingMore = false;
        if (getArguments()!=null) {
            String uid = getArguments().getString("user_id_extra", "");
            loadForeignProfile(new FetchUserDetailsRequest(uid), this);
        }
    }

    public boolean isSelfProfile() {
        boolean result = false;
        if (getArguments() != null) {
            String uid = getArguments().getString("user_id_extra", "");
            result = UserUtils.isSelfProfile(uid);
        }
        return result;
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<UserResponse> data) {
        // On error mCurrentUser and the list stay unchanged, but the listener still receives the
        // response's user and a toast shows the error.
        if (data.getData().getError() == null) {
            updateLayout(data.getData().getUser());
        } else {
            setRefreshing(false);
            mUserLoadedCallback.onUserLoaded(data.getData().getUser());
            showToastMessage(data.getData().getErrorMessageResource());
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    private void showProgressDialog() {
        if (isAdded()) {
            // Any earlier dialog is dismissed first so only one is showing.
            dismissProgressDialog();
            mProgressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.misc_messages_loading), true);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public interface OnUserLoadedListener {
        void onUserLoaded(User user);
    }

    /**
     * Both outcomes close the dialog opened in onActivityResult; success reloads the whole
     * profile.
     */
    private class UploadCallback implements ImageUploadCallback {
        @Override
        public void onUploadSuccess(String requestId) {
            dismissProgressDialog();
            onRefresh();
        }

        @Override
        public void onUploadError(int errorId) {
            dismissProgressDialog();
            showToastMessage(errorId);
        }
    }

    /**
     * Placeholder type; isUserLoaded treats any instance of it as no user.
     */
    private class EmptyUser extends User {}

    private class GiftCallback implements NetworkActionCallback<GiftsResponse> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<GiftsResponse> data) {
            // Errors only clear mIsLoadingMore, so a later scroll can retry the page; unlike
            // answers, no toast is shown.
            setRefreshing(false);
            if (data.getData().getError() == null) {
                if (mLastRequest != RequestDefinition.NO_REQUEST) {
                    applyProfileGiftsToList(data);
                } else {
                    displayBio();
                }
            } else {
                mIsLoadingMore = false;
            }
        }
    }

    private class ProfileAdditionsCallback implements NetworkActionCallback<QuestionsResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<QuestionsResponse> data) {
            setRefreshing(false);
            if (data.getData().getError() == null) {
                applyProfileAdditionsToList(data);
            } else if (data.getData().isPartialMaintenance()) {
                mProfileAdapter.showPartialMaintenance();
            } else {
                showToastMessage(data.getData().getErrorMessageResource());
                mIsLoadingMore = false;
            }
        }
    }

    private class UserLoadedCallback implements OnUserLoadedListener {

        @Override
        public void onUserLoaded(User user) {
            //intentionally left blank
        }
    }
}
