/*
 * Holds one platform alarm record: location, coordinates, alarm code, level, description,
 * server-side AlarmFile entries and local MediaItem entries. fromJson reads the location from the
 * alarmLocation key, replaces files only when the fileList text is non-empty, and appends local
 * items typed by each entry's type. toJson writes the same keys back. addFile appends a file
 * unless one with an equal id is already held.
 */
package cloud.garrobex.app.api.alarm.record;

import com.core.app.api.record.AlarmFile;
import app.net.model.ApiModel;
import sdk.cloud.net.util.StringUtils;
import com.belvilor.app.plugin.image.select.ImageMedia;
import com.belvilor.app.plugin.video.select.VideoMedia;
import c.c.b.d.m.MediaItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台报警信息<br>
 * 
 */
public class AlarmRecord extends ApiModel {

    /**
     * Stored under the JSON key alarmLocation, not location, when reading and when writing.
     */
    private String location;
    /**
     * Coordinates are kept as strings exactly as received.
     */
    private String longitude;
    private String latitude;
    private String alarmCode;
    private int alarmLevel;
    private String description;
    private List<AlarmFile> files;
    /**
     * Holds VideoMedia or ImageMedia items built from the localList entries.
     */
    private List<MediaItem> localList;

    public AlarmRecord() {
        files = new ArrayList<AlarmFile>();
        localList = new ArrayList<MediaItem>();
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);

        if (null == jsonObject) {
            return;
        }

        // Missing keys take org.json defaults: empty strings, and 0 for alarmLevel.
        setLocation(jsonObject.optString("alarmLocation"));
        setLongitude(jsonObject.optString("longitude"));
        setLatitude(jsonObject.optString("latitude"));
        setAlarmCode(jsonObject.optString("alarmCode"));
        setAlarmLevel(jsonObject.optInt("alarmLevel"));
        setDescription(jsonObject.optString("description"));
        String fileList = getJsonString(jsonObject, "fileList");
        // If fileList is absent or empty, files keeps its previous list instead of being cleared.
        if (!StringUtils.isEmpty(fileList)) {
            setFiles(parseList(AlarmFile.class, fileList));
        }

        String localList = getJsonString(jsonObject, "localList");
        if (!StringUtils.isEmpty(localList)) {
            // Entries are added to the current localList, so repeated fromJson calls pile up
            // items.
            JSONArray jsonArray = jsonObject.optJSONArray("localList");
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Reuses the parameter variable for each element; a non-object element throws,
                    // is logged by the catch, and is skipped.
                    jsonObject = jsonArray.getJSONObject(i);
                    MediaItem mediaItem = null;
                    int type = jsonObject.optInt("type");
                    // 类型 2 为视频，其余按图片处理
                    if (type == 2) {
                        mediaItem = new VideoMedia();
                    } else {
                        mediaItem = new ImageMedia();
                    }
                    mediaItem.fromJson(jsonObject);
                    this.localList.add(mediaItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try {
            // putOpt omits null fields; alarmLevel is always written.
            jsonObject.putOpt("alarmLocation", getLocation());
            jsonObject.putOpt("longitude", getLongitude());
            jsonObject.putOpt("latitude", getLatitude());
            jsonObject.putOpt("alarmCode", getAlarmCode());
            jsonObject.putOpt("alarmLevel", getAlarmLevel());
            jsonObject.putOpt("description", getDescription());
            jsonObject.putOpt("fileList", collectionToJson(getFiles()));
            jsonObject.putOpt("localList", collectionToJson(getLocalList()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAlarmCode() {
        return alarmCode;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public List<AlarmFile> getFiles() {
        return files;
    }

    public String getLatitude() {
        return latitude;
    }

    public List<MediaItem> getLocalList() {
        return localList;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setFiles(List<AlarmFile> files) {
        this.files = files;
    }

    public void setLocalList(List<MediaItem> localList) {
        this.localList = localList;
    }

    public void setAlarmCode(String alarmCode) {
        this.alarmCode = alarmCode;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public void addFile(AlarmFile file) {
        // A null file, or a files list set to null, makes this call do nothing.
        if (file == null || files == null) {
            return;
        }

        // Linear scan: with ids A and B stored, adding another A returns early and the list stays
        // at two entries.
        for (AlarmFile tmpFile : files) {
            if (tmpFile.getFileId().equals(file.getFileId())) {
                return;
            }
        }

        files.add(file);
    }

}
