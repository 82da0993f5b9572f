package com.velnonix.entity;

public class FaceScore implements java.io.Serializable {
}
