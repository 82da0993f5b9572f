package com.velnonix.entity;

public class Citys implements java.io.Serializable {
}
