package com.velnonix.entity;

public class AskPlastic implements java.io.Serializable {
}
