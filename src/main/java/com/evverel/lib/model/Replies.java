/*
 * Configures the notification flyout for replies. It requests NOTIFICATIONS_ANSWERS, parses
 * entries as Reply objects, uses the host's reply list as its cache and resets the answer count
 * after a load. Tapping an item opens the question the reply belongs to.
 */
package com.evverel.lib.model;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evverel.AllRepliesActivity;
import com.evverel.QuestionActivity;
import com.evverel.R;
import com.evverel.config.APICall;
import com.evverel.lib.adapter.ReplyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Replies extends Notifications<Reply> {

    /**
     * Builds a SelectedQuestion from the reply's entity id and the user who sent it, which marks
     * it as not the user's own answer. It passes this to QuestionActivity along with a tag naming
     * where the open came from.
     */
    public AdapterView.OnItemClickListener onReplieItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            try {
                Reply reply = (Reply) adapterView.getItemAtPosition(position);
                SelectedQuestion selectedQuestion = new SelectedQuestion(reply.getEntityId(), reply.getInitiatedBy());
                Intent intent = new Intent(view.getContext(), QuestionActivity.class);
                intent.putExtra("selectedQuestion", selectedQuestion);
                intent.putExtra("selectedQuestionSource", "NotificationBarBase-RepliesClick");
                view.getContext().startActivity(intent);
            } catch (NullPointerException nullPointerException) {
                nullPointerException.printStackTrace();
            }
        }
    };

    @Override
    APICall getApiACall() {
        return APICall.NOTIFICATIONS_ANSWERS;
    }

    @Override
    Reply newObject(JSONObject data) throws JSONException {
        return new Reply(data);
    }

    @Override
    List<Reply> getCache() {
        return mNotificationTypesInterface.getReplies();
    }

    @Override
    void setCache(ArrayList<Reply> list) {
        mNotificationTypesInterface.getEvverelApplication().data.replies = list;
    }

    /**
     * When the host is the full replies activity, the flyout lists cached replies instead of
     * requesting them.
     */
    @Override
    Class<?> getParentClass() {
        return AllRepliesActivity.class;
    }

    @Override
    int getTitleStringResourceId() {
        return R.string.wall_notifications_replies;
    }

    @Override
    int getViewAllStringResourceId() {
        return R.string.wall_notifications_view_all_replies;
    }

    @Override
    int getTopArrowResourceId() {
        return R.id.replies_flyout_top_arrow;
    }

    @Override
    ArrayAdapter<Reply> getAdapter() {
        return new ReplyAdapter(mNotificationTypesInterface.getContext(), listItemResourceId, list);
    }

    @Override
    AdapterView.OnItemClickListener getOnItemClickListener() {
        return onReplieItemClick;
    }

    @Override
    void clearCount() {
        mNotificationTypesInterface.clearAnswerCount();
    }


}
