/*
 * Posts a question to a list of users. The question map holds a body and a type ("anonymous" or
 * "user"). A thread reference is added when one is set, and a quick-intro flag when requested. For
 * example, an anonymous question with threadId "t1" becomes {body, type: "anonymous", thread:
 * {threadId: "t1"}}.
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskQuestionRequest extends BaseRequest<ResponseOk> {
    private List<String> audience;
    private final String questionBody;
    private final boolean isAnonymous;
    /**
     * Starts empty, so no thread block is sent unless setThreadId is called before execute.
     */
    private String threadId = "";
    private final boolean isQuickIntroReply;

    public AskQuestionRequest(List<String> audience, String questionBody, boolean isAnonymous,
                              boolean isQuickIntroReply, NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.audience = audience;
        this.questionBody = questionBody;
        this.isAnonymous = isAnonymous;
        this.isQuickIntroReply = isQuickIntroReply;
    }

    @Override
    public RequestData getRequestData() {
        RequestData requestData = new RequestData(RequestDefinition.USERS_QUESTIONS);
        requestData.setPayloadBuilder(questionPayload());
        return requestData;
    }

    private PayloadBuilder questionPayload() {
        // The audience list becomes the payload's users field, next to the question map.
        PayloadBuilder payloadBuilder = new PayloadBuilder().users(audience);
        payloadBuilder.question(prepareQuestion());
        return payloadBuilder;
    }

    private Map<String, Object> prepareQuestion() {
        Map<String, Object> question = new HashMap<>();
        question.put("body", questionBody);
        question.put("type", isAnonymous ? "anonymous" : "user");
        // isEmpty also treats null as no thread, so setThreadId(null) behaves like never setting
        // it.
        if (!TextUtils.isEmpty(threadId)) {
            Map<String, Object> thread = new HashMap<>();
            thread.put("threadId", threadId);
            question.put("thread", thread);
        }
        // The key is left out entirely when false, not sent as false.
        if (isQuickIntroReply) {
            question.put("quickIntroReply", true);
        }
        return question;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }

    /**
     * getRequestData reads this field, so it must be set before the request executes.
     */
    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }
}
