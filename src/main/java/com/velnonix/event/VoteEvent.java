package com.velnonix.event;

/**
 * Posted after a vote on an ask-plastic post.
 */
public class VoteEvent implements BaseEvent {
}
