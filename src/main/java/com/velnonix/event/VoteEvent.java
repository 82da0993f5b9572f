package com.velnonix.event;

public class VoteEvent {
}
