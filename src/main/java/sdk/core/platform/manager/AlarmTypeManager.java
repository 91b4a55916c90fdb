/*
 * Builds two ordered tables from AlarmTypes codes to Android string resource ids for their display
 * names, one for ordinary device and video alarms and one for AI analysis alarms. The private
 * constructor fills both while the class initialises the static INSTANCE, and no method changes
 * them afterwards. Every caller therefore sees the same fixed content. getInstance returns that
 * one instance, and the two getters hand out read-only views whose iteration follows the order of
 * the put calls. A code missing from a table gives null from get, so a caller must check before
 * turning the id into text.
 */
package sdk.core.platform.manager;

import app.alarm.AlarmTypes;

import com.belvilor.smartpark.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 告警类型表：告警类型编码 -> 名称（字符串资源）。普通告警与智能（AI）告警分开，按此处顺序排列。
 */
public class AlarmTypeManager {

    /**
     * Created eagerly at class load, so getInstance needs no locking and never returns null.
     */
    private static final AlarmTypeManager INSTANCE = new AlarmTypeManager();

    /**
     * LinkedHashMap keeps entries in put order, which is the order callers see when they iterate.
     * A second put for a code already present would replace its resource id but keep the first
     * position.
     */
    private final Map<String, Integer> alarmTypes = new LinkedHashMap<>();

    /**
     * Kept separate from alarmTypes, so a caller asks for each family on its own and can tell them
     * apart without inspecting the codes.
     */
    private final Map<String, Integer> aiAlarmTypes = new LinkedHashMap<>();

    /**
     * All entries are added here and nowhere else. To add an alarm type, put it in the right map
     * at the place it should appear in the list.
     */
    private AlarmTypeManager() {
        alarmTypes.put(AlarmTypes.ALARM_TV_SHOW, R.string.alarm_type_tv_show);
        alarmTypes.put(AlarmTypes.ALARM_TYPE_DI, R.string.alarm_type_type_di);
        alarmTypes.put(AlarmTypes.ALARM_TYPE_MOVE_DECTION, R.string.alarm_type_type_move_dection);
        alarmTypes.put(AlarmTypes.ALARM_IP_ADDRESS_CONFLICT, R.string.alarm_type_ip_address_conflict);
        alarmTypes.put(AlarmTypes.ALARM_NETWORK_INTERRUPT, R.string.alarm_type_network_interrupt);
        alarmTypes.put(AlarmTypes.ALARM_SHIELD, R.string.alarm_type_shield);
        alarmTypes.put(AlarmTypes.ALARM_INTRUSION, R.string.alarm_type_intrusion);
        alarmTypes.put(AlarmTypes.AlARM_PRESENCE, R.string.alarm_type_presence);
        alarmTypes.put(AlarmTypes.AlARM_SPEED, R.string.alarm_type_speed);
        alarmTypes.put(AlarmTypes.ALARM_SD_CARD_FAULT, R.string.alarm_type_sd_card_fault);
        alarmTypes.put(AlarmTypes.ALARM_MISSING_MSF_FILE, R.string.alarm_type_missing_msf_file);
        alarmTypes.put(AlarmTypes.ALARM_MSF_SIZE_ERROR, R.string.alarm_type_msf_size_error);
        alarmTypes.put(AlarmTypes.ALARM_NO_REFERENCE, R.string.alarm_type_no_reference);
        alarmTypes.put(AlarmTypes.ALARM_NO_SIGNAL, R.string.alarm_type_no_signal);
        alarmTypes.put(AlarmTypes.ALARM_CAMERA_OFFLINE, R.string.alarm_type_camera_offline);
        alarmTypes.put(AlarmTypes.ALARM_CAMERA_ONLINE, R.string.alarm_type_camera_online);
        alarmTypes.put(AlarmTypes.ALARM_PU_ONLINE, R.string.alarm_type_pu_online);
        alarmTypes.put(AlarmTypes.ALARM_PU_OFFLINE, R.string.alarm_type_pu_offline);
        // The order follows these lines as written, not on/off pairing: disk-full-off here comes
        // before disk-full-on further down.
        alarmTypes.put(AlarmTypes.ALARM_DISK_FULL_OFF, R.string.alarm_type_disk_full_off);
        alarmTypes.put(AlarmTypes.ALARM_DISK_FAULT_ON, R.string.alarm_type_disk_fault_on);
        alarmTypes.put(AlarmTypes.ALARM_DISK_FAULT_OFF, R.string.alarm_type_disk_fault_off);
        alarmTypes.put(AlarmTypes.ALARM_DISK_FULL_ON, R.string.alarm_type_disk_full_on);
        alarmTypes.put(AlarmTypes.ALARM_STATIC_OBJECT, R.string.alarm_type_static_object);
        alarmTypes.put(AlarmTypes.ALARM_STATIC_OBJECT_HUMAN, R.string.alarm_type_static_object_human);
        alarmTypes.put(AlarmTypes.ALARM_STATIC_OBJECT_VEHICLE, R.string.alarm_type_static_object_vehicle);
        alarmTypes.put(AlarmTypes.ALARM_STATIC_OBJECT_OTHER, R.string.alarm_type_static_object_other);
        alarmTypes.put(AlarmTypes.ALARM_PATH, R.string.alarm_type_path);
        alarmTypes.put(AlarmTypes.ALARM_PATH_HUMAN, R.string.alarm_type_path_human);
        alarmTypes.put(AlarmTypes.ALARM_PATH_VEHICLE, R.string.alarm_type_path_vehicle);
        alarmTypes.put(AlarmTypes.ALARM_PATH_OTHER, R.string.alarm_type_path_other);
        alarmTypes.put(AlarmTypes.ALARM_MOTION, R.string.alarm_type_motion);
        alarmTypes.put(AlarmTypes.ALARM_MOTION_HUMAN, R.string.alarm_type_motion_human);
        alarmTypes.put(AlarmTypes.ALARM_MOTION_VEHICLE, R.string.alarm_type_motion_vehicle);
        alarmTypes.put(AlarmTypes.ALARM_MOTION_ANIMAL, R.string.alarm_type_motion_animal);
        alarmTypes.put(AlarmTypes.ALARM_MOTION_OTHER, R.string.alarm_type_motion_other);
        alarmTypes.put(AlarmTypes.ALARM_MOTION_ACTIVITY, R.string.alarm_type_motion_activity);
        alarmTypes.put(AlarmTypes.ALARM_PEOPLE_GATHERING, R.string.alarm_type_people_gathering);
        alarmTypes.put(AlarmTypes.ALARM_DIRECTIONAL_MOTION, R.string.alarm_type_directional_motion);
        alarmTypes.put(AlarmTypes.ALARM_OBJECT_REMOVAL, R.string.alarm_type_object_removal);
        alarmTypes.put(AlarmTypes.ALARM_OBJECT_STARTED, R.string.alarm_type_object_started);
        alarmTypes.put(AlarmTypes.ALARM_OBJECT_ABANDONED, R.string.alarm_type_object_abandoned);
        alarmTypes.put(AlarmTypes.ALARM_OBJECT_WANDER, R.string.alarm_type_object_wander);
        alarmTypes.put(AlarmTypes.ALARM_TRIP_LINE, R.string.alarm_type_trip_line);
        alarmTypes.put(AlarmTypes.ALARM_MAU_VQD_COLORCAST, R.string.alarm_type_mau_vqd_colorcast);
        alarmTypes.put(AlarmTypes.ALARM_MAU_VQD_SNOWNOISE, R.string.alarm_type_mau_vqd_snownoise);
        alarmTypes.put(AlarmTypes.ALARM_MAU_VQD_BLUR, R.string.alarm_type_mau_vqd_blur);
        alarmTypes.put(AlarmTypes.ALARM_MAU_VQD_DARKNESS, R.string.alarm_type_mau_vqd_darkness);
        alarmTypes.put(AlarmTypes.ALARM_MAU_VQD_BRIGHTNESS, R.string.alarm_type_mau_vqd_brightness);
        alarmTypes.put(AlarmTypes.ALARM_MAU_VQD_CAMERACOVERD, R.string.alarm_type_mau_vqd_cameracoverd);
        alarmTypes.put(AlarmTypes.ALARM_MAU_VQD_SHAKE, R.string.alarm_type_mau_vqd_shake);
        alarmTypes.put(AlarmTypes.ALARM_MAU_VQD_FRAMEFROZEN, R.string.alarm_type_mau_vqd_framefrozen);
        alarmTypes.put(AlarmTypes.ALARM_MAU_VQD_STRIPENOISE, R.string.alarm_type_mau_vqd_stripenoise);
        alarmTypes.put(AlarmTypes.ALARM_MAU_VIDEO_LOST, R.string.alarm_type_mau_video_lost);
        alarmTypes.put(AlarmTypes.ALARM_IPC_SD_CARD_FAULT_ON, R.string.alarm_type_ipc_sd_card_fault_on);
        alarmTypes.put(AlarmTypes.ALARM_IPC_SD_CARD_FAULT_OFF, R.string.alarm_type_ipc_sd_card_fault_off);
        alarmTypes.put(AlarmTypes.ALARM_IPC_DISK_FULL_ON, R.string.alarm_type_ipc_disk_full_on);
        alarmTypes.put(AlarmTypes.ALARM_IPC_DISK_FULL_OFF, R.string.alarm_type_ipc_disk_full_off);

        // From here on entries go to the AI table. A code put in both maps would show up in both
        // lists.
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_INTRUSION_DETECTION, R.string.alarm_type_ai_intrusion_detection);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_RISK_AREA_LOITERING_DETECTION, R.string.alarm_type_ai_risk_area_loitering_detection);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_HIGHRISK_AREA_DETECTION, R.string.alarm_type_ai_highrisk_area_detection);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_PERSONS_FALL_DETECTION, R.string.alarm_type_ai_persons_fall_detection);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_CLIMB_DETECTION, R.string.alarm_type_ai_climb_detection);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_SLEEP_LEAVE_ATWORK_DETECTION, R.string.alarm_type_ai_sleep_leave_atwork_detection);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_SMOKE_DETECTION, R.string.alarm_type_ai_smoke_detection);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_FIRE_DETECTION, R.string.alarm_type_ai_fire_detection);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_NO_WORK_LICENSE_DETECTION, R.string.alarm_type_ai_no_work_license_detection);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_STRAW_BURNING, R.string.alarm_type_ai_straw_burning);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_ILLEGAL_BUILDING, R.string.alarm_type_ai_illegal_building);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_SEWAGE, R.string.alarm_type_ai_sewage);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_WASTE_GAS, R.string.alarm_type_ai_waste_gas);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_CROWD_MASS, R.string.alarm_type_ai_crowd_mass);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_ILLEGAL_PERSONS_DETECTION, R.string.alarm_type_ai_illegal_persons_detection);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_HELMET_NOT_WEAR, R.string.alarm_type_ai_helmet_not_wear);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_MASK_NOT_WEAR, R.string.alarm_type_ai_mask_not_wear);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_CHEFHAT_NOT_WEAR, R.string.alarm_type_ai_chefhat_not_wear);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_VIP_UNRECOGNIZABLE, R.string.alarm_type_ai_vip_unrecognizable);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_FLOTSAM_DETECTION, R.string.alarm_type_ai_flotsam_detection);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_SOLID_WASTE, R.string.alarm_type_ai_solid_waste);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_FOREIGN_BODY_DETECTION, R.string.alarm_type_ai_foreign_body_detection);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_RAISE_DUST, R.string.alarm_type_ai_raise_dust);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_CLOTHES_DISARRAY, R.string.alarm_type_ai_clothes_disarray);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_CONSTRUCTION_VEHICLE_DETECTION, R.string.alarm_type_ai_construction_vehicle_detection);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_STATIC_OBJECT_DETECTION, R.string.alarm_type_ai_static_object_detection);
        aiAlarmTypes.put(AlarmTypes.ALARM_AI_WATER_LEVEL_DETECTION, R.string.alarm_type_ai_water_level_detection);
    }

    public static AlarmTypeManager getInstance() {
        return INSTANCE;
    }

    /**
     * 普通告警类型
     */
    public Map<String, Integer> getAlarmTypes() {
        // Returns a read-only view, not a copy: put or remove through it throws
        // UnsupportedOperationException, and it reflects the map this instance owns.
        return Collections.unmodifiableMap(alarmTypes);
    }

    /**
     * 智能分析（AI）告警类型
     */
    public Map<String, Integer> getAiAlarmTypes() {
        // Same as getAlarmTypes, but a view of the AI table.
        return Collections.unmodifiableMap(aiAlarmTypes);
    }
}
