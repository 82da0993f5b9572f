package com.velnonix.onebuy.bean;

public class Commodity implements java.io.Serializable {
}
