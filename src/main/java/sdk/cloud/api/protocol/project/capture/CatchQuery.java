package sdk.cloud.api.protocol.project.capture;

/** Paging (after lastId, loadSize rows) of one project's captures, as app.api.alarm.AlarmFilter pages alarms. */
public class CatchQuery {

    private String lastId;
    private int loadSize;
    private String projectId;

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setLoadSize(int loadSize) {
        this.loadSize = loadSize;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getLastId() {
        return lastId;
    }

    public int getLoadSize() {
        return loadSize;
    }

    public String getProjectId() {
        return projectId;
    }
}
