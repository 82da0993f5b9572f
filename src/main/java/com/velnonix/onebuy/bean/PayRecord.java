package com.velnonix.onebuy.bean;

public class PayRecord implements java.io.Serializable {
}
