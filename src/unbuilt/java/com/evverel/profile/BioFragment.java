/*
 * Shows a profile's bio card and hashtag card in a RecyclerView and lets the profile owner edit
 * the hashtags. onRefresh swaps in fresh ProfileBio and ProfileHashtags items and stores the user
 * whose hashtag list the adapter then edits in place. Hashtag changes reach the adapter by three
 * paths: the broadcast receiver, the editor dialog's callback, and the server reply to a chip's
 * remove request. On the own profile, a promo dialog offers to add hashtags when there are none,
 * and a tooltip points at the first chip after the editor closes; each is marked seen both locally
 * and on the server.
 */
package com.evverel.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.announcement.Announcements;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.CardItemDecorator;
import com.evverel.core.adapter.clickactions.OpenSearchWithHashTagAction;
import com.evverel.core.adapter.clickactions.OpenSettingsAction;
import com.evverel.core.dialog.PromoDialogManager;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.maincontainer.SideDrawerListener;
import com.evverel.core.promo.PromoDialogFragment;
import com.evverel.core.promo.PromoDialogParams;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.core.view.RowLayout;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.announcement.SaveAnnouncementRequest;
import com.evverel.network.request.hashtag.HashtagRemoveRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.SimpleNetworkCallback;
import com.evverel.profile.hashtags.HashTagBroadcastReceiver;
import com.evverel.profile.hashtags.HashtagEditorDialogFragment;
import com.evverel.profile.hashtags.HashtagItemHolder;
import com.evverel.profile.hashtags.HashtagUtils;
import com.evverel.user.UserManager;
import com.evverel.util.DimenUtils;
import com.evverel.util.FragmentUtils;
import com.evverel.util.LinkBuilderHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Implements SideDrawerListener only to track whether the drawer is open, which
 * isAbleToShowToolTip reads so the tooltip is never shown while the drawer is open.
 */
public class BioFragment extends BaseProfileFragment implements SideDrawerListener {

    private RecyclerView recyclerView;
    /**
     * setupRecycler replaces this with a new adapter each time the view is created. The receiver
     * and callbacks read this field when they run, so they reach the adapter that is currently
     * attached.
     */
    private BioAdapter adapter = new BioAdapter();

    /**
     * Stays an empty User until onRefresh runs. It holds the user whose hashtag list addHashtag
     * and removeHashtag edit, and whose empty list is a condition for the announcement dialog.
     */
    private User user = new User();

    /**
     * Koin lazies: each instance is resolved on the first getValue call, not when the fragment is
     * built.
     */
    private Lazy<PromoDialogManager> promoDialogManagerLazy = KoinJavaComponent.inject(PromoDialogManager.class);
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    /**
     * Set by onDrawerOpen and onDrawerClose; stays false if the host never reports the drawer.
     */
    private boolean isSideMenuOpened = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it follows the fragment's lifetime
     * rather than its view's, and updates can arrive while no view exists.
     */
    private InterestChangedReceiver interestReceiver = new InterestChangedReceiver();

    /**
     * Forwards hashtag broadcasts to the adapter, so edits made elsewhere show up in this card.
     */
    private final class InterestChangedReceiver extends HashTagBroadcastReceiver {

        @Override
        public void hashTagAdded(String hashTag) {
            adapter.addHashtag(hashTag);
        }

        @Override
        public void hashTagRemoved(String hashTag) {
            adapter.removeHashtag(hashTag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscribeToSideDrawerEvents();
        // Paired with the unregister call in onDestroy; both use the same activity.
        interestReceiver.register(getLifecycleActivity());
    }

    @Override
    public void onDestroy() {
        // Listener and receiver are detached before super.onDestroy, while the activity is still
        // reachable.
        unSubscribeToSideDrawerEvents();
        interestReceiver.unregister(getLifecycleActivity());
        super.onDestroy();
    }

    @Override
    public void onDrawerOpen() {
        isSideMenuOpened = true;
    }

    @Override
    public void onDrawerClose() {
        isSideMenuOpened = false;
    }

    @Override
    protected EmptyStateHolder.EmptyType getEmptyType() {
        // No empty-state view is used here; the bio and hashtag cards show their own empty
        // prompts.
        return EmptyStateHolder.EmptyType.NONE;
    }

    @Override
    protected boolean isDataLoadedFromApi() {
        // Returns false; this page's content is built only from the User passed to onRefresh.
        return false;
    }

    /**
     * Rebuilds both cards from the given user and keeps that user for later hashtag edits. Nothing
     * is loaded asynchronously here, so the refresh indicator is turned off at once.
     */
    @Override
    protected void onRefresh(User user, boolean force) {
        super.onRefresh(user, force);
        adapter.updateBio(new ProfileBio(user));
        adapter.updateHashtags(new ProfileHashtags(user));
        this.user = user;
        showRefreshing(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler(view);
    }

    /**
     * When the page becomes visible while attached, and only on the own profile, it may offer the
     * hashtag announcement. The checks inside showHashtagAnnouncement decide whether it actually
     * appears.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded() && isVisibleToUser) {
            if (getCurrentUser().isSelfProfile()) {
                showHashtagAnnouncement();
            }
        }
    }

    /**
     * Only a MainActivity host accepts drawer listeners; with any other host, isSideMenuOpened
     * stays false.
     */
    private void subscribeToSideDrawerEvents() {
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).addSideDrawerListener(this);
        }
    }

    private void unSubscribeToSideDrawerEvents() {
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).removeSideDrawerListener(this);
        }
    }

    /**
     * The dialog appears only if all of these hold: it is not yet marked seen locally,
     * Announcements allows it, the fragment is attached, the user has no hashtags, and no dialog
     * with the same tag is already showing. The positive and negative buttons get separate
     * InterestsAnnouncementCallback instances.
     */
    public void showHashtagAnnouncement() {
        if (!localStorageLazy.getValue().isHashtagAnnouncementPopupSeen() && Announcements.instance().shouldShowHashtagsBioAnnouncement()) {
            final PromoDialogParams params = promoDialogManagerLazy.getValue().createHashtagAnnouncementParams(
                    new InterestsAnnouncementCallback(true),
                    new InterestsAnnouncementCallback(false));

            // Looking up the tag keeps a second copy from opening when visibility changes
            // repeatedly.
            Fragment fragment = getLifecycleActivity().getSupportFragmentManager().findFragmentByTag(params.getTag());

            if (isAdded() && user.getHashtags().isEmpty() && fragment == null) {

                PromoDialogFragment.newInstance(params).show(getLifecycleActivity().getSupportFragmentManager(), params.getTag());
                // Marks the dialog seen as soon as it is shown, whichever button is later pressed.
                syncAnnouncementKeyForDialog();
            }
        }
    }

    /**
     * Tooltip that points at the first hashtag chip. It is triggered 500 ms after the editor
     * closes.
     */
    private void showHashtagInstructions() {
        if (isAbleToShowToolTip()) {

            if (Announcements.instance().shouldShowNewHashtagTooltip()) {
                // Uses the second attached child, because the comparator sorts the hashtag card
                // after the bio card.
                View view = recyclerView.getChildAt(1);
                if (view != null && recyclerView.getChildViewHolder(view) instanceof HashtagsHolder) {
                    HashtagsHolder holder = (HashtagsHolder) recyclerView.getChildViewHolder(view);
                    // A chip is needed as the tooltip's target, so nothing is shown when the
                    // container is empty.
                    if (holder.hashtagsContainer.getChildCount() > 0) {
                        new MaterialTapTargetPrompt.Builder(getLifecycleActivity())
                                .setTarget(holder.hashtagsContainer.getChildAt(0))
                                .setBackgroundColour(getResources().getColor(R.color.charcoalGray))
                                .setPrimaryText(R.string.announcements_profile_interests_excellent_now_click)
                                .show();
                        // Marks the tooltip seen only after it has actually been shown.
                        syncAnnouncementKeyNewHashtag();
                    }
                }
            }
        }
    }

    /**
     * All four must hold: the fragment is attached, the drawer is closed, and both this page and
     * its parent report themselves visible to the user.
     */
    private boolean isAbleToShowToolTip() {
        return isAdded() && !isSideMenuOpened && getUserVisibleHint() && getParentFragment().getUserVisibleHint();
    }

    private void syncAnnouncementKeyNewHashtag() {
        // Sends the seen key to the server and sets the local flag, so shouldShowNewHashtagTooltip
        // stops allowing the tooltip.
        new SaveAnnouncementRequest("newHashtagTooltip", new SimpleNetworkCallback<>()).execute();
        Announcements.instance().setNewHashtagTooltipSeen();
    }

    /**
     * Runs on every onViewCreated with a new adapter, then fills it at once from getCurrentUser so
     * the cards do not wait for an outside refresh.
     */
    private void setupRecycler(View view) {
        recyclerView = view.findViewById(R.id.profileRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new BioAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CardItemDecorator(getContext()));
        onRefresh(getCurrentUser(), true);
    }


    @Override
    protected void scrollToTop() {
        // recyclerView is null until the view has been created.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Opens the editor through the hashtag card, which is looked for as the second attached child.
     * If fewer than two children are attached, or that child is not a HashtagsHolder, nothing
     * happens.
     */
    public void showHashtagEditor() {
        if (recyclerView.getChildCount() > 1) {
            View hashtagsContainer = recyclerView.getChildAt(1);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(hashtagsContainer);
            if (holder instanceof HashtagsHolder) {
                ((HashtagsHolder) holder).openHashtagEditor();
            }
        }
    }

    @Override
    public String getPageName() {
        return "Own Profile: BIO";
    }

    /**
     * One instance serves each button of the announcement dialog. Both dismiss the promo; only the
     * positive one goes on to open the editor.
     */
    private class InterestsAnnouncementCallback implements View.OnClickListener {

        private final boolean positive;

        InterestsAnnouncementCallback(boolean positive) {
            this.positive = positive;
        }

        @Override
        public void onClick(final View v) {
            ((EvveRelActivity) getLifecycleActivity()).dismissPromo("HashtagAnnouncement");
            if (positive) {
                // Asks the parent ProfileFragment to switch to this bio page first, so the hashtag
                // card is on screen when showHashtagEditor looks for it.
                ProfileFragment fragment = (ProfileFragment) getParentFragment();

                if (fragment != null && fragment.isAdded()) {
                    fragment.openBioFragment();
                }

                showHashtagEditor();
            }
        }
    }

    private void syncAnnouncementKeyForDialog() {
        // Same pattern as syncAnnouncementKeyNewHashtag, with the key for the announcement dialog.
        new SaveAnnouncementRequest("hashtagsBio", new SimpleNetworkCallback<>()).execute();
        Announcements.instance().setHashtagsBioAnnouncementSeen();
    }

    /**
     * Holds one ProfileBio item and one ProfileHashtags item. The placeholders built from empty
     * Users are replaced by updateBio and updateHashtags, which keep that one-of-each shape.
     */
    private class BioAdapter extends RecyclerView.Adapter<BaseViewHolder<ProfileItem>> {

        private final List<ProfileItem> bioItems = new ArrayList<ProfileItem>() {{
            add(new ProfileHashtags(new User()));
            add(new ProfileBio(new User()));
        }};

        BioAdapter() {
            // Stable ids come from getItemId, which uses the position, so each of the two rows
            // keeps a fixed id.
            setHasStableIds(true);
        }


        @Override
        public BaseViewHolder<ProfileItem> onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types are enum ordinals from getItemViewType. Any type other than BIO gets the
            // hashtag layout, whose holder also gets the parent as its transition root.
            if (ProfileAdapterItemType.BIO.ordinal() == viewType) {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_bio_layout, parent, false);
                return new BioViewHolder(view);
            } else {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_hashtags_layout, parent, false);
                return new HashtagsHolder(view, parent);
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder<ProfileItem> holder, int position) {
            holder.applyData(bioItems.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            return bioItems.get(position).type().ordinal();
        }

        /**
         * Removes the first ProfileHashtags item, appends the new one and re-sorts, so the list
         * still holds one of each type with bio first.
         */
        void updateHashtags(ProfileHashtags item) {
            for (ProfileItem profileItem : bioItems) {
                if (profileItem instanceof ProfileHashtags) {
                    bioItems.remove(profileItem);
                    break;
                }
            }

            bioItems.add(item);
            sort();
            notifyDataSetChanged();
        }

        /**
         * Normalises the text with prepareHashtagForSaving and adds it to the stored user's list
         * only if it is not already there, so a repeated add changes nothing. The ProfileHashtags
         * item itself is not touched; only a redraw is requested.
         */
        void addHashtag(String hashtagText) {
            String hashtag = HashtagUtils.prepareHashtagForSaving(hashtagText);
            for (ProfileItem profileItem : bioItems) {
                if (profileItem instanceof ProfileHashtags && !user.getHashtags().contains(hashtag)) {
                    user.getHashtags().add(hashtag);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Marks the '#'-prefixed tag on the hashtag item and removes the normalised form from the
         * user's list. If the tag is absent, List.remove leaves the list unchanged, but a redraw
         * is still requested.
         */
        void removeHashtag(String hashtag) {
            for (ProfileItem profileItem : bioItems) {
                if (profileItem instanceof ProfileHashtags) {
                    ((ProfileHashtags) profileItem).setHashtagToRemove(HashtagUtils.prependHashtagChar(hashtag));
                    user.getHashtags().remove(HashtagUtils.prepareHashtagForSaving(hashtag));
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Mirrors updateHashtags for the bio item.
         */
        void updateBio(ProfileBio item) {
            for (ProfileItem profileItem : bioItems) {
                if (profileItem instanceof ProfileBio) {
                    bioItems.remove(profileItem);
                    break;
                }
            }
            bioItems.add(item);
            sort();
            notifyDataSetChanged();
        }

        /**
         * Called after every replacement so that positions match what showHashtagEditor and
         * showHashtagInstructions expect.
         */
        private void sort() {
            Collections.sort(bioItems, new BioComparator());
        }

        @Override
        public int getItemCount() {
            return bioItems.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, which stays consistent because the item order is fixed
            // by sort.
            return position;
        }

        /**
         * Sorts BIO before HASHTAGS. Example: the initial list [HASHTAGS, BIO] compares HASHTAGS
         * against BIO as 1, giving [BIO, HASHTAGS], so the hashtag card sits at position 1.
         */
        private class BioComparator implements Comparator<ProfileItem> {
            @Override
            public int compare(ProfileItem o1, ProfileItem o2) {
                if (o1.type() == o2.type()) {
                    return 1;
                } else if (o1.type() == ProfileAdapterItemType.HASHTAGS && o2.type() == ProfileAdapterItemType.BIO) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }

        /**
         * Shows the about, location and web rows. The own profile gets editable prompts; other
         * profiles hide the rows that are empty.
         */
        private class BioViewHolder extends BaseViewHolder<ProfileItem> {

            private final AppCompatTextView emptyBioText;
            private final AppCompatTextView bioAboutText;
            private final AppCompatTextView bioLocationText;
            private final AppCompatTextView bioWebText;
            private final LinearLayout bioAbout;
            private final LinearLayout bioLocation;
            private final LinearLayout bioWeb;
            private final View actionSettingsView;
            private final View sectionSeparator;

            BioViewHolder(View itemView) {
                super(itemView);
                emptyBioText = itemView.findViewById(R.id.emptyBio);
                bioAboutText = itemView.findViewById(R.id.bioAboutText);
                bioLocationText = itemView.findViewById(R.id.bioLocationText);
                bioWebText = itemView.findViewById(R.id.bioWebText);
                bioAbout = itemView.findViewById(R.id.bioAbout);
                bioLocation = itemView.findViewById(R.id.bioLocation);
                bioWeb = itemView.findViewById(R.id.bioWeb);
                actionSettingsView = itemView.findViewById(R.id.actionSettings);
                sectionSeparator = itemView.findViewById(R.id.sectionSeparator);
            }

            @Override
            public void applyData(ProfileItem item) {
                final ProfileBio bioItem = (ProfileBio) item;
                setupSettingsAction(bioItem);
                if (bioItem.isSelfProfile()) {
                    applyBioForSelf(bioItem);
                } else {
                    applyBio(bioItem);
                }
                LinkBuilderHelper.getInstance().applyUrlsAndMentions(bioAboutText);
                LinkBuilderHelper.getInstance().applyUrlsAndMentions(bioWebText);
            }

            /**
             * All three rows are always visible here. An empty field shows a silver prompt instead
             * of text, and a filled field is reset to black, because recycled holders may still
             * carry the prompt colour.
             */
            private void applyBioForSelf(ProfileBio item) {
                emptyBioText.setVisibility(View.GONE);
                bioAbout.setVisibility(View.VISIBLE);
                bioWeb.setVisibility(View.VISIBLE);
                bioLocation.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(item.getBio())) {
                    bioAboutText.setText(R.string.profile_tell_something_about_yourself);
                    bioAboutText.setTextColor(ContextCompat.getColor(getContext(), R.color.silver));
                } else {
                    bioAboutText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    bioAboutText.setText(item.getBio());
                }

                if (TextUtils.isEmpty(item.getLocation())) {
                    bioLocationText.setTextColor(ContextCompat.getColor(getContext(), R.color.silver));
                    bioLocationText.setText(R.string.profile_add_location);
                } else {
                    bioLocationText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    bioLocationText.setText(item.getLocation());
                }

                if (TextUtils.isEmpty(item.getWeb())) {
                    bioWebText.setTextColor(ContextCompat.getColor(getContext(), R.color.silver));
                    bioWebText.setText(R.string.profile_add_web_links);
                } else {
                    bioWebText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    bioWebText.setText(item.getWeb());
                }
            }

            /**
             * Hides every row whose field is empty, and shows emptyBioText only when all three are
             * empty. Example: bio "", location "Paris", web "" shows only the location row, and
             * emptyBioText is gone.
             */
            private void applyBio(ProfileBio item) {
                boolean isAllEmpty = true;
                if (TextUtils.isEmpty(item.getBio())) {
                    bioAbout.setVisibility(View.GONE);
                } else {
                    isAllEmpty = false;
                    bioAbout.setVisibility(View.VISIBLE);
                    bioAboutText.setText(item.getBio());
                }

                if (TextUtils.isEmpty(item.getLocation())) {
                    bioLocation.setVisibility(View.GONE);
                } else {
                    isAllEmpty = false;
                    bioLocation.setVisibility(View.VISIBLE);
                    bioLocationText.setText(item.getLocation());
                }

                if (TextUtils.isEmpty(item.getWeb())) {
                    bioWeb.setVisibility(View.GONE);
                } else {
                    isAllEmpty = false;
                    bioWeb.setVisibility(View.VISIBLE);
                    bioWebText.setText(item.getWeb());
                }

                emptyBioText.setVisibility(isAllEmpty ? View.VISIBLE : View.GONE);
            }

            /**
             * The settings entry and its separator appear only on the own profile.
             */
            private void setupSettingsAction(ProfileBio item) {
                if (item.isSelfProfile()) {
                    actionSettingsView.setVisibility(View.VISIBLE);
                    sectionSeparator.setVisibility(View.VISIBLE);
                    applyForClickAction(actionSettingsView, new OpenSettingsAction(), getContext());
                } else {
                    actionSettingsView.setVisibility(View.GONE);
                    sectionSeparator.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the hashtag chips, or an empty-state prompt, plus an add/edit button for the own
     * profile.
     */
    private class HashtagsHolder extends BaseViewHolder<ProfileItem> implements View.OnClickListener {

        private final AppCompatTextView addOrEditHashtags;
        private final RowLayout hashtagsContainer;
        private final LayoutInflater layoutInflater;
        private final AppCompatTextView incompleteProfileDescription;
        private final View hashtagsSeparator;
        private final ViewGroup recyclerView;

        /**
         * recyclerView is the adapter's parent ViewGroup, used as the root for removal animations.
         */
        HashtagsHolder(View itemView, ViewGroup recyclerView) {
            super(itemView);

            this.recyclerView = recyclerView;
            hashtagsContainer = itemView.findViewById(R.id.hashtagsContainer);
            layoutInflater = LayoutInflater.from(itemView.getContext());
            incompleteProfileDescription = itemView.findViewById(R.id.incompleteProfileDescription);
            hashtagsSeparator = itemView.findViewById(R.id.hashtagsSeparator);
            addOrEditHashtags = itemView.findViewById(R.id.addOrEditHashtags);
            addOrEditHashtags.setOnClickListener(this);
        }

        /**
         * Opens the editor for the stored user in the child fragment manager. An add only triggers
         * a redraw; a remove animates and updates the adapter; closing with hashtags present
         * schedules the tooltip.
         */
        void openHashtagEditor() {
            HashtagEditorDialogFragment fragment = HashtagEditorDialogFragment.newInstance(user).withHashtagCallback(new HashtagEditorDialogFragment.HashtagCallback() {

                @Override
                public void onHashtagAdded(String hashtag) {
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onHashtagRemoved(String hashtag) {
                    // The transition has to begin before the change so the layout change that
                    // follows is animated.
                    TransitionManager.beginDelayedTransition(recyclerView);
                    removeHashtag(hashtag);
                }

                @Override
                public void onHashtagEditorClose() {
                    // Waits 500 ms after the editor closes before trying the tooltip. It is
                    // skipped when the fragment is detached, has no view, or the user has no
                    // hashtags.
                    if (isAdded() && user.getHashtags().size() > 0 && getView() != null) {
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showHashtagInstructions();
                            }
                        }, 500L);
                    }
                }
            });

            FragmentUtils.showFragmentNow(getChildFragmentManager(), fragment, HashtagEditorDialogFragment.class.getName());
        }

        @Override
        public void onClick(View v) {
            openHashtagEditor();
        }

        @Override
        public void applyData(ProfileItem item) {
            final ProfileHashtags hashtagItem = (ProfileHashtags) item;
            itemView.setTag(hashtagItem);
            if (hashtagItem.isSelfProfile()) {
                addOrEditHashtags.setVisibility(View.VISIBLE);
                hashtagsSeparator.setVisibility(View.VISIBLE);
            } else {
                addOrEditHashtags.setVisibility(View.GONE);
                hashtagsSeparator.setVisibility(View.GONE);
            }

            // Clears the old chips without requesting a layout pass, so a rebound holder never
            // keeps chips from an earlier item.
            hashtagsContainer.removeAllViewsInLayout();
            if (hashtagItem.getProfileHashtags().isEmpty()) {
                prepareLayoutForNoHashtags(hashtagItem);
            } else {
                prepareLayoutForHashtags();
                for (String tag : hashtagItem.getProfileHashtags()) {
                    addHashtag(tag, hashtagItem.isSelfProfile());
                }
            }
        }

        /**
         * The chip container is hidden. The own profile gets an add prompt, the "add" label and a
         * top margin from DimenUtils.pixelToDp(10); other profiles get a different prompt with no
         * top margin.
         */
        private void prepareLayoutForNoHashtags(ProfileHashtags hashtagItem) {
            hashtagsContainer.setVisibility(View.GONE);
            if (hashtagItem.isSelfProfile()) {
                incompleteProfileDescription.setText(R.string.profile_interests_empty_profile_add_hashtags);
                incompleteProfileDescription.setVisibility(View.VISIBLE);
                addOrEditHashtags.setText(R.string.profile_interests_add);
                ((LinearLayout.LayoutParams) incompleteProfileDescription.getLayoutParams()).topMargin = DimenUtils.pixelToDp(10);
            } else {
                incompleteProfileDescription.setVisibility(View.VISIBLE);
                incompleteProfileDescription.setText(R.string.profile_interests_empty_profile_other_user);
                ((LinearLayout.LayoutParams) incompleteProfileDescription.getLayoutParams()).topMargin = 0;
            }
        }

        private void prepareLayoutForHashtags() {
            // Switches the button label to "edit" and swaps the empty prompt for the chip
            // container.
            addOrEditHashtags.setText(R.string.profile_interests_edit);
            incompleteProfileDescription.setVisibility(View.GONE);
            hashtagsContainer.setVisibility(View.VISIBLE);
        }


        /**
         * Looks for an existing chip tagged with the '#'-prefixed text and updates it in place;
         * otherwise it inflates a new chip and adds it. canBeRemoved follows isSelfProfile, so
         * only the owner can remove chips.
         */
        private void addHashtag(String tag, boolean canBeRemoved) {
            View view = findHashtagView(HashtagUtils.prependHashtagChar(tag));
            if (view == null) {
                view = layoutInflater.inflate(R.layout.user_hashtag_item, hashtagsContainer, false);
                final HashtagItemHolder hashtagItemHolder = new HashtagItemHolder(view, new HashtagItemOptions());
                hashtagItemHolder.addToParent(tag, canBeRemoved, hashtagsContainer);
            } else {
                HashtagItemHolder holder = new HashtagItemHolder(view, new HashtagItemOptions());
                holder.setData(tag, canBeRemoved);
            }

            // Once at least one chip exists, the card switches to its with-hashtags layout.
            if (hashtagsContainer.getChildCount() > 0) {
                prepareLayoutForHashtags();
            }
        }

        private View findHashtagView(String tag) {
            // findViewWithTag matches a descendant whose tag equals this string, so callers must
            // pass the '#'-prefixed form.
            return hashtagsContainer.findViewWithTag(tag);
        }

        /**
         * Goes through the fragment's adapter field, not a captured instance, so the current
         * adapter is updated.
         */
        private void removeHashtag(String tag) {
            adapter.removeHashtag(tag);
        }
    }

    /**
     * Chip listener: a tap opens a search for that hashtag; a remove sends a server request and
     * changes nothing locally until the reply.
     */
    private class HashtagItemOptions implements HashtagItemHolder.HashtagItemListener {

        @Override
        public void onHashtagClick(String hashtag) {
            new OpenSearchWithHashTagAction(hashtag).execute(getLifecycleActivity());
        }

        @Override
        public void onHashtagRemoved(String hashtag) {
            new HashtagRemoveRequest(hashtag, new HashtagRemovedCallback(hashtag)).execute();
        }
    }

    /**
     * Handles the server reply to a chip removal. On error it shows the error's message; on
     * success it broadcasts the removal with the user manager and updates the adapter.
     */
    private class HashtagRemovedCallback implements NetworkActionCallback<ResponseOk> {

        private final String hashtag;

        HashtagRemovedCallback(String tag) {
            hashtag = tag;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
            APIError error = response.error;
            if (error != null) {
                showToast(error.getErrorMessageResource());
            } else {
                // The broadcast tells other listeners; removing again through the adapter is
                // harmless, because a missing tag leaves the user's list unchanged.
                HashTagBroadcastReceiver.notifyHashTagRemoved(getContext(), userManagerLazy.getValue(), hashtag);
                adapter.removeHashtag(hashtag);
            }
        }
    }

}
