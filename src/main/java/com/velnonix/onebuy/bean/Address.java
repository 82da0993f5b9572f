package com.velnonix.onebuy.bean;

public class Address implements java.io.Serializable {
}
