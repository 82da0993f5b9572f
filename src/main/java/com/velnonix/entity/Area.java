package com.velnonix.entity;

public class Area implements java.io.Serializable {
}
