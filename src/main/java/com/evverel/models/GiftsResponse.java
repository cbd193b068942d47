/*
 * Carries the gift list of a server response along with the inherited error fields.
 */
package com.evverel.models;

import java.util.List;
import com.evverel.model.domain.profile.Gift;
import com.evverel.network.error.ResponseError;

public class GiftsResponse extends ResponseError {
    private List<Gift> gifts;

    public List<Gift> getGifts() {
        return gifts;
    }
}
