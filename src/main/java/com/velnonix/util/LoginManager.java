package com.velnonix.util;

public class LoginManager {
}
