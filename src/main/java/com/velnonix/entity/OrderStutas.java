package com.velnonix.entity;

public class OrderStutas implements java.io.Serializable {
}
