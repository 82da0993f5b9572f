package com.velnonix.entity;

public class InviteList implements java.io.Serializable {
}
