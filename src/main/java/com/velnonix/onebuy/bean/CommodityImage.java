package com.velnonix.onebuy.bean;

public class CommodityImage implements java.io.Serializable {
}
