/*
 * Lists perk notifications, loading pages from the perks notification call into the base class's
 * pull-to-refresh list and clearing the stored perk count whenever the list is refreshed.
 */
package com.evverel;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evverel.config.APICall;
import com.evverel.lib.BasicListLoader;
import com.evverel.lib.adapter.NotificationPerkAdapter;
import com.evverel.lib.model.Perk;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllNotificationsActivity extends
		AllNotificationsBaseActivity<Perk> {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String perkCount = getIntent().getStringExtra(
				"notifications_count");
		// The count extra decides the first load: with "3" the count is stored and a refresh
		// starts, with "0" it is stored but nothing is fetched, and with no extra neither happens.
		if (perkCount != null) {
			setPerksCount(perkCount);
			if (!perkCount.equals("0")) {
				loader.refresh();
			}
		}
	}

	@Override
	public List<Perk> getItems() {
		return getPerks();
	}

	@Override
	protected int getHeaderLayoutId() {
		return R.layout.all_notifications_header;
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return onNotificationItemClick;
	}

	@Override
	protected BasicListLoader<Perk> getLoader() {
		return new BasicListLoader<Perk>(this, adapter,
				APICall.NOTIFICATIONS_PERKS, "notifications",
				new BasicListLoader.ItemBuilder<Perk>() {
					@Override
					public Perk createItem(JSONObject jsonObject) {
						Perk perk = null;
						// A JSON error leaves perk null, so the builder returns null for that
						// object rather than throwing.
						try {
							perk = new Perk(jsonObject);
						} catch (JSONException e) {
						}
						return perk;
					}
				}) {
			@Override
			public void refresh() {
				super.refresh();
				AllNotificationsActivity.this.clearPerksCount();
			}
		};
	}

	@Override
	protected ArrayAdapter<Perk> getAdapter() {
		return new NotificationPerkAdapter(this, R.layout.list_item_notification,
				getItems());
	}
}
