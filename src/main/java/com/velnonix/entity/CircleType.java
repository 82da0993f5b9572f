package com.velnonix.entity;

public class CircleType implements java.io.Serializable {
}
