/*
 * Holds one alarm handling: the alarm id, the handling text, files already known by id, and local
 * media items. fromJson fills the file list through ApiModel and rebuilds the local items one by
 * one, choosing video or image by each item's type field; toJson writes both lists back as arrays.
 * addFile adds to the file list but skips an id that is already there.
 */
package com.core.app.api.record;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.belvilor.app.plugin.image.select.ImageMedia;
import com.belvilor.app.plugin.video.select.VideoMedia;
import app.net.model.ApiModel;
import sdk.cloud.net.util.StringUtils;
import c.c.b.d.m.MediaItem;

public class AlarmHandleInfo extends ApiModel {
    private String alarmId; // 告警id

    private String handleResult;//处理理由

    /**
     * Both lists start empty; addFile returns early if a setter has stored null here.
     */
    private List<AlarmFile> fileList = new ArrayList<>();

    private List<MediaItem> localList = new ArrayList<>();

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        setAlarmId(jsonObject.optString("alarmId"));
        setHandleResult(jsonObject.optString("handleResult"));
        //告警文件
        String tempValue = ApiModel.readString(jsonObject,"fileList");
        // The file list is replaced only when the raw value has content; otherwise the list held
        // before, empty at the start, is kept.
        if (!StringUtils.isEmpty(tempValue)) {
            setFileList(ApiModel.listFromString(AlarmFile.class, tempValue));
        }
        String localStr = ApiModel.readString(jsonObject,"localList");
        if (!StringUtils.isEmpty(localStr)) {
            // Items are appended to the existing localList, so calling fromJson twice on one
            // object adds the same items a second time.
            JSONArray array = jsonObject.optJSONArray("localList");
            for(int i = 0;i<array.length();i++) {
                try {
                    JSONObject item = array.getJSONObject(i);
                    MediaItem mediaItem = null;
                    //type为2时是视频，其余按图片处理
                    if (item.optInt("type") == 2) {
                        mediaItem = new VideoMedia();
                        mediaItem.fromJson(item);
                    } else {
                        mediaItem = new ImageMedia();
                        mediaItem.fromJson(item);
                    }
                    localList.add(mediaItem);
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

            jsonObject.putOpt("alarmId", getAlarmId());
            jsonObject.putOpt("handleResult", getHandleResult());
            jsonObject.putOpt("fileList", ApiModel.toJsonArray(getFileList()));
            // localList is written here, but AlarmHandleRequest sends only fileList.
            jsonObject.putOpt("localList", ApiModel.toJsonArray(getLocalList()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    public void setLocalList(List<MediaItem> localList) {
        this.localList = localList;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public List<AlarmFile> getFileList() {
        return fileList;
    }

    public String getHandleResult() {
        return handleResult;
    }

    public List<MediaItem> getLocalList() {
        return localList;
    }

    public void setFileList(List<AlarmFile> fileList) {
        this.fileList = fileList;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * Duplicates are judged by fileId alone, so a file whose id is already listed leaves the list
     * unchanged even if its type or URL differs. A null file is ignored.
     */
    public void addFile(AlarmFile file){
        if(file == null || fileList == null){
            return;
        }
        for(AlarmFile temp:fileList){
            if(temp.getFileId().equals(file.getFileId())){
                return;
            }
        }
        fileList.add(file);
    }
}
