// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): the stream of the
// current voip call.
package com.selrobex.starrtcsdk.core;

public class VoipStream {

    private final int index;

    public VoipStream(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
