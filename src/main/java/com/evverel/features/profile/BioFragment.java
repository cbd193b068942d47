/*
 * Renders one profile's bio card and hashtag card in a RecyclerView backed by a two-item adapter,
 * sorted so the bio is at position 0 and the hashtags at position 1. onViewCreated builds the list
 * and immediately calls onRefresh, which swaps in fresh bio and hashtag items and stores the User
 * whose hashtag list later edits change. Hashtag changes arrive from three places: the editor
 * dialog callbacks, the per-chip remove request with its network callback, and a broadcast
 * receiver that lives from onCreate to onDestroy. Each of these goes through the adapter and ends
 * in notifyDataSetChanged. Side-drawer events flip a flag that, together with visibility checks,
 * decides whether the first-hashtag tooltip may appear.
 */
package com.evverel.features.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.CardItemDecorator;
import com.evverel.core.clickactions.OpenSearchWithHashTagAction;
import com.evverel.core.clickactions.OpenSettingsAction;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.maincontainer.SideDrawerListener;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.core.view.RowLayout;
import com.evverel.features.announcement.Announcements;
import com.evverel.features.profile.hashtags.HashTagBroadcastReceiver;
import com.evverel.features.profile.hashtags.HashtagEditorDialogFragment;
import com.evverel.features.profile.hashtags.HashtagItemHolder;
import com.evverel.features.profile.hashtags.HashtagUtils;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.announcement.SaveAnnouncementRequest;
import com.evverel.network.request.hashtag.HashtagRemoveRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.utils.callback.SimpleNetworkCallback;
import com.evverel.util.DimenUtils;
import com.evverel.util.FragmentUtils;
import com.evverel.util.links.LinkBuilderHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class BioFragment extends BaseProfileFragment implements SideDrawerListener {
    /**
     * Koin resolves the UserManager only when getValue() is called, which happens only after a
     * successful hashtag removal.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private RecyclerView recyclerView;
    /**
     * The initializer gives the receiver and onRefresh a target before any view exists;
     * setupRecycler then replaces this instance with a new one.
     */
    private BioAdapter adapter = new BioAdapter();
    /**
     * Starts as an empty User and is replaced on every onRefresh. The editor dialog and the
     * adapter's add and remove methods all work on this object's hashtag list.
     */
    private User user = new User();
    /**
     * Set and cleared by the drawer callbacks; while it is true, isAbleToShowToolTip returns
     * false.
     */
    private boolean isSideMenuOpened = false;

    /**
     * Registered against the activity in onCreate and unregistered in onDestroy, so it keeps
     * receiving across view recreation and always targets the current adapter field.
     */
    private InterestChangedReceiver interestReceiver = new InterestChangedReceiver();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drawer events are subscribed only when the host is a MainActivity; onDestroy makes the
        // matching check before removing the listener.
        subscribeToSideDrawerEvents();
        interestReceiver.register(getActivity());
    }

    @Override
    public void onDestroy() {
        unSubscribeToSideDrawerEvents();
        interestReceiver.unregister(getActivity());
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupRecycler ends by calling onRefresh, so the list is populated as soon as the view
        // exists.
        setupRecycler(view);
    }

    @Override
    protected EmptyStateHolder.EmptyType getEmptyType() {
        return EmptyStateHolder.EmptyType.NONE;
    }

    @Override
    protected void onRefresh(User user, boolean isSelfProfile) {
        super.onRefresh(user, isSelfProfile);
        // Both updates remove the old item of their type, append the new one, re-sort and notify;
        // the user field is assigned only after the adapter has been updated.
        adapter.updateBio(new ProfileBio(user));
        adapter.updateHashtags(new ProfileHashtags(user));
        this.user = user;
        // The data comes from the given User with no request of its own, so the refresh indicator
        // is cleared at once.
        showRefreshing(false);
    }

    @Override
    protected boolean isDataLoadedFromApi() {
        // Bio content is never fetched here; it is always built from the User handed to onRefresh.
        return false;
    }

    @Override
    public void onDrawerOpen() {
        isSideMenuOpened = true;
    }

    @Override
    public void onDrawerClose() {
        isSideMenuOpened = false;
    }

    private void subscribeToSideDrawerEvents() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addSideDrawerListener(this);
        }
    }

    private void unSubscribeToSideDrawerEvents() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).removeSideDrawerListener(this);
        }
    }

    /**
     * The hashtag card is looked up at child index 1 because the comparator places bio first. The
     * instanceof check covers cases where that child is something else, for example after
     * scrolling. The prompt targets the first chip, so with no chips nothing is shown and the
     * tooltip stays unseen.
     */
    private void showHashtagInstructions() {
        if (isAbleToShowToolTip() && Announcements.instance().shouldShowNewHashtagTooltip()) {
            final View hashtagView = recyclerView.getChildAt(1);
            if (hashtagView != null && recyclerView.getChildViewHolder(hashtagView) instanceof HashtagsHolder) {
                final HashtagsHolder hashtagsHolder = (HashtagsHolder) recyclerView.getChildViewHolder(hashtagView);
                if (hashtagsHolder.hashtagsContainer.getChildCount() > 0) {
                    new MaterialTapTargetPrompt.Builder(getActivity())
                            .setTarget(hashtagsHolder.hashtagsContainer.getChildAt(0))
                            .setBackgroundColour(getResources().getColor(R.color.charcoalGray))
                            .setPrimaryText(R.string.announcements_profile_interests_excellent_now_click)
                            .show();
                    // Runs only after the prompt has actually been shown, so a blocked attempt can
                    // be retried later.
                    syncAnnouncementKeyNewHashtag();
                }
            }
        }
    }

    private boolean isAbleToShowToolTip() {
        // All four conditions must hold: the fragment is attached, the drawer is closed, and both
        // this page and its parent fragment are visible to the user.
        return isAdded() && !isSideMenuOpened && getUserVisibleHint() && getParentFragment().getUserVisibleHint();
    }

    private void syncAnnouncementKeyNewHashtag() {
        // The request's result is ignored; the local flag is set straight away, so the tooltip is
        // not offered again even while the save is still in flight.
        new SaveAnnouncementRequest("newHashtagTooltip", new SimpleNetworkCallback<>()).execute();
        Announcements.instance().setNewHashtagTooltipSeen();
    }

    private void setupRecycler(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.profileRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // A fresh adapter is created on each view creation, discarding earlier items; the
        // onRefresh call below refills it.
        adapter = new BioAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CardItemDecorator(getContext()));
        // Always treats the current user's profile as the subject and passes true for
        // isSelfProfile.
        onRefresh(getCurrentUser(), true);
    }

    @Override
    protected void scrollToTop() {
        // recyclerView is null until the first onViewCreated, so an early call does nothing.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Does nothing until at least two children are attached, i.e. until the hashtag card at index
     * 1 is on screen.
     */
    public void showHashtagEditor() {
        if (recyclerView.getChildCount() > 1) {
            final View childView = recyclerView.getChildAt(1);
            final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
            if (holder instanceof HashtagsHolder) {
                ((HashtagsHolder) holder).openHashtagEditor();
            }
        }
    }

    @Override
    public String getPageName() {
        return "Own Profile: BIO";
    }

    private class BioAdapter extends RecyclerView.Adapter<BaseViewHolder<ProfileItem>> {
        /**
         * Placeholder items built from empty Users; they are unsorted until the first update.
         * Because each update removes one item and adds one, the list always holds exactly two
         * items.
         */
        private final List<ProfileItem> bioItems = new ArrayList<ProfileItem>() {{
            add(new ProfileHashtags(new User()));
            add(new ProfileBio(new User()));
        }};

        BioAdapter() {
            // Ids are positions (see getItemId), so an id names a slot rather than its content.
            this.setHasStableIds(true);
        }

        @Override
        public BaseViewHolder<ProfileItem> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than the BIO ordinal inflates the hashtags card.
            if (ProfileAdapterItemType.BIO.ordinal() == viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_bio_layout, parent, false);
                return new BioViewHolder(itemView);
            } else {
                final View hashtagsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_hashtags_layout, parent, false);
                // The parent RecyclerView is passed in so the holder can start a layout transition
                // on it when a hashtag is removed.
                return new HashtagsHolder(hashtagsView, parent);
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
         * The break ends iteration right after the remove; continuing the for-each over a modified
         * ArrayList would throw ConcurrentModificationException. Appending and then sorting
         * restores the bio-first order, and the full notify covers the possible position swap.
         */
        void updateHashtags(ProfileHashtags hashtags) {
            for (ProfileItem item : bioItems) {
                if (item instanceof ProfileHashtags) {
                    bioItems.remove(item);
                    break;
                }
            }
            bioItems.add(hashtags);
            sort();
            notifyDataSetChanged();
        }

        /**
         * The tag is normalized with prepareHashtagForSaving before the duplicate check. Once it
         * has been added, contains is true for the remaining items, so the add happens at most
         * once per call.
         */
        void addHashtag(String hashtag) {
            final String preparedHashtag = HashtagUtils.prepareHashtagForSaving(hashtag);
            for (ProfileItem item : bioItems) {
                if (item instanceof ProfileHashtags && !user.getHashtags().contains(preparedHashtag)) {
                    user.getHashtags().add(preparedHashtag);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * The item receives the form returned by prependHashtagChar, while the user's list loses
         * the form returned by prepareHashtagForSaving; a tag not in the list leaves the list
         * unchanged.
         */
        void removeHashtag(String hashtag) {
            for (ProfileItem item : bioItems) {
                if (item instanceof ProfileHashtags) {
                    ((ProfileHashtags) item).setHashtagToRemove(HashtagUtils.prependHashtagChar(hashtag));
                    user.getHashtags().remove(HashtagUtils.prepareHashtagForSaving(hashtag));
                    notifyDataSetChanged();
                }
            }
        }

        void updateBio(ProfileBio bio) {
            for (ProfileItem item : bioItems) {
                if (item instanceof ProfileBio) {
                    bioItems.remove(item);
                    break;
                }
            }
            bioItems.add(bio);
            sort();
            notifyDataSetChanged();
        }

        /**
         * Trace: compare(HASHTAGS, BIO) returns 1, putting hashtags after bio, and compare(BIO,
         * HASHTAGS) returns -1. With one item of each type, only this mixed case decides the
         * order.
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
            return position;
        }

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
                emptyBioText = (AppCompatTextView) itemView.findViewById(R.id.emptyBio);
                bioAboutText = (AppCompatTextView) itemView.findViewById(R.id.bioAboutText);
                bioLocationText = (AppCompatTextView) itemView.findViewById(R.id.bioLocationText);
                bioWebText = (AppCompatTextView) itemView.findViewById(R.id.bioWebText);
                bioAbout = (LinearLayout) itemView.findViewById(R.id.bioAbout);
                bioLocation = (LinearLayout) itemView.findViewById(R.id.bioLocation);
                bioWeb = (LinearLayout) itemView.findViewById(R.id.bioWeb);
                actionSettingsView = itemView.findViewById(R.id.actionSettings);
                sectionSeparator = itemView.findViewById(R.id.sectionSeparator);
            }

            @Override
            public void applyData(ProfileItem data) {
                // The cast depends on onCreateViewHolder creating this holder only for the BIO
                // view type.
                ProfileBio profileBio = (ProfileBio) data;
                setupSettingsAction(profileBio);
                if (profileBio.isSelfProfile()) {
                    applyBioForSelf(profileBio);
                } else {
                    applyBio(profileBio);
                }
                // Runs after either branch has set the text, so links are applied to the final
                // text. In the own-profile case that can be the placeholder string.
                LinkBuilderHelper.getInstance().applyUrlsAndMentions(bioAboutText);
                LinkBuilderHelper.getInstance().applyUrlsAndMentions(bioWebText);
            }

            /**
             * On the own profile all three rows stay visible. An empty field shows a silver prompt
             * and a filled one shows black text; the colour is set in both branches because
             * recycled holders keep the previous colour.
             */
            private void applyBioForSelf(final ProfileBio bio) {
                emptyBioText.setVisibility(View.GONE);
                bioAbout.setVisibility(View.VISIBLE);
                bioWeb.setVisibility(View.VISIBLE);
                bioLocation.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bio.getBio())) {
                    bioAboutText.setText(R.string.profile_tell_something_about_yourself);
                    bioAboutText.setTextColor(ContextCompat.getColor(getContext(), R.color.silver));
                } else {
                    bioAboutText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    bioAboutText.setText(bio.getBio());
                }
                if (TextUtils.isEmpty(bio.getLocation())) {
                    bioLocationText.setTextColor(ContextCompat.getColor(getContext(), R.color.silver));
                    bioLocationText.setText(R.string.profile_add_location);
                } else {
                    bioLocationText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    bioLocationText.setText(bio.getLocation());
                }
                if (TextUtils.isEmpty(bio.getWeb())) {
                    bioWebText.setTextColor(ContextCompat.getColor(getContext(), R.color.silver));
                    bioWebText.setText(R.string.profile_add_web_links);
                } else {
                    bioWebText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    bioWebText.setText(bio.getWeb());
                }
            }

            /**
             * On another user's profile, empty rows are hidden. emptyBioText appears only when all
             * three fields are empty: with only a location set, the location row shows, isEmptyBio
             * becomes false, and the empty text is hidden.
             */
            private void applyBio(final ProfileBio profileBio) {
                boolean isEmptyBio = true;
                if (TextUtils.isEmpty(profileBio.getBio())) {
                    bioAbout.setVisibility(View.GONE);
                } else {
                    isEmptyBio = false;
                    bioAbout.setVisibility(View.VISIBLE);
                    bioAboutText.setText(profileBio.getBio());
                }
                if (TextUtils.isEmpty(profileBio.getLocation())) {
                    bioLocation.setVisibility(View.GONE);
                } else {
                    isEmptyBio = false;
                    bioLocation.setVisibility(View.VISIBLE);
                    bioLocationText.setText(profileBio.getLocation());
                }
                if (TextUtils.isEmpty(profileBio.getWeb())) {
                    bioWeb.setVisibility(View.GONE);
                } else {
                    isEmptyBio = false;
                    bioWeb.setVisibility(View.VISIBLE);
                    bioWebText.setText(profileBio.getWeb());
                }
                emptyBioText.setVisibility(isEmptyBio ? View.VISIBLE : View.GONE);
            }

            /**
             * The settings action and its separator appear only on the user's own profile, and the
             * click action is attached only there.
             */
            private void setupSettingsAction(ProfileBio profileBio) {
                if (profileBio.isSelfProfile()) {
                    actionSettingsView.setVisibility(View.VISIBLE);
                    sectionSeparator.setVisibility(View.VISIBLE);
                    applyForClickAction(actionSettingsView, new OpenSettingsAction(), getContext());
                } else {
                    actionSettingsView.setVisibility(View.GONE);
                    sectionSeparator.setVisibility(View.GONE);
                }
            }
        }

        private class BioComparator implements Comparator<ProfileItem> {

            @Override
            public int compare(ProfileItem o1, ProfileItem o2) {
                if (o1.type() == o2.type()) {
                    return 1;
                }
                return o1.type() == ProfileAdapterItemType.HASHTAGS && o2.type() == ProfileAdapterItemType.BIO ? 1 : -1;
            }
        }
    }

    /**
     * Declared on the fragment, not the adapter, so it reads the fragment's user and adapter
     * fields directly; the fragment looks it up by child index and by type.
     */
    private class HashtagsHolder extends BaseViewHolder<ProfileItem> implements View.OnClickListener {
        private final RowLayout hashtagsContainer;
        private final AppCompatTextView incompleteProfileDescription;
        private final AppCompatTextView addOrEditHashtags;
        private final LayoutInflater layoutInflater;
        /**
         * This is the parent passed at creation and shadows the fragment's own recyclerView field
         * inside this holder.
         */
        private final ViewGroup recyclerView;
        private final View hashtagsSeparator;

        HashtagsHolder(View itemView, ViewGroup recyclerView) {
            super(itemView);
            this.recyclerView = recyclerView;
            hashtagsContainer = (RowLayout) itemView.findViewById(R.id.hashtagsContainer);
            layoutInflater = LayoutInflater.from(itemView.getContext());
            incompleteProfileDescription = (AppCompatTextView) itemView.findViewById(R.id.incompleteProfileDescription);
            hashtagsSeparator = itemView.findViewById(R.id.hashtagsSeparator);
            addOrEditHashtags = (AppCompatTextView) itemView.findViewById(R.id.addOrEditHashtags);
            addOrEditHashtags.setOnClickListener(this);
        }

        void openHashtagEditor() {
            // The dialog receives the fragment's current user object. Its callbacks rebind on add,
            // animate and remove on remove, and may schedule the tooltip on close.
            final HashtagEditorDialogFragment hashtagEditorFragment = HashtagEditorDialogFragment.newInstance(user)
                    .withHashtagCallback(new HashtagEditorDialogFragment.HashtagCallback() {
                        @Override
                        public void onHashtagAdded(String hashtag) {
                            // Only triggers a rebind; this callback does not change any list
                            // itself.
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onHashtagRemoved(String hashtag) {
                            // The transition has to begin before the removal so that the layout
                            // change it triggers is animated.
                            TransitionManager.beginDelayedTransition(recyclerView);
                            removeHashtag(hashtag);
                        }

                        @Override
                        public void onHashtagEditorClose() {
                            // The tooltip is scheduled only when the fragment is still attached,
                            // has a view and the user has at least one hashtag;
                            // showHashtagInstructions checks visibility again when the 500 ms
                            // delay ends.
                            if (isAdded() && user.getHashtags().size() > 0 && getView() != null) {
                                getView().postDelayed(() -> showHashtagInstructions(), 500L);
                            }
                        }
                    });
            // Shown through the child fragment manager, tagged with the dialog's class name.
            FragmentUtils.showFragmentNow(getChildFragmentManager(), hashtagEditorFragment, HashtagEditorDialogFragment.class.getName());
        }

        @Override
        public void onClick(View view) {
            openHashtagEditor();
        }

        @Override
        public void applyData(ProfileItem data) {
            final ProfileHashtags profileHashtags = (ProfileHashtags) data;
            itemView.setTag(profileHashtags);

            if (profileHashtags.isSelfProfile()) {
                addOrEditHashtags.setVisibility(View.VISIBLE);
                hashtagsSeparator.setVisibility(View.VISIBLE);
            } else {
                addOrEditHashtags.setVisibility(View.GONE);
                hashtagsSeparator.setVisibility(View.GONE);
            }

            // Clears every chip before rebuilding from the item's hashtag list, so each bind
            // starts from an empty container.
            hashtagsContainer.removeAllViewsInLayout();
            if (profileHashtags.getProfileHashtags().isEmpty()) {
                // With no hashtags the container is hidden and a message is shown instead; its
                // wording depends on whether this is the user's own profile.
                prepareLayoutForNoHashtags(profileHashtags);
            } else {
                prepareLayoutForHashtags();
                for (String hashtag : profileHashtags.getProfileHashtags()) {
                    addHashtag(hashtag, profileHashtags.isSelfProfile());
                }
            }
        }

        private void prepareLayoutForNoHashtags(ProfileHashtags userProfile) {
            hashtagsContainer.setVisibility(View.GONE);
            if (userProfile.isSelfProfile()) {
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
            addOrEditHashtags.setText(R.string.profile_interests_edit);
            incompleteProfileDescription.setVisibility(View.GONE);
            hashtagsContainer.setVisibility(View.VISIBLE);
        }

        /**
         * editing carries isSelfProfile. If a view tagged with the prefixed hashtag already exists
         * it is reused through setData; otherwise a new chip is inflated and added.
         */
        private void addHashtag(final String hashtag, final boolean editing) {
            final String hashtagWithChar = HashtagUtils.prependHashtagChar(hashtag);
            final View viewByTag = findHashtagView(hashtagWithChar);
            if (viewByTag == null) {
                final View childView = layoutInflater.inflate(R.layout.user_hashtag_item, hashtagsContainer, false);
                final HashtagItemHolder hashtagHolder = new HashtagItemHolder(childView, new HashtagItemOptions());
                hashtagHolder.addToParent(hashtag, editing, hashtagsContainer);
            } else {
                new HashtagItemHolder(viewByTag, new HashtagItemOptions()).setData(hashtag, editing);
            }
            // Any chip present switches the card to its populated layout and the "edit" label.
            if (hashtagsContainer.getChildCount() > 0) {
                prepareLayoutForHashtags();
            }
        }

        private View findHashtagView(String hashtagWithChar) {
            return hashtagsContainer.findViewWithTag(hashtagWithChar);
        }

        private void removeHashtag(String hashtag) {
            adapter.removeHashtag(hashtag);
        }
    }

    /**
     * Handles the result of a chip's remove request. On error it shows the API error message and
     * leaves the list as it is; on success it broadcasts the removal and then updates the adapter.
     */
    private class HashtagRemovedCallback implements NetworkActionCallback<ResponseOk> {
        private final String hashtag;

        HashtagRemovedCallback(String hashtag) {
            this.hashtag = hashtag;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
            APIError error = result.error;
            if (error != null) {
                showToast(error.getErrorMessageResource());
            } else {
                HashTagBroadcastReceiver.notifyHashTagRemoved(getContext(), userManagerLazy.getValue(), hashtag);
                adapter.removeHashtag(hashtag);
            }
        }
    }

    /**
     * Listener given to each chip: a click opens search for that hashtag, and remove sends a
     * server request answered by HashtagRemovedCallback.
     */
    private class HashtagItemOptions implements HashtagItemHolder.HashtagItemListener {
        @Override
        public void onHashtagClick(String hashtag) {
            new OpenSearchWithHashTagAction(hashtag).execute(getActivity());
        }

        @Override
        public void onHashtagRemoved(String hashtag) {
            new HashtagRemoveRequest(hashtag, new HashtagRemovedCallback(hashtag)).execute();
        }
    }

    /**
     * Applies hashtag add and remove broadcasts to whichever adapter the fragment currently holds.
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
}
