package com.evverel.models.search;

import com.evverel.models.ResponseError;

/**
 * Carries no fields of its own; only the ResponseError state is read.
 */
public class Followships extends ResponseError {

}
