package com.ixretro.crop;

import com.pelsaria.velnonix.CropImageActivity;

import java.io.File;

/**
 * Crops the picture whose "file://" URI is the intent's data. Saving writes the crop to a new
 * file in the app's cache directory, so several crops in a row (avatar, work card, both sides of
 * an ID card) each keep their own file, and returns its path in the "CROP_IAMGE" extra. The frame
 * is square.
 */
public class ImageCropActivity extends CropImageActivity {

    @Override
    protected boolean squareFrame() {
        return true;
    }

    @Override
    protected String sourcePath() {
        return getIntent().getData() == null ? null : getIntent().getData().getPath();
    }

    @Override
    protected File target() {
        return new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected String resultKey() {
        return "CROP_IAMGE";
    }
}
