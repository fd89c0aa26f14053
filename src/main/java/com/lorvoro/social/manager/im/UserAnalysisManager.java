/*
 * Counts messages per friend user ID in memory and uploads the totals in batches. Each
 * messageCount call bumps one friend's counter, and once more than the interval has passed since
 * the last recorded upload it copies every counter into a list, empties the map and posts the list
 * as chatData through the Retrofit service. The upload time is stamped only in the success
 * callback on the main thread, and the single shared instance owns both the map and the pending
 * requests.
 */
package com.lorvoro.social.manager.im;

import com.lorvoro.social.network.NetExceptionHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

public class UserAnalysisManager {

    /**
     * Five minutes in milliseconds: 5*60*1000 = 300000.
     */
    private final static int MESSAGE_COUNT_INTERVAL = 5*60*1000;

    private final static UserAnalysisManager instance = new UserAnalysisManager();

    private final HashMap<String,Integer> messageCountMap = new HashMap<>();
    /**
     * Starts at construction time, so the first upload needs the interval to pass after the
     * instance is created.
     */
    private long lastMessageCountMillis = System.currentTimeMillis();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private UserAnalysisManager() {

    }

    public static UserAnalysisManager get() {
        return instance;
    }

    public void messageCount(String friendUserId) {
        Integer count = messageCountMap.get(friendUserId);
        if (count == null) { count = 0; }
        // Pre-increment stores the new value, so a friend's first message stores 1.
        messageCountMap.put(friendUserId, ++count);
        // Until a successful response resets the timestamp, every later call past the interval
        // sends whatever was counted since the previous send.
        if (( System.currentTimeMillis() - lastMessageCountMillis) > MESSAGE_COUNT_INTERVAL) {
            List<MessageCountData> countList = new ArrayList<>();
            Set<String> friendUserIds = messageCountMap.keySet();
            for (String userId : friendUserIds) {
                Integer messageCount = messageCountMap.get(userId);
                if (messageCount == null) { continue; }
                countList.add(new MessageCountData(userId, messageCount));
            }
            // Cleared before the request goes out, so each counted message is part of only one
            // batch.
            messageCountMap.clear();
            commitMessageCountRecords(countList);
        }
    }

    private void commitMessageCountRecords(List<MessageCountData> countList) {
        JSONReqParams params = JSONReqParams.construct()
                .put("chatData", countList);
        compositeDisposable.add(RetrofitUtil.service().saveUserChatData(params.buildRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Runs on the main thread because of observeOn; a failed request leaves the
                    // timestamp unchanged.
                    lastMessageCountMillis = System.currentTimeMillis();
                }, NetExceptionHandler.get()));
    }

    private static class MessageCountData {
        public String friendUserId;

        public int receiveChatCount;

        public MessageCountData(String friendUserId, int receiveChatCount) {
            this.friendUserId = friendUserId;
            this.receiveChatCount = receiveChatCount;
        }
    }
}
