package com.velnonix.event;

//登录
public class LoginEvent implements BaseEvent {
}
