/*
 * Holds the snap search filters that SnapSearchRequest.toJson reads: agent type, camera ids, a
 * begin and end time, and page number and size. It has no parse or toJson of its own.
 */
package app.snap;

import app.net.model.ApiModel;
import sdk.cloud.net.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Snap photo search parameters
 *
 */
public class SnapSearch extends ApiModel {
    private String agentType;
    private List<String> cameraList;
    private String endTime;
    private String beginTime;
    private int pageNum;
    private int pageSize;


    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAgentType() {
        // A null or empty agent type is reported as "1", so the request always carries an
        // agentType value.
        if (StringUtils.isEmpty(agentType)) {
            return "1";
        }
        return agentType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public List<String> getCameraList() {
        // An unset camera list yields a new empty list that is not stored, so adding to it changes
        // nothing; use setCameraList instead.
        if (cameraList == null) {
            return new ArrayList<String>();
        }
        return cameraList;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setCameraList(List<String> cameraList) {
        this.cameraList = cameraList;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
}
