// Stand-in for the real-time messaging SDK's server side (com.selrobex.starrtcsdk, not served, and
// its server is not rebuilt): an in-process message hub for the one client of this app. A group
// message sent through it reaches the group's listeners as the server would forward it (the
// sender's own included); a run or a test hands it a message from another member with
// sendGroupMessage / sendChatMessage. Listeners and callbacks run on the main thread.
package com.selrobex.starrtcsdk.core.im;

import android.os.Handler;
import android.os.Looper;

import com.selrobex.starrtcsdk.apiInterface.IXHChatManagerListener;
import com.selrobex.starrtcsdk.apiInterface.IXHGroupManagerListener;
import com.selrobex.starrtcsdk.apiInterface.IXHResultCallback;
import com.selrobex.starrtcsdk.core.im.message.XHIMMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInImServer {

    private static final StandInImServer INSTANCE = new StandInImServer();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IXHGroupManagerListener> groupListeners = new CopyOnWriteArrayList<>();
    private final List<IXHChatManagerListener> chatListeners = new CopyOnWriteArrayList<>();
    /** Room id to the ids of the users in it. */
    private final Map<String, Set<String>> rooms = new HashMap<>();
    /** Room id to the user holding its microphone. */
    private final Map<String, String> speakers = new HashMap<>();
    private String address;
    private String onlineUserId;

    public static StandInImServer getInstance() {
        return INSTANCE;
    }

    public synchronized void setAddress(String address) {
        this.address = address;
    }

    /** Opens the client's session as userId; fails while no server address is set. */
    public synchronized String connect(String userId) {
        if (address == null) {
            return "sdk not initialised";
        }
        if (userId == null || userId.isEmpty()) {
            return "no user id";
        }
        onlineUserId = userId;
        return null;
    }

    public synchronized void disconnect() {
        for (Set<String> members : rooms.values()) {
            members.remove(onlineUserId);
        }
        speakers.values().remove(onlineUserId);
        onlineUserId = null;
    }

    public synchronized String getOnlineUserId() {
        return onlineUserId;
    }

    public void addGroupListener(IXHGroupManagerListener listener) {
        if (listener != null && !groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    public void removeGroupListener(IXHGroupManagerListener listener) {
        groupListeners.remove(listener);
    }

    public void addChatListener(IXHChatManagerListener listener) {
        if (listener != null && !chatListeners.contains(listener)) {
            chatListeners.add(listener);
        }
    }

    public void removeChatListener(IXHChatManagerListener listener) {
        chatListeners.remove(listener);
    }

    /** A text from fromId to a group; the online client's group listeners get it. */
    public void sendGroupMessage(String fromId, String groupId, String text) {
        final XHIMMessage message = message(fromId, groupId, text);
        if (getOnlineUserId() == null) {
            return;
        }
        main.post(() -> {
            for (IXHGroupManagerListener listener : groupListeners) {
                listener.onReceivedMessage(message);
            }
        });
    }

    /** A text from fromId to toId; the client's chat listeners get it when toId is online. */
    public void sendChatMessage(String fromId, String toId, String text) {
        final XHIMMessage message = message(fromId, toId, text);
        if (toId == null || !toId.equals(getOnlineUserId())) {
            return;
        }
        main.post(() -> {
            for (IXHChatManagerListener listener : chatListeners) {
                listener.onReceivedMessage(message);
            }
        });
    }

    public void joinRoom(String roomId, IXHResultCallback callback) {
        String error;
        synchronized (this) {
            error = onlineUserId == null ? "not logged in" : roomId == null || roomId.isEmpty() ? "no room id" : null;
            if (error == null) {
                Set<String> members = rooms.get(roomId);
                if (members == null) {
                    members = new HashSet<>();
                    rooms.put(roomId, members);
                }
                members.add(onlineUserId);
            }
        }
        answer(callback, error, roomId);
    }

    public void leaveRoom(String roomId, IXHResultCallback callback) {
        String error;
        synchronized (this) {
            Set<String> members = rooms.get(roomId);
            error = members == null || !members.remove(onlineUserId) ? "not in the room" : null;
            if (error == null && onlineUserId.equals(speakers.get(roomId))) {
                speakers.remove(roomId);
            }
        }
        answer(callback, error, roomId);
    }

    /** Gives the room's microphone to the client unless another member holds it. */
    public void pickUpMic(String roomId, IXHResultCallback callback) {
        String error;
        synchronized (this) {
            Set<String> members = rooms.get(roomId);
            String speaker = speakers.get(roomId);
            error = members == null || !members.contains(onlineUserId) ? "not in the room"
                    : speaker != null && !speaker.equals(onlineUserId) ? "the microphone is taken" : null;
            if (error == null) {
                speakers.put(roomId, onlineUserId);
            }
        }
        answer(callback, error, roomId);
    }

    public void layDownMic(String roomId, IXHResultCallback callback) {
        String error;
        synchronized (this) {
            error = onlineUserId != null && onlineUserId.equals(speakers.get(roomId)) ? null : "the microphone is not held";
            if (error == null) {
                speakers.remove(roomId);
            }
        }
        answer(callback, error, roomId);
    }

    /** Posts the answer of a call to the main thread. */
    public void answer(final IXHResultCallback callback, final String error, final Object data) {
        if (callback == null) {
            return;
        }
        main.post(() -> {
            if (error == null) {
                callback.success(data);
            } else {
                callback.failed(error);
            }
        });
    }

    private static XHIMMessage message(String fromId, String targetId, String text) {
        XHIMMessage message = new XHIMMessage();
        message.fromId = fromId;
        message.targetId = targetId;
        message.contentData = text;
        message.time = System.currentTimeMillis();
        return message;
    }
}
