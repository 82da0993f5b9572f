package com.velnonix.entity;

public class Update implements java.io.Serializable {
}
