/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MentionedInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.torletor.core.network.ApiFactory;

/**
 * The IM client: connect() accepts the token that the backend issues through getRongYunToken,
 * which is {@link #TOKEN_PREFIX} followed by the user id. Each user has a store of conversations
 * and messages in memory. Sending puts the message into the current user's store and hands it to
 * the cloud, which here is the backend stand-in's IM API (its ImCloud, at the app's backend
 * setting ApiFactory.HOST_URL): it delivers a private message to its target and a club's to the
 * other members, and sends the backend's system notices. What has landed for the user arrives on
 * connect and then each second of the app's clock through {@link #receiveMessage}, which tests may
 * also call; {@link #getStoredMessages} reads a chat back. Sent and received messages are posted
 * on io.rong.eventbus.EventBus, as the kit does.
 */
public final class RongIMClient {
    public static final String TOKEN_PREFIX = "rc-token:";

    private static final RongIMClient instance = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static OnReceiveMessageListener receiveMessageListener;
    private static ConnectionStatusListener connectionStatusListener;

    /**
     * Stores live only in memory and vanish with the process, while the SDK keeps each user's
     * conversations and messages in a local database.
     */
    private final Map<String, Store> stores = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fetcher = this::fetch;
    /** The one thread that asks the cloud, off the main thread. */
    private final ExecutorService fetchThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-fetch");
        t.setDaemon(true);
        return t;
    });
    /** userId -> what a fetch brought after that user had left. */
    private final Map<String, List<String>> fetchedAway = new HashMap<>();
    private String currentUserId;
    private String token;
    private int lastMessageId;

    private static final class Store {
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final Map<String, List<Message>> messages = new HashMap<>();
        final Map<String, Conversation.ConversationNotificationStatus> notificationStatus = new HashMap<>();
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Starts a fresh client, as a new process would: no user, no stores, no types or listeners. */
    public static void init(android.content.Context context, String appKey) {
        // The context and app key are ignored here, while the SDK uses the app key to pick the app
        // on the cloud.
        instance.stores.clear();
        instance.fetchedAway.clear();
        instance.currentUserId = null;
        instance.handler.removeCallbacks(instance.fetcher);
        messageTypes.clear();
        receiveMessageListener = null;
        connectionStatusListener = null;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type + " has no @MessageTag");
        }
        messageTypes.put(tag.value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void connect(String token, ConnectCallback callback) {
        // Any token made of the prefix and a non-empty user id is accepted at once, and the
        // callbacks run before connect returns; the SDK checks the token with its server and
        // answers later.
        String userId = token != null && token.startsWith(TOKEN_PREFIX) ? token.substring(TOKEN_PREFIX.length()) : "";
        if (userId.isEmpty()) {
            callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        instance.currentUserId = userId;
        instance.token = token;
        callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        callback.onSuccess(userId);
        instance.setConnectionStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        List<String> away = instance.fetchedAway.remove(userId);
        if (away != null) away.forEach(instance::receiveAll);
        instance.fetch();
    }

    /**
     * Asks the cloud for what has landed for the current user, off the main thread; receives it on
     * the main thread, then asks again a second later while that user stays connected.
     */
    private void fetch() {
        handler.removeCallbacks(fetcher);
        String userId = currentUserId;
        if (userId == null) {
            return;
        }
        fetchThread.execute(() -> {
            String answer = cloud("fetch", null);
            handler.post(() -> {
                if (!userId.equals(currentUserId)) {
                    // fetched as the user left: received when that user connects again
                    if (answer != null) fetchedAway.computeIfAbsent(userId, k -> new ArrayList<>()).add(answer);
                    return;
                }
                if (answer != null) {
                    receiveAll(answer);
                }
                // Asking again each second stands in for the SDK's long-lived connection, over
                // which the server pushes new messages.
                handler.postDelayed(fetcher, 1000);
            });
        });
    }

    private void receiveAll(String answer) {
        try {
            JSONArray messages = new JSONArray(answer);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                receive(Conversation.ConversationType.valueOf(m.getString("type").toUpperCase(java.util.Locale.ROOT)), m.getString("targetId"),
                        m.getString("senderUserId"), m.getString("objectName"), Base64.getDecoder().decode(m.getString("content")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One call on the cloud's API with the current token: the answer, or null when it can't be had. */
    private String cloud(String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiFactory.HOST_URL + "im/" + path).openConnection();
            connection.setRequestProperty("token", token);
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public void logout() {
        currentUserId = null;
        setConnectionStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    /** Reports a connection change, as the cloud would; being kicked or blocked disconnects. */
    public void setConnectionStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (status == ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT
                || status == ConnectionStatusListener.ConnectionStatus.CONN_USER_BLOCKED) {
            currentUserId = null;
        }
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** The current user's store, or null while not connected. */
    private Store store() {
        if (currentUserId == null) {
            return null;
        }
        Store store = stores.get(currentUserId);
        if (store == null) {
            store = new Store();
            stores.put(currentUserId, store);
        }
        return store;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    /**
     * pushContent and pushData are ignored here, while the SDK uses them for the push notification
     * shown when the receiver is offline.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        message.setMessageId(++lastMessageId);
        if (store() == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        message.setSentStatus(Message.SentStatus.SENDING);
        if (callback != null) callback.onAttached(message);
        save(message, false);
        try {
            cloud("send", new JSONObject().put("type", message.getConversationType().getName()).put("targetId", message.getTargetId())
                    .put("objectName", message.getContent().getClass().getAnnotation(MessageTag.class).value())
                    .put("content", Base64.getEncoder().encodeToString(message.getContent().encode())).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The cloud's answer is not checked, so SENT and onSuccess follow even when the call above
        // returned null; the SDK reports a failed send through onError.
        message.setSentStatus(Message.SentStatus.SENT);
        if (callback != null) callback.onSuccess(message);
        EventBus.getDefault().post(message);
    }

    /**
     * A message from senderUserId arrives in the conversation (type, targetId) of the current
     * user. The content goes over the "wire": it is encoded and decoded again through its
     * registered type. The receive listener sees it first; unless it consumes the message, the
     * message is posted on the event bus. Returns the received message, or null when not connected.
     */
    public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        return receive(type, targetId, senderUserId, content.getClass().getAnnotation(MessageTag.class).value(), content.encode());
    }

    private Message receive(Conversation.ConversationType type, String targetId, String senderUserId, String objectName, byte[] content) {
        if (store() == null) {
            return null;
        }
        Class<? extends MessageContent> registered = messageTypes.get(objectName);
        // An unregistered type is an error here, while the SDK delivers such a message as an
        // UnknownMessage.
        if (registered == null) {
            throw new IllegalStateException("message type not registered: " + objectName);
        }
        MessageContent decoded;
        try {
            decoded = registered.getConstructor(byte[].class).newInstance((Object) content);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Message message = Message.obtain(targetId, type, decoded);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderUserId);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setMessageId(++lastMessageId);
        save(message, true);
        // left is always 0 here; the SDK passes how many messages of the current batch are still
        // to come.
        if (receiveMessageListener == null || !receiveMessageListener.onReceived(message, 0)) {
            EventBus.getDefault().post(message);
        }
        return message;
    }

    /** Stores a message as its @MessageTag flag says, updating its conversation. */
    private void save(Message message, boolean incoming) {
        int flag = message.getContent().getClass().getAnnotation(MessageTag.class).flag();
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        Store store = store();
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> messages = store.messages.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            store.messages.put(key, messages);
        }
        messages.add(message);
        Conversation conversation = store.conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            store.conversations.put(key, conversation);
        }
        conversation.setLatestMessage(message);
        if (incoming && (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
            MentionedInfo mentioned = message.getContent().getMentionedInfo();
            if (mentioned != null && (mentioned.getType() == MentionedInfo.MentionedType.ALL
                    || mentioned.getMentionedUserIdList().contains(currentUserId))) {
                conversation.setMentionedCount(conversation.getMentionedCount() + 1);
            }
        }
    }

    /** The stored messages of a conversation, oldest first; empty while not connected. */
    public List<Message> getStoredMessages(Conversation.ConversationType type, String targetId) {
        Store store = store();
        List<Message> messages = store == null ? null : store.messages.get(key(type, targetId));
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }

    /** Pinned conversations first, then the newest; a non-zero timeStamp pages on from that sent time. */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count, Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        Store store = store();
        if (store != null) {
            List<Conversation.ConversationType> wanted = java.util.Arrays.asList(types);
            for (Conversation c : store.conversations.values()) {
                if (wanted.contains(c.getConversationType()) && (timeStamp == 0 || c.getSentTime() < timeStamp)) {
                    result.add(c);
                }
            }
        }
        Collections.sort(result, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        callback.onSuccess(new ArrayList<>(result.subList(0, Math.min(count, result.size()))));
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Store store = store();
        callback.onSuccess(store == null ? null : store.conversations.get(key(type, targetId)));
    }

    /** Removes the conversation from the list; its messages stay. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Store store = store();
        boolean removed = store != null && store.conversations.remove(key(type, targetId)) != null;
        if (callback != null) callback.onSuccess(removed);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        Store store = store();
        Conversation conversation = store == null ? null : store.conversations.get(key(type, targetId));
        if (conversation != null) {
            conversation.setTop(isTop);
        }
        if (callback != null) callback.onSuccess(conversation != null);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Store store = store();
        Conversation.ConversationNotificationStatus status = store == null ? null : store.notificationStatus.get(key(type, targetId));
        callback.onSuccess(status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Store store = store();
        if (store == null) {
            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        // The setting stays in this store only; the SDK saves it on the server, so it also holds
        // on the user's other devices.
        store.notificationStatus.put(key(type, targetId), status);
        callback.onSuccess(status);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int count = 0;
        Store store = store();
        if (store != null) {
            for (Conversation c : store.conversations.values()) {
                count += c.getUnreadMessageCount();
            }
        }
        callback.onSuccess(count);
    }

    /** Marks a conversation read; posts Event.ConversationUnreadEvent when something changed. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Store store = store();
        Conversation conversation = store == null ? null : store.conversations.get(key(type, targetId));
        boolean changed = conversation != null && (conversation.getUnreadMessageCount() > 0 || conversation.getMentionedCount() > 0);
        if (changed) {
            conversation.setUnreadMessageCount(0);
            conversation.setMentionedCount(0);
            EventBus.getDefault().post(new Event.ConversationUnreadEvent(type, targetId));
        }
        if (callback != null) callback.onSuccess(changed);
    }

    /**
     * Typing status goes nowhere here; the SDK sends it to the other side of a private chat.
     */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus {DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR}

    public enum ErrorCode {RC_NET_UNAVAILABLE}

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {CONNECTED, SIGN_OUT, KICKED_OFFLINE_BY_OTHER_CLIENT, CONN_USER_BLOCKED}
    }

    public interface OnReceiveMessageListener {
        /** Returns true when the listener consumed the message. */
        boolean onReceived(Message message, int left);
    }

    public abstract static class OnReceiveMessageWrapperListener implements OnReceiveMessageListener {
        @Override
        public final boolean onReceived(Message message, int left) {
            // hasPackage and offline are always false here, while the SDK sets offline for
            // messages that arrived while the user was away and hasPackage while more are waiting
            // on the server.
            return onReceived(message, left, false, false);
        }

        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }
}
