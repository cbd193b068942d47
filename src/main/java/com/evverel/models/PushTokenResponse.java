/*
 * Push token response with no fields beyond those ResponseOk provides.
 */
package com.evverel.models;
import com.evverel.network.response.ResponseOk;

public class PushTokenResponse extends ResponseOk {
}
