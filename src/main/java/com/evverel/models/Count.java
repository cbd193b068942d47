/*
 * Response model with one integer count on top of ResponseError's fields. toString gives just the
 * number, for example "7".
 */
package com.evverel.models;
import com.evverel.network.error.ResponseError;

public class Count extends ResponseError {

    private int count;

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return String.valueOf(count);
    }
}
