/*
 * Configures the notification flyout for likes and gifts. It requests NOTIFICATIONS_PERKS, parses
 * each entry as a Perk, reads its cache from the host's perk list and resets the host's perks
 * count after a load.
 */
package com.evverel.lib.model;

import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evverel.AllNotificationsActivity;
import com.evverel.R;
import com.evverel.config.APICall;
import com.evverel.lib.adapter.NotificationPerkAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Perks extends Notifications<Perk> {

    @Override
    APICall getApiACall() {
        return APICall.NOTIFICATIONS_PERKS;
    }

    @Override
    Perk newObject(JSONObject data) throws JSONException {
        return new Perk(data);
    }

    @Override
    List<Perk> getCache() {
        return mNotificationTypesInterface.getPerks();
    }

    /**
     * Replaces the list held on the application's data rather than changing the host's list in
     * place.
     */
    @Override
    void setCache(ArrayList<Perk> list) {
        mNotificationTypesInterface.getEvverelApplication().data.perks = list;
    }

    /**
     * When the host is this activity, the flyout shows cached perks instead of requesting them.
     */
    @Override
    Class<?> getParentClass() {
        return AllNotificationsActivity.class;
    }

    @Override
    int getTitleStringResourceId() {
        return R.string.settings_notifications;
    }

    @Override
    int getViewAllStringResourceId() {
        return R.string.wall_notifications_view_all_notifications;
    }

    @Override
    int getTopArrowResourceId() {
        return R.id.notifications_flyout_top_arrow;
    }

    @Override
    ArrayAdapter<Perk> getAdapter() {
        return new NotificationPerkAdapter(mNotificationTypesInterface.getContext(), listItemResourceId, list);
    }

    /**
     * Item clicks go to the listener the host provides, whereas replies use their own listener.
     */
    @Override
    AdapterView.OnItemClickListener getOnItemClickListener() {
        return mNotificationTypesInterface.onNotificationItemClick();
    }

    @Override
    void clearCount() {
        mNotificationTypesInterface.clearPerksCount();
    }


}
