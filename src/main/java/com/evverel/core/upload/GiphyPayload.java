/*
 * Request body for sending a chosen GIF answer: the upload request id, the question id and three
 * renditions of the item, each tagged with its size name.
 */
package com.evverel.core.upload;

import com.evverel.features.answering.giphy.data.GiphyImage;
import com.evverel.features.answering.giphy.data.GiphyItem;

import java.util.ArrayList;
import java.util.List;

public class GiphyPayload {

    private static final String DOWNSIZED = "downsized";
    private static final String DOWNSIZED_STILL = "downsized_still";
    private static final String DOWNSIZED_LARGE = "downsized_large";

    private long rid;
    private String qid;

    private List<GiphyImage> data;

    public GiphyPayload(final GiphyItem giphy, final long requestId, final String questionId) {
        rid = requestId;
        qid = questionId;
        constructImagesData(giphy);
    }

    /**
     * Tags the item's own image objects in place through setType, so the GiphyItem passed in is
     * changed too; the list order is always downsized, still, large.
     */
    private void constructImagesData(GiphyItem giphy) {
        data = new ArrayList<>();
        giphy.getDownsized().setType(DOWNSIZED);
        giphy.getDownsizedStill().setType(DOWNSIZED_STILL);
        giphy.getDownsizedLarge().setType(DOWNSIZED_LARGE);
        data.add(giphy.getDownsized());
        data.add(giphy.getDownsizedStill());
        data.add(giphy.getDownsizedLarge());
    }

    public long getRid() {
        return rid;
    }

    public String getQid() {
        return qid;
    }

    public List<GiphyImage> getData() {
        return data;
    }
}
