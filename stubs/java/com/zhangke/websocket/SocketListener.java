// Stand-in for the zhangke WebSocket library's com.zhangke.websocket.SocketListener (the library is
// not served): what a connection tells the app. The stand-in calls it on the main thread.
package com.zhangke.websocket;

import com.zhangke.websocket.response.ErrorResponse;

public interface SocketListener {

    void onConnected();

    void onConnectFailed(Throwable e);

    void onDisconnect();

    void onSendDataError(ErrorResponse errorResponse);

    <T> void onMessage(String message, T data);
}
