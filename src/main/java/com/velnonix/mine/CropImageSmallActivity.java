/*
 * Crops an image given by the PATH extra. onStart loads it through ImageLoadUtil into a
 * CropImageView with 240×240 arguments and only then wires the rotate button, which turns the
 * current bitmap by 90 degrees per tap. Save returns the crop in one of two ways chosen by the
 * "isUseSD" extra: written by BitmapSaveUtil with only a flag in the result, or as a byte array
 * under BITMAP_PARAM.
 */
package com.velnonix.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoadUtil;
import com.velnonix.util.BitmapSaveUtil;
import com.velnonix.util.BitmapUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelsaria.velnonix.view.CropImageView;
import com.umeng.analytics.MobclickAgent;

public class CropImageSmallActivity extends Activity {

	protected static final String TAG = "CropImageActivity";
	public static final String BITMAP_PARAM = "bitmap_param";
	private CropImageView cropImageView;
	/**
	 * Starts false, so the first tap on switch calls setMatchWidth, and later taps alternate with
	 * setMatchHeight.
	 */
	private boolean isMatchSwitch;
	private TextView save;
	public static final String PATH="PATH";
	private String path;
	private boolean isUseSD;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropimage);
		cropImageView = (CropImageView)findViewById(R.id.cropImg);
		save = (TextView)findViewById(R.id.cropImg_tv_save);
		path = getIntent().getStringExtra(PATH);
		isUseSD = getIntent().getBooleanExtra("isUseSD", false);
		findViewById(R.id.cropImg_tv_switch).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isMatchSwitch){
					cropImageView.setMatchHeight();
				}else{
					cropImageView.setMatchWidth();
				}
				isMatchSwitch = !isMatchSwitch;
			}});
		findViewById(R.id.cropImg_tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(isUseSD){
					BitmapSaveUtil.save(cropImageView.getCropImageHD());
					intent.putExtra("isUseSD", true);
					setResult(RESULT_OK, intent);
					finish();
				}else{
				Bitmap b = cropImageView.getCropImageHD();
				// The bytes are taken before b.recycle() below; recycling first would leave
				// nothing valid to convert.
				byte[] bt = BitmapUtil.toBytes(b);
				Log.i("CropImageActivity",bt.length+" bitmapByte");
				intent.putExtra(BITMAP_PARAM,bt);
				setResult(RESULT_OK,intent);
				b.recycle();
				finish();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so returning to the screen reloads the image and replaces any
		// rotated drawable.
		ImageLoadUtil.load(path, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
				super.onLoadingComplete(imageUri, view, bitmap);
				cropImageView.setDrawable(new BitmapDrawable(getResources(),bitmap), 240, 240, true);
				findViewById(R.id.cropImg_tv_rotating).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								BitmapDrawable mDrawable = (BitmapDrawable) cropImageView.mDrawable;
								// Each tap rotates the bitmap currently shown, so four taps bring
								// it back to the original orientation.
								int  rotation=90;
								Bitmap resizedBitmap=rotateBitmapByDegree(mDrawable.getBitmap(),rotation);
								cropImageView.setDrawable(new BitmapDrawable(getResources(),resizedBitmap), 240, 240, true);
							}});
				}
			});
	}

	/**
	 * Returns the rotated copy and recycles the source. If createBitmap runs out of memory, the
	 * source comes back unrotated. If it hands back the same object, that object is not recycled.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}



	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
