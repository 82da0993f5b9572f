package com.velnonix.entity;

public class AskPlasticClass implements java.io.Serializable {
}
