/*
 * Declares three public string constants naming operation states.
 */
package com.velnonix.onebuy.bean;

public class Constants {

    //操作状态
    public static final String CALCULATE = "calculate";
    public static final String CLOSE = "close";
    public static final String TRADING = "trading";

}
