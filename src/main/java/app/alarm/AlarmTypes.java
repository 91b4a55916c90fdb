/*
 * Lists alarm type strings, the same kind of text that Alarm parses into alarmType. Each value
 * equals its identifier except the two spelled AlARM_, so a type read from JSON can be matched by
 * name. Only the text matters: nothing here ties a type to a level or state. Alarm.isAiAlarm
 * depends on the ALARM_AI text that the AI block below carries.
 */
package app.alarm;

public interface AlarmTypes {
    public static final String ALARM_ALL = "ALARM_ALL";
    public static final String ALARM_TV_SHOW = "ALARM_TV_SHOW";
    /**
     * These two carry an extra TYPE_ segment, so a test for ALARM_TYPE_ matches only them.
     */
    public static final String ALARM_TYPE_DI = "ALARM_TYPE_DI";
    public static final String ALARM_TYPE_MOVE_DECTION = "ALARM_TYPE_MOVE_DECTION";
    public static final String ALARM_IP_ADDRESS_CONFLICT = "ALARM_IP_ADDRESS_CONFLICT";
    public static final String ALARM_NETWORK_INTERRUPT = "ALARM_NETWORK_INTERRUPT";
    public static final String ALARM_SHIELD = "ALARM_SHIELD";
    public static final String ALARM_INTRUSION = "ALARM_INTRUSION";//入侵
    /**
     * The value is upper-case ALARM_PRESENCE although the identifier starts with AlARM; code uses
     * the identifier while the server sees the value. The same holds for AlARM_SPEED.
     */
    public static final String AlARM_PRESENCE = "ALARM_PRESENCE";
    public static final String AlARM_SPEED = "ALARM_SPEED";
    /**
     * This SD card type has no _ON or _OFF suffix, unlike the two IPC SD card types at the end, so
     * it never equals either of them.
     */
    public static final String ALARM_SD_CARD_FAULT = "ALARM_SD_CARD_FAULT";
    public static final String ALARM_MISSING_MSF_FILE = "ALARM_MISSING_MSF_FILE";
    public static final String ALARM_MSF_SIZE_ERROR = "ALARM_MSF_SIZE_ERROR";
    public static final String ALARM_NO_REFERENCE = "ALARM_NO_REFERENCE";
    public static final String ALARM_NO_SIGNAL = "ALARM_NO_SIGNAL";
    /**
     * Online and offline come as separate types rather than one type with a flag, and the PU pair
     * below follows the same scheme.
     */
    public static final String ALARM_CAMERA_OFFLINE = "ALARM_CAMERA_OFFLINE";
    public static final String ALARM_CAMERA_ONLINE = "ALARM_CAMERA_ONLINE";
    public static final String ALARM_PU_ONLINE = "ALARM_PU_ONLINE";
    public static final String ALARM_PU_OFFLINE = "ALARM_PU_OFFLINE";

    /**
     * Each disk condition has an _ON and an _OFF type that differ only in that suffix, so the
     * partner of either one is found by swapping the suffix.
     */
    public static final String ALARM_DISK_FULL_OFF = "ALARM_DISK_FULL_OFF";
    public static final String ALARM_DISK_FAULT_ON = "ALARM_DISK_FAULT_ON";
    public static final String ALARM_DISK_FAULT_OFF = "ALARM_DISK_FAULT_OFF";
    public static final String ALARM_DISK_FULL_ON = "ALARM_DISK_FULL_ON";
     /**
      * Alarm.isAiAlarm returns false for every type from here to ALARM_TRIP_LINE, since none
      * contains ALARM_AI. Each base type is followed by variants that append a suffix such as
      * _HUMAN or _VEHICLE, so a prefix test on a base value also matches its variants: ALARM_PATH
      * matches ALARM_PATH_HUMAN, and ALARM_MOTION matches ALARM_MOTION_ACTIVITY.
      */
     public static final String ALARM_STATIC_OBJECT = "ALARM_STATIC_OBJECT";//静态物体
    public static final String ALARM_STATIC_OBJECT_HUMAN = "ALARM_STATIC_OBJECT_HUMAN";//静止人体
    public static final String ALARM_STATIC_OBJECT_VEHICLE = "ALARM_STATIC_OBJECT_VEHICLE";//静止物体-车辆
    public static final String ALARM_STATIC_OBJECT_OTHER = "ALARM_STATIC_OBJECT_OTHER";//静止物体-其他
    public static final String ALARM_PATH = "ALARM_PATH";//路径
    public static final String ALARM_PATH_HUMAN = "ALARM_PATH_HUMAN";//人体路径
    public static final String ALARM_PATH_VEHICLE = "ALARM_PATH_VEHICLE";//车辆路径
    public static final String ALARM_PATH_OTHER = "ALARM_PATH_OTHER";//其他路径
    public static final String ALARM_MOTION = "ALARM_MOTION";//移动报警
    public static final String ALARM_MOTION_HUMAN = "ALARM_MOTION_HUMAN";//人类运动
    public static final String ALARM_MOTION_VEHICLE = "ALARM_MOTION_VEHICLE";//车辆运动
    public static final String ALARM_MOTION_ANIMAL = "ALARM_MOTION_ANIMAL";//动物运动
    public static final String ALARM_MOTION_OTHER = "ALARM_MOTION_OTHER";//其他运动
    public static final String ALARM_MOTION_ACTIVITY = "ALARM_MOTION_ACTIVITY";
    public static final String ALARM_PEOPLE_GATHERING = "ALARM_PEOPLE_GATHERING";//多人报警
    public static final String ALARM_DIRECTIONAL_MOTION = "ALARM_DIRECTIONAL_MOTION";//定向移动
    public static final String ALARM_OBJECT_REMOVAL = "ALARM_OBJECT_REMOVAL";//物体移走
    public static final String ALARM_OBJECT_STARTED = "ALARM_OBJECT_STARTED";//物体启动
    public static final String ALARM_OBJECT_ABANDONED = "ALARM_OBJECT_ABANDONED";//物体丢弃
    public static final String ALARM_OBJECT_WANDER = "ALARM_OBJECT_WANDER";//物体游荡
    public static final String ALARM_TRIP_LINE = "ALARM_TRIP_LINE";//绊线警报

    /**
     * These types share the prefix ALARM_MAU_VQD_, except ALARM_MAU_VIDEO_LOST, which shares only
     * ALARM_MAU_; a prefix test must use the shorter form to include it.
     */
    public static final String ALARM_MAU_VQD_COLORCAST = "ALARM_MAU_VQD_COLORCAST";//偏色
    public static final String ALARM_MAU_VQD_SNOWNOISE = "ALARM_MAU_VQD_SNOWNOISE";//雪花
    public static final String ALARM_MAU_VQD_BLUR  = "ALARM_MAU_VQD_BLUR";//模糊
    public static final String ALARM_MAU_VQD_DARKNESS = "ALARM_MAU_VQD_DARKNESS";//过暗
    public static final String ALARM_MAU_VQD_BRIGHTNESS = "ALARM_MAU_VQD_BRIGHTNESS";//过亮
    public static final String ALARM_MAU_VQD_CAMERACOVERD = "ALARM_MAU_VQD_CAMERACOVERD";//遮挡
    public static final String ALARM_MAU_VQD_SHAKE = "ALARM_MAU_VQD_SHAKE";//抖动
    public static final String ALARM_MAU_VQD_FRAMEFROZEN = "ALARM_MAU_VQD_FRAMEFROZEN";//画面冻结
    public static final String ALARM_MAU_VQD_STRIPENOISE = "ALARM_MAU_VQD_STRIPENOISE";//条纹
    public static final String ALARM_MAU_VIDEO_LOST = "ALARM_MAU_VIDEO_LOST";//视频丢失

    /**
     * Every value in this block contains ALARM_AI, so Alarm.isAiAlarm returns true for each one.
     * Because that check is a substring test, any new type that carries ALARM_AI anywhere in its
     * value is counted the same way.
     */
    public static final String ALARM_AI_INTRUSION_DETECTION = "ALARM_AI_INTRUSION_DETECTION";//区域入侵
    public static final String ALARM_AI_RISK_AREA_LOITERING_DETECTION = "ALARM_AI_RISK_AREA_LOITERING_DETECTION";//区域徘徊
    public static final String ALARM_AI_HIGHRISK_AREA_DETECTION = "ALARM_AI_HIGHRISK_AREA_DETECTION";//高危区域
    public static final String ALARM_AI_PERSONS_FALL_DETECTION = "ALARM_AI_PERSONS_FALL_DETECTION";//人员倒地
    public static final String ALARM_AI_CLIMB_DETECTION = "ALARM_AI_CLIMB_DETECTION";//人员攀高
    public static final String ALARM_AI_SLEEP_LEAVE_ATWORK_DETECTION = "ALARM_AI_SLEEP_LEAVE_ATWORK_DETECTION";
    public static final String ALARM_AI_SMOKE_DETECTION = "ALARM_AI_SMOKE_DETECTION";//烟雾检测
    public static final String ALARM_AI_FIRE_DETECTION = "ALARM_AI_FIRE_DETECTION";//火焰检测
    public static final String ALARM_AI_NO_WORK_LICENSE_DETECTION = "ALARM_AI_NO_WORK_LICENSE_DETECTION";
    public static final String ALARM_AI_STRAW_BURNING = "ALARM_AI_STRAW_BURNING";//秸秆焚烧
    public static final String ALARM_AI_ILLEGAL_BUILDING = "ALARM_AI_ILLEGAL_BUILDING";//违章建筑
    public static final String ALARM_AI_SEWAGE = "ALARM_AI_SEWAGE";//污水污染
    public static final String ALARM_AI_WASTE_GAS = "ALARM_AI_WASTE_GAS";//废气排放
    public static final String ALARM_AI_CROWD_MASS = "ALARM_AI_CROWD_MASS";//人员聚集
    public static final String ALARM_AI_ILLEGAL_PERSONS_DETECTION = "ALARM_AI_ILLEGAL_PERSONS_DETECTION";//非法人员
    public static final String ALARM_AI_HELMET_NOT_WEAR = "ALARM_AI_HELMET_NOT_WEAR";//未戴安全帽
    public static final String ALARM_AI_MASK_NOT_WEAR = "ALARM_AI_MASK_NOT_WEAR";//口罩
    public static final String ALARM_AI_CHEFHAT_NOT_WEAR = "ALARM_AI_CHEFHAT_NOT_WEAR";//厨师帽
    public static final String ALARM_AI_VIP_UNRECOGNIZABLE = "ALARM_AI_VIP_UNRECOGNIZABLE";
    public static final String ALARM_AI_FLOTSAM_DETECTION = "ALARM_AI_FLOTSAM_DETECTION";//漂浮物
    public static final String ALARM_AI_SOLID_WASTE = "ALARM_AI_SOLID_WASTE";//固体废物
    public static final String ALARM_AI_FOREIGN_BODY_DETECTION = "ALARM_AI_FOREIGN_BODY_DETECTION";//异物检测
    public static final String ALARM_AI_RAISE_DUST = "ALARM_AI_RAISE_DUST";//扬尘检测
    public static final String ALARM_AI_CLOTHES_DISARRAY = "ALARM_AI_CLOTHES_DISARRAY";//衣服不整
    public static final String ALARM_AI_CONSTRUCTION_VEHICLE_DETECTION = "ALARM_AI_CONSTRUCTION_VEHICLE_DETECTION";//工程车
    public static final String ALARM_AI_STATIC_OBJECT_DETECTION = "ALARM_AI_STATIC_OBJECT_DETECTION";//静止物体
    public static final String ALARM_AI_WATER_LEVEL_DETECTION = "ALARM_AI_WATER_LEVEL_DETECTION";//水位检测

    //IPC本地告警
    public static final String ALARM_IPC_SD_CARD_FAULT_ON = "ALARM_IPC_SD_CARD_FAULT_ON";//IPC本地SD故障告警
    public static final String ALARM_IPC_SD_CARD_FAULT_OFF = "ALARM_IPC_SD_CARD_FAULT_OFF";//IPC本地SD故障恢复
    /**
     * The IPC types repeat the _ON/_OFF pairing of the disk types above under the ALARM_IPC_
     * prefix, so ALARM_IPC_DISK_FULL_ON and ALARM_DISK_FULL_ON are distinct values and must be
     * matched separately.
     */
    public static final String ALARM_IPC_DISK_FULL_ON = "ALARM_IPC_DISK_FULL_ON";//IPC本地磁盘满告警
    public static final String ALARM_IPC_DISK_FULL_OFF = "ALARM_IPC_DISK_FULL_OFF";//IPC本地磁盘满恢复
}
