/*
 * Declares a response type that adds nothing to what it inherits from ResponseError.
 */
package com.evverel.models.settings;

import com.evverel.network.error.ResponseError;

public class SettingsResponse extends ResponseError {
}
