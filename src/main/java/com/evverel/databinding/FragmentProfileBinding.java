/*
 * Binds the views of the fragment_profile layout to typed final fields, so callers can reach each
 * view without their own findViewById calls. Both inflate overloads inflate
 * R.layout.fragment_profile and pass the resulting root to bind. bind looks up every required
 * child id under that root in a fixed order and casts each view to its declared type. Only when
 * every lookup succeeds does it pass all the views to the private constructor. If any id is
 * missing, bind throws an exception naming the first id it could not find, so no partially filled
 * binding ever exists. After construction the object holds fixed references and never looks views
 * up again.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.features.friends.FavoriteNetworkButton;
import com.evverel.features.profile.CollapsingToolbar;
import com.evverel.features.profile.view.LeaderBoardRankFlagBadge;
import com.evverel.features.profile.view.LeaderBoardRankSquareBadge;
import com.evverel.features.profile.view.ProfileAbout;
import com.evverel.features.profile.view.ProfileCounters;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances come only from the static inflate and bind methods, because the constructor is
 * private, and each instance pins one inflated view tree. Every field is final and set exactly
 * once in the constructor. Keeping a binding alive keeps every referenced view reachable, so its
 * lifetime is whatever its owner chooses.
 */
public final class FragmentProfileBinding implements ViewBinding {
    /**
     * This is the first view bind looks up. If R.id.appBarLayout is absent, the failure message
     * names it and none of the later lookups run.
     */
    @NonNull
    public final AppBarLayout appBarLayout;
    /**
     * Bound from R.id.buttonProfileFollow and typed as AppCompatTextView. The view with that id
     * must be that class or a subclass, otherwise the cast in bind throws a ClassCastException.
     */
    @NonNull
    public final AppCompatTextView buttonProfileFollow;
    /**
     * Declared as RelativeLayout, so changing the element at R.id.collapseToolbarContent to
     * another layout class breaks bind at its cast.
     */
    @NonNull
    public final RelativeLayout collapseToolbarContent;
    /**
     * Typed as the app's own CollapsingToolbar class from the profile feature package, not a
     * Material library class. The layout must use that class, or a subclass of it, for
     * R.id.collapsingToolbarLayout.
     */
    @NonNull
    public final CollapsingToolbar collapsingToolbarLayout;
    /**
     * One of four FrameLayout fields (the others are hamburgerButton, ownProfileBadgesRoot and
     * ownProfileRankAtCountryRoot). All four are resolved by their own ids, so sharing a type does
     * not let them share a lookup.
     */
    @NonNull
    public final FrameLayout followFavoriteContainer;
    /**
     * Declared as FavoriteNetworkButton, a class from the friends feature package. bind casts the
     * found view to it, so the layout must declare that exact class or a subclass.
     */
    @NonNull
    public final FavoriteNetworkButton friendFavoriteImageView;
    @NonNull
    public final FrameLayout hamburgerButton;
    @NonNull
    public final AppCompatTextView hamburgerCounter;
    /**
     * Typed as AvatarInitialsView from the core avatar package, not as a plain ImageView. The view
     * at R.id.imageViewProfilePicture must be that custom class.
     */
    @NonNull
    public final AvatarInitialsView imageViewProfilePicture;
    @NonNull
    public final ImageView imageViewProfileVerified;
    /**
     * Resolved from R.id.loadingView and cast to LoadingView from the core progress package, in
     * the same way as every other required child.
     */
    @NonNull
    public final LoadingView loadingView;
    /**
     * Two rank badges use different classes. This one is LeaderBoardRankSquareBadge from
     * R.id.otherProfileRankAtCountry, while ownProfileRankAtCountry is LeaderBoardRankFlagBadge.
     * Swapping their ids in the layout would make bind fail on one of the casts.
     */
    @NonNull
    public final LeaderBoardRankSquareBadge otherProfileRankAtCountry;
    /**
     * Typed as VipBadgeImageView from the core view package, unlike ownProfileVipIcon, which is a
     * plain ImageView. Each is cast to its own declared type.
     */
    @NonNull
    public final VipBadgeImageView otherProfileVipBadge;
    @NonNull
    public final FrameLayout ownProfileBadgesRoot;
    @NonNull
    public final LeaderBoardRankFlagBadge ownProfileRankAtCountry;
    @NonNull
    public final FrameLayout ownProfileRankAtCountryRoot;
    @NonNull
    public final ImageView ownProfileVipIcon;
    /**
     * One of three LinearLayout fields, alongside unfollowFavoriteContainer and
     * userProfileOpenPrivateChatButton.
     */
    @NonNull
    public final LinearLayout profileBottomContainer;
    /**
     * Typed as ProfileCounters from the profile view package. Its children are not bound here, so
     * only this container view is exposed.
     */
    @NonNull
    public final ProfileCounters profileCounters;
    /**
     * Declared as NetworkImageView from the core view package. bind checks only that a view of
     * this class exists at R.id.profileImageCover.
     */
    @NonNull
    public final NetworkImageView profileImageCover;
    @NonNull
    public final MoodImageView profileMoodImageView;
    @NonNull
    public final AppCompatImageView profileMoreMenuIcon;
    /**
     * Typed as plain View, so bind applies no cast to this lookup. The layout may use any view
     * class for R.id.profileSpaceLeaderboardParentEnd, as long as the id exists under the root.
     */
    @NonNull
    public final View profileSpaceLeaderboardParentEnd;
    /**
     * Also plain View with no cast in bind. The only requirement is that some view with
     * R.id.profileSpaceVipLeaderboard is present.
     */
    @NonNull
    public final View profileSpaceVipLeaderboard;
    /**
     * The TabLayout here is the Material components class imported above, so the layout needs that
     * library's class at R.id.profileTabs.
     */
    @NonNull
    public final TabLayout profileTabs;
    /**
     * This is the androidx.appcompat Toolbar, not android.widget.Toolbar. The two classes are
     * unrelated, so the cast in bind accepts only the appcompat one or its subclasses.
     */
    @NonNull
    public final Toolbar profileToolbar;
    @NonNull
    public final AppCompatTextView profileToolbarPrivateChatBtn;
    /**
     * Uses the androidx ViewPager class. A different pager class at R.id.profileViewPager would
     * fail the cast in bind.
     */
    @NonNull
    public final ViewPager profileViewPager;
    /**
     * The only private field. It is the view passed to bind, cast to FrameLayout, and outside code
     * can reach it only through getRoot. Unlike the other fields it is not found by id, so the top
     * element of the layout itself must be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView shareProfileButton;
    /**
     * Comes from androidx.swiperefreshlayout, so that library must be present at runtime for the
     * cast in bind to resolve.
     */
    @NonNull
    public final SwipeRefreshLayout swipeContainer;
    /**
     * Eight fields (and eight bind locals) share the AppCompatTextView type. The compiler cannot
     * catch two of them being swapped in the constructor call, so their order must match by id.
     */
    @NonNull
    public final AppCompatTextView textViewOnlineStatus;
    @NonNull
    public final AppCompatTextView textViewProfileFullName;
    @NonNull
    public final AppCompatTextView textViewProfileUserId;
    @NonNull
    public final AppCompatTextView toolbarTitle;
    @NonNull
    public final LinearLayout unfollowFavoriteContainer;
    @NonNull
    public final ImageView unfollowProfileButton;
    @NonNull
    public final AppCompatTextView upgradeBtn;
    @NonNull
    public final ProfileAbout userProfileAboutSection;
    /**
     * The only field typed as android.widget.Button. The layout must give
     * R.id.userProfileAskQuestionButton a Button or a subclass of it.
     */
    @NonNull
    public final Button userProfileAskQuestionButton;
    @NonNull
    public final LinearLayout userProfileOpenPrivateChatButton;
    /**
     * Line1 and Line2 have separate ids and separate lookups, and both must exist for bind to
     * succeed. They are the last two lookups bind performs.
     */
    @NonNull
    public final AppCompatTextView userProfileOpenPrivateChatButtonLine1;
    @NonNull
    public final AppCompatTextView userProfileOpenPrivateChatButtonLine2;

    /**
     * Narrows the View return type of ViewBinding to FrameLayout, so callers holding this class
     * get the root without a cast. The same instance is returned on every call.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Takes the root first, then the views in the order the fields are declared, leaving out
     * rootView. bind passes its locals by position, so reordering these parameters without
     * changing that call would either fail to compile where the types differ, or quietly assign
     * views to the wrong fields where the types match.
     */
    private FragmentProfileBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView buttonProfileFollow, @NonNull RelativeLayout collapseToolbarContent, @NonNull CollapsingToolbar collapsingToolbarLayout, @NonNull FrameLayout followFavoriteContainer, @NonNull FavoriteNetworkButton friendFavoriteImageView, @NonNull FrameLayout hamburgerButton, @NonNull AppCompatTextView hamburgerCounter, @NonNull AvatarInitialsView imageViewProfilePicture, @NonNull ImageView imageViewProfileVerified, @NonNull LoadingView loadingView, @NonNull LeaderBoardRankSquareBadge otherProfileRankAtCountry, @NonNull VipBadgeImageView otherProfileVipBadge, @NonNull FrameLayout ownProfileBadgesRoot, @NonNull LeaderBoardRankFlagBadge ownProfileRankAtCountry, @NonNull FrameLayout ownProfileRankAtCountryRoot, @NonNull ImageView ownProfileVipIcon, @NonNull LinearLayout profileBottomContainer, @NonNull ProfileCounters profileCounters, @NonNull NetworkImageView profileImageCover, @NonNull MoodImageView profileMoodImageView, @NonNull AppCompatImageView profileMoreMenuIcon, @NonNull View profileSpaceLeaderboardParentEnd, @NonNull View profileSpaceVipLeaderboard, @NonNull TabLayout profileTabs, @NonNull Toolbar profileToolbar, @NonNull AppCompatTextView profileToolbarPrivateChatBtn, @NonNull ViewPager profileViewPager, @NonNull ImageView shareProfileButton, @NonNull SwipeRefreshLayout swipeContainer, @NonNull AppCompatTextView textViewOnlineStatus, @NonNull AppCompatTextView textViewProfileFullName, @NonNull AppCompatTextView textViewProfileUserId, @NonNull AppCompatTextView toolbarTitle, @NonNull LinearLayout unfollowFavoriteContainer, @NonNull ImageView unfollowProfileButton, @NonNull AppCompatTextView upgradeBtn, @NonNull ProfileAbout userProfileAboutSection, @NonNull Button userProfileAskQuestionButton, @NonNull LinearLayout userProfileOpenPrivateChatButton, @NonNull AppCompatTextView userProfileOpenPrivateChatButtonLine1, @NonNull AppCompatTextView userProfileOpenPrivateChatButtonLine2) {
        // Stores references only. No view is checked, modified or measured here, because bind has
        // already confirmed every argument is non-null.
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.buttonProfileFollow = buttonProfileFollow;
        this.collapseToolbarContent = collapseToolbarContent;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.followFavoriteContainer = followFavoriteContainer;
        this.friendFavoriteImageView = friendFavoriteImageView;
        this.hamburgerButton = hamburgerButton;
        this.hamburgerCounter = hamburgerCounter;
        this.imageViewProfilePicture = imageViewProfilePicture;
        this.imageViewProfileVerified = imageViewProfileVerified;
        this.loadingView = loadingView;
        this.otherProfileRankAtCountry = otherProfileRankAtCountry;
        this.otherProfileVipBadge = otherProfileVipBadge;
        this.ownProfileBadgesRoot = ownProfileBadgesRoot;
        this.ownProfileRankAtCountry = ownProfileRankAtCountry;
        this.ownProfileRankAtCountryRoot = ownProfileRankAtCountryRoot;
        this.ownProfileVipIcon = ownProfileVipIcon;
        this.profileBottomContainer = profileBottomContainer;
        this.profileCounters = profileCounters;
        this.profileImageCover = profileImageCover;
        this.profileMoodImageView = profileMoodImageView;
        this.profileMoreMenuIcon = profileMoreMenuIcon;
        // These two parameters are plain View because bind performed no cast for them.
        this.profileSpaceLeaderboardParentEnd = profileSpaceLeaderboardParentEnd;
        this.profileSpaceVipLeaderboard = profileSpaceVipLeaderboard;
        this.profileTabs = profileTabs;
        this.profileToolbar = profileToolbar;
        this.profileToolbarPrivateChatBtn = profileToolbarPrivateChatBtn;
        this.profileViewPager = profileViewPager;
        this.shareProfileButton = shareProfileButton;
        this.swipeContainer = swipeContainer;
        this.textViewOnlineStatus = textViewOnlineStatus;
        this.textViewProfileFullName = textViewProfileFullName;
        this.textViewProfileUserId = textViewProfileUserId;
        this.toolbarTitle = toolbarTitle;
        this.unfollowFavoriteContainer = unfollowFavoriteContainer;
        this.unfollowProfileButton = unfollowProfileButton;
        this.upgradeBtn = upgradeBtn;
        this.userProfileAboutSection = userProfileAboutSection;
        this.userProfileAskQuestionButton = userProfileAskQuestionButton;
        this.userProfileOpenPrivateChatButton = userProfileOpenPrivateChatButton;
        this.userProfileOpenPrivateChatButtonLine1 = userProfileOpenPrivateChatButtonLine1;
        this.userProfileOpenPrivateChatButtonLine2 = userProfileOpenPrivateChatButtonLine2;
    }

    /**
     * Convenience overload for callers that have no parent. It delegates with a null parent and
     * attachToParent false, so the inflater ignores the root's own layout_ attributes and the root
     * stays detached until the caller adds it somewhere.
     */
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates fragment_profile and binds it. A true attachToParent requires a non-null parent,
     * because parent is dereferenced directly when attaching.
     */
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attachToParent is true. With a non-null
        // parent the inflater still uses it to build LayoutParams for the root. Attaching is done
        // by hand afterwards so that the returned view is always the layout's own top view.
        // Passing true to the inflater would return the parent instead, and bind would then search
        // and cast the wrong view.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            // Adds the root as the last child of parent, keeping the LayoutParams that the
            // inflater generated from that parent.
            parent.addView(root);
        }
        // Binding happens after attaching. If bind throws because a view is missing, the root has
        // already been added to parent by then.
        return bind(root);
    }

    /**
     * Accepts any view whose tree already contains the fragment_profile hierarchy, not only one
     * that was just inflated. Each lookup is nested inside the null check of the one before, so
     * the 42 lookups always run in the same order and stop at the first missing id. The only
     * return is in the innermost block.
     */
    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. It is reassigned just before each search, so when a
        // check fails and control falls out of the nesting, it still holds the id that failed. For
        // example, if appBarLayout and buttonProfileFollow are found but collapseToolbarContent is
        // not, id equals R.id.collapseToolbarContent when the exception is built.
        int id = R.id.appBarLayout;
        // findChildViewById returns null when nothing under rootView has the id. The cast runs
        // before the null check, and casting null succeeds, so a view of the wrong class shows up
        // as a ClassCastException here, while a missing view goes to the NullPointerException path
        // at the end.
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.appBarLayout);
        if (appBarLayout != null) {
            id = R.id.buttonProfileFollow;
            // Local names such as appCompatTextView and appCompatTextView2 only count occurrences
            // of a type. Match each local to its field by the id read just above it, not by its
            // name.
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.buttonProfileFollow);
            if (appCompatTextView != null) {
                id = R.id.collapseToolbarContent;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.collapseToolbarContent);
                if (relativeLayout != null) {
                    id = R.id.collapsingToolbarLayout;
                    // Any class at this id that does not extend CollapsingToolbar makes this cast
                    // throw before the null check runs.
                    CollapsingToolbar collapsingToolbar = (CollapsingToolbar) ViewBindings.findChildViewById(rootView, R.id.collapsingToolbarLayout);
                    if (collapsingToolbar != null) {
                        id = R.id.followFavoriteContainer;
                        // frameLayout through frameLayout4 are numbered in lookup order:
                        // followFavoriteContainer, hamburgerButton, ownProfileBadgesRoot and
                        // ownProfileRankAtCountryRoot.
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.followFavoriteContainer);
                        if (frameLayout != null) {
                            id = R.id.friendFavoriteImageView;
                            FavoriteNetworkButton favoriteNetworkButton = (FavoriteNetworkButton) ViewBindings.findChildViewById(rootView, R.id.friendFavoriteImageView);
                            if (favoriteNetworkButton != null) {
                                id = R.id.hamburgerButton;
                                // frameLayout2 holds R.id.hamburgerButton. It is passed in the
                                // seventh constructor argument slot, right after
                                // favoriteNetworkButton.
                                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.hamburgerButton);
                                if (frameLayout2 != null) {
                                    id = R.id.hamburgerCounter;
                                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.hamburgerCounter);
                                    if (appCompatTextView2 != null) {
                                        id = R.id.imageViewProfilePicture;
                                        // This cast requires the app's AvatarInitialsView class. A
                                        // plain ImageView at this id would fail here even though
                                        // the id exists.
                                        AvatarInitialsView avatarInitialsView = (AvatarInitialsView) ViewBindings.findChildViewById(rootView, R.id.imageViewProfilePicture);
                                        if (avatarInitialsView != null) {
                                            id = R.id.imageViewProfileVerified;
                                            // imageView is the first of four ImageView locals. The
                                            // others hold ownProfileVipIcon, shareProfileButton
                                            // and unfollowProfileButton, in that order.
                                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageViewProfileVerified);
                                            if (imageView != null) {
                                                id = R.id.loadingView;
                                                LoadingView loadingView = (LoadingView) ViewBindings.findChildViewById(rootView, R.id.loadingView);
                                                if (loadingView != null) {
                                                    id = R.id.otherProfileRankAtCountry;
                                                    // Square badge for the other-profile id. The flag
                                                    // badge for the own-profile id is looked up a few
                                                    // steps later with a different cast.
                                                    LeaderBoardRankSquareBadge leaderBoardRankSquareBadge = (LeaderBoardRankSquareBadge) ViewBindings.findChildViewById(rootView, R.id.otherProfileRankAtCountry);
                                                    if (leaderBoardRankSquareBadge != null) {
                                                        id = R.id.otherProfileVipBadge;
                                                        VipBadgeImageView vipBadgeImageView = (VipBadgeImageView) ViewBindings.findChildViewById(rootView, R.id.otherProfileVipBadge);
                                                        if (vipBadgeImageView != null) {
                                                            id = R.id.ownProfileBadgesRoot;
                                                            FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.ownProfileBadgesRoot);
                                                            if (frameLayout3 != null) {
                                                                id = R.id.ownProfileRankAtCountry;
                                                                // Cast to LeaderBoardRankFlagBadge. Putting the
                                                                // square badge class at R.id.ownProfileRankAtCountry
                                                                // would throw here.
                                                                LeaderBoardRankFlagBadge leaderBoardRankFlagBadge = (LeaderBoardRankFlagBadge) ViewBindings.findChildViewById(rootView, R.id.ownProfileRankAtCountry);
                                                                if (leaderBoardRankFlagBadge != null) {
                                                                    id = R.id.ownProfileRankAtCountryRoot;
                                                                    FrameLayout frameLayout4 = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.ownProfileRankAtCountryRoot);
                                                                    if (frameLayout4 != null) {
                                                                        id = R.id.ownProfileVipIcon;
                                                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ownProfileVipIcon);
                                                                        if (imageView2 != null) {
                                                                            id = R.id.profileBottomContainer;
                                                                            // linearLayout is profileBottomContainer.
                                                                            // linearLayout2 and linearLayout3 follow later for
                                                                            // unfollowFavoriteContainer and
                                                                            // userProfileOpenPrivateChatButton.
                                                                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.profileBottomContainer);
                                                                            if (linearLayout != null) {
                                                                                id = R.id.profileCounters;
                                                                                ProfileCounters profileCounters = (ProfileCounters) ViewBindings.findChildViewById(rootView, R.id.profileCounters);
                                                                                if (profileCounters != null) {
                                                                                    id = R.id.profileImageCover;
                                                                                    // Resolves the cover view as NetworkImageView. Its
                                                                                    // content is not touched here, since bind only finds
                                                                                    // and stores references.
                                                                                    NetworkImageView networkImageView = (NetworkImageView) ViewBindings.findChildViewById(rootView, R.id.profileImageCover);
                                                                                    if (networkImageView != null) {
                                                                                        id = R.id.profileMoodImageView;
                                                                                        MoodImageView moodImageView = (MoodImageView) ViewBindings.findChildViewById(rootView, R.id.profileMoodImageView);
                                                                                        if (moodImageView != null) {
                                                                                            id = R.id.profileMoreMenuIcon;
                                                                                            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.profileMoreMenuIcon);
                                                                                            if (appCompatImageView != null) {
                                                                                                id = R.id.profileSpaceLeaderboardParentEnd;
                                                                                                // No cast on this lookup. A missing view still ends
                                                                                                // bind, but any view class is accepted.
                                                                                                View spaceLeaderboardParentEnd = ViewBindings.findChildViewById(rootView, R.id.profileSpaceLeaderboardParentEnd);
                                                                                                if (spaceLeaderboardParentEnd != null) {
                                                                                                    id = R.id.profileSpaceVipLeaderboard;
                                                                                                    // Same as the previous lookup: only presence is
                                                                                                    // checked. Once this succeeds, all further lookups
                                                                                                    // cast again.
                                                                                                    View spaceVipLeaderboard = ViewBindings.findChildViewById(rootView, R.id.profileSpaceVipLeaderboard);
                                                                                                    if (spaceVipLeaderboard != null) {
                                                                                                        id = R.id.profileTabs;
                                                                                                        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.profileTabs);
                                                                                                        if (tabLayout != null) {
                                                                                                            id = R.id.profileToolbar;
                                                                                                            // Requires the androidx.appcompat Toolbar named in
                                                                                                            // the imports. A framework Toolbar at this id fails
                                                                                                            // the cast.
                                                                                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.profileToolbar);
                                                                                                            if (toolbar != null) {
                                                                                                                id = R.id.profileToolbarPrivateChatBtn;
                                                                                                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.profileToolbarPrivateChatBtn);
                                                                                                                if (appCompatTextView3 != null) {
                                                                                                                    id = R.id.profileViewPager;
                                                                                                                    // The pager is only found and stored here. Adapters
                                                                                                                    // and the link to profileTabs, if any, are set up
                                                                                                                    // elsewhere.
                                                                                                                    ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.profileViewPager);
                                                                                                                    if (viewPager != null) {
                                                                                                                        id = R.id.shareProfileButton;
                                                                                                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.shareProfileButton);
                                                                                                                        if (imageView3 != null) {
                                                                                                                            id = R.id.swipeContainer;
                                                                                                                            // Cast to the androidx SwipeRefreshLayout. It is
                                                                                                                            // located by id like every other view, so its
                                                                                                                            // position in the hierarchy does not matter to bind.
                                                                                                                            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.swipeContainer);
                                                                                                                            if (swipeRefreshLayout != null) {
                                                                                                                                id = R.id.textViewOnlineStatus;
                                                                                                                                AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.textViewOnlineStatus);
                                                                                                                                if (appCompatTextView4 != null) {
                                                                                                                                    id = R.id.textViewProfileFullName;
                                                                                                                                    // appCompatTextView5 holds
                                                                                                                                    // R.id.textViewProfileFullName, the fifth
                                                                                                                                    // AppCompatTextView found, after the follow button,
                                                                                                                                    // hamburger counter, toolbar chat button and online
                                                                                                                                    // status.
                                                                                                                                    AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.textViewProfileFullName);
                                                                                                                                    if (appCompatTextView5 != null) {
                                                                                                                                        id = R.id.textViewProfileUserId;
                                                                                                                                        AppCompatTextView appCompatTextView6 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.textViewProfileUserId);
                                                                                                                                        if (appCompatTextView6 != null) {
                                                                                                                                            id = R.id.toolbarTitle;
                                                                                                                                            AppCompatTextView appCompatTextView7 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.toolbarTitle);
                                                                                                                                            if (appCompatTextView7 != null) {
                                                                                                                                                id = R.id.unfollowFavoriteContainer;
                                                                                                                                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.unfollowFavoriteContainer);
                                                                                                                                                if (linearLayout2 != null) {
                                                                                                                                                    id = R.id.unfollowProfileButton;
                                                                                                                                                    // imageView4 is the last ImageView lookup. Its
                                                                                                                                                    // constructor slot comes right after linearLayout2.
                                                                                                                                                    ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.unfollowProfileButton);
                                                                                                                                                    if (imageView4 != null) {
                                                                                                                                                        id = R.id.upgradeBtn;
                                                                                                                                                        AppCompatTextView appCompatTextView8 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.upgradeBtn);
                                                                                                                                                        if (appCompatTextView8 != null) {
                                                                                                                                                            id = R.id.userProfileAboutSection;
                                                                                                                                                            // ProfileAbout is the last custom-class cast among
                                                                                                                                                            // the lookups. The remaining lookups use a Button, a
                                                                                                                                                            // LinearLayout and two AppCompatTextViews.
                                                                                                                                                            ProfileAbout profileAbout = (ProfileAbout) ViewBindings.findChildViewById(rootView, R.id.userProfileAboutSection);
                                                                                                                                                            if (profileAbout != null) {
                                                                                                                                                                id = R.id.userProfileAskQuestionButton;
                                                                                                                                                                // Cast to android.widget.Button, which also accepts
                                                                                                                                                                // any subclass that the inflater creates for a
                                                                                                                                                                // Button element.
                                                                                                                                                                Button button = (Button) ViewBindings.findChildViewById(rootView, R.id.userProfileAskQuestionButton);
                                                                                                                                                                if (button != null) {
                                                                                                                                                                    id = R.id.userProfileOpenPrivateChatButton;
                                                                                                                                                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.userProfileOpenPrivateChatButton);
                                                                                                                                                                    if (linearLayout3 != null) {
                                                                                                                                                                        id = R.id.userProfileOpenPrivateChatButtonLine1;
                                                                                                                                                                        AppCompatTextView appCompatTextView9 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.userProfileOpenPrivateChatButtonLine1);
                                                                                                                                                                        if (appCompatTextView9 != null) {
                                                                                                                                                                            id = R.id.userProfileOpenPrivateChatButtonLine2;
                                                                                                                                                                            // Final lookup. If it succeeds, control goes
                                                                                                                                                                            // straight to the return with every local known to
                                                                                                                                                                            // be non-null.
                                                                                                                                                                            AppCompatTextView appCompatTextView10 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.userProfileOpenPrivateChatButtonLine2);
                                                                                                                                                                            if (appCompatTextView10 != null) {
                                                                                                                                                                                // Reached only after all 42 lookups succeed. The
                                                                                                                                                                                // root is cast to FrameLayout without any check, so
                                                                                                                                                                                // a root of another class throws a
                                                                                                                                                                                // ClassCastException here even though every child
                                                                                                                                                                                // was found. The arguments follow the constructor's
                                                                                                                                                                                // parameter order, with rootView first.
                                                                                                                                                                                return new FragmentProfileBinding((FrameLayout) rootView, appBarLayout, appCompatTextView, relativeLayout, collapsingToolbar, frameLayout, favoriteNetworkButton, frameLayout2, appCompatTextView2, avatarInitialsView, imageView, loadingView, leaderBoardRankSquareBadge, vipBadgeImageView, frameLayout3, leaderBoardRankFlagBadge, frameLayout4, imageView2, linearLayout, profileCounters, networkImageView, moodImageView, appCompatImageView, spaceLeaderboardParentEnd, spaceVipLeaderboard, tabLayout, toolbar, appCompatTextView3, viewPager, imageView3, swipeRefreshLayout, appCompatTextView4, appCompatTextView5, appCompatTextView6, appCompatTextView7, linearLayout2, imageView4, appCompatTextView8, profileAbout, button, linearLayout3, appCompatTextView9, appCompatTextView10);
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, because every successful path returns from
        // the innermost block. getResourceName gives the full "package:type/entry" form, so a
        // missing loadingView shows up as something like "com.evverel:id/loadingView".
        String missingId = rootView.getResources().getResourceName(id);
        // This NullPointerException reaches callers of bind, and of either inflate overload,
        // whenever the tree lacks one of the required ids. No binding object is created in that
        // case.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
