/*
 * Shows one of two notification lists, answers or likes and perks, chosen by the REQUEST_ID extra,
 * and loads its pages from the server into a NotificationsAdapter. onCreate builds the views, may
 * send a mark-read request, then fetches the first page. A swipe refresh fetches from the start
 * again. Scrolling near the end asks for the next page, using the current item count as the
 * offset. The shared mIsLoadingMore flag is set when a page request starts, decides whether a
 * response appends or replaces, and is cleared by refresh or error. Tapping a row opens a gift
 * dialog or a details screen.
 */
package com.evverel.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.adapter.NotificationsAdapter;
import com.evverel.advertisements.banner.BannerView;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.custom.swiperefreshview.SwipeRefreshLayout;
import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.features.gifts.GiftDetailsDialog;
import com.evverel.model.domain.profile.Gift;
import com.evverel.models.notifications.NotificationData;
import com.evverel.network.response.ResponseOk;
import com.evverel.models.notifications.NotificationItem;
import com.evverel.models.notifications.NotificationsWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.model.RequestParam;
import com.evverel.network.utils.RequestParamBuilder;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.request.notifications.mark.AnswerReadMark;
import com.evverel.network.request.notifications.mark.LikeReadMark;
import com.evverel.notification.utils.PushNotificationManager;
import com.evverel.utils.ListScrollSetup;

public class NotificationsListActivity extends AppCompatActivity implements
		SwipeRefreshLayout.OnRefreshListener, NetworkActionCallback<NotificationsWrapper>, ListScrollSetup.OnMoreItemsRequestedListener {

	/**
	 * Intent extra key; when true, onCreate sends a mark-read request before the first fetch.
	 */
	public static final String MARK_READ = "markRead";
	/**
	 * Intent extra key choosing the list; parseRequest falls back to answers when it is absent.
	 */
	public static final String REQUEST_ID = "requestId";

	/**
	 * Only REQUEST_ID_ANSWERS is ever compared, so any other value, not just 2, selects the likes
	 * and perks branch everywhere.
	 */
	public static final Integer REQUEST_ID_ANSWERS = 1;
	public static final Integer REQUEST_ID_LIKES = 2;

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ListView mNotificationsList;
	private BannerView mBannerView;
	private NotificationsAdapter mAdapter;

	/**
	 * True while a paging request is in flight, so onMoreItemsRequested cannot start a second one
	 * before the first returns.
	 */
	private boolean mIsLoadingMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();
		// Sent before the fetch with a null callback, so its response is not examined here.
		markNotificationsReadIfNeeded();
		fetchNotifications();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recorded on every resume, so returning from a details screen counts as another render.
		String statisticName = (parseRequest() == REQUEST_ID_ANSWERS ? StatisticType.ANSWERS_ALL.name() : StatisticType.NOTIFICATIONS_ALL
				.name());
		StatisticsManager.instance().addPageRender(statisticName);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void setupLayout() {
		setContentView(R.layout.activity_notifications_list);
		setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);

		// Safe only because setSupportActionBar ran just above; otherwise getSupportActionBar
		// would return null.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mNotificationsList = (ListView) findViewById(R.id.listViewNotifications);
		// The empty view is shown by the ListView whenever the adapter holds no items, including
		// before the first response arrives.
		mNotificationsList.setEmptyView(findViewById(R.id.empty));

		mAdapter = new NotificationsAdapter(this);
		mNotificationsList.setAdapter(mAdapter);

		applyActivityTitle();
		applyColorScheme(mSwipeRefreshLayout);
		setupItemClickListener();
		setupBannerView();
	}

	private void applyColorScheme(SwipeRefreshLayout swipeRefreshLayout) {
		swipeRefreshLayout.setColorScheme(R.color.holoBlue, R.color.holoGreen, R.color.holoOrange, R.color.holoRed);
	}

	private void applyActivityTitle() {
		// Same answers-or-other split as the requests, so the title always matches the list being
		// loaded.
		int titleResourceId = parseRequest() == REQUEST_ID_ANSWERS ? R.string.wall_notifications_replies : R.string.settings_notifications;
		setTitle(titleResourceId);
	}

	private int parseRequest() {
		// Defaults to answers when the extra is absent.
		return getIntent().getIntExtra(REQUEST_ID, REQUEST_ID_ANSWERS);
	}

	private void setupItemClickListener() {
		mNotificationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NotificationItem selectedItem = mAdapter.getItem(position);

				// Gift rows open a dialog in place; every other type starts the details activity.
				if (selectedItem.getType() == NotificationItem.Type.GIFT) {
					requestGiftDetails(selectedItem);
				} else {
					openItemDetails(selectedItem);
				}
			}
		});
	}

	private void requestGiftDetails(NotificationItem notificationItem) {
		GiftDetailsDialog.newInstance(makeGiftFromItem(notificationItem)).show(getSupportFragmentManager(), "");
	}

	private Gift makeGiftFromItem(NotificationItem notificationItem) {
		// Builds a partial Gift just for the dialog, holding only badge, sender and time.
		// Anonymous gifts leave the sender unset, so the dialog gets no user id for them.
		String from = null;
		if (notificationItem.getGiftType() != NotificationData.GiftType.ANONYMOUS) {
			from = notificationItem.getInitiatedBy().getUserId();
		}
		return new Gift(null, null, from, null, null, null, null, notificationItem.getEffectiveAt(), notificationItem.getBadgeUrl());
	}

	private void openItemDetails(NotificationItem selectedItem) {
		Intent notificationDetailsIntent = new Intent(this, NotificationItemDetailsActivity.class);
		// The sender id, entity id and type name (as a string via toString) travel as plain extras
		// under these keys.
		notificationDetailsIntent.putExtra("userIdExtra", selectedItem.getInitiatedBy().getUserId());
		notificationDetailsIntent.putExtra("questionIdExtra", selectedItem.getEntityId());
		notificationDetailsIntent.putExtra("itemTypeExtra", selectedItem.getType().toString());
		startActivity(notificationDetailsIntent);
	}

	private void openUserDetails(String username) {
		Intent intent = new Intent(this, UserProfileActivity.class);
		intent.putExtra("user_id_extra", username);
		startActivity(intent);
	}

	private void setupBannerView() {
		mBannerView = (BannerView) findViewById(R.id.bannerView);
		// The "main" placement name is passed along with the configured ad unit.
		mBannerView.setAdUnit(AppConfiguration.instance().getBannerAdUnitMain(), "main");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reloads the banner whenever a configuration change is delivered to this activity, for
		// example on rotation.
		mBannerView.reload();
	}

	@Override
	protected void onDestroy() {
		// The banner is released before the superclass tears down the activity.
		mBannerView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onMoreItemsRequested() {
		// Example: with 25 rows shown and no request pending, this asks for offset 25; further
		// scroll events are ignored until the response clears or settles the flag.
		if (!mIsLoadingMore) {
			mIsLoadingMore = true;
			fetchNotifications(new RequestParamBuilder().offset(mAdapter.getCount()).build());
		}
	}

	private void markNotificationsReadIfNeeded() {
		if (getIntent().getBooleanExtra(MARK_READ, false)) {
			RequestDefinition request = parseRequest() == REQUEST_ID_ANSWERS ? RequestDefinition.NOTIFICATIONS_ANSWERS_MARK_READ
					: RequestDefinition.NOTIFICATIONS_PERKS_MARK_READ;
			NetworkActionMaker.MAKE.networkRequest(this, request, null, ResponseOk.class);
		}
	}

	private void fetchNotifications(RequestParam... params) {
		// Runs on every fetch, paging included, dismissing shown push notifications of the
		// matching kind.
		PushNotificationManager.instance().dismissNotifications(this, parseRequest() == REQUEST_ID_ANSWERS ? new AnswerReadMark() : new LikeReadMark());
		// The spinner stays on until onNetworkActionDone hides it, on success or error.
		mSwipeRefreshLayout.setRefreshing(true);
		RequestDefinition request = parseRequest() == REQUEST_ID_ANSWERS ? RequestDefinition.NOTIFICATIONS_ANSWERS
				: RequestDefinition.NOTIFICATIONS_PERKS;
		// params is empty for the first page and refresh, and holds only the offset for paging.
		NetworkActionMaker.MAKE.networkRequest(this, request, this, NotificationsWrapper.class, params);
	}

	@Override
	public void onRefresh() {
		// Cleared first so the coming response replaces the list rather than appending to it.
		mIsLoadingMore = false;
		fetchNotifications();
	}

	@Override
	public void onNetworkActionDone(ResponseWrapper<NotificationsWrapper> wrapper) {
		mSwipeRefreshLayout.setRefreshing(false);
		if (wrapper.getData().getError() == null) {
			applyResultToNotificationsList(wrapper);
		} else {
			// On error the current items stay and the flag is cleared, so a later scroll can retry
			// the same offset.
			Toast.makeText(this, wrapper.getData().getErrorMessageResource(), Toast.LENGTH_SHORT).show();
			mIsLoadingMore = false;
		}
	}

	private void applyResultToNotificationsList(ResponseWrapper<NotificationsWrapper> wrapper) {
		// A swipe refresh clears this flag, so a refreshed result replaces the list.
		if (mIsLoadingMore) {
			mAdapter.addItems(wrapper.getData().getNotifications());
			// An empty page leaves the flag true, which blocks further paging requests until the
			// list is refreshed.
			mIsLoadingMore = wrapper.getData().getNotifications().isEmpty();
		} else {
			mAdapter.setItems(wrapper.getData().getNotifications());
		}
		setPagingListenerToNotificationsList();
	}

	private void setPagingListenerToNotificationsList() {
		// Paging is attached only once at least 25 items are shown, so a shorter list never
		// requests more through scrolling; each applied result past that point attaches a new
		// ListScrollSetup.
		if (mAdapter.getCount() >= 25) {
			new ListScrollSetup(mNotificationsList, this).apply();
		}
	}

}
