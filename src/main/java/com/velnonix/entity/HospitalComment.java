package com.velnonix.entity;

public class HospitalComment implements java.io.Serializable {
}
