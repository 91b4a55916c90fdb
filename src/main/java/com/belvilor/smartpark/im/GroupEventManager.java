/*
 * Keeps one shared instance that mirrors the server's group list into the local chat store and
 * passes each group event from the messaging SDK on to every registered listener. Screens register
 * with addGroupListener and leave with removeGroupListener. The copy-on-write list lets a listener
 * remove itself during a dispatch without breaking the loop. syncGroups works on its own and
 * touches only the store, not the listeners.
 */
package com.belvilor.smartpark.im;

import app.chat.schema.ChatGroup;
import app.chat.schema.ChatStore;
import app.group.UserGroup;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.UserSession;
import com.selrobex.starrtcsdk.apiInterface.IXHGroupManagerListener;
import com.selrobex.starrtcsdk.core.im.message.XHIMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 群组事件管理：同步群组到本地存储，并把群组事件分发给各界面
 */
public class GroupEventManager implements IXHGroupManagerListener {

    private static final GroupEventManager INSTANCE = new GroupEventManager();

    /**
     * Copy-on-write, so each dispatch loop iterates a snapshot; adding or removing a listener
     * while an event is being delivered takes effect from the next event.
     */
    private final List<IXHGroupManagerListener> listeners = new CopyOnWriteArrayList<>();

    public static GroupEventManager getInstance() {
        return INSTANCE;
    }

    public void addGroupListener(IXHGroupManagerListener listener) {
        // Null and duplicate registrations are ignored, so a listener gets each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupListener(IXHGroupManagerListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Writes the server's groups into the store as the current user's group chats: a group not yet
     * stored is added with no messages, a stored one takes the server's name.
     */
    public void syncGroups(List<UserGroup> groups) {
        if (groups == null) {
            return;
        }
        // Stored groups are looked up by the current user's id, chat type 2 and group id, so
        // groups of different users on the device stay in separate rows.
        String userId = UserSession.getInstance().getId();
        for (UserGroup userGroup : groups) {
            ChatGroup stored = ChatStore.getInstance().queryGroup(userId, 2, userGroup.getGroupId());
            if (stored == null) {
                ChatGroup group = new ChatGroup();
                group.setUserId(userId);
                group.setGroupId(userGroup.getGroupId());
                group.setGroupName(userGroup.getUserGroupName());
                group.setChatType(2);
                ChatStore.getInstance().insertGroup(group);
            } else if (!StringUtils.isEqual(stored.getGroupName(), userGroup.getUserGroupName())) {
                stored.setGroupName(userGroup.getUserGroupName());
                ChatStore.getInstance().updateGroup(stored);
            }
        }
    }

    @Override
    public void onReceivedMessage(XHIMMessage message) {
        // Each event is passed on unchanged to every listener, in registration order.
        for (IXHGroupManagerListener listener : listeners) {
            listener.onReceivedMessage(message);
        }
    }

    @Override
    public void onGroupDeleted(String groupId) {
        for (IXHGroupManagerListener listener : listeners) {
            listener.onGroupDeleted(groupId);
        }
    }

    @Override
    public void onMembersUpdeted(String groupId, int memberCount) {
        for (IXHGroupManagerListener listener : listeners) {
            listener.onMembersUpdeted(groupId, memberCount);
        }
    }

    @Override
    public void onSelfKicked(String groupId) {
        for (IXHGroupManagerListener listener : listeners) {
            listener.onSelfKicked(groupId);
        }
    }
}
