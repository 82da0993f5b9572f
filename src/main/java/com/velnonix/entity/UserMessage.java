package com.velnonix.entity;

public class UserMessage implements java.io.Serializable {
}
