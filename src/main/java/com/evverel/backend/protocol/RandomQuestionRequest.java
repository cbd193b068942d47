/*
 * Builds the MY_QUESTIONS_GET_RANDOM request, which sends no parameters besides the call.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class RandomQuestionRequest extends APIRequest {
    private static final long serialVersionUID = 1L;

    public RandomQuestionRequest() {
        super(APICall.MY_QUESTIONS_GET_RANDOM);
    }
}
