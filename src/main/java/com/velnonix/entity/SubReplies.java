package com.velnonix.entity;

public class SubReplies implements java.io.Serializable {
}
