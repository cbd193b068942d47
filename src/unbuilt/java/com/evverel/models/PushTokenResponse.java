package com.evverel.models;

/**
 * Adds no fields; the status and error come from ResponseOk and ResponseError.
 */
public class PushTokenResponse extends ResponseOk {
}
