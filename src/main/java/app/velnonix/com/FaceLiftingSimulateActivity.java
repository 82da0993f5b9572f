/*
 * Entry screen for the face simulation, where the user takes a photo, picks one from the album or
 * chooses a server model. onClick starts the camera or album through PhotoPickerHelper, or starts
 * FaceLiftingModelActivity for a result. onActivityResult turns an album, camera or model result
 * into a file path in fileName and calls gotoCrop. When the crop result comes back, its path is
 * sent to MainActivity as "cropedPhoto". Only RESULT_OK results are handled, so a cancelled step
 * leaves this screen unchanged.
 */
package app.velnonix.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.CameraUtil;
import com.ixretro.localphoto.PhotoPickerHelper;
import com.pelsaria.velnonix.CropImageActivity;
import com.pelsaria.velnonix.MainActivity;
import com.umeng.analytics.MobclickAgent;

public class FaceLiftingSimulateActivity extends Activity implements View.OnClickListener{

	private Button choosephoto_btn;
	private Button takephoto_btn;
	private Button choosemodel_btn;
	/**
	 * Checked once in onCreate and passed to both launchPhotoSource calls.
	 */
	private boolean sdCardIsExit;
	private PhotoPickerHelper selectPhoto;
	private String fileName;
	/**
	 * Request code for the model picker. It sits in the same switch as PhotoPickerHelper's codes,
	 * so it must differ from them or the switch will not compile.
	 */
	public static final int REQEST_CODE_MODEL=0x12d;
	public static final String MODEL_IMG_PATH="velnonix/facelifting/";
	public static final String MODEL_IMG_NAME="model_img";
	private int modelFile;
	String imageUrl;
	private Context mContext;
	private Bitmap modelBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_lifting_simulate);
		mContext=this;
		choosephoto_btn=(Button) findViewById(R.id.choosephoto_btn);
		takephoto_btn=(Button) findViewById(R.id.takephoto_btn);
		choosemodel_btn=(Button) findViewById(R.id.choosemodel_btn);
		findViewById(R.id.simulate_iv_back).setOnClickListener(this);
		choosephoto_btn.setOnClickListener(this);
		takephoto_btn.setOnClickListener(this);
		choosemodel_btn.setOnClickListener(this);
		sdCardIsExit = CameraUtil.isSdCardExist();
		selectPhoto = PhotoPickerHelper.getInstance(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.simulate_iv_back:
			finish();
			break;
		case R.id.choosemodel_btn:
			// A currentType of NONE means no network; the model picker loads its list from the
			// server, so it is not opened offline.
			if(NetworkType.currentType==NetworkType.NONE){
				ToastUtil.show(mContext, getString(R.string.no_network));
				return;
			}
			Intent modelIntent = new Intent(FaceLiftingSimulateActivity.this, FaceLiftingModelActivity.class);
			// Started for a result, so a RESULT_OK return comes back to onActivityResult under
			// REQEST_CODE_MODEL.
			startActivityForResult(modelIntent,REQEST_CODE_MODEL);
			break;
        case R.id.takephoto_btn:
            // 0：拍照
            selectPhoto.launchPhotoSource(
            		FaceLiftingSimulateActivity.this, 
                    sdCardIsExit, 
                    0);
            break;
        case R.id.choosephoto_btn:
            // 1：从相册选择
            selectPhoto.launchPhotoSource(
            		FaceLiftingSimulateActivity.this,
            		sdCardIsExit, 
                    1);
            break;
		}
	}
	
    @SuppressLint("NewApi")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoPickerHelper.REQUEST_ALBUM:
                    if (data != null) {
                    	// The album result carries the picked image in the Intent, so the path is
                    	// resolved from data, and the step is skipped when data is null.
                    	fileName=selectPhoto.getImagePath(data);
                    	gotoCrop();
                    }
                    break;
                case PhotoPickerHelper.REQUEST_CAMERA:
                	// The camera result does not read data; the path comes from CameraUtil
                	// instead.
                	fileName=CameraUtil.getPhotoPath();
                	gotoCrop();
                    break;
                case PhotoPickerHelper.REQUEST_CROP:
                	// data must be non-null here. The cropped file's path is read from the
                	// "croped_image" extra and handed on under "cropedPhoto".
                	fileName = data.getStringExtra("croped_image");
                	Intent showItent = new Intent(FaceLiftingSimulateActivity.this, MainActivity.class);  
					showItent.putExtra("cropedPhoto", fileName);
					startActivity(showItent);
                	break;
                case REQEST_CODE_MODEL:
                	// For a model the path is fixed: the files directory, then "/", then
                	// "model_img.jpg"; a files directory of "/x/files" gives
                	// "/x/files/model_img.jpg".
                	fileName = getFilesDir()+"/"+MODEL_IMG_NAME+".jpg";
                	gotoCrop();
                	break;
                default:
                    break;
            }
        }
    }
    
    private void gotoCrop() {
    	Intent intent = new Intent(FaceLiftingSimulateActivity.this, CropImageActivity.class);
    	intent.putExtra("isCropHead", false);
    	intent.putExtra("PATH", "file://" + fileName);
    	startActivityForResult(intent, PhotoPickerHelper.REQUEST_CROP);
    }
	
	/**
	 * Passes every key to the default handling, so Back behaves as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		     
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Detaches the three click listeners before nulling the buttons, because once the fields are
	 * null the buttons can no longer be reached. It then resets the other fields, requests a
	 * garbage collection and finishes the activity.
	 */
	private void releaseAll() {
        choosephoto_btn.setOnClickListener(null);
        takephoto_btn.setOnClickListener(null);
        choosemodel_btn.setOnClickListener(null);
        choosephoto_btn = null;
        takephoto_btn = null;
        choosemodel_btn = null;
        sdCardIsExit = false;
        selectPhoto = null;
        fileName = null;
        modelFile = 0;
        modelBitmap = null;
        System.gc();
        FaceLiftingSimulateActivity.this.finish();
    }

	   /**
	    * The analytics calls in onResume and onPause are paired, so MobclickAgent sees when this
	    * screen is shown and when it is left.
	    */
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
