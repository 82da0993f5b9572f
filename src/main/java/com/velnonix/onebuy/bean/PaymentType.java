package com.velnonix.onebuy.bean;

public class PaymentType implements java.io.Serializable {
}
