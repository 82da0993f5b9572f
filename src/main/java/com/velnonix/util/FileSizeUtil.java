package com.velnonix.util;

public class FileSizeUtil {
}
