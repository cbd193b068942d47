/*
 * Records which notification ids were issued for each notification type, keyed by the type's
 * ordinal, so that all ids of one type can be cancelled together. Ids come from
 * NotificationIdGenerator. Per-type lists are created on first use.
 */
package com.evverel.notification;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class NotificationIdManager {

    private volatile SparseArray<List<Integer>> typeToIdMap;
    private NotificationIdGenerator notificationIdGenerator;

    public NotificationIdManager() {
        this.typeToIdMap = new SparseArray<>();
        this.notificationIdGenerator = new NotificationIdGenerator();
    }

    int getNextIdForNotificationType(PushNotificationType type) {
        int nextId = notificationIdGenerator.getNextId();
        getTypeToIdList(type.ordinal()).add(nextId);
        return nextId;
    }

    /**
     * Returns the current list and puts a fresh empty one in its place, so the caller keeps the
     * old list. A type with no ids yields an empty list.
     */
    List<Integer> getAndClearIdsForNotificationType(int typeId) {
        List<Integer> ids = getTypeToIdList(typeId);
        typeToIdMap.put(typeId, new ArrayList<>());
        return ids;
    }

    void removeById(int id) {
        for (int i = 0; i < typeToIdMap.size(); i++) {
            int typeId = typeToIdMap.keyAt(i);
            // Stops at the first list that held the id, since the generator issues each id once.
            if (typeToIdMap.get(typeId).remove(Integer.valueOf(id))) {
                break;
            }
        }
    }

    private List<Integer> getTypeToIdList(int typeId) {
        List<Integer> typeToIds = typeToIdMap.get(typeId);
        if (typeToIds == null) {
            typeToIds = new ArrayList<>();
            typeToIdMap.append(typeId, typeToIds);
        }
        return typeToIds;
    }

    void clear() {
        typeToIdMap.clear();
    }
}
