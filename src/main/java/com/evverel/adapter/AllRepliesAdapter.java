/*
 * Shows a list of replies in which tapping a row opens the question that reply belongs to. The
 * parent adapter builds the rows, and this subclass supplies its own holder through
 * getNewReplieHolder. getNewRow then makes that holder the row's click handler and its do-nothing
 * swipe listener the row's touch handler.
 */
package com.evverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.QuestionActivity;
import com.evverel.lib.OnSwipeListener;
import com.evverel.lib.adapter.ReplyAdapter;
import com.evverel.lib.model.Reply;
import com.evverel.lib.model.SelectedQuestion;

import java.util.List;

public class AllRepliesAdapter extends ReplyAdapter  {

	public AllRepliesAdapter(Context context, int textViewResourceId,
			List<Reply> objects) {
		super(context, textViewResourceId, objects);
	}
	
	@Override
	protected View getNewRow(ViewGroup parent) {
		View row = super.getNewRow(parent);
		
		// The cast holds only if the parent tags each new row with the holder returned by
		// getNewReplieHolder below.
		ReplieHolder holder = (ReplieHolder) row.getTag();
		row.setOnTouchListener(holder.onSwipeListener);
		row.setOnClickListener(holder);
		return row;
	}
	
	@Override
	protected com.evverel.lib.adapter.ReplyAdapter.ReplieHolder getNewReplieHolder() {
		return new ReplieHolder();
	}

	class ReplieHolder extends com.evverel.lib.adapter.ReplyAdapter.ReplieHolder implements View.OnClickListener {

		// Swiping a reply row has no effect in this list
		OnSwipeListener onSwipeListener = new OnSwipeListener() {
			@Override
			public void onSwipe(View row) {
			}
		};

		@Override
		public void onClick(View v) {
			// The question id and initiator come from the holder's current reply, and the source
			// extra names this adapter for QuestionActivity.
			SelectedQuestion mTheQuestion = new SelectedQuestion(replie.getEntityId(), replie.getInitiatedBy());
			Intent intent = new Intent(v.getContext(), QuestionActivity.class);
			intent.putExtra("selectedQuestion", mTheQuestion);
			intent.putExtra("selectedQuestionSource", "AllRepliesAdapter");
			v.getContext().startActivity(intent);
			
		}

	}

}
