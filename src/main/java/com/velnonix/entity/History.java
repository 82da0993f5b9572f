package com.velnonix.entity;

public class History implements java.io.Serializable {
}
