package com.velnonix.entity;

public class NewMessageTips implements java.io.Serializable {
}
