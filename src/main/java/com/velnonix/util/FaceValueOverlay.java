package com.velnonix.util;

public class FaceValueOverlay {
}
