package com.xiangqi.face;

import android.content.Context;
import android.graphics.Bitmap;

import org.opencv.core.Rect;

/**
 * Stand-in for the xiangqi face detection library, which no registry serves: finds the faces in
 * a photo, as rectangles. Its detection model is not here, so it finds none: detectFaces
 * answers null, which the app shows as "no face found".
 */
public class FaceDetector {

    /** Would load the detection model; there is none to load. */
    public static void init(Context context) {
    }

    /** The faces found (the int is the library's detection setting); here always none: null. */
    public static Rect[] detectFaces(Bitmap bitmap, int setting) {
        return null;
    }
}
