package com.velnonix.event;

//点击分享
public class ShareEvent implements BaseEvent {
}
