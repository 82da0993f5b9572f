package com.velnonix.relatedmall.entity;

public class AmtType implements java.io.Serializable {
}
