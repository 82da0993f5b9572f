/*
 * Shows a carousel of model face images fetched from the server and passes the chosen one on to
 * MainActivity. onCreate builds the views while imageUrls is still empty, then getModelsPic asks
 * the server for one comma-separated URL string. Its success callback splits that string into
 * imageUrls, hides the loading layout and refreshes the adapter, so the gallery goes from zero
 * items to one item per URL. Selecting or tapping an item shows its URL in the large ImageView and
 * stores it in modelFile. The confirm button downloads modelFile under the name "croped_img.jpg"
 * and, through the handler, opens MainActivity with that file's path before closing.
 */
package app.velnonix.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnonix.request.ModelsPicRequest;
import com.velnonix.entity.Models;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ResponseResult;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;
import com.pelsaria.velnonix.MainActivity;
import com.pelsaria.velnonix.manager.UploadManager;
import com.umeng.analytics.MobclickAgent;

public class FaceLiftingModelActivity extends Activity implements View.OnClickListener {

	private Button go_back_btn;//返回按钮
	private Button confirm_choose_btn;//确认选择按钮
	private Gallery gallery; //画廊
	private ImageView imageView; //停留在界面所要显示的图片
	private ImageAdapter imageAdapter;
	private Context context;
	/**
	 * URL of the last selected or tapped gallery item. It stays null until one of the two gallery
	 * listeners runs, and it is the address downloaded on confirm.
	 */
	private String modelFile;
	/**
	 * Starts as an empty array so the adapter reports zero items, and no index is read before the
	 * server response replaces it.
	 */
	private String[] imageUrls={};
	/**
	 * Loading layout shown from initView until a successful response hides it; a failed request
	 * leaves it visible.
	 */
	private LinearLayout linearLoad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_lifting_model);
		context = this;
		initView();
		getModelsPic();
	}
	
	private void initView(){
        
        linearLoad =  (LinearLayout) findViewById(R.id.linear_load);
        // Made visible before any request is sent, so the screen shows loading while imageUrls is
        // still empty.
        linearLoad.setVisibility(View.VISIBLE);
        go_back_btn = (Button) findViewById(R.id.go_back_btn);
        confirm_choose_btn=(Button) findViewById(R.id.confirm_choose_btn);
        go_back_btn.setOnClickListener(this);
        confirm_choose_btn.setOnClickListener(this);
        
        gallery=(Gallery) findViewById(R.id.choose_gallery);
        imageView= (ImageView) findViewById(R.id.girlView);
		 // The adapter reads imageUrls from the activity each time it is asked, so assigning a new
		 // array and calling notifyDataSetChanged is enough to update the gallery.
		 imageAdapter=new ImageAdapter(this);

        
        gallery.setAdapter(imageAdapter);
        // Fires when the centred item changes, including by swiping. arg2 is the position in
        // imageUrls, so the large image follows the carousel.
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
            	ImageLoader.displayImage(imageUrls[arg2], imageView, R.color.default_pic);
            	modelFile = imageUrls[arg2];
            }

           
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        //设置单击事件，显示选中的图片
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
            	// Same update as the selection listener, so a tap on the item already centred,
            	// which does not change the selection, still sets the large image and modelFile.
            	ImageLoader.displayImage(imageUrls[arg2], imageView, R.color.default_pic);
            	modelFile = imageUrls[arg2];
            }
        });
    
	}
	
	 /**
	  * Drops the view references and asks for a garbage collection. It is called right before
	  * finish() on both the back path and the confirm path.
	  */
	 private void releaseAll() {
		 	go_back_btn = null;
	        confirm_choose_btn=null;
	        gallery = null;
	        imageView= null;
	        System.gc();
		}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.go_back_btn:
			releaseAll();
			finish();
			break;
			
		case R.id.confirm_choose_btn:
			// The callback's result string is ignored; only the callback's arrival matters. It
			// posts message 1001 instead of starting the next screen itself, so MainActivity is
			// opened from the handler.
			UploadManager.getInstance(context).downloadImage(modelFile,"croped_img.jpg",new ResponseResult() {
				@Override
				public void result(String arg0) {
					Message msg = handler.obtainMessage();
					msg.what = 1001;
					handler.sendMessage(msg);
				}
					
			});
			break;
		}
	}
	
	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper and
	 * handles 1001 there, whichever thread ran the download callback.
	 */
	private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch(msg.what) {
    		case 1001:
    			// Builds the path from getFilesDir() and the same file name given to
    			// downloadImage, so the two names must stay in step.
    			String filePath = context.getFilesDir()+"/croped_img.jpg";
		        Intent intent = new Intent(FaceLiftingModelActivity.this, MainActivity.class);  
		        // MainActivity receives the path under "cropedPhoto", the same key
		        // FaceLiftingSimulateActivity uses for a cropped photo.
		        intent.putExtra("cropedPhoto", filePath);
		        startActivity(intent);
		        releaseAll();
		        finish();
    			break;
    			
    		}
    	}
    };
    
    private void getModelsPic(){
		ModelsPicRequest modelsPicRequest = new ModelsPicRequest(context);
	    modelsPicRequest.postRequst(new JRequestListener<Models>() {
			@Override
			public void onRequSuccess(ReturnData<Models> modelsData) {
				// A null response does nothing and leaves the loading layout up. The single Models
				// carries every image in imgUrl, so "u1,u2,u3" splits into three gallery items at
				// positions 0 to 2.
				if(modelsData!=null){
					Models models = modelsData.getSingleData();
					String imgUrls = models.getImgUrl();
					imageUrls = imgUrls.split(",");
					linearLoad.setVisibility(View.GONE);
					imageAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onRequFail(boolean isNetError,
					Exception connectException, ReturnData<Models> modelsData) {
				// Shows a toast only when the failure carries response data; a network error with
				// null data is silent.
				if(modelsData!= null) {
					ToastUtil.show(context, modelsData.getMsg());
				}
			}
		});
	}
	
	/**
	 * An inner class, so getCount and getView read the activity's current imageUrls. getItem and
	 * getItemId simply return the position.
	 */
	public class ImageAdapter extends BaseAdapter {
        int mGalleryItemBackground;
        private Context mContext;
       
        public ImageAdapter(Context context) {
            mContext = context;
            // Reads the first HelloGallery attribute into mGalleryItemBackground, with 0 as the
            // default, then recycles the TypedArray as required after reading it.
            TypedArray a =
                    obtainStyledAttributes(R.styleable.HelloGallery);
            mGalleryItemBackground =
                    a.getResourceId(0, 0);
            a.recycle();
        }

 
        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call builds a new ImageView and starts loading imageUrls[position], so every
         * position the gallery asks for must be a valid index into the current array.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            //定义一个ImageView,显示在Gallery中
            ImageView i = new ImageView(mContext);
           
            //设置要显示的图片
            ImageLoader.displayImage(imageUrls[position], i, R.color.default_pic);
           
            //设置图片大小为80dp
            i.setLayoutParams(new Gallery.LayoutParams(DensityUtil.dip2px(context, 80.0F), DensityUtil.dip2px(context, 80.0F)));
            //设置显示比例类型
            i.setScaleType(ImageView.ScaleType.CENTER_CROP);
           
          
            return i;
        }
    }
	
    /**
     * MobclickAgent.onResume and onPause are called in pairs with the lifecycle, so the analytics
     * library sees when this screen is shown and when it is left.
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
