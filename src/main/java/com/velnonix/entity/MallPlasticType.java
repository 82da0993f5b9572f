package com.velnonix.entity;

public class MallPlasticType implements java.io.Serializable {
}
