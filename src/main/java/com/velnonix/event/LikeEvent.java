package com.velnonix.event;

//点赞
public class LikeEvent implements BaseEvent {
}
