/*
 * Maps an alarm's type string to the drawable id of its icon. getAlarmIcon and getAlarmIconOfInfo
 * run the same decision on two record types: null gives the normal icon, a non-AI alarm is matched
 * only against the motion-detection and shield codes, and an AI alarm is matched only against the
 * nine AI codes, each case with its own fallback. getAlarmIconByType has no AI flag, so it tests
 * all eleven codes in one chain. A new type code has to be added to all three methods to show the
 * same icon everywhere.
 */
package com.belvilor.smartpark.alarm;

import sdk.cloud.net.util.StringUtils;
import app.alarm.Alarm;
import app.alarm.query.AlarmInfo;

import com.belvilor.smartpark.R;

public class AlarmTypeIcons {

    /**
     * 获取图标
     */
    public static int getAlarmIcon(Alarm item) {

        // A null record gets the normal icon, whereas an empty id in getAlarmIconByType gets the
        // common AI icon.
        if (item == null) {
            return R.drawable.ic_alarm_type_normal;
        }
        // The AI flag, not the type string, picks which codes are considered: a non-AI alarm whose
        // type is "ALARM_AI_SEWAGE" still gets the normal icon.
        if (!item.isAiAlarm()) {
            if (StringUtils.isEqual(item.getAlarmType(), "ALARM_TYPE_MOVE_DECTION")) {
                return R.drawable.ic_alarm_type_move_detection;
            }
            if (StringUtils.isEqual(item.getAlarmType(), "ALARM_SHIELD")) {
                return R.drawable.ic_alarm_type_shield;
            }
            // Any other non-AI type, including an unrecognised one, uses the normal icon.
            return R.drawable.ic_alarm_type_normal;
        }
        // The codes are distinct, so the order of these tests does not change the result; the
        // first match returns.
        if (StringUtils.isEqual(item.getAlarmType(), "ALARM_AI_STRAW_BURNING")) {
            return R.drawable.ic_alarm_type_burn;
        }
        if (StringUtils.isEqual(item.getAlarmType(), "ALARM_AI_ILLEGAL_BUILDING")) {
            return R.drawable.ic_alarm_type_ai_illegal_building;
        }
        if (StringUtils.isEqual(item.getAlarmType(), "ALARM_AI_SEWAGE")) {
            return R.drawable.ic_alarm_type_ai_sewage;
        }
        if (StringUtils.isEqual(item.getAlarmType(), "ALARM_AI_CROWD_MASS")) {
            return R.drawable.ic_alarm_type_ai_crowd_mass;
        }
        if (StringUtils.isEqual(item.getAlarmType(), "ALARM_AI_HELMET_NOT_WEAR")) {
            return R.drawable.ic_alarm_type_ai_helmet_not_wear;
        }
        if (StringUtils.isEqual(item.getAlarmType(), "ALARM_AI_SMOKE_DETECTION")) {
            return R.drawable.ic_alarm_ai_smoke_detection;
        }
        if (StringUtils.isEqual(item.getAlarmType(), "ALARM_AI_RAISE_DUST")) {
            return R.drawable.ic_alarm_type_ai_raise_dust;
        }
        if (StringUtils.isEqual(item.getAlarmType(), "ALARM_AI_SOLID_WASTE")) {
            return R.drawable.ic_alarm_type_ai_solid_waste;
        }
        if (StringUtils.isEqual(item.getAlarmType(), "ALARM_AI_WASTE_GAS")) {
            return R.drawable.ic_alarm_type_ai_waste_gas;
        }

        // An AI alarm whose type matches none of the codes above falls back to the generic AI
        // icon.
        return R.drawable.ic_alarm_ai_common;
    }

    /**
     * 根据報警類型获取图标
     */
    public static int getAlarmIconOfInfo(AlarmInfo alarmItem) {
        // Same rules as getAlarmIcon, reading the type through getType instead of getAlarmType.
        if (alarmItem == null) {
            return R.drawable.ic_alarm_type_normal;
        }

        if (!alarmItem.isAiAlarm()) {
            if (StringUtils.isEqual(alarmItem.getType(), "ALARM_TYPE_MOVE_DECTION")) {
                return R.drawable.ic_alarm_type_move_detection;
            }
            if (StringUtils.isEqual(alarmItem.getType(), "ALARM_SHIELD")) {
                return R.drawable.ic_alarm_type_shield;
            }
            return R.drawable.ic_alarm_type_normal;

        }
        if (StringUtils.isEqual(alarmItem.getType(), "ALARM_AI_STRAW_BURNING")) {
            return R.drawable.ic_alarm_type_burn;
        }
        if (StringUtils.isEqual(alarmItem.getType(), "ALARM_AI_ILLEGAL_BUILDING")) {
            return R.drawable.ic_alarm_type_ai_illegal_building;
        }
        if (StringUtils.isEqual(alarmItem.getType(), "ALARM_AI_SEWAGE")) {
            return R.drawable.ic_alarm_type_ai_sewage;
        }
        if (StringUtils.isEqual(alarmItem.getType(), "ALARM_AI_CROWD_MASS")) {
            return R.drawable.ic_alarm_type_ai_crowd_mass;
        }
        if (StringUtils.isEqual(alarmItem.getType(), "ALARM_AI_HELMET_NOT_WEAR")) {
            return R.drawable.ic_alarm_type_ai_helmet_not_wear;
        }
        if (StringUtils.isEqual(alarmItem.getType(), "ALARM_AI_SMOKE_DETECTION")) {
            return R.drawable.ic_alarm_ai_smoke_detection;
        }
        if (StringUtils.isEqual(alarmItem.getType(), "ALARM_AI_RAISE_DUST")) {
            return R.drawable.ic_alarm_type_ai_raise_dust;
        }
        if (StringUtils.isEqual(alarmItem.getType(), "ALARM_AI_SOLID_WASTE")) {
            return R.drawable.ic_alarm_type_ai_solid_waste;
        }
        if (StringUtils.isEqual(alarmItem.getType(), "ALARM_AI_WASTE_GAS")) {
            return R.drawable.ic_alarm_type_ai_waste_gas;
        }

        return R.drawable.ic_alarm_ai_common;
    }

    /**
     * 根据报警类型获取图标
     *
     * @param id 报警类型
     */
    public static int getAlarmIconByType(String id) {

        // With no type to go on, the generic AI icon is returned rather than the normal one.
        if (StringUtils.isEmpty(id)) {
            return R.drawable.ic_alarm_ai_common;
        }

        if (StringUtils.isEqual(id, "ALARM_AI_SMOKE_DETECTION")) {
            return R.drawable.ic_alarm_ai_smoke_detection;
        }
        if (StringUtils.isEqual(id, "ALARM_AI_CROWD_MASS")) {
            return R.drawable.ic_alarm_type_ai_crowd_mass;
        }
        if (StringUtils.isEqual(id, "ALARM_AI_HELMET_NOT_WEAR")) {
            return R.drawable.ic_alarm_type_ai_helmet_not_wear;
        }
        if (StringUtils.isEqual(id, "ALARM_AI_ILLEGAL_BUILDING")) {
            return R.drawable.ic_alarm_type_ai_illegal_building;

        }
        if (StringUtils.isEqual(id, "ALARM_AI_RAISE_DUST")) {
            return R.drawable.ic_alarm_type_ai_raise_dust;
        }
        if (StringUtils.isEqual(id, "ALARM_AI_SEWAGE")) {
            return R.drawable.ic_alarm_type_ai_sewage;
        }
        if (StringUtils.isEqual(id, "ALARM_AI_SOLID_WASTE")) {
            return R.drawable.ic_alarm_type_ai_solid_waste;
        }
        if (StringUtils.isEqual(id, "ALARM_AI_WASTE_GAS")) {
            return R.drawable.ic_alarm_type_ai_waste_gas;
        }
        if (StringUtils.isEqual(id, "ALARM_AI_STRAW_BURNING")) {
            return R.drawable.ic_alarm_type_burn;
        }
        // Non-AI codes are tested last and need no AI flag, so "ALARM_SHIELD" maps to the shield
        // icon whatever the alarm's origin.
        if (StringUtils.isEqual(id, "ALARM_TYPE_MOVE_DECTION")) {
            return R.drawable.ic_alarm_type_move_detection;
        }
        if (StringUtils.isEqual(id, "ALARM_SHIELD")) {
            return R.drawable.ic_alarm_type_shield;
        }
        // Unknown ids fall back to the generic AI icon, while the record-based methods give
        // unknown non-AI types the normal icon.
        return R.drawable.ic_alarm_ai_common;
    }
}
