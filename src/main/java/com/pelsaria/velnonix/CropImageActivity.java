/*
 * onCreate decodes the source picture through BitmapProcessor, upright and at most 1280 pixels on
 * its longer side. It hands the picture to CropImageView with a 240x240 or 240x320 frame. Rotating
 * and the width/height switch then act on that view, and save writes the crop and finishes with
 * RESULT_OK. squareFrame, sourcePath, target and resultKey come from the intent or from fixed
 * defaults, and each can be overridden. A subclass can therefore change where the picture comes
 * from and where the crop goes without touching this flow.
 */
package com.pelsaria.velnonix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.velnonix.mine.CropImageSmallActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.ixretro.localphoto.util.BitmapProcessor;
import com.pelsaria.velnonix.view.CropImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture named by the "PATH" extra (a file path or "file://" URI): a square frame for
 * an avatar ("isCropHead" true), a portrait frame for a face otherwise. Saving writes the crop to
 * croped_img.jpg in the app's files directory, where the asking screens read it, and returns that
 * path in the "croped_image" extra.
 */
public class CropImageActivity extends Activity {

    /**
     * Every save to the default target overwrites this one file.
     */
    private static final String CROPED_FILE_NAME = "croped_img.jpg";

    private CropImageView cropImageView;
    /**
     * Chosen once in onCreate. setBitmap reads it each time a bitmap is set, so rotating keeps the
     * same frame.
     */
    private boolean isCropHead;
    /**
     * Starts false, so the first switch tap calls setMatchWidth and the next one calls
     * setMatchHeight.
     */
    private boolean isMatchSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropimage);
        cropImageView = (CropImageView) findViewById(R.id.cropImg);
        isCropHead = squareFrame();

        String path = sourcePath();
        // A missing path and a picture that cannot be decoded both end in the toast and finish
        // below. Finishing without setResult answers RESULT_CANCELED.
        Bitmap bitmap = path == null ? null : BitmapProcessor.decodeFile(path, 1280);
        if (bitmap == null) {
            ToastUtil.showToast(this, "图片读取失败");
            finish();
            return;
        }
        setBitmap(bitmap);

        findViewById(R.id.cropImg_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.cropImg_tv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMatchSwitch) {
                    cropImageView.setMatchHeight();
                } else {
                    cropImageView.setMatchWidth();
                }
                isMatchSwitch = !isMatchSwitch;
            }
        });
        findViewById(R.id.cropImg_tv_rotating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rotation starts from the bitmap the view shows now, so each tap adds another
                // 90 degrees.
                BitmapDrawable drawable = (BitmapDrawable) cropImageView.mDrawable;
                setBitmap(CropImageSmallActivity.rotateBitmapByDegree(drawable.getBitmap(), 90));
            }
        });
        findViewById(R.id.cropImg_tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void setBitmap(Bitmap bitmap) {
        if (isCropHead) {
            cropImageView.setDrawable(new BitmapDrawable(getResources(), bitmap), 240, 240, true);
        } else {
            cropImageView.setDrawable(new BitmapDrawable(getResources(), bitmap), 240, 320, true);
        }
    }

    /** A square frame (a head) rather than a portrait one (a face). */
    protected boolean squareFrame() {
        return getIntent().getBooleanExtra("isCropHead", false);
    }

    /** The picture to crop. */
    protected String sourcePath() {
        return getIntent().getStringExtra("PATH");
    }

    /** Where the crop is written. */
    protected File target() {
        return new File(getFilesDir(), CROPED_FILE_NAME);
    }

    /** The extra that hands the written file's path back. */
    protected String resultKey() {
        return "croped_image";
    }

    private void save() {
        Bitmap cropped = cropImageView.getCropImageHD();
        File file = target();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtil.showToast(this, "图片保存失败");
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra(resultKey(), file.getAbsolutePath());
        // The extra's key comes from resultKey, so each caller reads the key that its own subclass
        // names.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
