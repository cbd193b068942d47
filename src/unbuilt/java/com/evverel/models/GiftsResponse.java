package com.evverel.models;

import java.util.List;

public class GiftsResponse extends ResponseError {
    private List<Gift> gifts;

    /**
     * Returns the list as held, or null when absent.
     */
    public List<Gift> getGifts() {
        return gifts;
    }
}
