package com.xiangqi.imgdispose;

import android.graphics.Bitmap;

import org.opencv.core.Rect;

/**
 * Stand-in for the xiangqi face scoring library, which no registry serves: reads the feature
 * value of one face of a photo, from which the app computes the face's score; 0 means no usable
 * feature. Its feature model is not here, so every face gives 0.
 */
public class FaceFeatureExtractor {

    public static int extractFeature(Bitmap bitmap, Rect face) {
        return 0;
    }
}
