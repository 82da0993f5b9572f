package com.velnonix.forum;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixretro.localphoto.SelectPhotoActivity;
import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 预览已选的本地图片并可删除：从 "imageUrls" 的 "currentIndex" 张开始，右上角删除当前这张。
 * <p>
 * The list is the caller's SelectPhotoActivity.hasList in the same order, so a deletion removes
 * the same position from hasList and sets isChange; callers rebuild their grid from hasList. The
 * remaining paths also go back as "imageUrls" with RESULT_OK. The screen closes when the last
 * picture is deleted.
 */
public class PictureDeleteActivity extends BaseActivity {

    /** 有图片被删除，调用方据此刷新 */
    public static boolean isChange = false;

    private ViewPager vp_image_delete;
    private ArrayList<String> imageUrls;
    private PicturePagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_delete;
    }

    @Override
    protected void initView() {
        setRightTitleText("删除");
        vp_image_delete = (ViewPager) findViewById(R.id.vp_image_delete);
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                deleteCurrent();
            }
        });
    }

    @Override
    protected void initData() {
        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }
        int currentIndex = getIntent().getIntExtra("currentIndex", 0);
        adapter = new PicturePagerAdapter();
        vp_image_delete.setAdapter(adapter);
        vp_image_delete.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        vp_image_delete.setCurrentItem(currentIndex);
        showIndex(vp_image_delete.getCurrentItem());
    }

    private void showIndex(int position) {
        if (!imageUrls.isEmpty()) {
            setCenterTitleText((position + 1) + "/" + imageUrls.size());
        }
    }

    private void deleteCurrent() {
        if (imageUrls.isEmpty()) {
            return;
        }
        int position = vp_image_delete.getCurrentItem();
        imageUrls.remove(position);
        if (position < SelectPhotoActivity.hasList.size()) {
            SelectPhotoActivity.hasList.remove(position);
        }
        isChange = true;
        Intent data = new Intent();
        data.putStringArrayListExtra("imageUrls", imageUrls);
        setResult(RESULT_OK, data);
        if (imageUrls.isEmpty()) {
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
        showIndex(vp_image_delete.getCurrentItem());
    }

    @Override
    protected void doAfterReConnectNewWork() {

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
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a deletion, because every later page moves one place left.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PictureDeleteActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.displayLocalImage(imageUrls.get(position), imageView, R.color.default_pic);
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
