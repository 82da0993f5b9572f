package com.velnonix.entity;

public class RadioPay implements java.io.Serializable {
}
