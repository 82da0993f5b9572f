package com.velnonix.entity;

public class Preferential implements java.io.Serializable {
}
