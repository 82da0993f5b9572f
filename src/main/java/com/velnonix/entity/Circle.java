package com.velnonix.entity;

public class Circle implements java.io.Serializable {
}
