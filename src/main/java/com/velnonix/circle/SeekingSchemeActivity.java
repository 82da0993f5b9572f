/*
 * Shows one circle's question board: a header image and a row of pinned posts above two tabbed
 * lists of questions, with a floating button to start a post. initData reads the stored user id
 * and the LableId and className extras, then loadData fires the header and pinned-post requests,
 * whose callbacks fill big_img_top and ll_top_circle_layout. Pull-to-refresh posts a ScrollEvent
 * that each tab fragment answers by reloading its first page, and it also re-runs loadData. The
 * scrollable layout is told which tab's list is current, so header scrolling and pull checks
 * follow the visible page. onResume re-reads the stored user and hides or shows the post button by
 * UserType.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.RecommendPostByCircleRequest;
import com.velnonix.entity.CircleType;
import com.velnonix.entity.Forum;
import com.velnonix.event.ScrollEvent;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.CircleHeaderRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.PagerSlidingTabStrip;
import com.velnonix.view.scrollable.ScrollableHelper;
import com.velnonix.view.scrollable.ScrollableStandardLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class SeekingSchemeActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = SeekingSchemeActivity.class.getName();

    private Context mContext;
    private ScrollableStandardLayout mScrollableLayout;
    private PtrClassicFrameLayout ptrFrame;
    private PagerSlidingTabStrip tabs;
    private ViewPager mViewPager;
    private String userId;
    private String lableId;
    private String className;
    private LinearLayout ll_top_circle_layout;
    private ImageView float_to_post;
    private ImageView big_img_top;
    private CircleType circleLabel;
    /**
     * Holds the last non-empty pinned-post result; it is replaced only when a new non-empty result
     * arrives, so an empty or failed reload leaves the previous rows on screen.
     */
    private List<Forum> topForums = new ArrayList<>();

    /**
     * Tab titles; the index of each title is the type passed to SeekingSchemeItemFragment, so
     * index 0 loads with bReply false and index 1 with bReply true.
     */
    private String[] TITLE = {"未解决", "已解决"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seeking_new_scheme_layout;
    }

    @Override
    protected void initView() {
        // Application context used for requests, toasts, inflating and preference reads in
        // initData and onClick, so initView must run before them.
        mContext = this.getApplicationContext();
        tabs = (PagerSlidingTabStrip) findViewById(R.id.mPagerStrip);
        mViewPager = (ViewPager) findViewById(R.id.mView_page);
        mScrollableLayout = (ScrollableStandardLayout) findViewById(R.id.mScrollableLayout);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPtrRefresh);
        big_img_top = (ImageView) findViewById(R.id.big_img_top);
        ll_top_circle_layout = (LinearLayout) findViewById(R.id.ll_top_circle_layout);
        float_to_post = (ImageView) findViewById(R.id.float_to_post);
        float_to_post.setOnClickListener(this);

        // Only pull-to-refresh and tabs are set up here; no data is requested until initData.
        initPtrFm();
        initTabInfo();
        initTabAndPageInfo();
    }

    @Override
    protected void initData() {
        // Empty string when no user is stored; it is passed to the header request as is.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        lableId = getIntent().getStringExtra("LableId");
        className = getIntent().getStringExtra("className");
        setCenterTitleText(className);
        loadData();
    }

    private void loadData() {
        getCircleHeader(userId, lableId);
        getForumTop();
    }

    private void initPtrFm() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                EventBus.getDefault().post(new ScrollEvent());
                loadData();
                ptrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull gesture starts a refresh only while mScrollableLayout.canPtr() returns
                // true.
                return mScrollableLayout.canPtr();
            }
        });
        // Resistance 1.7 makes the header move slower than the finger, and a pull must reach 1.2
        // times the header height to trigger. With setPullToRefresh(false) the refresh starts on
        // release rather than while pulling. The header stays visible during refresh and closes
        // over the given milliseconds.
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initTabInfo() {
        tabs.setIndicatorHeight(4);
        tabs.setDividerColorResource(R.color.bg_white);
        tabs.setTextColorResource(R.color.color_666666);
        tabs.setTextSize(DensityUtil.dp2px(this, 15.0f));
        tabs.setSelectTextSize(DensityUtil.dp2px(this, 15.0f));
        tabs.setSelectedTextColorResource(R.color.color_ff507f);
        tabs.setUnderlineColorResource(R.color.nullable);
        tabs.setIndicatorColorResource(R.color.color_ff507f);
        tabs.setUnderlineWidth(DensityUtil.dp2px(mContext, 120.0f));
    }

    private void initTabAndPageInfo() {
        // Raw list whose order matches TITLE; its elements are cast to
        // ScrollableHelper.ScrollableContainer below, so every fragment added must implement that
        // interface.
        final ArrayList fragments = new ArrayList();
        for (int i = 0; i < TITLE.length; i++) {
            fragments.add(SeekingSchemeItemFragment.newInstance(i, TITLE[i]));
        }
        QuestionFragmentPagerAdapter adapter = new QuestionFragmentPagerAdapter(getSupportFragmentManager(), TITLE, fragments);
        mViewPager.setAdapter(adapter);
        // A limit equal to the tab count (2) keeps both pages alive, so switching tabs keeps each
        // list's loaded rows.
        mViewPager.setOffscreenPageLimit(TITLE.length);
        // Page 0 shows first, so its list is registered as the current container before any page
        // change fires.
        mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(0));
        tabs.setViewPager(mViewPager);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                         @Override
                                         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                         }

                                         @Override
                                         public void onPageSelected(int position) {
                                             // Swapping the current container keeps header
                                             // scrolling and canPtr() tied to the list on the
                                             // visible tab.
                                             mScrollableLayout
                                                     .getHelper()
                                                     .setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(position));
                                             mViewPager.setCurrentItem(position);
                                         }

                                         @Override
                                         public void onPageScrollStateChanged(int state) {
                                         }
                                     }

        );
    }

    /**
     * 头部
     *
     * @param userId
     * @param labelId
     */
    private void getCircleHeader(String userId, String labelId) {
        final CircleHeaderRequest task = new CircleHeaderRequest(mContext, userId, labelId);
        task.sendRequst(new JRequestListener<CircleType>() {

            @Override
            public void onRequSuccess(ReturnData<CircleType> rd) {
                // A null result or an empty data list leaves the header image as it was; otherwise
                // the single CircleType is kept in circleLabel and its getBigImgUrl2 image is
                // shown, with the loading drawable as placeholder.
                if (rd == null || rd.getData().size() == 0)
                    return;
                circleLabel = rd.getSingleData();
                ImageLoader.displayImage(circleLabel.getBigImgUrl2(), big_img_top, R.drawable.default_loading_picture);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<CircleType> rd) {
                // When no ReturnData comes back, the failure shows nothing.
                if (rd != null)
                    ToastUtil.show(mContext, rd.getMsg());
            }

        });
    }

    /**
     * 获取圈子置顶数据
     */
    private void getForumTop() {
        // Uses the lableId field read in initData, so it must run after initData has set it.
        final RecommendPostByCircleRequest task = new RecommendPostByCircleRequest(mContext, lableId, 5);
        task.sendRequst(new JRequestListener<Forum>() {

            @Override
            public void onRequSuccess(ReturnData<Forum> rd) {
                if (rd == null || rd.getData().size() == 0) {
                    return;
                }

                // Clear then addAll replaces the previous result, so repeated refreshes do not
                // stack pinned rows.
                topForums.clear();
                topForums.addAll(rd.getData());
                addTopForum(topForums);
                Logger.debug(TAG, "topForum:" + topForums.toString());
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Forum> rd) {
                if (rd != null)
                    ToastUtil.show(mContext, rd.getMsg());
            }

        });
    }

    /**
     * 添加推荐的帖子
     */
    private void addTopForum(List<Forum> topForums) {
        // Removing the old rows first makes a rebuild after a refresh replace the pinned rows
        // rather than append to them.
        ll_top_circle_layout.removeAllViews();

        int size = topForums.size();
        for (int i = 0; i < size; i++) {
            // Inflated without a parent, so the root's layout attributes are not applied; the
            // params set below make each row MATCH_PARENT wide and WRAP_CONTENT tall.
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_circle_top_item_layout, null);
            RelativeLayout rl_recommend_item = (RelativeLayout) contentView.findViewById(R.id.rl_recommend_item);
            TextView tv_circle_top_title = (TextView) contentView.findViewById(R.id.tv_circle_top_title);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The tag is the row's index in topForums, 0 for the first pinned post.
            contentView.setTag(i);
            // A final local, so each click listener opens its own row's post instead of reading
            // the list at click time.
            final Forum forum = topForums.get(i);
            tv_circle_top_title.setText(forum.getTitle());
            rl_recommend_item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // currentType NONE is treated as no connection here and in the tab fragments.
                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.show(mContext, "无法连接到网络，请检查网络！");
                    } else if (!ClickUtil.isFastClick()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ForumDetailActivity.class);
                        intent.putExtra("PostType", forum.getPostType());
                        intent.putExtra("TableInfoId", forum.getTableInfoId());
                        intent.putExtra("typeJump"
                                , "");
                        startActivity(intent);
                    }
                }
            });

            ll_top_circle_layout.addView(contentView);
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View v) {
        // A tap judged fast by ClickUtil.isFastClick() is dropped before any preference read or
        // navigation.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // Read fresh on each click instead of using the field, so a login done on another screen
        // is seen immediately.
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor",
                "UserId", "");
        switch (v.getId()) {
            case R.id.float_to_post:
                // A non-empty stored UserId counts as logged in: ShuoActivity opens with an empty
                // circleid; otherwise LoginSelectActivity opens with last set to 5.
                if (!TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(mContext, ShuoActivity.class);
                    intent.putExtra("circleid", "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read here so header requests from later refreshes use whichever user is stored now.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor",
                "UserId", "");
        String DoctorInfo = (String) PreferenceUtil.get(mContext, "com.velnonix.infor",
                "UserType", "");
        isShowSendPost(DoctorInfo);
        MobclickAgent.onResume(this);
    }

    private void isShowSendPost(String DoctorInfo) {
        // UserType values 1, 2, 11 and 12 hide the post button; any other value, including the
        // empty default when nothing is stored, shows it.
        if (DoctorInfo.equals("1") || DoctorInfo.equals("2") || DoctorInfo.equals("11")
                || DoctorInfo.equals("12")) {
            float_to_post.setVisibility(View.GONE);
        } else {
            float_to_post.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
