package com.velnonix.entity;

public class SubLog implements java.io.Serializable {
}
