package com.velnonix.util;

public class FileUtil2 {
}
