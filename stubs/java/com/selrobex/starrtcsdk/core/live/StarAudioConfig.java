// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): audio settings of
// a pusher; the callers set none.
package com.selrobex.starrtcsdk.core.live;

public class StarAudioConfig {
}
