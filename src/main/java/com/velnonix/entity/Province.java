package com.velnonix.entity;

public class Province implements java.io.Serializable {
}
