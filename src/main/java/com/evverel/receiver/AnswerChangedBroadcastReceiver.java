/*
 * Passes an answer's like state around the app by broadcast. notifyAnswerChanged packs a question
 * id, the answer's like count and its liked flag into an "answerChanged" intent. A subclass
 * attached with register receives these values through onAnswerChanged. Each register should be
 * paired with an unregister on the same context.
 */
package com.evverel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import androidx.annotation.NonNull;

import com.evverel.models.wall.WallItemAnswer;

public abstract class AnswerChangedBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_ANSWER_CHANGED = "answerChanged";
    private static final String EXTRA_LIKE_COUNT = "likeCount";
    private static final String EXTRA_QUESTION_ID = "questionId";
    private static final String EXTRA_IS_LIKED = "isLiked";

    public AnswerChangedBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action= intent.getAction();

        if(ACTION_ANSWER_CHANGED.equals(action)){
            onAnswerChanged(intent.getStringExtra(EXTRA_QUESTION_ID),
                    intent.getIntExtra(EXTRA_LIKE_COUNT, 0),
                    intent.getBooleanExtra(EXTRA_IS_LIKED, false)
            );
        }
    }

    public abstract void onAnswerChanged(@NonNull String question, int likeCount, boolean liked);

    public void register(@NonNull final Context context){
        final IntentFilter intentFilter= new IntentFilter(ACTION_ANSWER_CHANGED);
        context.registerReceiver(this, intentFilter);
    }

    public void unregister(@NonNull final Context context){
        context.unregisterReceiver(this);
    }

    public static <T extends Parcelable> void notifyAnswerChanged(@NonNull final Context context, @NonNull String questionId, @NonNull final WallItemAnswer answer){
        // The intent names no target component, so every receiver registered for this action
        // through register gets it.
        final Intent intent= new Intent(ACTION_ANSWER_CHANGED);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        intent.putExtra(EXTRA_LIKE_COUNT, answer.getLikeCount());
        intent.putExtra(EXTRA_IS_LIKED, answer.isLiked());

        context.sendBroadcast(intent);
    }
}
