/*
 * Shows the like count of one question's answer as a view and opens the likes screen when the view
 * is tapped. setNewQuestion stores the question and either shows the count or hides the whole
 * view. A null question or answer is treated as zero likes. Before LikesActivity starts, the
 * question is placed in the application's shared data, which is how that screen learns which
 * question to show. Subclasses can replace the layout, the click binding and the show and hide
 * steps.
 */
package com.evverel.lib;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evverel.EvverelBaseActivity;
import com.evverel.LikesActivity;
import com.evverel.R;
import com.evverel.lib.model.Question;

public class MyAnswerLikeItem {

    protected final EvverelBaseActivity baseActivity;
    protected Question question;
    protected final View mainView;
    protected final View mCountHolder;
    protected final TextView likeCountTextView;


    public MyAnswerLikeItem(EvverelBaseActivity activity) {
        baseActivity = activity;
        // The constructor calls the overridable inflateMainView, so a subclass override runs
        // before that subclass's own fields are set.
        mainView = inflateMainView(baseActivity);

        mCountHolder = mainView.findViewById(R.id.like_count_holder);
        // like_count must exist in the inflated layout, because showLikeCount uses it without a
        // null check.
        likeCountTextView = (TextView) mainView.findViewById(R.id.like_count);

        setLikesClickListener();
    }

    protected void setLikesClickListener(){
        // The listener goes on the whole row, not only on the count view.
        mainView.setOnClickListener(onLikesCountClick);
    }

    View.OnClickListener onLikesCountClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLikesActivity();
        }
    };    
    
    protected void startLikesActivity() {
        // LikesActivity gets the question through this shared field, not through an Intent extra,
        // so it must be set before startActivity.
        baseActivity.getEvverelApplication().data.questionToViewLikesOf = question;
        baseActivity.startActivity(new Intent(baseActivity, LikesActivity.class));
    }

    protected View inflateMainView(EvverelBaseActivity activity) {
        return activity.getLayoutInflater().inflate(
                R.layout.my_like_item, null, false);
    }

    public void setNewQuestion(Question question) {
        this.question = question;

        try {

            // If question or question.answer is null, the catch hides the view rather than
            // throwing.
            if (answerHasLikes())
                showLikeCount(question.answer.getLikeCount());
            else
                hideLikeCount();

        } catch (NullPointerException e) {
            hideLikeCount();
        }
    }

    private boolean answerHasLikes(){
        boolean answerHasLikes = false;

        try {
            // A NullPointerException here leaves the result false, so a missing answer counts as
            // no likes.
            answerHasLikes = question.answer.getLikeCount() > 0;
        }catch (NullPointerException e){

        }

        return answerHasLikes;
    }

    protected void showLikeCount(int count) {
        mainView.setVisibility(View.VISIBLE);

        // like_count_holder is optional in the layout, so it is null-checked.
        if(mCountHolder!=null)
            mCountHolder.setVisibility(View.VISIBLE);

        likeCountTextView.setText(Integer.toString(count));
    }


    protected void hideLikeCount() {
        // GONE hides the entire row, not just the count, so a question with zero likes takes no
        // space.
        mainView.setVisibility(View.GONE);

        if(mCountHolder!=null)
            mCountHolder.setVisibility(View.GONE);
    }

    public View getView() {
        return mainView;
    }
}
