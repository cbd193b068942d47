/*
 * Records which system notification ids were issued for each push notification type. Ids are kept
 * in a SparseArray of id lists keyed by the type's ordinal. PushNotificationManager uses it to
 * cancel a whole type by id when it does not scan active notifications. New ids come from
 * NotificationIdGenerator and are recorded when issued. Ids are removed per type on type-wide
 * dismissal, one at a time on single dismissal, or all at once by clear.
 */
package com.evverel.notification.utils;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.evverel.util.crashreports.CrashlyticsHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;

public class NotificationIdManager implements KoinComponent {

    /**
     * Key is the PushNotificationType ordinal; each value list is created lazily on first access.
     */
    private volatile SparseArray<List<Integer>> typeToIdMap;
    private NotificationIdGenerator notificationIdGenerator;
    private Lazy<CrashlyticsHelper> crashlyticsHelper = KoinJavaComponent.inject(CrashlyticsHelper.class);

    NotificationIdManager() {
        typeToIdMap = new SparseArray<>();
        notificationIdGenerator = new NotificationIdGenerator();
    }

    /**
     * Every issued id is stored under its type, so a later type-wide cancel can find it.
     */
    int getNextIdForNotificationType(PushNotificationType type) {
        int nextId = notificationIdGenerator.getNextId();
        List<Integer> typeIdList = getTypeToIdList(type.ordinal());
        typeIdList.add(nextId);
        return nextId;
    }

    /**
     * Returns the old list and puts an empty one in its place, so the caller gets the ids that
     * were recorded. An unknown type returns an empty list.
     */
    List<Integer> getAndClearIdsForNotificationType(int type) {
        List<Integer> notificationIdsList = getTypeToIdList(type);
        typeToIdMap.put(type, new ArrayList<Integer>());
        return notificationIdsList;
    }

    void removeById(int notificationId) {
        for (int i = 0; i < typeToIdMap.size(); i++) {
            int key = typeToIdMap.keyAt(i);
            List<Integer> idsList = typeToIdMap.get(key);
            try {
                // Casting to Integer makes remove delete by value instead of by index. The loop
                // stops at the first list that held the id, and a failure is reported to
                // Crashlytics instead of ending the loop.
                if (idsList.remove((Integer) notificationId)) {
                    break;
                }
            } catch (Exception e) {
              crashlyticsHelper.getValue().logException("List for key: " + key + " is null", e);
            }
        }
    }

    /**
     * Creates and stores an empty list on first access, so callers can add to the result directly.
     */
    private List<Integer> getTypeToIdList(int type) {
        List<Integer> notificationIdList = typeToIdMap.get(type);
        if (notificationIdList == null) {
            notificationIdList = new ArrayList<>();
            typeToIdMap.append(type, notificationIdList);
        }
        return notificationIdList;
    }

    /**
     * Forgets the recorded ids of every type.
     */
    void clear() {
        typeToIdMap.clear();
    }

    @NonNull
    @Override
    public Koin getKoin() {
        return GlobalContext.get().getKoin();
    }

    // Members that the old classes use.

    /**
     * Records an id that another notifier (Pushwoosh) issued, so the notification is cancelled with
     * its type.
     */
    public void addPushNotificationId(PushNotificationType type, int notificationId) {
        getTypeToIdList(type.ordinal()).add(notificationId);
    }
}
