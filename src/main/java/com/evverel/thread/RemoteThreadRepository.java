/*
 * Implements ThreadRepository over the network layer. Each method builds one request object with
 * an anonymous callback, starts it with execute(), and returns at once. When the request
 * completes, the wrapper's result or error is routed to the matching ThreadDataCallback method.
 * The network callbacks keep no state of their own, so results for concurrent calls arrive
 * independently and in no fixed order.
 */
package com.evverel.thread;

import com.evverel.network.error.APIError;
import com.evverel.network.request.thread.AnswerThreadRequest;
import com.evverel.network.request.thread.DeleteThreadRequest;
import com.evverel.network.request.thread.InboxThreadRequest;
import com.evverel.network.response.thread.InboxThreadResponse;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.thread.ThreadResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class RemoteThreadRepository implements ThreadRepository {

    @Override
    public void fetchThreadItems(String threadId, String ancestorId, Long earliestId, int before, int after, boolean includeFirstPost, final ThreadDataCallback callback) {
        // The request's argument order differs from this method's: null goes in the fourth slot,
        // and after is passed before before.
        new AnswerThreadRequest(threadId, ancestorId, earliestId, null, after, before, includeFirstPost, new NetworkActionCallback<ThreadResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ThreadResponse> responseWrapper) {
                // A result is preferred over an error; when the wrapper holds neither, the
                // callback is never invoked.
                if (responseWrapper.result != null) {
                    // The cache flag lets the callback tell a cached reply from a fresh one.
                    callback.onItemsLoaded(responseWrapper.result, responseWrapper.isCachedResponse());
                } else if (responseWrapper.error != null) {
                    callback.onNetworkError(responseWrapper.error);
                }
            }
        }).execute();
    }

    @Override
    public void deleteThread(String threadId, final ThreadDataCallback callback) {
        new DeleteThreadRequest(threadId, new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {
                APIError error = responseWrapper.error;
                // Only the absence of an error is checked, so any reply without an error, whatever
                // its body, counts as a successful removal.
                if (error == null) {
                    callback.onThreadRemoved();
                } else {
                    callback.onNetworkError(error);
                }
            }
        }).execute();
    }

    @Override
    public void fetchThreadInboxItems(String qid, Long beforeId, Long afterId, int includeAnswers, final int requestType, final ThreadDataCallback callback) {
        new InboxThreadRequest(qid, beforeId, afterId, includeAnswers, new NetworkActionCallback<InboxThreadResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<InboxThreadResponse> responseWrapper) {
                if (responseWrapper.result != null) {
                    // requestType is not used by the request; it is passed back untouched so the
                    // caller can tell which kind of inbox fetch this reply answers.
                    callback.onInboxItemsLoaded(responseWrapper.result, requestType);
                } else if (responseWrapper.error != null) {
                    callback.onNetworkError(responseWrapper.error);
                }
            }
        }).execute();
    }
}
