package com.velnonix.entity;

public class MineFollow implements java.io.Serializable {
}
