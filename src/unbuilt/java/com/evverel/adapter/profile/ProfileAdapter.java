/*
 * Drives the profile list: a header row built from a User, followed by exactly one content set at
 * a time. That set is a page of question items, gift rows split out of the accumulated gift list,
 * a single bio item, or an empty stub, and each new set replaces the last through setItems. View
 * types are ProfileAdapterItemType ordinals, and header binding also restores the last tab
 * selection and the partial-maintenance flag. For NativeAdInjector the adapter inserts AdQuestion
 * items and later strips and releases them, with both steps locked on mItems.
 */
package com.evverel.adapter.profile;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.PaginatedHeaderAdapter;
import com.evverel.models.Gift;
import com.evverel.models.profile.EmptyProfileItem;
import com.evverel.models.profile.ProfileBio;
import com.evverel.models.profile.ProfileItem;
import com.evverel.models.questions.AdQuestion;
import com.evverel.models.questions.Question;
import com.evverel.models.user.User;
import com.evverel.utils.GiftResponseSplitter;
import com.evverel.utils.ads.NativeAdInjector;
import com.flurry.android.ads.FlurryAdNative;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfileAdapter extends PaginatedHeaderAdapter<ProfileItem, User, BaseViewHolder<ProfileItem>>
        implements ProfileQuestionViewHolder.OnQuestionItemRemovedCallback, NativeAdInjector.NativeAdHoster {

    /**
     * Gifts from every page loaded so far; setGiftItems clears it, and both set and add re-split
     * the whole list into rows.
     */
    private final List<Gift> mGifts = new ArrayList<>();
    private final ProfileHeaderCallback mHeaderCallback;
    private final GiftResponseSplitter mGiftSplitter;
    /**
     * Starts as an empty User and setUser never stores null, so header binding and getUid always
     * have an object to work on.
     */
    private User mHeaderUser = new User();
    private int mLastTabSelection = 0;
    /**
     * Cleared each time question items are set and raised by showPartialMaintenance; it reaches
     * the screen on the next header bind.
     */
    private boolean mIsPartialMaintenanceOn;

    public ProfileAdapter(ProfileHeaderCallback headerCallback) {
        mHeaderCallback = headerCallback;
        mGiftSplitter = new GiftResponseSplitter();
    }

    @Override
    public BaseViewHolder<ProfileItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header type gets its own holder; every other type goes to onCreateItemViewHolder.
        ProfileAdapterItemType type = ProfileAdapterItemType.values()[viewType];
        BaseViewHolder<ProfileItem> result;

        switch (type) {
            case HEADER:
                result = onCreateHeaderViewHolder(parent, viewType);
                break;

            default:
                result = onCreateItemViewHolder(parent, viewType);
                break;
        }

        return result;
    }

    @Override
    protected BaseViewHolder<ProfileItem> onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_header_layout, parent, false);
        return new ProfileHeaderViewHolder(headerView).withHeaderCallback(mHeaderCallback);
    }


    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder<ProfileItem> holder, int position) {
        holder.applyData(mHeaderUser);
        ((ProfileHeaderViewHolder) holder).setTabSelection(mLastTabSelection);
        ((ProfileHeaderViewHolder) holder).showPartialMaintenance(mIsPartialMaintenanceOn);
    }

    @Override
    protected BaseViewHolder<ProfileItem> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder result;

        final ProfileAdapterItemType type = ProfileAdapterItemType.values()[viewType];

        switch (type) {
            case QUESTION:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_card, parent, false);
                // The header user's uid is read when the holder is created, so each holder keeps
                // the value current at that moment.
                result = new ProfileQuestionViewHolder(view, mHeaderUser.getUid()).withItemRemovedCallback(this);
                break;

            case GIFT:
                View gift = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_list_item_layout, parent, false);
                result = new ProfileGiftsHolder(gift);
                break;

            case AD:
                View ad = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_ad_view, parent, false);
                result = new ProfileAdHolder(ad);
                break;

            case BIO:
                View bio = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_bio_layout, parent, false);
                result = new ProfileBioViewHolder(bio);
                break;

            case EMPTY_STUB:
                View stub = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_stub_card, parent, false);
                result = new ProfileEmptyStubViewHolder(stub);
                break;

            default:
                // Only HEADER lacks a case here, since onCreateViewHolder routes it elsewhere.
                throw new IllegalArgumentException("Invalid type");
        }

        return result;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder<ProfileItem> holder, int position) {
        holder.applyData(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The header position always reports HEADER; any other position reports its item's type()
        // ordinal, which onCreateViewHolder turns back into the enum.
        return isHeaderPosition(position) ? ProfileAdapterItemType.HEADER.ordinal() : getItem(position).type().ordinal();
    }

    public void setUser(User user) {
        mHeaderUser = user == null ? new User() : user;
        setHeader(mHeaderUser);
    }

    public void setLastTabSelection(int index){
        mLastTabSelection = index;
    }

    public void setQuestionItems(List<ProfileItem> questions) {

        mIsPartialMaintenanceOn = false;
        // A null list is shown as an empty list. The close-to-end offset is 7 for question pages
        // and 1 for gift pages.
        questions = questions != null ? questions : new ArrayList<ProfileItem>();
        setItems(questions);

        changeCloseToEndOffset(7);
    }

    public void addQuestionItems(@NonNull List<ProfileItem> questions) {
        addItems(questions);
    }

    public void setGiftItems(@NonNull List<Gift> gifts) {
        changeCloseToEndOffset(1);
        applyGiftItems(gifts, true);
    }

    public void addGiftItems(List<Gift> gifts) {
        // Null or empty pages are ignored, which leaves the current rows untouched.
        if ((gifts != null) && (gifts.size() > 0)) {
            applyGiftItems(gifts, false);
        }
    }

    public void showPartialMaintenance() {
        mIsPartialMaintenanceOn = true;
        notifyDataSetChanged();
    }

    public int getGiftsCount() {
        return mGifts.size();
    }

    public int getQuestionItemsCount() {
        int count = 0;
        // Only QuestionItemWrapper items are counted, so ads, gifts, bio and stub rows are left
        // out.
        for (ProfileItem item : mItems) {
            if (item instanceof QuestionItemWrapper) {
                count++;
            }
        }
        return count;
    }

    private void applyGiftItems(List<Gift> gifts, boolean clearAdapter) {

        if (clearAdapter) {
            mGifts.clear();
        }

        mGifts.addAll(gifts);

        // The whole accumulated list is re-split on every call. For example, 10 gifts followed by
        // a page of 5 rebuilds the rows from all 15.
        final List<ProfileItem> items = mGiftSplitter.splitResponse(mGifts);

        if (items.isEmpty()) {
            // With no rows, a single EmptyProfileItem is shown, with own-profile or other-user
            // text depending on whose profile this is.
            int emptyTextRes = mHeaderUser.isSelfProfile()
                    ? R.string.profile_you_havent_received_any_gifts_yet
                    : R.string.profile_user_hasnt_received_any_gifts_yet;

            items.add(new EmptyProfileItem(emptyTextRes));
        }

        setItems(items);
    }

    public void onItemRemoved(String itemId) {
        final int position = findQuestionItemPositionForId(itemId);
        if (position >= 0) {
            mItems.remove(position);
            // notifyItemRemoved gets the mItems index plus one, offsetting it by one row for the
            // header.
            notifyItemRemoved(position + 1);
        }
    }

    /**
     * Returns the mItems index of the first wrapped question whose qid equals id, or -1; items
     * that are not QuestionItemWrapper are skipped.
     */
    public int findQuestionItemPositionForId(String id) {
        int result = -1;

        for (int i = 0; i < mItems.size(); ++i) {
            if (mItems.get(i) instanceof QuestionItemWrapper) { // Check if the item contains a 'question'
                QuestionItemWrapper item = (QuestionItemWrapper) mItems.get(i);
                Question question = item.getQuestion();
                if (question.getQid().equals(id)) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    public void showUserBio(ProfileBio item) {
        // The bio replaces all current items with that single item.
        final List<ProfileItem> container = new ArrayList<>();
        container.add(item);
        setItems(container);
    }

    private void changeCloseToEndOffset(int value){
        setCloseToEndOffset(value);
    }

    @Override
    public void clearAllAds() {
        // This lock is shared with injectAd, so ads are never inserted while this loop is removing
        // them.
        synchronized (mItems) {
            Iterator<ProfileItem> questionItemIterator = mItems.iterator();
            while (questionItemIterator.hasNext()) {
                // Only wrapped questions and directly injected questions can be ads; other items
                // are skipped.
                ProfileItem current = questionItemIterator.next();
                Question question;
                if (current instanceof QuestionItemWrapper) {
                    question = ((QuestionItemWrapper) current).getQuestion();
                } else if (current instanceof Question) {
                    question = (Question) current;
                } else {
                    continue;
                }

                if (!question.isAd()) {
                    continue;
                }

                // The ad's tracking view is released before the item leaves the list.
                destroyAd(question);
                questionItemIterator.remove();
                // The adapter is notified once for each ad removed.
                notifyDataSetChanged();
            }
        }
    }

    private void destroyAd(Question question) {
        // Only an AdQuestion carries a native ad to release.
        if (question instanceof AdQuestion) {
            FlurryAdNative adNative = ((AdQuestion) question).getNativeAd();

            if (adNative != null) {
                adNative.removeTrackingView();
            }
        }
    }

    @Override
    public NativeAdInjector.NativeAdPlaceSettings getNativeAdPlaceType() {
        return NativeAdInjector.NativeAdPlaceSettings.PROFILE;
    }

    @Override
    public NativeAdInjector.AdPlaceIndicator injectAd(FlurryAdNative adNative, NativeAdInjector.AdPlaceIndicator indicator) {

        synchronized (mItems) {

            int position = indicator.preferredPlace;

            // The ad is inserted only strictly inside the list, so index 0 and any index of size
            // or more are skipped. Example: with 5 items, preferred 3 inserts at 3 and pushes the
            // old item 3 down to 4, while preferred 5 inserts nothing. The indicator is returned
            // unchanged in every case.
            if (position > 0 && position < mItems.size()) {
                mItems.add(position, new AdQuestion(adNative));
                notifyDataSetChanged();
            }

            return indicator;
        }
    }
}
