// Stand-in for the zhangke WebSocket library's com.zhangke.websocket.response.ErrorResponse (not
// served): why data could not be sent.
package com.zhangke.websocket.response;

public class ErrorResponse {

    private String description;

    public ErrorResponse(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** Gives the object back once the listener is done with it. */
    public void release() {
        description = null;
    }
}
