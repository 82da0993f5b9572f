package com.velnonix.event;

public class LoginSuccessEvent {
}
