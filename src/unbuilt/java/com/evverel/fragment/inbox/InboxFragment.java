package com.evverel.fragment.inbox;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.custom.TabBarNotification;
import com.evverel.custom.inbox.InboxTabLayout;
import com.evverel.models.CountResponse;
import com.evverel.network.request.FetchNotificationsRequest;
import com.evverel.receiver.NotificationsChangedBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the four inbox tabs and moves between them based on unread notification counters.
 */
public class InboxFragment extends Fragment {

	private ViewPager mViewPager;
	private InboxTabLayout mInboxTabLayout;
	private InboxViewPagerAdapter mPageAdapter;
	private NotificationsChangedBroadcastReceiver mNotificationBroadcastReceiver;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Counter broadcasts can arrive before the views exist or after they are rebuilt, hence
		// the null checks.
		mNotificationBroadcastReceiver = new NotificationsChangedBroadcastReceiver(new NotificationsChangedBroadcastReceiver.OnCountersChangedListener() {
			@Override
			public void onCountersChanged(CountResponse counters) {
				if (mInboxTabLayout != null) {
					mInboxTabLayout.updateNotificationCounters(counters);
				}
				if (mPageAdapter != null) {
					mPageAdapter.setCounters(counters);
					mPageAdapter.refreshLists();
				}
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_inbox, container, false);
		setupLayout(view);

		mViewPager = (ViewPager) view.findViewById(R.id.inboxViewPager);
		mPageAdapter = new InboxViewPagerAdapter(getChildFragmentManager(), mViewPager);
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setCurrentItem(getViewpagerPositionToOpen());
		// Keeps all four tab fragments alive, so switching tabs does not recreate their lists.
		mViewPager.setOffscreenPageLimit(3);
		// Counters must be set after the adapter exists; it starts with all zeros.
		mPageAdapter.setCounters(TabBarNotification.INSTANCE.getNotificationCounts());

		return view;
	}

	private int getViewpagerPositionToOpen() {
		Bundle bundleArguments = getArguments();
		// Missing arguments or key open the questions tab, position 0.
		return bundleArguments != null ? bundleArguments.getInt("openTab", 0) : 0;
	}

	private boolean shouldOpenParticularInboxTab() {
		Bundle bundleArguments = getArguments();
		// True only when newInstance supplied a tab, which stops onResume from jumping to another
		// unread tab.
		return bundleArguments != null && bundleArguments.containsKey("openTab");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Register in onResume and unregister in onPause must stay paired so the receiver is never
		// registered twice.
		mNotificationBroadcastReceiver.unregister(getContext());
		// Hiding the current list marks its notifications read, as InboxListFragment does when it
		// loses visibility.
		mPageAdapter.setUserVisibleHint(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		mNotificationBroadcastReceiver.register(getContext());
		if (!shouldOpenParticularInboxTab()) {
			mPageAdapter.selectNextUnreadItem();
		}
	}

	private void setupLayout(View view) {
		setupTabs(view);
	}

	private void setupTabs(View view) {
		// Click positions must match the adapter order: 0 questions, 1 answers, 2 likes, 3 other.
		mInboxTabLayout = new InboxTabLayout(view, TabBarNotification.INSTANCE.getNotificationCounts(), new InboxTabLayout.OnInboxFilterClickedListener() {
			@Override
			public void onOtherClicked() {
				openTab(3);
			}

			@Override
			public void onQuestionsClicked() {
				openTab(0);
			}

			@Override
			public void onAnswersClicked() {
				openTab(1);
			}

			@Override
			public void onLikesClicked() {
				openTab(2);
			}
		});
	}

	public void openTab(int tabPositionToOpen) {
		if (mPageAdapter != null) {
			mPageAdapter.setCurrentItem(tabPositionToOpen);
		}
	}

	public static Fragment newInstance(int tabPositionToOpen) {
		Bundle bundleArguments = new Bundle();
		bundleArguments.putInt("openTab", tabPositionToOpen);
		Fragment fragment = new InboxFragment();
		fragment.setArguments(bundleArguments);
		return fragment;
	}

	public void selectNextUnreadTab() {
		if (mPageAdapter != null) {
			mPageAdapter.selectNextUnreadItem();
		}
	}

	/**
	 * Item order and counter order share the same indices; both lists must keep four entries in
	 * the same order.
	 */
	public class InboxViewPagerAdapter extends FragmentPagerAdapter {

		private final List<CoreInboxListFragment> mItems = new ArrayList<>();
		private final List<Integer> mNotificationCounters;

		public InboxViewPagerAdapter(@NonNull FragmentManager fm, @NonNull final ViewPager viewPager) {
			super(fm);
			mItems.add(0, new QuestionsListFragment());
			mItems.add(1, InboxListFragment.newInstance("ANSWER"));
			mItems.add(2, InboxListFragment.newInstance("LIKE"));
			// Keeping a list of fragments means each tab fragment is created once here, not in
			// getItem.
			mItems.add(3, InboxListFragment.newInstance(FetchNotificationsRequest.FILTER_OTHER));

			// Counters start at zero so lookups by index work before setCounters is first called.
			mNotificationCounters = new ArrayList<>();
			mNotificationCounters.add(0, 0);
			mNotificationCounters.add(1, 0);
			mNotificationCounters.add(2, 0);
			mNotificationCounters.add(3, 0);

			viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					updateTabLayout(position);
				}

			});

		}

		private void updateTabLayout(int position) {
			switch (position) {
			case 0:
				mInboxTabLayout.selectQuestionsTab();
				break;
			case 1:
				mInboxTabLayout.selectAnswersTab();
				break;
			case 2:
				mInboxTabLayout.selectLikesTab();
				break;
			case 3:
				mInboxTabLayout.selectOtherTab();
				break;
			default:
				break;
			}
		}

		@Override
		public CoreInboxListFragment getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		public void setUserVisibleHint(boolean visible) {
			CoreInboxListFragment item = getCurrentItem();
			if (item != null) {
				item.setUserVisibleHint(visible);
			}
		}

		@Nullable
		private CoreInboxListFragment getCurrentItem() {
			int i = mViewPager.getCurrentItem();

			// Returns null when the pager position is outside the list.
			return i < mItems.size() ? mItems.get(i) : null;
		}

		private int getCurrentItemCounter() {
			int i = mViewPager.getCurrentItem();

			// Returns -1 when the position has no tab, which callers treat as no unread items.
			return i < mItems.size() ? mNotificationCounters.get(i) : -1;
		}

		public void setCurrentItem(int position) {
			// Tapping the tab already shown scrolls its list to the top instead of changing page.
			if (position == mViewPager.getCurrentItem()) {
				getItem(position).scrollToTop();
			} else {
				mViewPager.setCurrentItem(position);
			}
		}

		/**
		 * Update the per-tab notification counters.
		 *
		 * @param notificationCounts the changed notification counts.
		 * @see TabBarNotification
		 */
		public void setCounters(@NonNull final CountResponse notificationCounts) {

			mNotificationCounters.set(0, notificationCounts.getQuestionsCount());
			mNotificationCounters.set(1, notificationCounts.getAnswersCount());
			mNotificationCounters.set(2, notificationCounts.getLikesCount());
			mNotificationCounters.set(3, notificationCounts.getOtherNotificationsCount());

		}

		public void refreshLists() {
			// Only the visible tab is refreshed, and only when it has unread items.
			if (getCurrentItemCounter() > 0) {
				CoreInboxListFragment item = getCurrentItem();
				if (item != null) {
					item.refreshList();
				}
			}
		}

		/**
		 * Select another inbox tab that has at least 1 unread notification, unless the current tab has unread
		 * notifications and the {@link InboxFragment} is not visible. When no such tab exists, the current tab's
		 * notifications are marked read.
		 */
		public void selectNextUnreadItem() {

			// The loop stops at the first tab with unread items, so lower positions win; note that
			// isVisible() here is the outer fragment's.
			if (!(getCurrentItemCounter() > 0) || isVisible()) {

				for (CoreInboxListFragment item : mItems) {
					// indexOf works because each fragment appears in the list only once.
					int itemPosition = mItems.indexOf(item);

					int itemCounter = mNotificationCounters.get(itemPosition);
					if (itemCounter > 0 && item != getCurrentItem()) {
						mViewPager.setCurrentItem(itemPosition);
						return;
					}
				}
				if (getCurrentItem() != null) {
					getCurrentItem().markCurrentNotificationsRead();
				}
			}
		}
	}
}
