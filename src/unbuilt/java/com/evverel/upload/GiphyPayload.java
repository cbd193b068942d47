/*
 * Builds the body for posting a chosen GIF as an answer. It holds the upload request id, the
 * question id and three renditions of the GIF.
 */
package com.evverel.upload;

import com.evverel.fragment.giphy.data.response.GiphyImage;
import com.evverel.fragment.giphy.data.response.GiphyItem;

import java.util.ArrayList;
import java.util.List;

public class GiphyPayload {

    private List<GiphyImage> data;
    private long rid;
    private String qid;

    public GiphyPayload(final GiphyItem giphyItem, final long requestId, final String questionId) {
        rid = requestId;
        qid = questionId;
        constructImagesData(giphyItem);
    }

    /**
     * Tags the item's downsized, downsized-still and downsized-large images with type names and
     * keeps them in that order. A null rendition throws NullPointerException at its setType call.
     */
    private void constructImagesData(final GiphyItem giphyItem) {
        data = new ArrayList<>();
        final GiphyImage gif = giphyItem.getDownsized();
        gif.setType("downsized");
        final GiphyImage gifStill = giphyItem.getDownsizedStill();
        gifStill.setType("downsized_still");
        final GiphyImage gifLarge = giphyItem.getDownsizedLarge();
        gifLarge.setType("downsized_large");
        data.add(gif);
        data.add(gifStill);
        data.add(gifLarge);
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
