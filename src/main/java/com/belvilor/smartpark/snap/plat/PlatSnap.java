package com.belvilor.smartpark.snap.plat;

import app.snap.SnapContent;

/**
 * Holds one row of platform snapshots for a camera: up to two SnapContent entries, shown left and
 * right, plus the row's time, type and selected and checked flags. toString prints each side as
 * JSON or "null".
 */
public class PlatSnap {

    private String cameraId;

    private String snapTime;

    private SnapContent left;

    private SnapContent right;

    private int snapType;

    private boolean selected;

    private boolean checked;

    /**
     * Instance constants naming the two sides; each object carries its own copy.
     */
    public final int SIDE_LEFT = 1;

    public final int SIDE_RIGHT = 2;

    public void setSnapType(int snapType) {

        this.snapType = snapType;
    }

    public void setSnapTime(String snapTime) {

        this.snapTime = snapTime;
    }

    public SnapContent getRight() {

        return right;
    }

    public String getSnapTime() {

        return snapTime;
    }

    public int getSnapType() {

        return snapType;
    }

    public boolean isChecked() {

        return checked;
    }

    public boolean isSelected() {

        return selected;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        // Null sides print as the word "null" rather than throwing, so half-filled rows can still
        // be logged.
        sb.append("PlatSnap {snapTime:").append(snapTime).append(";leftBean:").append(
                (left == null) ? "null" : left.toJson().toString()).append(";rightBean:").append(
                        (right == null) ? "null" : right.toJson().toString()).append("}");
        return sb.toString();
    }

    public String getCameraId() {

        return cameraId;
    }

    public SnapContent getLeft() {

        return left;
    }

    public void setCameraId(String cameraId) {

        this.cameraId = cameraId;
    }

    public void setRight(SnapContent right) {

        this.right = right;
    }

    public void setLeft(SnapContent left) {

        this.left = left;
    }

    public void setSelected(boolean selected) {

        this.selected = selected;
    }

    public void setChecked(boolean checked) {

        this.checked = checked;
    }
}
