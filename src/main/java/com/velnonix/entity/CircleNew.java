package com.velnonix.entity;

public class CircleNew implements java.io.Serializable {
}
