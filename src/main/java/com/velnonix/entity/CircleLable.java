package com.velnonix.entity;

public class CircleLable implements java.io.Serializable {
}
