package com.velnonix.onebuy.bean;

public class AuthUser implements java.io.Serializable {
}
