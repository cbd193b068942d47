package com.evverel.models;

import java.util.List;

public class GiftsWrapper extends ResponseError {

    /**
     * May be null if the response has no gifts field.
     */
    private List<Gift> gifts;

    public List<Gift> getGifts() {
        return gifts;
    }
}
