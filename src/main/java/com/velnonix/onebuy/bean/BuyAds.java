package com.velnonix.onebuy.bean;

public class BuyAds implements java.io.Serializable {
}
