/*
 * Passes each incoming socket text message to the delivery unchanged, with null as its second
 * argument instead of any parsed object.
 */
package com.belvilor.smartpark.push;

import com.zhangke.websocket.dispatcher.IResponseDispatcher;
import com.zhangke.websocket.dispatcher.ResponseDelivery;

/**
 * 长连接消息处理：收到的文本消息原样交给监听者
 */
public class SocketConfigurator implements IResponseDispatcher {

    @Override
    public void onMessage(String message, ResponseDelivery delivery) {
        delivery.onMessage(message, null);
    }
}
