package com.velnonix.entity;

public class WantengAds implements java.io.Serializable {
}
