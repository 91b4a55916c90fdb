/*
 * Exposes one shared Session whose online state is not stored but read from network availability
 * on each call.
 */
package com.belvilor.smartpark.manager.session;

import com.belvilor.smartpark.manager.app.AppContextProvider;

import app.net.util.CollectionUtils;

/**
 * 与服务器的会话状态
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private final Session session = new Session();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public Session getSession() {
        return session;
    }

    public static class Session {

        /**
         * 网络可用时会话在线
         */
        public boolean isOnline() {
            // Needs AppContextProvider to be initialized, because it reads that context.
            return CollectionUtils.isNetworkAvailable(AppContextProvider.getInstance().getContext());
        }
    }
}
