/*
 * Holds the camera id, snap number and space strings that CaptureRequest copies into its JSON
 * body. It only stores and returns these values and has no parse or toJson of its own.
 */
package app.capture;

import app.net.model.ApiModel;

public class CaptureParams extends ApiModel {
    private String cameraId;
    private String snapNum;
    private String space;

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setSnapNum(String snapNum) {
        this.snapNum = snapNum;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getSnapNum() {
        return snapNum;
    }

    public String getSpace() {
        return space;
    }
}
