/*
 * Holds one doctor's profile data: identity, hospital, contact details, location, job title,
 * photos, description, several counts and rates kept as strings, and lists of projects and
 * vouchers. Every member is a plain field with a getter and setter that stores or returns the
 * value as given, without parsing, copying or checks. CreditLevel and IsAttention are ints and
 * read 0 until set; every other field starts null. The object can be serialized whole, so the
 * classes in its lists take part in that stream too.
 */
package com.velnonix.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing fails with NotSerializableException if GoodProjects, VoucherList or
 * DoctorProjectList holds an element whose class is not Serializable.
 */
public class Doctor implements Serializable {

    /**
     * DoctorId, UserId, Id and ROWID are four independent identifier fields; each has its own
     * accessors, and none is derived from another.
     */
    private String DoctorId;
    private String DoctorName;
    private String UserId;
    private String DoctorSex;
    private String HospitalId;
    private String HospitalName;
    private String Phone;
    private String Email;
    private String Province;
    private String City;
    private String JobTitle;
    private String UserFace;
    /**
     * As a primitive, an unset level reads 0 and cannot be told apart from an explicit 0.
     */
    private int CreditLevel;
    /**
     * DoctorProject is a single string, distinct from the GoodProject lists, and nothing keeps
     * them in step.
     */
    private String DoctorProject;
    private String DoctorDescription;
    /**
     * This is the same int type as the IsAttention field of Case, so values copied between the two
     * need no conversion.
     */
    private int IsAttention;
    private String Quanwei;
    private String ROWID;
    private String Photo;
    private String InterrogationNumber;

    public void setInterrogationNumber(String interrogationNumber) {
        InterrogationNumber = interrogationNumber;
    }

    public String getInterrogationNumber() {
        return InterrogationNumber;
    }

    private String LicenseNumber;

    public String getLicenseNumber() {
        return LicenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        LicenseNumber = licenseNumber;
    }

    /**
     * PraiseRate, like the counts around it, is a string; no range or percent format is enforced,
     * and numeric use needs an explicit parse.
     */
    private String PraiseRate;

    public String getPraiseRate() {
        return PraiseRate;
    }

    public void setPraiseRate(String praiseRate) {
        PraiseRate = praiseRate;
    }

    private String ReservationNumber;

    public String getReservationNumber() {
        return ReservationNumber;
    }

    public void setReservationNumber(String reservationNumber) {
        ReservationNumber = reservationNumber;
    }

    private String WorkExperience;

    public String getWorkExperience() {
        return WorkExperience;
    }

    public void setWorkExperience(String workExperience) {
        WorkExperience = workExperience;
    }

    /**
     * GoodProjects and DoctorProjectList hold the same element type but are separate lists;
     * filling one leaves the other null.
     */
    private ArrayList<GoodProject> GoodProjects;

    public ArrayList<GoodProject> getGoodProjects() {
        return GoodProjects;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible through
     * getGoodProjects.
     */
    public void setGoodProjects(ArrayList<GoodProject> goodProjects) {
        GoodProjects = goodProjects;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        this.DoctorId = doctorId;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        this.DoctorName = doctorName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getDoctorSex() {
        return DoctorSex;
    }

    public void setDoctorSex(String doctorSex) {
        this.DoctorSex = doctorSex;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.HospitalId = hospitalId;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.HospitalName = hospitalName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        this.Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.JobTitle = jobTitle;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        this.UserFace = userFace;
    }

    public int getCreditLevel() {
        return CreditLevel;
    }

    public void setCreditLevel(int creditLevel) {
        this.CreditLevel = creditLevel;
    }

    public String getDoctorProject() {
        return DoctorProject;
    }

    public void setDoctorProject(String doctorProject) {
        this.DoctorProject = doctorProject;
    }

    public String getDoctorDescription() {
        return DoctorDescription;
    }

    public void setDoctorDescription(String doctorDescription) {
        this.DoctorDescription = doctorDescription;
    }

    public int getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(int isAttention) {
        this.IsAttention = isAttention;
    }

    public String getQuanwei() {
        return Quanwei;
    }

    public void setQuanwei(String quanwei) {
        this.Quanwei = quanwei;
    }

    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.ShareUrl = shareUrl;
    }

    /**
     * Id is separate from DoctorId; setId does not change DoctorId, nor the reverse.
     */
    private String Id;
    private String ShareUrl;

    public ArrayList<DoctorCoupon> getVoucherList() {
        return VoucherList;
    }

    public void setVoucherList(ArrayList<DoctorCoupon> voucherList) {
        VoucherList = voucherList;
    }

    /**
     * Null until setVoucherList is called; the getter hands out this list itself, so callers can
     * change its contents.
     */
    private ArrayList<DoctorCoupon> VoucherList;

    public String getQualificationPhoto() {
        return QualificationPhoto;
    }

    public void setQualificationPhoto(String qualificationPhoto) {
        QualificationPhoto = qualificationPhoto;
    }

    public ArrayList<GoodProject> getDoctorProjectList() {
        return DoctorProjectList;
    }

    /**
     * Stores the reference as given; passing null clears the list, so getDoctorProjectList returns
     * null.
     */
    public void setDoctorProjectList(ArrayList<GoodProject> doctorProjectList) {
        DoctorProjectList = doctorProjectList;
    }

    private ArrayList<GoodProject> DoctorProjectList;
    private String QualificationPhoto;


    /**
     * Prints all thirty instance fields; the three lists are rendered through ArrayList.toString,
     * which calls toString on each element, and null lists print as null.
     */
    @Override
    public String toString() {
        return "Doctor{" +
                "DoctorId='" + DoctorId + '\'' +
                ", DoctorName='" + DoctorName + '\'' +
                ", UserId='" + UserId + '\'' +
                ", DoctorSex='" + DoctorSex + '\'' +
                ", HospitalId='" + HospitalId + '\'' +
                ", HospitalName='" + HospitalName + '\'' +
                ", Phone='" + Phone + '\'' +
                ", Email='" + Email + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", JobTitle='" + JobTitle + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", CreditLevel=" + CreditLevel +
                ", DoctorProject='" + DoctorProject + '\'' +
                ", DoctorDescription='" + DoctorDescription + '\'' +
                ", IsAttention=" + IsAttention +
                ", Quanwei='" + Quanwei + '\'' +
                ", ROWID='" + ROWID + '\'' +
                ", Photo='" + Photo + '\'' +
                ", InterrogationNumber='" + InterrogationNumber + '\'' +
                ", LicenseNumber='" + LicenseNumber + '\'' +
                ", PraiseRate='" + PraiseRate + '\'' +
                ", ReservationNumber='" + ReservationNumber + '\'' +
                ", WorkExperience='" + WorkExperience + '\'' +
                ", GoodProjects=" + GoodProjects +
                ", Id='" + Id + '\'' +
                ", VoucherList=" + VoucherList +
                ", ShareUrl='" + ShareUrl + '\'' +
                ", DoctorProjectList=" + DoctorProjectList +
                ", QualificationPhoto='" + QualificationPhoto + '\'' +
                '}';
    }

    /**
     * Serialization version stamp; changing it makes Doctor data serialized under the old value
     * fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -2298469846495946499L;
}
