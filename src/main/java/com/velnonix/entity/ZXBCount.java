package com.velnonix.entity;

public class ZXBCount implements java.io.Serializable {
}
