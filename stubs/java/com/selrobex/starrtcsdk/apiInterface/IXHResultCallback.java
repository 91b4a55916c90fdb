// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): result callback
// of its calls, run on the main thread.
package com.selrobex.starrtcsdk.apiInterface;

public interface IXHResultCallback {

    void success(Object data);

    void failed(String errMsg);
}
