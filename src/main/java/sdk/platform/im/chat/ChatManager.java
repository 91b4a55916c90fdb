/*
 * Keeps at most one chat listener and one group listener registered with XHClient's chat and group
 * managers. Each setter is synchronized. It unregisters the listener held before, stores the new
 * one, and registers it unless it is null. Passing null therefore only removes the listener.
 * Passing the same listener again removes it and then adds it back.
 */
package sdk.platform.im.chat;

import com.selrobex.starrtcsdk.api.XHClient;
import com.selrobex.starrtcsdk.apiInterface.IXHChatManagerListener;
import com.selrobex.starrtcsdk.apiInterface.IXHGroupManagerListener;

/**
 * 即时通信监听设置：每类消息只挂一个监听，设置null即移除
 */
public class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    private IXHChatManagerListener chatListener;
    private IXHGroupManagerListener groupListener;

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setChatManagerListener(IXHChatManagerListener listener) {
        // Removing first means replacing a listener never leaves two of them receiving the same
        // events.
        if (chatListener != null) {
            XHClient.getInstance().getChatManager().removeListener(chatListener);
        }
        chatListener = listener;
        if (listener != null) {
            XHClient.getInstance().getChatManager().addListener(listener);
        }
    }

    public synchronized void setGroupManagerListener(IXHGroupManagerListener listener) {
        if (groupListener != null) {
            XHClient.getInstance().getGroupManager().removeListener(groupListener);
        }
        groupListener = listener;
        if (listener != null) {
            XHClient.getInstance().getGroupManager().addListener(listener);
        }
    }
}
