/*
 * Declares a ResponseError subtype with no fields or methods of its own.
 */
package com.evverel.models.search;

import com.evverel.network.error.ResponseError;

public class Followships extends ResponseError {

}
