/*
 * Builds the KARMA_WARNING_HIDE request, which carries no parameters.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class KarmaDismissRequest extends APIRequest {
    public KarmaDismissRequest() {
        super(APICall.KARMA_WARNING_HIDE);
    }
}
