/*
 * Builds a REPORT_QUESTION request that sends the question id as qid and a block flag.
 */
package com.evverel.backend.protocol;

import android.text.TextUtils;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

import java.util.Locale;

public class QuestionReportRequest extends APIRequest {
    private static final long serialVersionUID = 1L;

    public QuestionReportRequest(
            final String questionId,
            final String reason,
            final boolean blockFlag) {
        super(APICall.REPORT_QUESTION);
        set("qid", questionId);
        set("block", blockFlag);
        // The reason is optional. A null or empty reason leaves the key out; any other is
        // lower-cased with Locale.US.
        if (!TextUtils.isEmpty(reason)) {
            set("reason", reason.toLowerCase(Locale.US));
        }
    }
}
