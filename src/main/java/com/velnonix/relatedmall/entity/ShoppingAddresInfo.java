package com.velnonix.relatedmall.entity;

public class ShoppingAddresInfo implements java.io.Serializable {
}
