/*
 * Request body for attaching a Giphy item to an answer. It holds the upload request id, the
 * question id and three renditions of the item, each tagged with its rendition name.
 */
package com.evverel.util.upload;

import com.evverel.answering.giphy.data.GiphyImage;
import com.evverel.answering.giphy.data.GiphyItem;

import java.util.ArrayList;
import java.util.List;

public class GiphyPayload {

    private long rid;
    private String qid;
    private List<GiphyImage> data;

    public GiphyPayload(GiphyItem giphyItem, long rid, String qid) {
        this.rid = rid;
        this.qid = qid;
        constructImagesData(giphyItem);
    }

    private void constructImagesData(GiphyItem giphyItem) {
        data = new ArrayList<>();

        // Tags the item's own image objects, so the GiphyItem passed in is changed as well.
        giphyItem.getDownsized().setType("downsized");
        giphyItem.getDownsizedStill().setType("downsized_still");
        giphyItem.getDownsizedLarge().setType("downsized_large");

        // The list order is fixed: downsized, then downsized_still, then downsized_large.
        data.add(giphyItem.getDownsized());
        data.add(giphyItem.getDownsizedStill());
        data.add(giphyItem.getDownsizedLarge());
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
