/*
 * Defines the data access contract for a thread: loading its posts, loading its inbox questions,
 * and deleting it. Every method is asynchronous, and its outcome comes back through
 * ThreadDataCallback rather than a return value.
 */
package com.evverel.thread;

import com.evverel.network.error.APIError;
import com.evverel.network.response.thread.InboxThreadResponse;
import com.evverel.network.response.thread.ThreadResponse;

public interface ThreadRepository {

    /**
     * One callback receives the outcomes of all three operations, so an implementation must handle
     * success and error for each of them.
     */
    interface ThreadDataCallback {
        void onItemsLoaded(ThreadResponse threadResponse, boolean isFromCache);
        void onInboxItemsLoaded(InboxThreadResponse threadResponse, int requestType);
        void onNetworkError(APIError apiError);
        void onThreadRemoved();
    }

    void fetchThreadItems(String threadId, String lastPostId, Long ancestorQuestionId, int limit, int count, boolean requestingNewerPosts, ThreadDataCallback callback);

    void deleteThread(String threadId, ThreadDataCallback callback);

    void fetchThreadInboxItems(String questionId, Long answerId, Long sinceId, int before, int after, ThreadDataCallback callback);
}
