package com.velnonix.entity;

public class ActivityState implements java.io.Serializable {
}
