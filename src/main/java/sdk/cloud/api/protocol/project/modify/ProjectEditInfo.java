package sdk.cloud.api.protocol.project.modify;

/** The new values of a project: its id and name. */
public class ProjectEditInfo {

    private String projectId;
    private String projectName;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }
}
