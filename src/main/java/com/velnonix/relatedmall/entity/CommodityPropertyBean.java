package com.velnonix.relatedmall.entity;

public class CommodityPropertyBean implements java.io.Serializable {
}
