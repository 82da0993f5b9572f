package com.velnonix.entity;

import java.io.Serializable;

/**
 * A doctor of the doctor search list. CreditLevel of 3 or more earns the credit mark.
 */
public class MineFollow implements Serializable {
    private String DoctorId;
    private String DoctorName;
    private String UserFace;
    private String JobTitle;
    private String HospitalName;
    private String DoctorProject;
    private int CreditLevel;

    public String getDoctorId() {
        return DoctorId;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public String getUserFace() {
        return UserFace;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public String getDoctorProject() {
        return DoctorProject;
    }

    public int getCreditLevel() {
        return CreditLevel;
    }
}
