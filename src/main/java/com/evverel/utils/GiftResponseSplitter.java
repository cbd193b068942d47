/*
 * Splits gifts into fixed-size rows, each wrapped in a GiftsRowItem. splitResponse sets the chunk
 * size field that performListSplit then reads. A null list yields an empty result.
 */
package com.evverel.utils;

import com.evverel.model.domain.profile.Gift;
import com.evverel.models.GiftsRowItem;
import com.evverel.features.profile.ProfileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a helper class to split a list of gifts into a GiftsRowItem list
 */
public class GiftResponseSplitter {
    public static final int CHUNK_SIZE_DEFAULT = 3;

    private int mChunkSize;

    public List<ProfileItem> splitResponse(List<Gift> giftResponse, int... chunkSize) {
        List<ProfileItem> result = new ArrayList<>();
        if (giftResponse != null) {
            // Only the first varargs value counts; when none is given, the size is 3.
            mChunkSize = (chunkSize != null && chunkSize.length > 0) ? chunkSize[0] : CHUNK_SIZE_DEFAULT;
            result = performListSplit(giftResponse);
        }
        return result;
    }

    private List<ProfileItem> performListSplit(List<Gift> giftResponse) {
        List<ProfileItem> result = new ArrayList<>();
        for (int start = 0; start < giftResponse.size(); start += mChunkSize) {
            int end = Math.min(start + mChunkSize, giftResponse.size());
            List<Gift> subList = giftResponse.subList(start, end);
            // The array always has chunk-size slots, so a short last row is padded with nulls: 7
            // gifts in rows of 3 give 3, 3, then 1 gift and 2 nulls.
            result.add(new GiftsRowItem(subList.toArray(new Gift[mChunkSize])));
        }
        return result;
    }
}
