/*
 * Records which notification ids were issued for each push type, so they can be cancelled when
 * active notifications cannot be read. Ids come from the shared generator. They are filed under
 * the type's ordinal in a SparseArray of lists, and each list is created on first use.
 */
package com.evverel.push;

import android.util.SparseArray;

import com.evverel.util.crashreports.CrashlyticsHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;

public class NotificationIdManager implements KoinComponent {
    private volatile SparseArray<List<Integer>> typeToIdMap;
    private NotificationIdGenerator notificationIdGenerator;

    private Lazy<CrashlyticsHelper> crashlyticsHelper = KoinJavaComponent.inject(CrashlyticsHelper.class);

    public NotificationIdManager() {
        this.typeToIdMap = new SparseArray<>();
        this.notificationIdGenerator = new NotificationIdGenerator();
    }

    /**
     * Each call returns a new id and files it under the type, so a type gathers ids until they are
     * cleared or removed.
     */
    int getNextIdForNotificationType(PushNotificationType type) {
        int nextId = notificationIdGenerator.getNextId();
        getTypeToIdList(type.ordinal()).add(nextId);
        return nextId;
    }

    /**
     * Returns the old list itself and stores a fresh empty one, so ids added afterwards do not
     * appear in the returned list.
     */
    List<Integer> getAndClearIdsForNotificationType(int notificationType) {
        List<Integer> oldIds = getTypeToIdList(notificationType);
        typeToIdMap.put(notificationType, new ArrayList<>());
        return oldIds;
    }

    /**
     * Stops at the first list that held the id. A failure such as a null list is logged, and the
     * scan moves on to the next key.
     */
    void removeById(int id) {
        for (int i = 0; i < typeToIdMap.size(); i++) {
            int key = typeToIdMap.keyAt(i);
            List<Integer> ids = typeToIdMap.get(key);
            try {
                // boxed so that remove(Object) is called instead of remove(int index)
                boolean isInList = ids.remove((Integer) id);
                if (isInList) {
                    break;
                }
            } catch (Exception e) {
                crashlyticsHelper.getValue().logException("List for key: " + key + " is null", e);
            }
        }
    }

    private List<Integer> getTypeToIdList(int notificationType) {
        List<Integer> list = typeToIdMap.get(notificationType);

        // A type with no list yet gets an empty one stored and returned, so callers never receive
        // null.
        if (list == null) {
            list = new ArrayList<>();
            typeToIdMap.append(notificationType, list);
        }

        return list;
    }

    void clear() {
        typeToIdMap.clear();
    }

    @Override
    public Koin getKoin() {
        return GlobalContext.get().getKoin();
    }
}
