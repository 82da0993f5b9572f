package com.velnonix.app;

public class AppInitializer {
}
