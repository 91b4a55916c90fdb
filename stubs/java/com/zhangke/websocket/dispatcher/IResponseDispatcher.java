// Stand-in for the zhangke WebSocket library's com.zhangke.websocket.dispatcher.IResponseDispatcher
// (not served): processes each received text message before the listeners get it.
package com.zhangke.websocket.dispatcher;

public interface IResponseDispatcher {

    void onMessage(String message, ResponseDelivery delivery);
}
