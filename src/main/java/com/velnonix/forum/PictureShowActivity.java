package com.velnonix.forum;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 全屏查看图片：左右滑动浏览 "imageUrls" 里的图片，从 "currentIndex" 那张开始，点图片关闭。
 */
public class PictureShowActivity extends Activity {

    private ViewPager vp_picture;
    private TextView tv_picture_index;
    private ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_picture_show);
        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }
        int currentIndex = getIntent().getIntExtra("currentIndex", 0);

        vp_picture = (ViewPager) findViewById(R.id.vp_picture);
        tv_picture_index = (TextView) findViewById(R.id.tv_picture_index);
        vp_picture.setAdapter(new PicturePagerAdapter());
        vp_picture.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        vp_picture.setCurrentItem(currentIndex);
        showIndex(vp_picture.getCurrentItem());
    }

    /**
     * Shows "3/5" for the third of five pictures.
     */
    private void showIndex(int position) {
        if (imageUrls.isEmpty()) {
            tv_picture_index.setText("");
        } else {
            tv_picture_index.setText((position + 1) + "/" + imageUrls.size());
        }
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PictureShowActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.displayImage(imageUrls.get(position), imageView, R.color.default_pic);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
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
