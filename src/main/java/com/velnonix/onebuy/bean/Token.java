package com.velnonix.onebuy.bean;

public class Token implements java.io.Serializable {
}
