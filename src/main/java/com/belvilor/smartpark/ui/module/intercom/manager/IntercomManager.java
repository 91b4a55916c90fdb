package com.belvilor.smartpark.ui.module.intercom.manager;

import api.CloudApiClient;
import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;
import sdk.core.cloud.model.chat.ChatItem;

import com.belvilor.smartpark.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 对讲管理：加载可通话的用户，按ID取昵称
 */
public class IntercomManager {

    private static final IntercomManager INSTANCE = new IntercomManager();

    private volatile List<ChatItem> contacts = new ArrayList<>();

    public static IntercomManager getInstance() {
        return INSTANCE;
    }

    /** Loads the users the current user can talk to. */
    public void start() {
        CloudApiClient.getInstance().getChatUserInfo((result, statusCode, data) -> {
            if (result && data != null && data.getDataList() != null) {
                contacts = data.getDataList();
            } else {
                Logger.error("intercom contacts failed : " + statusCode);
            }
        });
    }

    /**
     * The name shown for a user id: the current user's alias (the name the server gives, as the
     * contacts show it; else the account), a contact's name, else the id.
     */
    public String getNickName(String userId) {
        if (StringUtils.isEqual(userId, UserSession.getInstance().getUserId())) {
            String alias = UserSession.getInstance().getAlias();
            return StringUtils.isEmpty(alias) ? UserSession.getInstance().getUserName() : alias;
        }
        for (ChatItem contact : contacts) {
            if (StringUtils.isEqual(userId, contact.getUserId())) {
                return contact.getName();
            }
        }
        return userId;
    }
}
