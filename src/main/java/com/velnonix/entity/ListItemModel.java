package com.velnonix.entity;

public class ListItemModel implements java.io.Serializable {
}
