/*
 * Drives a popup dialog that lists one kind of notification, with subclasses supplying the API
 * call, parser, adapter, cache, text and ids. withInterface must be called first, since every
 * other member reaches the host through that interface. When the host is the parent activity,
 * openFlyout fills the list from the host's cache. Otherwise it enqueues a request whose reply
 * arrives through handleData, which replaces the shown list and the shared cache and clears the
 * unread count.
 */
package com.evverel.lib.model;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evverel.core.initialization.EvverelApplication;
import com.evverel.R;
import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.ChunkRequest;
import com.evverel.config.APICall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Notifications<Type> {
    public final int listItemResourceId = R.layout.list_item_notification_flyout;
    NotificationTypesInterface mNotificationTypesInterface;
    final List<Type> list = new ArrayList<>();
    /**
     * Opens the parent activity for the full list, building the intent with the host's context but
     * starting it from the clicked view's context.
     */
    View.OnClickListener openParentActivity = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.getContext().startActivity(new Intent(mNotificationTypesInterface.getContext(), getParentClass()));
        }
    };
    private ListView listView;
    private Dialog dialog;
    private ArrayAdapter<Type> adapter;
    private View loadingIndicator;
    private View.OnClickListener dismissDialogClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mNotificationTypesInterface.hideNotificationDialog(null);
        }
    };
    public Notifications<Type> withInterface(NotificationTypesInterface notificationTypesInterface){
        this.mNotificationTypesInterface = notificationTypesInterface;
        return this;
    }

    /**
     * Acts only when the host is not the parent activity, the reply is for this subclass's call
     * and it carries a notifications array. It relies on openFlyout having bound the loading
     * indicator and adapter first. The shared cache is cleared and then refilled alongside the
     * adapter, so an empty array leaves both empty.
     */
    public void handleData(APIRequest req, JSONObject json) throws JSONException {
        if (!isInParentActivity() && req.apiCall == getApiACall() && json.has("notifications")) {
            loadingIndicator.setVisibility(View.GONE);
            adapter.clear();
            JSONArray notifications = json.getJSONArray("notifications");
            List<Type> cache = getCache();

            cache.clear();
            for (int i = 0; i < notifications.length(); i++) {
                Type object = newObject(notifications.getJSONObject(i));
                adapter.add(object);
                adapter.notifyDataSetChanged();
                cache.add(object);
            }
            adapter.notifyDataSetChanged();
            clearCount();
        }

    }

    /**
     * Errors for other calls are ignored; for this call only the loading indicator is hidden, and
     * the list stays as it was.
     */
    public void handleError(APIRequest req, String errorMessage) {
        if (req.apiCall == getApiACall()) {
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is created only on the first call, but the views and adapter are rebound on every
     * call, so each opening starts with a fresh adapter.
     */
    public void openFlyout() {
        if (dialog == null) {
            initiateDialog();
        }
        initialiseListView();

        if (!isInParentActivity()) {
            requestNotifications();
        } else {
            setAdapterElements(getCache());
        }

        dialog.show();
    }

    // Shows at most 25 of the cached notifications.
    private void setAdapterElements(List<Type> cache) {
        adapter.clear();
        // With 40 cached items, len is 25 and items 0 to 24 are added; with 10 cached items, len
        // is 10.
        for (int i = 0, len = Math.min(25, cache.size()); i < len; i++) {
            adapter.add(cache.get(i));
            adapter.notifyDataSetChanged();
        }
        adapter.notifyDataSetChanged();
    }

    private void requestNotifications() {
        // Asks for the first chunk, index 0, then clears the list and shows the loader while the
        // reply is pending.
        mNotificationTypesInterface.enqueue(new ChunkRequest(getApiACall(), 0));
        adapter.clear();
        adapter.notifyDataSetChanged();
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    private void initialiseListView() {
        listView = (ListView) dialog.findViewById(R.id.notificationList);
        loadingIndicator = dialog.findViewById(R.id.loading_indicator);
        adapter = getAdapter();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(getOnItemClickListener());

    }

    private void initiateDialog() {
        // Back is routed to the host rather than dismissing the dialog directly, so hiding goes
        // through the same path as other closes.
        dialog = new Dialog(mNotificationTypesInterface.getContext(), android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                mNotificationTypesInterface.hideNotificationDialog(null);
            }
        };

        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        dialog.setContentView(R.layout.dialog_notifications);
        // Tapping the root layout hides the dialog through the host, the same way pressing back
        // does.
        dialog.findViewById(R.id.layout_root).setOnClickListener(dismissDialogClick);
        dialog.setTitle(mNotificationTypesInterface.getContext().getString(getTitleStringResourceId()));
        ((TextView) dialog.findViewById(R.id.title)).setText(mNotificationTypesInterface.getContext().getString(getTitleStringResourceId()));

        TextView viewAllButton = (TextView) dialog.findViewById(R.id.view_all);
        viewAllButton.setOnClickListener(openParentActivity);
        viewAllButton.setText(mNotificationTypesInterface.getContext().getString(getViewAllStringResourceId()));

        dialog.findViewById(getTopArrowResourceId()).setVisibility(View.VISIBLE);
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Compares exact classes, so a subclass of the parent activity does not count.
     */
    boolean isInParentActivity() {
        return mNotificationTypesInterface.getClass() == getParentClass();
    }

    abstract int getTopArrowResourceId();

    abstract APICall getApiACall();

    abstract Type newObject(JSONObject data) throws JSONException;

    abstract List<Type> getCache();

    abstract int getTitleStringResourceId();

    abstract int getViewAllStringResourceId();

    abstract AdapterView.OnItemClickListener getOnItemClickListener();

    abstract ArrayAdapter<Type> getAdapter();

    abstract Class<?> getParentClass();

    abstract void setCache(ArrayList<Type> list);

    abstract void clearCount();

    public interface NotificationTypesInterface {
        Context getContext();

        void enqueue(APIRequest apiRequest);

        void clearPerksCount();

        void clearAnswerCount();

        EvverelApplication getEvverelApplication();

        List<Perk> getPerks();

        List<Reply> getReplies();

        void hideNotificationDialog(View view);

        AdapterView.OnItemClickListener onNotificationItemClick();
    }
}
