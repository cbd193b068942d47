/*
 * Response with no fields of its own, carrying only what ResponseError provides.
 */
package com.evverel.models.search;

import com.evverel.models.ResponseError;

public class FollowshipsResponse extends ResponseError {
}
