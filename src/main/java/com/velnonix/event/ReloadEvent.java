package com.velnonix.event;

public class ReloadEvent {
}
