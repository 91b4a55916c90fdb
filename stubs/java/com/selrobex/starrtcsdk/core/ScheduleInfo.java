// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): the call that is
// being rung again on a schedule.
package com.selrobex.starrtcsdk.core;

public class ScheduleInfo {

    public String scheduleTargetId;
}
