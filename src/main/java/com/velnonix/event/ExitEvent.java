package com.velnonix.event;

//退出登录
public class ExitEvent implements BaseEvent {
}
