/*
 * Adds a footer counter to the inherited ask screen showing how many friends are picked, and keeps
 * that list in the application-wide data object so it persists across activities. The counter is
 * refreshed on every resume and whenever the anonymous checkbox filters the list. The "select
 * friends" action opens FriendsSelectionActivity and passes the current anonymous flag. Asking is
 * refused while the list is empty.
 */
package com.evverel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.lib.model.UserDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AskMassActivity extends AskQuestionActivity {
	private RadioButton selectFriendsButton;
	private TextView selectedFriendsCountText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inflate with a non-null root attaches the layout to the footer and returns the footer
		// itself, so the lookups below search within the footer.
		View askMassCounter = this.getLayoutInflater().inflate(R.layout.ask_mass_counter, (RelativeLayout) findViewById(R.id.footer));
		selectedFriendsCountText = (TextView) askMassCounter.findViewById(R.id.selected_friends_count);
		selectFriendsButton = (RadioButton) askMassCounter.findViewById(R.id.select_friends_button);
		anonymousCheckbox.setOnCheckedChangeListener(checkboxListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the count because the shared list may have been edited while another activity
		// was in front.
		this.updateSelectedFriendsCount();
	}

	private void updateSelectedFriendsCount() {
		int selectedFriendsCount = this.getUsersToAsk().size();
		this.selectedFriendsCountText.setText(Integer.toString(selectedFriendsCount));
		// The radio button mirrors the selection: checked for a count of 1 or more, unchecked for
		// 0.
		this.selectFriendsButton.setChecked(selectedFriendsCount > 0);
	}

	@Override
	public void askClick(View view) throws JSONException {
		if (this.getUsersToAsk().size() == 0) {
			this.displayMessage(R.string.wall_ask_friends_no_friends_selected);
		} else {
			super.askClick(view);
		}
	}

	public void selectFriendsClick(View view) {
		Intent intent = new Intent(this, FriendsSelectionActivity.class);
		intent.putExtra("ask_anonymously", ((CheckBox) findViewById(R.id.anonymous_checkbox)).isChecked());
		startActivity(intent);
	}

	@Override
	protected List<String> getUsersToAsk() {
		// Lazily creates the list, so callers never get null; the same instance is returned each
		// time, so callers' edits persist.
		if (this.getEvverelApplication().data.usersToAskQuestion == null) {
			this.getEvverelApplication().data.usersToAskQuestion = new ArrayList<String>();
		}
		return this.getEvverelApplication().data.usersToAskQuestion;
	}

	private CompoundButton.OnCheckedChangeListener checkboxListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				ArrayList<String> newSelectedUsersList = new ArrayList<String>();
				for (String uid : getUsersToAsk()) {
					try {
						// A uid whose lookup throws NullPointerException is dropped. For example,
						// with three selected users, one uncached and one not allowing anonymous
						// questions, one remains.
						UserDetails userDetails = getUserDetailsFromCache(uid);
						if (userDetails.allowsAnonymousQuestion()) {
							newSelectedUsersList.add(uid);
						}
					} catch (NullPointerException npe) {
						// User has not been fetched
					}
				}
				// Builds and swaps in a new list instead of removing entries while iterating,
				// which would throw ConcurrentModificationException.
				getEvverelApplication().data.usersToAskQuestion = newSelectedUsersList;
				updateSelectedFriendsCount();
			}
		}
	};
}
