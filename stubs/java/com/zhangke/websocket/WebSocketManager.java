// Stand-in for the zhangke WebSocket library's com.zhangke.websocket.WebSocketManager (not served):
// one connection, kept by org.java-websocket's client. Received text goes through the setting's
// dispatcher (if any) to the listeners, which are called on the main thread. A lost or failed
// connection is tried again (every 5 s, up to the setting's reconnect frequency) until disConnect.
package com.zhangke.websocket;

import android.os.Handler;
import android.os.Looper;

import com.zhangke.websocket.dispatcher.ResponseDelivery;
import com.zhangke.websocket.response.ErrorResponse;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WebSocketManager {

    private static final long RETRY_DELAY_MS = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService retryExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "websocket-retry");
        thread.setDaemon(true);
        return thread;
    });
    private final List<SocketListener> listeners = new CopyOnWriteArrayList<>();
    private final ResponseDelivery delivery = new MainThreadDelivery();

    private WebSocketSetting setting;
    private Client client;
    private int retries;
    /**
     * The manager starts out stopped, so in this stub nothing connects until reconnect(setting) is
     * called; the library instead connects through its own start() method, which this stub does
     * not have.
     */
    private boolean stopped = true;

    WebSocketManager(WebSocketSetting setting) {
        this.setting = setting;
    }

    /** Closes any connection and connects again with this setting. */
    public synchronized void reconnect(WebSocketSetting setting) {
        this.setting = setting;
        retries = 0;
        stopped = false;
        connect();
    }

    /** Connects again with the current setting unless connected. */
    synchronized void reconnect() {
        if (stopped || (client != null && client.isOpen())) {
            return;
        }
        retries = 0;
        connect();
    }

    public void addListener(SocketListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SocketListener listener) {
        listeners.remove(listener);
    }

    /** Closes the connection; no retry follows. */
    public synchronized void disConnect() {
        stopped = true;
        if (client != null) {
            client.close();
            client = null;
        }
    }

    boolean reconnectsWithNetwork() {
        return setting.reconnectWithNetworkChanged;
    }

    private void connect() {
        if (client != null) {
            client.close();
        }
        try {
            client = new Client(new URI(setting.connectUrl));
        } catch (Exception e) {
            client = null;
            delivery.onConnectFailed(e);
            return;
        }
        if (setting.connectionLostTimeout > 0) {
            client.setConnectionLostTimeout(setting.connectionLostTimeout);
        }
        client.connect();
    }

    private synchronized void onClosed(Client closed) {
        if (stopped || closed != client || retries >= setting.reconnectFrequency) {
            return;
        }
        retries++;
        retryExecutor.schedule(() -> {
            synchronized (WebSocketManager.this) {
                if (!stopped && closed == client) {
                    connect();
                }
            }
        }, RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private void onText(String message) {
        if (setting.dispatcher == null) {
            delivery.onMessage(message, null);
        } else if (setting.processDataOnBackground) {
            setting.dispatcher.onMessage(message, delivery);
        } else {
            mainHandler.post(() -> setting.dispatcher.onMessage(message, delivery));
        }
    }

    private class Client extends WebSocketClient {

        private boolean opened;

        Client(URI uri) {
            super(uri, new Draft_6455(), null, setting.connectTimeout);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            opened = true;
            retries = 0;
            delivery.onConnected();
        }

        @Override
        public void onMessage(String message) {
            onText(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            if (opened) {
                delivery.onDisconnect();
            }
            onClosed(this);
        }

        @Override
        public void onError(Exception ex) {
            if (!opened) {
                delivery.onConnectFailed(ex);
            }
        }
    }

    /** Calls every listener on the main thread. */
    private class MainThreadDelivery implements ResponseDelivery {

        @Override
        public void onConnected() {
            mainHandler.post(() -> {
                for (SocketListener listener : listeners) {
                    listener.onConnected();
                }
            });
        }

        @Override
        public void onConnectFailed(Throwable e) {
            mainHandler.post(() -> {
                for (SocketListener listener : listeners) {
                    listener.onConnectFailed(e);
                }
            });
        }

        @Override
        public void onDisconnect() {
            mainHandler.post(() -> {
                for (SocketListener listener : listeners) {
                    listener.onDisconnect();
                }
            });
        }

        /**
         * Nothing in this stub ever calls this, because the stub has no send methods; in the
         * library, a failed send is reported to the listeners through onSendDataError.
         */
        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            mainHandler.post(() -> {
                for (SocketListener listener : listeners) {
                    listener.onSendDataError(errorResponse);
                }
            });
        }

        @Override
        public <T> void onMessage(String message, T data) {
            mainHandler.post(() -> {
                for (SocketListener listener : listeners) {
                    listener.onMessage(message, data);
                }
            });
        }
    }
}
