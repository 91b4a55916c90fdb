// Stand-in for the zhangke WebSocket library's com.zhangke.websocket.dispatcher.ResponseDelivery
// (not served): hands a processed message on to the connection's listeners.
package com.zhangke.websocket.dispatcher;

import com.zhangke.websocket.SocketListener;

public interface ResponseDelivery extends SocketListener {
}
