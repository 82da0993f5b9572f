package com.velnonix.entity;

public class MallTypeObject implements java.io.Serializable {
}
