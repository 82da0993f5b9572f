package com.velnonix.onebuy.bean;

public class User implements java.io.Serializable {
}
