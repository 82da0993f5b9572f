package com.velnonix.entity;

public class PostAds implements java.io.Serializable {
}
