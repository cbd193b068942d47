/*
 * Lists reply notifications through the base pull-to-refresh list, loading them from the answers
 * notification call and clearing the stored answer count on each refresh. A popup delete button
 * removes the selected reply from the adapter. Items have no click listener.
 */
package com.evverel;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import com.evverel.adapter.AllRepliesAdapter;
import com.evverel.config.APICall;
import com.evverel.lib.BasicListLoader;
import com.evverel.lib.model.Reply;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllRepliesActivity extends AllNotificationsBaseActivity<Reply> {
	PopupWindow deleteButtonPopupWindow;
	Reply selectedItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDeleteButton();
		// Same rule as the perk list: a missing extra does nothing, "0" is stored without a fetch,
		// and any other value is stored and triggers a refresh.
		final String repliesCount = getIntent().getStringExtra(
				"notifications_count");
		if (repliesCount != null) {
			setAnswersCount(repliesCount);
			if (!repliesCount.equals("0")) {
				loader.refresh();
			}
		}
	}

	@Override
	protected BasicListLoader<Reply> getLoader() {
		return new BasicListLoader<Reply>(this, adapter,
				APICall.NOTIFICATIONS_ANSWERS, "notifications",
				new BasicListLoader.ItemBuilder<Reply>() {
					@Override
					public Reply createItem(JSONObject jsonObject) {
						Reply reply = null;
						try {
							reply = new Reply(jsonObject);
						} catch (JSONException e) {
						}
						return reply;
					}
				}) {
			@Override
			public void refresh() {
				super.refresh();
				AllRepliesActivity.this.clearAnswerCount();
			}
		};
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	protected int getHeaderLayoutId() {
		return R.layout.all_replies_header;
	}

	@Override
	protected List<Reply> getItems() {
		return getReplies();
	}

	@Override
	protected ArrayAdapter<Reply> getAdapter() {
		return new AllRepliesAdapter(this, R.layout.list_item_notification,
				getItems());
	}

	private void initDeleteButton() {
		deleteButtonPopupWindow = new PopupWindow(getLayoutInflater().inflate(
				R.layout.all_replies_delete_button, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A background drawable is set because PopupWindow on older Android only closes on outside
		// touches when it has a background.
		deleteButtonPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		deleteButtonPopupWindow.setOutsideTouchable(true);
	}

	/**
	 * Removes selectedItem from the adapter's list and invalidates it so the list redraws, then
	 * hides the popup.
	 */
	public void removeItem(View view) {
		adapter.remove(selectedItem);
		adapter.notifyDataSetInvalidated();
		deleteButtonPopupWindow.dismiss();
	}

	public void dismissDeleteButton(View view) {
		deleteButtonPopupWindow.dismiss();
	}
}
