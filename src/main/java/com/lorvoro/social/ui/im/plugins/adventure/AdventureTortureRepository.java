/*
 * Keeps an in-memory, process-wide store of TortureRecord entries grouped by targetId and shared
 * through static methods. Adding or removing a record posts a ReceivedTortureEvent or a
 * RemovedTortureEvent on the default EventBus. Records whose isTimeout returns true are dropped
 * without any event each time the store is read or changed.
 */
package com.lorvoro.social.ui.im.plugins.adventure;

import com.lorvoro.social.events.ReceivedTortureEvent;
import com.lorvoro.social.events.RemovedTortureEvent;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.ui.im.bean.TortureRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.tools.TextHelper;

public class AdventureTortureRepository {
    private static final Map<String, List<TortureRecord>> repository = new HashMap<>();

    public static void put(TortureRecord tortureRecord) {
        if (tortureRecord == null) return;
        evictExpiredRecords();
        // Each record is stamped by setUpTime and given the current user's id as tortureUserId,
        // replacing whatever it came with.
        tortureRecord.setUpTime();
        tortureRecord.tortureUserId = UserManager.instance().getUser().userId;
        List<TortureRecord> list = get(tortureRecord.targetId);
        list.add(tortureRecord);
        EventBus.getDefault().post(new ReceivedTortureEvent(tortureRecord));
    }


    /**
     * Never returns null: a missing targetId gets a new empty list that is stored, so anything
     * added to the returned list goes straight into the repository.
     */
    public static synchronized List<TortureRecord> get(String targetId) {
        evictExpiredRecords();
        List<TortureRecord> list = repository.get(targetId);
        if (list == null) {
            list = new ArrayList<>();
            repository.put(targetId, list);
        }
        return list;
    }


    public static void remove(String targetId, String bonusId) {
        List<TortureRecord> list = get(targetId);
        Iterator<TortureRecord> iterator = list.iterator();
        while (iterator.hasNext()) {
            TortureRecord record = iterator.next();
            if (TextHelper.equalsWithTrim(record.bonusId, bonusId)) {
                iterator.remove();
                EventBus.getDefault().post(new RemovedTortureEvent(record));
                // Only the first record whose bonusId matches after trimming is removed; other
                // records with the same bonusId stay.
                break;
            }
        }
        evictExpiredRecords();
    }


    private static void evictExpiredRecords() {
        Collection<List<TortureRecord>> elements = repository.values();
        for (List<TortureRecord> list : elements) {
            if (list == null) continue;
            Iterator<TortureRecord> iterator = list.iterator();
            while (iterator.hasNext()) {
                TortureRecord record = iterator.next();
                if (record.isTimeout()) {
                    // Lists emptied here stay in the map under their targetId.
                    iterator.remove();
                }
            }
        }
    }
}
