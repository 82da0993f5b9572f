/*
 * Pairs a project id with its name as strings; the accessors use the fields directly, and Java
 * serialization derives the UID.
 */
package com.velnonix.entity;

import java.io.Serializable;

public class GoodProject implements Serializable {

    private String ProjectId;
    private String ProjectName;

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }
}
