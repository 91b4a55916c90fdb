/*
 * Base for uploadable media. It holds the local file path, position, description, owning device id
 * or location, and the file id set after upload, and converts them to and from JSON on top of
 * ApiModel. Subclasses supply only the type code and MIME type. toJson writes the type, but
 * fromJson does not read it back, since the subclass fixes it.
 */
package com.belvilor.smartpark.media;

import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待上传的业务资源：本地文件及其所属上报（设备或地点）、序号、描述，上传后得到文件ID
 */
public abstract class MediaMessageBody extends ApiModel
{
    private String filePath;
    private int index;
    private String description;
    private String devId;
    private String location;
    private String fileId;

    protected MediaMessageBody()
    {
    }

    protected MediaMessageBody(String filePath)
    {
        this.filePath = filePath;
    }

    /**
     * 0 文件（图片） 2 流（视频）
     */
    public abstract int getType();

    public abstract String getMimeType();

    public String getFilePath()
    {
        return filePath;
    }

    /**
     * Where the resource is read from: its local file.
     */
    public String getUrl()
    {
        return filePath;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDevId(String devId)
    {
        this.devId = devId;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    /**
     * The report the resource belongs to: its device id, or its location for a map report.
     */
    public String getOwnerId()
    {
        // An empty device id counts as none; for example, devId "" with location "gate" gives
        // "gate", and with both unset the result is null.
        return devId != null && !devId.isEmpty() ? devId : location;
    }

    public String getFileId()
    {
        return fileId;
    }

    public void setFileId(String fileId)
    {
        this.fileId = fileId;
    }

    @Override
    public void fromJson(JSONObject json)
    {
        super.fromJson(json);
        if (json == null)
        {
            return;
        }
        // optString with a null fallback leaves absent keys as null, and a missing index becomes
        // 0.
        filePath = json.optString("filePath", null);
        index = json.optInt("index");
        description = json.optString("description", null);
        devId = json.optString("devId", null);
        location = json.optString("location", null);
        fileId = json.optString("fileId", null);
    }

    @Override
    public JSONObject toJson()
    {
        JSONObject json = super.toJson();
        try
        {
            json.put("type", getType());
            // putOpt skips null values, so unset fields are left out of the JSON instead of being
            // written as null.
            json.putOpt("filePath", filePath);
            json.put("index", index);
            json.putOpt("description", description);
            json.putOpt("devId", devId);
            json.putOpt("location", location);
            json.putOpt("fileId", fileId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return json;
    }
}
