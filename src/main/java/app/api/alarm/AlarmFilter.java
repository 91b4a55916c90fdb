/*
 * Holds the paging and filter values that AlarmListRequest.toJson copies into the loadSize,
 * lastId, isRead and projectId keys. Unset ints stay 0 and unset strings stay null, which leaves
 * those string keys out of the body.
 */
package app.api.alarm;

public class AlarmFilter {
    private String lastId;
    private int isRead;
    private String projectId;
    private int loadSize;

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setLoadSize(int loadSize) {
        this.loadSize = loadSize;
    }

    public int getLoadSize() {
        return loadSize;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getLastId() {
        return lastId;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
