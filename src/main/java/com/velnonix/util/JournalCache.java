package com.velnonix.util;

public class JournalCache {
}
