package com.velnonix.event;

//点击关注
public class FollowEvent implements BaseEvent {
}
