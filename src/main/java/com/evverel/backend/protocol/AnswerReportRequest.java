/*
 * Builds a REPORT_ANSWER request that sends a question id as qid and a reason.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

import java.util.Locale;

public class AnswerReportRequest extends APIRequest {
    private static final long serialVersionUID = 1L;

    /**
     * The reason is lower-cased with Locale.US, so the text sent does not depend on the device
     * locale. A null reason throws.
     */
    public AnswerReportRequest(
            final String questionId,
            final String reason) {
        super(APICall.REPORT_ANSWER);
        set("qid", questionId);
        set("reason", reason.toLowerCase(Locale.US));
    }
}
