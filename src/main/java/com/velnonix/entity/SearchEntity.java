package com.velnonix.entity;

public class SearchEntity implements java.io.Serializable {
}
