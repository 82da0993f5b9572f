package com.velnonix.entity;

public class CouponComment implements java.io.Serializable {
}
