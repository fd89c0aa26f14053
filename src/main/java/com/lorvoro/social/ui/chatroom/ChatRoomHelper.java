/*
 * Drives a chat strip in a RecyclerView that polls the server for channel records and scrolls
 * itself one view height every 4000 ms. with builds it, observes the host's lifecycle, sets up the
 * list and makes the first request. Each OK poll goes through setData, which may pop a world
 * bubble and replace the records. The scroll loop's ticks also poll. Pause stops the loop and
 * resume restarts it. Destroy also blocks requests and disposes pending ones.
 */
package com.lorvoro.social.ui.chatroom;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.NetExceptionHandler;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.bubble.BubblePopupManager;
import com.lorvoro.social.ui.bubble.WorldBubbleGenerator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

public final class ChatRoomHelper implements LifecycleObserver {
    /**
     * This is the minimum gap between requests. The 4000 ms scroll tick is longer, so each tick's
     * poll can go through.
     */
    private static final int REQUEST_INTERVAL = 3000;
    private static final int SCROLL_INTERVAL = 4000;

    private final RecyclerView recyclerView;
    private final CompositeDisposable compositeDisposable;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The adapter reads this same list, so each change to it must be followed by a notify.
     */
    private final List<ChatRoomRecord> records = new ArrayList<>();
    private boolean isDestroyed;
    private long lastGetDataMillis;

    private ChatRoomHelper(LifecycleOwner host, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.compositeDisposable = new CompositeDisposable();
        initialize(host);
        setupRecyclerView();
        getData();
    }

    public static ChatRoomHelper with(LifecycleOwner host, RecyclerView recyclerView) {
        return new ChatRoomHelper(host, recyclerView);
    }

    private void initialize(LifecycleOwner host) {
        host.getLifecycle().addObserver(this);
        // Backdating the last request by 6000 ms lets the first canSendRequest pass, since the gap
        // already exceeds 3000.
        this.lastGetDataMillis = System.currentTimeMillis() - 2 * REQUEST_INTERVAL;
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new ChatRecordAdapter(records));
        // Once a move passes the touch slop on either axis, this listener claims the gesture and
        // its no-op handling gets the rest. So the strip can't be dragged by hand, while taps
        // still reach the rows.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            final int touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
            float startX;
            float startY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                    startY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float distanceX = Math.abs(event.getX() - startX);
                    float distanceY = Math.abs(event.getY() - startY);
                    return distanceX > touchSlop || distanceY > touchSlop;
                }
                return false;
            }
        });
    }

    private void getData() {
        if (!canSendRequest()) {
            return;
        }
        getRecordsFromServer();
    }

    /**
     * The time is stamped only when a request is allowed. With the last send at 0 ms, a call at
     * 2500 ms gets false, and one at 3500 ms gets true and becomes the new last send.
     */
    private boolean canSendRequest() {
        if (isDestroyed) {
            return false;
        }
        long millis = System.currentTimeMillis();
        if (millis - lastGetDataMillis > REQUEST_INTERVAL) {
            lastGetDataMillis = millis;
            return true;
        }
        return false;
    }

    private void getRecordsFromServer() {
        JSONReqParams params = JSONReqParams.construct().put("msgType", 1);
        // Adding the request to the disposable set lets onDestroy cancel it. The response is
        // handled on the main thread.
        compositeDisposable.add(RetrofitUtil.service()
                .getChannelMsg(params.getEncryptedJSONString(), params.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    StringRespond respond = StringRespond.parse(body, null);
                    // Responses that aren't OK, or whose data parses to null, leave the current
                    // records alone.
                    if (respond.isOK()) {
                        List<ChatRoomRecord> list = new Gson().fromJson(
                                respond.data,
                                new TypeToken<List<ChatRoomRecord>>() {
                                }.getType()
                        );
                        if (list != null) {
                            setData(list);
                        }
                    }
                }, NetExceptionHandler.get()));
    }

    private void setData(List<ChatRoomRecord> list) {
        // A newest record that the strip doesn't show yet also pops up as a world bubble.
        boolean hasNewest = !list.isEmpty() && (records.isEmpty() || !Objects.equals(records.get(0).content, list.get(0).content));
        // For example, records headed "a" and a new list headed "b" pop a bubble for "b". An empty
        // list never pops one.
        if (hasNewest) {
            BubblePopupManager.popup(WorldBubbleGenerator.generate(list.get(0).content));
        }
        // A poll that brings nothing new leaves the strip scrolling where it is.
        if (!hasNewest && !records.isEmpty() && list.size() == records.size()) {
            return;
        }
        recyclerView.scrollToPosition(0);
        records.clear();
        records.addAll(list);
        // An empty server list shows as one placeholder record, so the loop has something to
        // scroll. Its size of 1 differs from any later empty list, so each empty poll replaces it
        // again.
        if (records.isEmpty()) {
            records.add(ChatRoomRecord.obtainFake());
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        scroll();
    }

    /**
     * Removes any pending tick first, so repeated calls keep a single scroll loop that advances
     * one view height and polls the records every 4000 ms.
     */
    private void scroll() {
        stopScroll();
        if (!canScroll()) {
            return;
        }
        recyclerView.smoothScrollBy(0, recyclerView.getHeight());
        // Each tick polls first, then calls scroll again, which clears this tick and posts the
        // next one.
        handler.postDelayed(() -> {
            getData();
            scroll();
        }, SCROLL_INTERVAL);
    }

    private void stopScroll() {
        handler.removeCallbacksAndMessages(null);
    }

    private boolean canScroll() {
        // The loop won't start before records exist, or before the adapter and layout manager are
        // set.
        return !records.isEmpty()
                && recyclerView.getAdapter() != null
                && recyclerView.getLayoutManager() != null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Resume restarts the loop at once, and polls if 3000 ms have passed.
        scroll();
        getData();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        stopScroll();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        stopScroll();
        // The flag makes canSendRequest refuse, so later getData calls send nothing.
        isDestroyed = true;
        compositeDisposable.dispose();
    }
}
