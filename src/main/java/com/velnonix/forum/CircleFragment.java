/*
 * Builds the circle home screen: a pull-to-refresh scrollable layout holding a list of pinned top
 * posts, a horizontal strip of recommended circles and a two-tab pager of CircleItemFragment
 * pages. initView wires the views, tabs and pager. initData then loads the top posts and activity
 * state and registers a receiver for post deletions. onStart re-reads the user id and reloads the
 * recommended circles each time it runs. The list fields are filled by network callbacks and drive
 * the views, and topForums is also edited by the delete broadcast. The second tab can only be kept
 * selected when a user id is stored; otherwise selecting it opens the login selector instead.
 */
package com.velnonix.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.CircleHorizontalAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.HomeRecommendLabelRequest;
import com.velnonix.request.ActivityStateRequest;
import com.velnonix.request.TopPostsRequest;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.circle.CircleAllActivity;
import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.CircleInvolvementActivity;
import com.velnonix.circle.QuestionFragmentPagerAdapter;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.ActivityState;
import com.velnonix.entity.Circle;
import com.velnonix.entity.Forum;
import com.velnonix.event.LogoutEvent;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLineForumDetailActivity;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.view.HorizontalListView;
import com.velnonix.view.PagerSlidingTabStrip;
import com.velnonix.view.scrollable.ScrollableHelper;
import com.velnonix.view.scrollable.ScrollableStandardLayout;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Taps on the header views are routed by view id in onClickView. As an item click listener, the
 * fragment maps a tapped row to a post detail screen chosen by the post's type.
 */
public class CircleFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected static final String TAG = CircleFragment.class.getName();
    /**
     * Tab titles, one page per entry; their order fixes the page index, so index 1 is the tab that
     * onPageSelected guards behind a stored user id.
     */
    private String[] TITLE = {"新鲜", "关注"};
    private ViewPager mViewPager;
    private View line_circle;
    private Context mContext;
    /**
     * Set from preferences in onStart, defaulting to an empty string, which TextUtils.isEmpty
     * treats the same as no logged-in user.
     */
    private String userId;
    private ScrollableStandardLayout mScrollableLayout;
    private PtrClassicFrameLayout ptrFrame;
    private HorizontalListView horizon_listview;
    private CircleHorizontalAdapter horizontalAdapter;
    private PagerSlidingTabStrip tabs;
    private RelativeLayout fragment_circle_top;
    private ImageView iv_circle_activity, iv_activity_online, iv_circle_followme;


    /**
     * Read by onItemClick, which offsets the tapped position by two rows before indexing into it.
     */
    private List<Forum> forums = new ArrayList<Forum>();
    /**
     * Pinned posts from the top-posts request. The list is cleared and refilled on each non-empty
     * load, and the delete broadcast trims it, after which the pinned rows are rebuilt from it.
     */
    private List<Forum> topForums = new ArrayList<Forum>();
    /**
     * The horizontal adapter is built over this same list, and the strip's click handler indexes
     * it by position, so it must stay in step with what the adapter shows.
     */
    private List<Circle> circles = new ArrayList<Circle>();
    private LinearLayout ll_top_circle_layout, ll_tab_action;
    /**
     * Broadcast action whose intent carries a tableInfoId extra; receiving it removes the matching
     * pinned post.
     */
    public static final String Action_DeletePost = "delete.post";
    /**
     * Static flag consumed in onStart: when it is set, the pager returns to the first tab, and the
     * flag is then cleared.
     */
    public static boolean isLogOut = false;
    public static boolean isFreshCircles = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_circle_layout;
    }

    @Override
    protected void initView() {
        // The host activity is used for every request, intent, inflation, toast and the receiver
        // registration in this fragment.
        mContext = getActivity();
        tabs = (PagerSlidingTabStrip) mContentView.findViewById(R.id.mPagerStrip);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.mView_page);
        mScrollableLayout = (ScrollableStandardLayout) mContentView.findViewById(R.id.mScrollableLayout);
        ptrFrame = (PtrClassicFrameLayout) mContentView.findViewById(R.id.mPtrRefresh);
        fragment_circle_top = (RelativeLayout) mContentView.findViewById(R.id.fragment_circle_top);
        horizon_listview = (HorizontalListView) mContentView.findViewById(R.id.horizon_listview);
        iv_circle_activity = (ImageView) mContentView.findViewById(R.id.iv_circle_activity);
        iv_circle_followme = (ImageView) mContentView.findViewById(R.id.iv_circle_followme);
        // The ids of these views, and of fragment_circle_top below, are the cases handled by the
        // switch in onClickView.
        iv_circle_activity.setOnClickListener(this);
        iv_circle_followme.setOnClickListener(this);
        iv_activity_online = (ImageView) mContentView.findViewById(R.id.iv_activity_online);
        line_circle = mContentView.findViewById(R.id.line_circle);

        ll_tab_action = (LinearLayout) mContentView.findViewById(R.id.ll_tab_action);
        ll_top_circle_layout = (LinearLayout) mContentView.findViewById(R.id.ll_top_circle_layout);

        // Built over the circles field itself, so refilling that list and calling setData updates
        // the strip without a new adapter.
        horizontalAdapter = new CircleHorizontalAdapter(mContext, circles);
        horizon_listview.setAdapter(horizontalAdapter);
        horizon_listview.setNestedpParent((ViewGroup) horizon_listview.getParent());
        fragment_circle_top.setOnClickListener(this);


        horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap that comes too soon after the previous one is dropped. An offline tap only
                // shows a toast and opens nothing.
                if (!ClickUtil.isFastClick()) {
                    // -1 means no network connection
                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.show(mContext, getString(R.string.no_network));
                        return;
                    }
                    // The position indexes circles directly, which is valid because the adapter
                    // was built over the same list.
                    Circle circle = circles.get(position);

                    horizonClick(circle);

                }
            }
        });
        /**界面下拉刷新**/
        initPtrFm();
        /**TAB信息初始化**/
        initTabInfo();
        /**TAB/PAGE信息**/
        initTabAndPageInfo();

    }

    /**
     * 初始化下拉刷新框架框架
     */
    private void initPtrFm() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull posts a LogoutEvent on the EventBus and then reloads the top posts and
                // activity state. refreshComplete follows loadData directly, without waiting on
                // the request callbacks.
                EventBus.getDefault().post(new LogoutEvent());
                loadData();
                ptrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A refresh may start only when the scrollable layout reports canPtr.
                return mScrollableLayout.canPtr();
            }
        });
        // The header moves at 1 / 1.7 of the finger's travel, and a refresh needs a pull of 1.2
        // times the header height. With setPullToRefresh(false) the refresh fires on release, not
        // as soon as that height is crossed. Close durations are in milliseconds, and the header
        // stays shown while refreshing.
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
        tabs.setTextColorResource(R.color.color_333333);
        // Sizes are given in dp and converted with dip2px, so the selected tab's text is drawn 1
        // dp larger than the others.
        tabs.setTextSize(DensityUtil.dip2px(mContext, 15.0f));
        tabs.setSelectTextSize(DensityUtil.dip2px(mContext, 16.0f));
        tabs.setSelectedTextColorResource(R.color.color_ff507f);
        tabs.setUnderlineColorResource(R.color.nullable);
        tabs.setIndicatorColorResource(R.color.color_ff507f);
        tabs.setUnderlineWidth(DensityUtil.dip2px(mContext, 120.0f));

    }

    private void initTabAndPageInfo() {
        // The list is kept raw so the same entries can go to the pager adapter and also be cast to
        // ScrollableHelper.ScrollableContainer. Each CircleItemFragment receives its index and
        // title.
        final List fragments = new ArrayList<>();
        for (int i = 0; i < TITLE.length; i++) {
            fragments.add(CircleItemFragment.newInstance(i, TITLE[i]));
        }
        QuestionFragmentPagerAdapter adapter = new QuestionFragmentPagerAdapter(
                getChildFragmentManager(), TITLE, fragments);
        mViewPager.setAdapter(adapter);
        // Keeps one page on each side alive; with only two tabs, both pages stay created.
        mViewPager.setOffscreenPageLimit(1);
        //首次将header中的可滚动view传递给helper
        mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(0));


        tabs.setViewPager(mViewPager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Without a stored user id, selecting tab 1 snaps back to tab 0 and opens the
                // login selector with extra last = 5. The helper keeps the first page's container
                // because the else branch is skipped.
                if (TextUtils.isEmpty(userId) && position == 1) {
                    mViewPager.setCurrentItem(0);
                    Intent intent=new Intent(mContext,LoginSelectActivity.class);
                    intent.putExtra("last",5);
                    startActivity(intent);
                    return;
                } else {
                    //将选中的position上的可滚动view传递给helper
                    mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(position));
                    mViewPager.setCurrentItem(position);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

        // The receiver registered here is released in onDestroy.
        loadData();
        registerBoradcastReceiver();
    }

    /**
     * Shared by initData and pull-to-refresh. The recommended circles are not reloaded here;
     * onStart loads them instead.
     */
    private void loadData() {
        getForumTop();
        getHuoDongState();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are ignored, and position p reads forums[p - 2], so position 2 opens
        // the first forum. Post types "8" and "9" go to the two ask-plastic detail screens and "6"
        // to the top-line screen. Any other type goes to ForumDetailActivity with an empty
        // typeJump.
        if (position > 1) {
            Forum forum = forums.get(position - 2);

            if ("8".equals(forum.getPostType())) {
                Intent intent = new Intent();
                intent.setClass(mContext, AskPlasticPostDetailActivity.class);
                intent.putExtra("PostType", forum.getPostType());
                intent.putExtra("TableInfoId", forum.getTableInfoId());
                intent.putExtra("typeJump", forum.getAdType());
                startActivity(intent);


            } else if ("9".equals(forum.getPostType())) {
                Intent intent = new Intent();
                // Unlike type "8", this branch also passes adId and opens
                // AskPlasticDetailActivityNew.
                intent.setClass(mContext, AskPlasticDetailActivityNew.class);
                intent.putExtra("PostType", forum.getPostType());
                intent.putExtra("TableInfoId", forum.getTableInfoId());
                intent.putExtra("adId", forum.getAdId());
                intent.putExtra("typeJump", forum.getAdType());
                startActivity(intent);

            } else if ("6".equals(forum.getPostType())) {
                Intent intent = new Intent(mContext, TopLineForumDetailActivity.class);
                intent.putExtra("PostType", forum.getPostType());
                intent.putExtra("TableInfoId", forum.getTableInfoId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ForumDetailActivity.class);
                intent.putExtra("PostType", forum.getPostType());
                intent.putExtra("TableInfoId", forum.getTableInfoId());
                intent.putExtra("typeJump", "");
                startActivity(intent);
            }
        }
    }


    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Action_DeletePost);
        // 注册广播
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    // 创建广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            String action = paramIntent.getAction();
            // The filter registers only Action_DeletePost, so this comparison is true for every
            // intent delivered to this receiver.
            if (action.equals(Action_DeletePost)) {
                String tableInfoId = paramIntent.getStringExtra("tableInfoId");

                // Only the first pinned post whose tableInfoId matches is removed, and the rows
                // are rebuilt right away. The loop breaks straight after the removal, so the stale
                // size and shifted indexes are never used. An id with no match changes nothing.
                if (topForums.size() > 0) {
                    int size = topForums.size();
                    for (int i = 0; i < size; i++) {
                        if (topForums.get(i).getTableInfoId().equals(tableInfoId)) {
                            topForums.remove(i);
                            addTopForum(topForums);
                            break;
                        }

                    }
                }

            }
        }
    };

    private void getHomeRecommendCircle() {
        HomeRecommendLabelRequest recommendLabelRequest = new HomeRecommendLabelRequest(mContext, userId);
        recommendLabelRequest.sendRequst(new JRequestListener<Circle>() {
            @Override
            public void onRequSuccess(ReturnData<Circle> result) {
                // A missing or empty result keeps the previous circles on screen rather than
                // clearing the strip.
                if (result == null || result.getData().size() == 0) {

                    return;
                }
                Logger.debug(TAG, "circles:" + result.getData());
                // The list is refilled in place because the adapter holds this same reference;
                // setData then refreshes the strip.
                circles.clear();
                circles.addAll(result.getData());
                horizontalAdapter.setData(circles);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception errorException, ReturnData<Circle> returnData) {
                if (returnData != null) {
                    // Failures show the server message only when a ReturnData came back; otherwise
                    // they are silent.
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }

        });
    }

    private void getForumTop() {

        TopPostsRequest topPostsRequest = new TopPostsRequest(mContext, "5");
        topPostsRequest.sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> result) {
                // As with the circles, an empty answer leaves the current pinned posts and divider
                // untouched.
                if (result == null || result.getData().size() == 0) {

                    return;
                }
                // The divider is shown once pinned posts exist and is not hidden again by this
                // callback.
                line_circle.setVisibility(View.VISIBLE);
                topForums.clear();
                topForums.addAll(result.getData());
                addTopForum(topForums);
                Logger.debug(TAG, "topForum:" + topForums.toString());
            }


            @Override
            public void onRequFail(boolean isNetError, Exception arg1, ReturnData<Forum> result) {
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }

        });

    }

    /**
     * Rebuilds the pinned rows from scratch: all old rows are removed, then one inflated row per
     * forum is added in list order, so repeated calls never duplicate rows. The parameter shadows
     * the circles field and holds forums. An empty list leaves the layout empty.
     */
    private void addTopForum(List<Forum> circles) {
        ll_top_circle_layout.removeAllViews();
        int count = circles.size();
        for (int i = 0; i < count; i++) {
            // The row is inflated with a null parent, so its layout params are set explicitly
            // below: full width, height wrapping its content.
            View circleTopItemLayout = LayoutInflater.from(mContext).inflate(R.layout.fragment_circle_top_item_layout, null);

            RelativeLayout rl_recommend_item;
            TextView tv_circle_top_title, bg_view;
            View line1, line2;

            rl_recommend_item = (RelativeLayout) circleTopItemLayout.findViewById(R.id.rl_recommend_item);
            tv_circle_top_title = (TextView) circleTopItemLayout.findViewById(R.id.tv_circle_top_title);
            line1 = circleTopItemLayout.findViewById(R.id.line1);
            line2 = circleTopItemLayout.findViewById(R.id.line2);
            bg_view = (TextView) circleTopItemLayout.findViewById(R.id.bg_view);
            circleTopItemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            circleTopItemLayout.setTag(i);
            // Captured as final, so each row's listener opens its own post and not the last one in
            // the loop.
            final Forum c = circles.get(i);
            tv_circle_top_title.setText(c.getTitle());
            rl_recommend_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Here the offline check runs before the fast-click check, which is the
                    // reverse of the order in onClickView.
                    if (NetworkType.currentType == NetworkType.NONE) {

                        ToastUtil.show(mContext, "无法连接到网络，请检查网络！");
                        return;
                    }

                    // The braces that follow form a plain block, not the body of this if; the if
                    // only returns early.
                    if (ClickUtil.isFastClick())
                        return;
                    {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ForumDetailActivity.class);
                        intent.putExtra("PostType", c.getPostType());
                        intent.putExtra("TableInfoId", c.getTableInfoId());
                        intent.putExtra("typeJump", "");
                        startActivity(intent);
                    }
                }
            });


            // Only the last row shows line2. For example, with three posts, rows 0 and 1 hide it
            // and row 2 shows it.
            if (i == count - 1) {
                line2.setVisibility(View.VISIBLE);
            } else {
                line2.setVisibility(View.GONE);
            }
            ll_top_circle_layout.addView(circleTopItemLayout);
        }
    }

    @Override
    protected void onClickView(View v, int id) {
        // Fast taps are dropped first, then offline taps get a toast, and only then is the target
        // screen chosen by view id.
        if (ClickUtil.isFastClick())
            return;

        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.show(mContext, getString(R.string.no_network));
            return;
        }
        switch (id) {
            case R.id.fragment_circle_top: {

                startActivity(new Intent(mContext, CircleAllActivity.class));
                break;
            }
            case R.id.iv_circle_activity: {
                startActivity(new Intent(mContext, CircleInvolvementActivity.class));
                break;
            }

            case R.id.iv_circle_followme: {
                startActivity(new Intent(mContext, PopScienceMoreActivity.class));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-read on every start, so a login or logout made on another screen is seen by the tab
        // guard.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");

        // When the flag is set, the pager returns to tab 0 and the flag is cleared, so later
        // starts keep whatever tab the user picks.
        if (isLogOut) {
            Logger.debug(TAG, "用户退出了");
            mViewPager.setCurrentItem(0);
            isLogOut = false;
        }

        // The recommended circles reload on every start, while the top posts and activity state
        // load only in initData and on pull-to-refresh.
        getHomeRecommendCircle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initData through the same mContext.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    private void getHuoDongState() {
        ActivityStateRequest activityStateRequest = new ActivityStateRequest(mContext);
        activityStateRequest.sendRequst(new JRequestListener<ActivityState>() {
            @Override
            public void onRequSuccess(ReturnData<ActivityState> result) {
                if (result != null) {
                    // A state above zero shows the online badge, and zero or below hides it. A
                    // null result leaves the badge as it was.
                    if (result.getSingleData().getState() > 0) {
                        iv_activity_online.setVisibility(View.VISIBLE);
                    } else {
                        iv_activity_online.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception arg1, ReturnData<ActivityState> result) {
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }

        });

    }

    private void horizonClick(Circle circle) {
        // Chooses the target screen by label type, passing the label id under a key that depends
        // on the type. Types 4 and 7 both open AskPlasticDetailActivityNew and differ only in
        // typeJump, "1" versus "2". Any type outside 1 to 7 opens nothing. For example, type 3
        // opens CircleDetailNewActivity with circleId and className.
        switch (circle.getLableType()) {
            case 1: {
                Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                intent.putExtra("hospitalId", circle.getLableId());
                startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                intent.putExtra("doctorId", circle.getLableId());
                startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(mContext, CircleDetailNewActivity.class);
                intent.putExtra("circleId", circle.getLableId());
                intent.putExtra("className", circle.getCircleName());
                startActivity(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent(mContext, AskPlasticDetailActivityNew.class);
                intent.putExtra("adId", circle.getLableId());
                intent.putExtra("typeJump", "1");
                startActivity(intent);
                break;
            }
            case 5: {
                Intent intent = new Intent(mContext, SuperCircleAcrivity.class);
                intent.putExtra("LableId", circle.getLableId());
                intent.putExtra("className", circle.getCircleName());
                startActivity(intent);
                break;
            }
            case 6: {
                Intent intent = new Intent(mContext, SeekingSchemeActivity.class);
                intent.putExtra("LableId", circle.getLableId());
                intent.putExtra("className", circle.getCircleName());
                startActivity(intent);
                break;
            }
            case 7: {
                Intent intent = new Intent(mContext, AskPlasticDetailActivityNew.class);
                intent.putExtra("adId", circle.getLableId());
                intent.putExtra("typeJump", "2");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
