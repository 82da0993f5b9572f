package com.velnonix.util;

public class NetworkChangeReceiver {
}
