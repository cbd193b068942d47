/*
 * Wraps a content adapter so native ads appear among its rows, and passes the RecyclerView
 * callbacks to an inner MoPubRecyclerAdapter, which does the interleaving. A
 * CustomMoPubStreamAdPlacer maps content positions to list positions that include ad rows. This
 * wrapper uses it to turn the content adapter's change notifications into notifications on itself.
 * When the placer reports a loaded ad, the ad is given its position and the
 * CustomNativeAdListener, so its later impressions and clicks reach the caller. The observer
 * registered on the content adapter in the constructor stays attached until destroy removes it.
 */
package com.mopub.nativeads;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.core.fragment.NativeAdContainer;
import com.evverel.util.log.Logger;
import com.mopub.common.VisibilityTracker;

public class CustomMoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NonNull private final RecyclerView.Adapter mOriginalAdapter;
    @NonNull private final MoPubStreamAdPlacer mStreamAdPlacer;
    @NonNull private final MoPubRecyclerAdapter mRecyclerAdapter;
    /**
     * Receives load callbacks from this adapter and is handed to each loaded ad for its impression
     * and click callbacks.
     */
    @NonNull private final CustomNativeAdListener mNativeAdListener;
    @NonNull private final RecyclerView.AdapterDataObserver mAdapterDataObserver;
    /**
     * Chooses between full refreshes and exact range notifications in the observer below; starts
     * as INSERT_AT_END.
     */
    private MoPubRecyclerAdapter.ContentChangeStrategy mStrategy = MoPubRecyclerAdapter.ContentChangeStrategy.INSERT_AT_END;

    public CustomMoPubRecyclerAdapter(NativeAdContainer nativeAdContainer, @NonNull RecyclerView.Adapter originalAdapter,
                               @NonNull CustomNativeAdListener nativeAdListener, CachedNativeAdLoader cachedNativeAdLoader) {
        this.mNativeAdListener = nativeAdListener;
        this.mOriginalAdapter = originalAdapter;
        // Calls the base setter directly, because the overridden setHasStableIds uses
        // mAdapterDataObserver and mRecyclerAdapter, and neither is assigned yet at this point.
        this.setHasStableIdsInternal(originalAdapter.hasStableIds());
        this.mStreamAdPlacer = new CustomMoPubStreamAdPlacer(nativeAdContainer, cachedNativeAdLoader);
        // The inner adapter shares the same placer, so positions computed in the observer match
        // the rows it binds.
        this.mRecyclerAdapter = new MoPubRecyclerAdapter(mStreamAdPlacer, originalAdapter,
                new VisibilityTracker(nativeAdContainer.getActivityForAds()));

        mStreamAdPlacer.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
            public void onAdLoaded(int position) {
                CustomMoPubRecyclerAdapter.this.handleAdLoaded(position);
            }

            public void onAdRemoved(int position) {
                CustomMoPubRecyclerAdapter.this.handleAdRemoved(position);
            }
        });

        this.mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                CustomMoPubRecyclerAdapter.this.notifyDataSetChanged();
            }

            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Mapping the first and last content positions separately lets the range cover any
                // ad rows between them; e.g. changes at 3 and 4 whose adjusted positions are 3 and
                // 5 give a count of 3.
                int endPosition = CustomMoPubRecyclerAdapter.this.mStreamAdPlacer.getAdjustedPosition(positionStart + itemCount - 1);
                int startPosition = CustomMoPubRecyclerAdapter.this.mStreamAdPlacer.getAdjustedPosition(positionStart);
                CustomMoPubRecyclerAdapter.this.notifyItemRangeChanged(startPosition, endPosition - startPosition + 1);
            }

            public void onItemRangeInserted(int positionStart, int itemCount) {
                int adjustedPosition = CustomMoPubRecyclerAdapter.this.mStreamAdPlacer.getAdjustedPosition(positionStart);
                // The original adapter's count is read after the insert: with 10 items now, 2
                // inserted at 8 gives 10 >= 10, so the insert counts as at the bottom.
                boolean atBottom = positionStart + itemCount >= CustomMoPubRecyclerAdapter.this
                        .mOriginalAdapter.getItemCount();
                // KEEP_ADS_FIXED always takes a full refresh, and INSERT_AT_END does so only for
                // inserts reaching the end; other cases announce itemCount rows at the adjusted
                // start.
                if (MoPubRecyclerAdapter.ContentChangeStrategy.KEEP_ADS_FIXED == CustomMoPubRecyclerAdapter.this.mStrategy ||
                        MoPubRecyclerAdapter.ContentChangeStrategy.INSERT_AT_END == CustomMoPubRecyclerAdapter.this
                                .mStrategy && atBottom) {
                    CustomMoPubRecyclerAdapter.this.notifyDataSetChanged();
                } else {
                    CustomMoPubRecyclerAdapter.this.notifyItemRangeInserted(adjustedPosition, itemCount);
                }

            }

            public void onItemRangeRemoved(int positionStart, int itemCount) {
                int adjustedPosition = CustomMoPubRecyclerAdapter.this.mStreamAdPlacer.getAdjustedPosition(positionStart);
                int originalItemCount = CustomMoPubRecyclerAdapter.this.mOriginalAdapter.getItemCount();
                // originalItemCount is already the reduced count, so originalItemCount + itemCount
                // is the content size before the removal.
                boolean atBottom = positionStart + itemCount >= originalItemCount;
                if (MoPubRecyclerAdapter.ContentChangeStrategy.KEEP_ADS_FIXED ==
                        CustomMoPubRecyclerAdapter.this.mStrategy || MoPubRecyclerAdapter.ContentChangeStrategy.INSERT_AT_END
                        == CustomMoPubRecyclerAdapter.this.mStrategy && atBottom) {
                    CustomMoPubRecyclerAdapter.this.notifyDataSetChanged();
                } else {
                    int newPlacedItemCount = CustomMoPubRecyclerAdapter.this.mStreamAdPlacer
                            .getAdjustedCount(originalItemCount + itemCount);
                    int oldPlacedItemCount = CustomMoPubRecyclerAdapter.this.mStreamAdPlacer.getAdjustedCount(originalItemCount);
                    // Removed range includes the ads that disappear together with the content items
                    int removedCount = newPlacedItemCount - oldPlacedItemCount;
                    // The range start moves back by the number of extra ad rows; e.g. 2 items
                    // removed with adjusted counts of 12 before and 9 after gives removedCount 3,
                    // so one ad row goes and the range begins one row earlier.
                    CustomMoPubRecyclerAdapter.this.notifyItemRangeRemoved(adjustedPosition - (removedCount - itemCount), removedCount);
                }

            }

            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are not mapped through the placer; the whole list is refreshed instead.
                CustomMoPubRecyclerAdapter.this.notifyDataSetChanged();
            }
        };
        this.mOriginalAdapter.registerAdapterDataObserver(this.mAdapterDataObserver);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return this.mRecyclerAdapter.onCreateViewHolder(viewGroup, viewType);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        this.mRecyclerAdapter.onBindViewHolder(viewHolder, position);
    }

    public int getItemViewType(int position) {
        return this.mRecyclerAdapter.getItemViewType(position);
    }

    /**
     * The base setHasStableIds throws IllegalStateException while this adapter has observers, so
     * this call belongs before the adapter is attached to a RecyclerView. The wrapper's own
     * observer is detached from the content adapter while the inner adapter changes its setting,
     * then attached again.
     */
    public void setHasStableIds(boolean hasStableIds) {
        this.setHasStableIdsInternal(hasStableIds);
        this.mOriginalAdapter.unregisterAdapterDataObserver(this.mAdapterDataObserver);
        this.mRecyclerAdapter.setHasStableIds(hasStableIds);
        this.mOriginalAdapter.registerAdapterDataObserver(this.mAdapterDataObserver);
    }

    public long getItemId(int position) {
        return this.mRecyclerAdapter.getItemId(position);
    }

    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return this.mRecyclerAdapter.onFailedToRecycleView(holder);
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        this.mRecyclerAdapter.onViewAttachedToWindow(holder);
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        this.mRecyclerAdapter.onViewDetachedFromWindow(holder);
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        this.mRecyclerAdapter.onViewRecycled(holder);
    }

    public int getItemCount() {
        return this.mRecyclerAdapter.getItemCount();
    }

    /**
     * Both the wrapper's base class and the inner adapter are told about the RecyclerView.
     */
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.mRecyclerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    public void refreshAds(@NonNull String adUnitId, RequestParameters requestParameters) {
        this.mRecyclerAdapter.refreshAds(adUnitId, requestParameters);
    }

    public void registerAdRenderer(@NonNull MoPubAdRenderer adRenderer) {
        this.mRecyclerAdapter.registerAdRenderer(adRenderer);
    }

    /**
     * Starts ad requests for the ad unit through the inner adapter; handleAdLoaded then runs for
     * each ad the placer reports.
     */
    public void loadAds(@NonNull String adUnitId, RequestParameters requestParameters) {
        this.mRecyclerAdapter.loadAds(adUnitId, requestParameters);
    }

    public void clearAds() {
        this.mRecyclerAdapter.clearAds();
    }

    /**
     * Unregistering an observer that is not registered throws IllegalStateException, so a repeated
     * destroy logs a warning instead of crashing. When that throw happens,
     * mRecyclerAdapter.destroy is skipped.
     */
    public void destroy() {
        try {
            this.mOriginalAdapter.unregisterAdapterDataObserver(this.mAdapterDataObserver);
            mRecyclerAdapter.destroy();
        } catch (IllegalStateException | IllegalArgumentException exception) {
            Logger.w(CustomMoPubRecyclerAdapter.class.getSimpleName(), exception.toString());
        }
    }

    /**
     * The cast requires the placer's ad data to be a CustomNativeAd. Position and listener are
     * stored before onNativeAdLoad, so later impressions and clicks report the same position; the
     * full refresh then shows the new ad row.
     */
    private void handleAdLoaded(int position) {
        CustomNativeAd nativeAd = (CustomNativeAd) mStreamAdPlacer.getAdData(position);
        nativeAd.setPosition(position);
        nativeAd.setNativeAdListener(mNativeAdListener);
        mNativeAdListener.onNativeAdLoad(nativeAd.getAdResponse(), position);
        notifyDataSetChanged();
    }

    /**
     * A removed ad also triggers a full refresh rather than a single-row notification.
     */
    private void handleAdRemoved(int position) {
        notifyDataSetChanged();
    }

    private void setHasStableIdsInternal(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }
}
