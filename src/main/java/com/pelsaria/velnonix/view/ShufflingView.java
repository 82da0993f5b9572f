/*
 * Runs an image pager that turns its own pages. showImages fills the URL list, rebuilds the dots
 * and restarts the timer; the adapter builds one image page per URL, and each page change repaints
 * the dots. A single handler runnable turns to the next page and posts itself again. scheduleNext
 * keeps at most one copy pending and posts only while the view is attached and holds more than one
 * picture, and touches pause it. setData keeps the ads in the same order as the URLs, so the
 * position of a tapped page picks the ad that openAd turns into a screen to start.
 */
package com.pelsaria.velnonix.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.entity.Ads;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.mall.CouponActivity;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.onebuy.hometab.OneBuyTabHostActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.webview.WebShareActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of images that turns to the next one every few seconds (and can be swiped), with a
 * row of dots showing the current one. The home banners show ads, and a tap on an ad opens what
 * the ad points to.
 */
public class ShufflingView extends FrameLayout {

    /**
     * Delay in milliseconds between automatic page turns.
     */
    private static final long INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mDotsLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pictures shown, one page each; the adapter's count and the advance's modulo both read it.
     */
    private final List<String> mUrls = new ArrayList<String>();
    /**
     * Ads in page order. It can be shorter than mUrls when showImages is called directly, a case
     * onImageClick guards against.
     */
    private List<Ads> mAds = new ArrayList<Ads>();
    /**
     * True between attach and detach; scheduleNext posts nothing while it is false, so a detached
     * banner keeps no timer running.
     */
    private boolean mAttached;

    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            if (mUrls.size() > 1) {
                // The turn wraps round: with 3 pictures on the last page, (2 + 1) % 3 = 0 goes
                // back to the first.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mUrls.size(), true);
            }
            // Posting again from inside the runnable keeps the cycle going.
            scheduleNext();
        }
    };

    public ShufflingView(Context context) {
        this(context, null);
    }

    public ShufflingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDotsLayout = new LinearLayout(context);
        mDotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(mDotsLayout, dotsParams);
        // mAdapter is declared further down, but field initialisers run before the constructor
        // body, so it is already set here.
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Shows these ads' pictures; a tap on one opens what it points to. */
    public void setData(Context context, ArrayList<Ads> ads) {
        // Copied, so later changes to the caller's list do not change which ad a position opens.
        mAds = new ArrayList<Ads>(ads);
        List<String> urls = new ArrayList<String>();
        for (Ads ad : ads) {
            urls.add(ad.getPicUrl());
        }
        showImages(urls);
    }

    /** Shows these pictures from the first one on. */
    protected void showImages(List<String> urls) {
        mUrls.clear();
        mUrls.addAll(urls);
        // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild every page
        // from the new list instead of keeping the old images.
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
        mDotsLayout.removeAllViews();
        // A single picture gets no dots; updateDots then finds no children and does nothing.
        if (mUrls.size() > 1) {
            for (int i = 0; i < mUrls.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = params.rightMargin = dp(3);
                mDotsLayout.addView(dot, params);
            }
        }
        updateDots(0);
        // Restarts the countdown from the first page.
        scheduleNext();
    }

    /** Called when the picture at this position is tapped. */
    protected void onImageClick(int position) {
        if (position < mAds.size()) {
            openAd(mAds.get(position));
        }
    }

    private void openAd(Ads ad) {
        Context context = getContext();
        Intent intent;
        // Ad types are compared as strings. Type 1 opens a post (post type 8 in the question
        // screen, others in the forum); 2 opens a coupon whose id comes from its link; 3 opens the
        // coupon list; 5 and 6 open the same detail screen with jump mode 1 or 2; 10 opens the
        // one-buy tabs. Any other type opens the web page with the whole ad.
        if ("1".equals(ad.getAdType())) {
            intent = new Intent(context, "8".equals(ad.getPostType())
                    ? AskPlasticPostDetailActivity.class : ForumDetailActivity.class);
            intent.putExtra("PostType", ad.getPostType());
            intent.putExtra("TableInfoId", ad.getAdId());
            intent.putExtra("typeJump", "");
        } else if ("2".equals(ad.getAdType())) {
            if (TextUtils.isEmpty(ad.getLinkUrl())) {
                // A type-2 ad without a link opens nothing.
                return;
            }
            intent = new Intent(context, CouponDetailActivity.class);
            intent.putExtra("ID", queryValue(ad.getLinkUrl(), "ProductId"));
        } else if ("3".equals(ad.getAdType())) {
            intent = new Intent(context, CouponActivity.class);
        } else if ("5".equals(ad.getAdType()) || "6".equals(ad.getAdType())) {
            intent = new Intent(context, AskPlasticDetailActivityNew.class);
            intent.putExtra("adId", ad.getAdId());
            intent.putExtra("typeJump", "5".equals(ad.getAdType()) ? "1" : "2");
        } else if ("10".equals(ad.getAdType())) {
            intent = new Intent(context, OneBuyTabHostActivity.class);
        } else {
            intent = new Intent(context, WebShareActivity.class);
            intent.putExtra("ads", ad);
        }
        context.startActivity(intent);
    }

    /** Value of a key in a link's "a=1&b=2" part (after a "?" if there is one). */
    private static String queryValue(String link, String key) {
        // Example: a link ending "?ProductId=12&a=1" is cut after the "?" and split at "&" and
        // "=", and gives "12" for ProductId; a key that is not present gives null. Splitting with
        // a limit of 2 keeps a value that contains "=" whole.
        String query = Uri.decode(link);
        int start = query.indexOf('?');
        if (start >= 0) {
            query = query.substring(start + 1);
        }
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && key.equals(keyValue[0])) {
                return keyValue[1];
            }
        }
        return null;
    }

    private void updateDots(int current) {
        for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
            // A new oval is built for every dot at every change; the current dot is opaque white
            // and the others are half transparent.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? 0xffffffff : 0x80ffffff);
            mDotsLayout.getChildAt(i).setBackground(dot);
        }
    }

    private void scheduleNext() {
        // Removing first means repeated calls never leave more than one advance pending.
        mHandler.removeCallbacks(mAdvance);
        if (mAttached && mUrls.size() > 1) {
            mHandler.postDelayed(mAdvance, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No turning while the finger is on the banner.
        int action = ev.getActionMasked();
        // Up or cancel restarts the full interval from the moment of release, not from the earlier
        // schedule.
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mAdvance);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleNext();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        // Removing the pending advance ensures nothing runs after the view leaves the window.
        mHandler.removeCallbacks(mAdvance);
        super.onDetachedFromWindow();
    }

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh page is made for each position, and the tap listener captures that position
            // for onImageClick.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.displayImage(mUrls.get(position), imageView, R.color.default_pic);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every existing page as stale after a data change, so it is destroyed and built
            // again.
            return POSITION_NONE;
        }
    };
}
