package com.velnonix.util;

public class DirectoryUtil {
}
