package com.velnonix.util;

public class CryptoUtil {
}
