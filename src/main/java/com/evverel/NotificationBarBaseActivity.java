/*
 * Adds a notification bar to logged-in screens: badges for unseen perks, answers and questions,
 * plus a followers line. Counts change in three ways: replies to count requests, a local broadcast
 * that writes new counts into the shared application data, and clears that send a read request and
 * set the count to "0". Each change redraws its badge, and a badge is hidden when its count is
 * "0". Receivers are registered in onResume and removed in onPause. The perks and replies flyouts
 * are created on their first click and from then on are given every API reply and error.
 */
package com.evverel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.NotificationsAnswersCountRequest;
import com.evverel.backend.protocol.NotificationsPerksCountRequest;
import com.evverel.backend.protocol.NotificationsQuestionsCountRequest;
import com.evverel.backend.protocol.NotificationsReadRequest;
import com.evverel.backend.stats.StatsType;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.lib.model.EvverelApplicationData;
import com.evverel.lib.model.Notifications;
import com.evverel.lib.model.Perk;
import com.evverel.lib.model.Perks;
import com.evverel.lib.model.Replies;
import com.evverel.lib.model.Reply;
import com.evverel.lib.model.SelectedQuestion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains the 'notification' component for instant counts and showing new likes, answers and followers.
 */
public abstract class NotificationBarBaseActivity extends LoggedInBaseActivity implements Notifications.NotificationTypesInterface {

    /**
     * Filter for the broadcast that pushes new counts; its receiver is registered only while the
     * activity is resumed and the bar is in use.
     */
    final IntentFilter setNotificationsCountIntentFilter = new IntentFilter("com.evverel.SET_NOTIFICATION_COUNTS");

    /**
     * A broadcast on the request-counts action starts a fresh round of the three count requests.
     */
    final BroadcastReceiver requestNotificationsCountsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestNotificationCounts();
        }
    };

    final IntentFilter requestNotificationsCountIntentFilter = new IntentFilter(EvverelApplication.REQUEST_NOTIFICATIONS_COUNT_INTENT.getAction());
    /**
     * Flyout controllers stay null until the matching button is first clicked; every null check
     * below depends on that.
     */
    private Notifications<Perk> perks;
    private Notifications<Reply> replies;

    /**
     * Each extra is optional: an absent count leaves the stored value as it was, so one broadcast
     * may update a single badge. All four displays are then redrawn, followers included.
     */
    private final BroadcastReceiver notificationsCountBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EvverelApplicationData data = getEvverelApplication().data;

            String answerCount = intent.getStringExtra("com.evverel.answerCount");
            if (answerCount != null) {
                data.answersCount = answerCount;
            }

            String perkCount = intent.getStringExtra("com.evverel.perkCount");
            if (perkCount != null) {
                data.perksCount = perkCount;
            }


            String questionCount = intent.getStringExtra("com.evverel.questionCount");
            if (questionCount != null) {
                data.questionsCount = questionCount;
            }
            updateNotificationCounts();
        }
    };

	/**
	 * The layout is set in onCreate and must hold the badge views that the update methods look up
	 * whenever the bar is in use.
	 */
	protected abstract int getLayoutResourceId();

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResourceId());
	    // A subclass can turn the bar off by overriding useNotificationsBar; then no receivers are
	    // registered and no badges are redrawn on resume.
	    if (useNotificationsBar()) {
	    	initNotificationsBar();
	    }
	}

	protected boolean useNotificationsBar() {
		return true;
	}

	@Override
	public void clearPerksCount() {
		// Marks perks read on the backend, then zeroes the local count at once so the badge hides
		// without waiting for a reply.
		enqueue(new NotificationsReadRequest(NotificationsReadRequest.NotificationType.PERKS));
        setPerksCount("0");
        updatePerksCount();
	}

	@Override
	public void clearAnswerCount() {
		enqueue(new NotificationsReadRequest(NotificationsReadRequest.NotificationType.ANSWERS));
        setAnswersCount("0");
        updateAnswerCount();
	}

	protected void clearQuestionCount() {
		enqueue(new NotificationsReadRequest(NotificationsReadRequest.NotificationType.QUESTIONS));
        setQuestionCount("0");
        updateQuestionCount();
	}

	/**
	 * Sends the three count requests separately; dataReceived matches each reply by its API call.
	 */
	protected void requestNotificationCounts() {
        enqueue(new NotificationsPerksCountRequest());
        enqueue(new NotificationsAnswersCountRequest());
        enqueue(new NotificationsQuestionsCountRequest());
    }

	private void initNotificationsBar() {
    }

	@Override
    public void onResume() {
        super.onResume();
        
        if (useNotificationsBar()) {
            LocalBroadcastManager.getInstance(this).registerReceiver(requestNotificationsCountsReceiver, requestNotificationsCountIntentFilter);
            LocalBroadcastManager.getInstance(this).registerReceiver(notificationsCountBroadcastReceiver, setNotificationsCountIntentFilter);
            // Closes any open flyout and redraws every badge from the stored counts, which may
            // have changed while another screen was in front.
            hideNotificationDialog(null);        	
            updateNotificationCounts();
        }
    }
    
    @Override
    public void onPause() {
    	super.onPause();
        
        if (useNotificationsBar()) {
            // An IllegalArgumentException from unregistering is ignored so pause still goes on to
            // close the flyouts.
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(requestNotificationsCountsReceiver);
            } catch (IllegalArgumentException e) {}
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationsCountBroadcastReceiver);
            } catch (IllegalArgumentException e) {}
        	if (perks != null) {
        		perks.hideDialog();
        	}
        	if (replies != null) {
        		replies.hideDialog();
        	}
        }    	
    }
		
	private void updateNotificationCounts() {
		updatePerksCount();
		updateQuestionCount();
		updateAnswerCount();
		updateFollowerCount();
	}
	
	private void updateAnswerCount() {
		// Compares text, so only the exact string "0" hides the badge; a count of "3" shows the
		// layout with the text 3.
		if (getAnswerCount().equals("0")) {
			findViewById(R.id.notificationsAnswersCountLayout).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.notificationsAnswersCount)).setText(getAnswerCount());
            findViewById(R.id.notificationsAnswersCountLayout).setVisibility(View.VISIBLE);
        }
	}		
		
	void updateFollowerCount() {
        // The followers view may be missing from a layout, in which case nothing is drawn; a null
        // follower count is shown as the label followed by ": 0".
        TextView tv = (TextView) findViewById(R.id.followers);
        if (tv != null) {        
	        Integer count = getMyFollowersCount();
	    	
	        if (count == null) {
				count = 0;
			}
			tv.setText(getResources().getString(R.string.profile_followers) + ": " + count);
        }
	}

	protected void updateQuestionCount() {
		if (getQuestionCount().equals("0")) {
            findViewById(R.id.notificationsQuestionsCountLayout).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.notificationsQuestionsCount)).setText(getQuestionCount());
            findViewById(R.id.notificationsQuestionsCountLayout).setVisibility(View.VISIBLE);
        }
	}
	
	private void updatePerksCount() {
		if (getPerksCount().equals("0")) {
            findViewById(R.id.notificationsPerksCountLayout).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.notificationsPerksCount)).setText(getPerksCount());
            findViewById(R.id.notificationsPerksCountLayout).setVisibility(View.VISIBLE);
        }				
	}
	
	@Override
	public void dataReceived(APIRequest request, JSONObject result) throws JSONException {
        // The parent handles the reply first. The three count calls then update their badges, and
        // both flyouts, once created, get every reply whatever its call.
        super.dataReceived(request, result);

		switch (request.apiCall) {
    		case NOTIFICATIONS_PERKS_COUNT:
    			setPerksCount(getCount(result));
    			updatePerksCount();
    			break;
    		case NOTIFICATIONS_ANSWERS_COUNT:
    			setAnswersCount(getCount(result));
    			updateAnswerCount();
    			break;
    		case NOTIFICATIONS_QUESTIONS_COUNT:
    			setQuestionCount(getCount(result));
    			updateQuestionCount();
    			break;
    		default: 
    			break;
		}
    	
        if (perks != null) {
        	perks.handleData(request, result);
        }

        if (replies != null) {
        	replies.handleData(request, result);
        }
	}
	
    /**
     * A missing or non-integer count falls back to "0", which hides the badge; for example
     * {"count":5} gives "5" and {} gives "0".
     */
    private static String getCount(JSONObject data) {
        String count = "0";
        try {
            count = Integer.toString(data.getInt("count"));
        } catch (JSONException ignored) {}
        return count;
    }
    
	@Override
	public void errorReceived(APIRequest request, String err) {
        super.errorReceived(request, err);
        
        // Errors reach the flyouts the same way replies do, but only after the parent has handled
        // them.
        if (perks != null) {
        	perks.handleError(request, err);
        }
        
        if (replies != null) {
        	replies.handleError(request, err);
        }
	}
	
	/**
	 * Gets called when the perks notification button is clicked and opens the perks flyout
	 * @param view
	 */	
	public void notificationsPerksClick(View view) {
        // Created on the first click and reused afterwards; from then on it also receives API
        // replies and errors.
        if (perks == null) {
        	perks = new Perks().withInterface(this);
        }
        logPageViewEvent(StatsType.NOTIFICATIONS_OVERLAY);
        perks.openFlyout();
	}

	/**
	 * Gets called when the answers notification button is clicked and opens the answers flyout
	 * @param view
	 */		
	public void notificationsAnswersClick(View view) {
		if (replies == null) {
			replies = new Replies().withInterface(this);
		}
		logPageViewEvent(StatsType.ANSWERS_OVERLAY);
		replies.openFlyout();
	}

	/**
	 * Hides the perks and answers notification dialogs and refreshes the counts
	 * @param view
	 */		
	@Override
	public void hideNotificationDialog(View view) {
        if (perks != null) {
        	perks.hideDialog();
        }

        if (replies != null) {
        	replies.hideDialog();
        }
        
		updateNotificationCounts();
	}
	
	/**
	 * Handles taps on perk rows: a like opens the liked question, a gift opens the gift dialog,
	 * and other types do nothing. A NullPointerException, for example from a like without its
	 * entity, is printed and the tap is ignored.
	 */
	protected final AdapterView.OnItemClickListener onNotificationItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			try {
				Perk perk = (Perk)adapterView.getItemAtPosition(position);
				if (perk.getType() == Perk.Type.LIKE) {
					SelectedQuestion selectedQuestion = new SelectedQuestion(perk.getLike().getEntityId());
					Intent intent = new Intent(adapterView.getContext(), QuestionActivity.class);
					intent.putExtra("selectedQuestion", selectedQuestion);
					intent.putExtra("selectedQuestionSource", "NotificationBarBase-LikesClick");
					startActivity(intent);
				} else {
					if (perk.getType() == Perk.Type.GIFT) {
						openGiftDialog(perk.getGift().getGift());
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	};
	
	
	
	@Override
	public AdapterView.OnItemClickListener onNotificationItemClick() {
		return onNotificationItemClick;
	}	
}
