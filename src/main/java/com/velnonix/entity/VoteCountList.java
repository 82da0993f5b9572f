package com.velnonix.entity;

public class VoteCountList implements java.io.Serializable {
}
