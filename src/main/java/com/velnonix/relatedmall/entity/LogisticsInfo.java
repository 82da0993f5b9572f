package com.velnonix.relatedmall.entity;

public class LogisticsInfo implements java.io.Serializable {
}
