/*
 * Response holding a list of gifts along with the inherited error fields.
 */
package com.evverel.models;

import java.util.List;
import com.evverel.model.domain.profile.Gift;
import com.evverel.network.error.ResponseError;

public class GiftsWrapper extends ResponseError {

    private List<Gift> gifts;

    public List<Gift> getGifts() {
        return gifts;
    }
}
