package com.ixretro.crop;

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
 * Crops the picture whose "file://" URI is the intent's data. Saving writes the crop to a new
 * file in the app's cache directory, so several crops in a row (avatar, work card, both sides of
 * an ID card) each keep their own file, and returns its path in the "CROP_IAMGE" extra.
 */
public class ImageCropActivity extends Activity {

    private CropImageView cropImageView;
    private boolean isMatchSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropimage);
        cropImageView = (CropImageView) findViewById(R.id.cropImg);

        Bitmap bitmap = getIntent().getData() == null ? null
                : BitmapProcessor.decodeFile(getIntent().getData().getPath(), 1280);
        if (bitmap == null) {
            ToastUtil.showToast(this, "图片读取失败");
            finish();
            return;
        }
        cropImageView.setDrawable(new BitmapDrawable(getResources(), bitmap), 240, 240, true);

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
                BitmapDrawable drawable = (BitmapDrawable) cropImageView.mDrawable;
                Bitmap rotated = CropImageSmallActivity.rotateBitmapByDegree(drawable.getBitmap(), 90);
                cropImageView.setDrawable(new BitmapDrawable(getResources(), rotated), 240, 240, true);
            }
        });
        findViewById(R.id.cropImg_tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        Bitmap cropped = cropImageView.getCropImageHD();
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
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
        intent.putExtra("CROP_IAMGE", file.getAbsolutePath());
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
