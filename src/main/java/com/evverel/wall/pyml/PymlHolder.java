/*
 * Wall card that fetches people-you-may-like and shows them in one horizontal RecyclerView,
 * swapping between two adapters. PymlAdapter is used when people come back; PymlInterestsAdapter,
 * with the header, placeholder and add-interests views, is used when none do. Interest suggestions
 * come from the app configuration for the user's language, minus the user's own hashtags. Tapping
 * a suggestion saves it as a hashtag, then announces it with a broadcast and a toast. While the
 * card is more than 10 percent visible it listens for hashtag and follow broadcasts, and each one
 * triggers a full refresh.
 */
package com.evverel.wall.pyml;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.OpenProfileWithHashTagEditor;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.core.view.videorecyclerview.ItemPercentageReporter;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.pyml.PymlItem;
import com.evverel.network.request.FetchPeopleYouMayLikeRequest;
import com.evverel.network.request.hashtag.HashtagSaveRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.wall.pyml.PymlResponse;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.features.profile.hashtags.HashTagBroadcastReceiver;
import com.evverel.features.profile.hashtags.HashtagUtils;
import com.evverel.features.follow.FollowingBroadcastReceiver;
import com.evverel.features.follow.SimpleFollowingBroadcastReceiver;
import com.evverel.core.user.UserManager;
import com.evverel.util.theme.ThemeUtils;
import com.evverel.features.wall.WallItem;

import java.util.ArrayList;
import java.util.List;

public class PymlHolder extends BaseViewHolder<WallItem>
        implements ItemPercentageReporter {

    private final View pymlPlaceholder, pymlTellUs;
    private final AppCompatTextView addUniqueInterests;
    private final LoadingView loadingView;
    private final RecyclerView recyclerView;
    private final HashTagBroadcastReceiver hashTagReceiver = new HashTagReceiver();
    private final FollowingBroadcastReceiver followingReceiver = new FollowReceiver();
    private PymlInterestsAdapter interestsAdapter;
    private PymlAdapter pymlAdapter;
    private UserManager userManager;
    private String userLanguage;
    /**
     * Keeps the receivers from being registered or unregistered twice while the visibility
     * percentage keeps changing.
     */
    private boolean receiversRegistered = false;

    public PymlHolder(View itemView, UserManager userManager, String userLanguage) {
        super(itemView);
        this.userManager = userManager;
        this.userLanguage = userLanguage;

        loadingView = itemView.findViewById(R.id.pyml_progress);
        addUniqueInterests = itemView.findViewById(R.id.pyml_add_interests);
        pymlTellUs = itemView.findViewById(R.id.pyml_header_layout);
        pymlPlaceholder = itemView.findViewById(R.id.pyml_placeholder);

        addUniqueInterests.setTextColor(ContextCompat.getColor(
                itemView.getContext(), ThemeUtils.getInstance().getColorForCurrentTheme()));

        ImageView imageView = itemView.findViewById(R.id.pyml_placeholder_image);
        ThemeUtils.applyThemeColorFilter(itemView.getContext(), imageView.getDrawable());

        OpenProfileWithHashTagEditor clickAction = new OpenProfileWithHashTagEditor();
        // The settings icon and the add-interests text both open the profile hashtag editor; the
        // casts require the card to live in MainActivity.
        applyForClickAction(itemView.findViewById(R.id.settings), clickAction, (MainActivity) getContext());
        applyForClickAction(addUniqueInterests, clickAction, (MainActivity) getContext());

        recyclerView = itemView.findViewById(R.id.pyml_list_view);
        setupRecyclerView();

        // Loading starts as soon as the holder is built, before any data is bound.
        refresh();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new InterestItemDecorator());
        recyclerView.setHasFixedSize(true);

        setupInterestsAdapter();
        setupPymlAdapter();

        // The interests adapter is shown first; handlePymlResponse switches to the people adapter
        // once people arrive.
        recyclerView.setAdapter(interestsAdapter);
    }

    private void setupInterestsAdapter() {
        interestsAdapter = new PymlInterestsAdapter(interestClickCallback());
    }

    private void setupPymlAdapter() {
        pymlAdapter = new PymlAdapter(interestClickCallback(), adapterEmptyCallback(), itemRemovedCallback());
    }

    private OnPymlEmptyCallback adapterEmptyCallback() {
        // Runs once the people list has been cleared, so the card falls back to the interest
        // suggestions and their explanatory views.
        return () -> {
            List<String> suggestions = currentSuggestions();
            interestsAdapter.applyIterests(suggestions);
            showViews();
        };
    }

    /**
     * Each call builds a new callback, so the two adapters get separate instances that share the
     * same done handling.
     */
    private InterestClickCallback interestClickCallback() {
        return new InterestClickCallback(new InterestClickCallback.DoneCallback() {
            @Override
            public void interestSaved(String interestName) {
                // Announces the saved hashtag through HashTagBroadcastReceiver before the
                // confirmation toast.
                HashTagBroadcastReceiver.notifyHashTagAdded(getContext(), userManager, interestName);
                ((EvveRelActivity) getContext()).showToastOnTop(R.string.profile_interests_added);
            }

            @Override
            public void interestSavingError(int errorMessage) {
                ((EvveRelActivity) getContext()).showToastOnTop(errorMessage);
            }
        });
    }

    private PymlUserViewHolder.OnPymlItemRemoveCallback itemRemovedCallback() {
        // After a dismissal, offers the motivator only if suggestions remain and the people
        // adapter is still showing. If the empty callback has already switched to interests,
        // nothing is added.
        return item -> {
            List<String> suggestions = currentSuggestions();
            if (!suggestions.isEmpty() && isCurrentAdapterPyml()) {
                pymlAdapter.applyMotivator(new PymlMotivator(suggestions));
            }
        };
    }

    public void refresh() {
        loadingView.show();
        refreshPyml();
    }

    private void refreshPyml() {
        NetworkActionCallback<PymlResponse> callback = response -> {
            // The spinner is hidden for every response, but with a null result the card keeps
            // whatever it showed before.
            loadingView.hide();
            if (response.result != null) {
                handlePymlResponse(response.result.getPyml());
            }
        };

        new FetchPeopleYouMayLikeRequest(callback).execute();
    }

    private void handlePymlResponse(List<PymlItem> pymlItems) {
        List<String> interestSuggestion = currentSuggestions();
        if (!pymlItems.isEmpty()) {
            hideViews();
            // Capacity leaves room for the optional trailing motivator.
            List<PymlAdapterItem> pyml = new ArrayList<>(pymlItems.size() + 1);
            pyml.addAll(pymlItems);
            // Example: 10 people and 3 unowned suggestions give 11 entries ending with the
            // motivator; 25 people, or no suggestions, give just the people.
            if (pymlItems.size() < 25 && !interestSuggestion.isEmpty()) {
                pyml.add(new PymlMotivator(interestSuggestion));
            }
            pymlAdapter.updateItems(pyml);
            // Only swaps when the interests adapter is active, so repeated refreshes keep the same
            // adapter instance attached.
            if (notPymlAdapter()) {
                recyclerView.setAdapter(pymlAdapter);
            }
        } else {
            interestsAdapter.applyIterests(interestSuggestion);
            showViews();
        }
    }

    private List<String> currentSuggestions() {
        // Recomputed on every call from the configuration and the current user, never cached.
        List<String> interestSuggestion = AppConfiguration.instance()
                .interestSuggestionsForCurrentLocation(userLanguage);
        User user = userManager.getUser();
        HashTagUserFilter filter = new HashTagUserFilter(user, interestSuggestion);
        return filter.filtered();
    }

    private boolean isCurrentAdapterPyml() {
        return recyclerView.getAdapter() instanceof PymlAdapter;
    }

    private boolean notPymlAdapter() {
        return !isCurrentAdapterPyml();
    }

    private void hideViews() {
        // Hides the header, placeholder and add-interests link, but leaves the choice of adapter
        // to the caller.
        pymlTellUs.setVisibility(View.GONE);
        pymlPlaceholder.setVisibility(View.GONE);
        addUniqueInterests.setVisibility(View.GONE);
    }

    private void showViews() {
        pymlTellUs.setVisibility(View.VISIBLE);
        pymlPlaceholder.setVisibility(View.VISIBLE);
        addUniqueInterests.setVisibility(View.VISIBLE);
        // Showing the explanatory views always goes together with the interests adapter.
        recyclerView.setAdapter(interestsAdapter);
    }

    @Override
    public void applyData(WallItem data) {

    }

    @Override
    public void onItemPercentChanged(int percentChanged, int horizontalPercent, int verticalPercent) {
        // Above 10 percent visibility the receivers are registered once; at 10 or below they are
        // removed, so refreshes only happen while the card is visible.
        if (percentChanged > 10) {
            if (!receiversRegistered) {
                receiversRegistered = true;
                hashTagReceiver.register(getContext());
                followingReceiver.register(getContext());
            }
        } else {
            if (receiversRegistered) {
                hashTagReceiver.unregister(getContext());
                followingReceiver.unregister(getContext());
                receiversRegistered = false;
            }
        }
    }

    /**
     * Static, so it holds no reference to the holder; all UI work goes through DoneCallback.
     */
    private static class InterestClickCallback implements OnInterestClickCallback {

        interface DoneCallback {
            void interestSaved(String interestName);

            void interestSavingError(int errorMessageRes);
        }

        private DoneCallback callback;

        InterestClickCallback(DoneCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onInterestClick(String interestName) {
            // The prepared form is what gets saved, while the original name is the one reported
            // back.
            String prepared = HashtagUtils.prepareHashtagForSaving(interestName);
            NetworkActionCallback<ResponseOk> okCallback = response -> handleInterestAddingResponse(response, interestName);
            new HashtagSaveRequest(prepared, okCallback).execute();
        }

        private void handleInterestAddingResponse(ResponseWrapper<ResponseOk> response, String interestName) {
            // A response with neither a result nor an error is ignored.
            if (response.result != null) {
                callback.interestSaved(interestName);
            } else if (response.error != null) {
                callback.interestSavingError(response.error.getErrorMessageResource());
            }
        }
    }

    /**
     * Reloads the card whenever a friend is added.
     */
    private class FollowReceiver extends SimpleFollowingBroadcastReceiver {
        @Override
        public void onFriendAdded(String addedUserId) {
            refresh();
        }
    }

    /**
     * Adding or removing a hashtag changes which suggestions survive the filter, so both reload
     * the card.
     */
    private class HashTagReceiver extends HashTagBroadcastReceiver {
        @Override
        public void hashTagAdded(String interestName) {
            refresh();
        }

        @Override
        public void hashTagRemoved(String interestName) {
            refresh();
        }
    }
}
