package com.velnonix.entity;

public class HotSearchObject implements java.io.Serializable {
}
