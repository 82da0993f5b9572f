package com.velnonix.entity;

public class Message implements java.io.Serializable {
}
