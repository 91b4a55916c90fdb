// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): builds messages.
package com.selrobex.starrtcsdk.core.im.message;

public class StarIMMessageBuilder {

    public static XHIMMessage buildVoipMessage(String fromId, String targetId, int code, String content) {
        XHIMMessage message = new XHIMMessage();
        message.fromId = fromId;
        message.targetId = targetId;
        message.code = code;
        message.contentData = content;
        message.time = System.currentTimeMillis();
        return message;
    }
}
