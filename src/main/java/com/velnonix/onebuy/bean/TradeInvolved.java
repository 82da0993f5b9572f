package com.velnonix.onebuy.bean;

public class TradeInvolved implements java.io.Serializable {
}
