/*
 * Shows one circle's detail screen: a list header with the circle's name, owner, follow state, up
 * to five top-member avatars, recommended posts and an ad banner, above a paged post list that
 * switches between two feeds. Each section comes from its own asynchronous request, and the
 * callbacks write into shared fields (circleLabel, forums, hotAds, superCircles) and into the
 * header views. Those views are created in initView, so requests need to start only after it has
 * run. Pull-down reloads the header, members, ads and the first page of the active tab, while
 * pull-up appends the next page using the last post's ID as a cursor. A floating button opens an
 * animated arc menu of compose actions, and a String event starting with "ExternalTag:" switches
 * the screen to another circle id.
 */
package com.velnonix.circle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.ChatLauncher;
import com.zennenor.IMManager;
import com.velnonix.adapter.CircleListViewAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.AddAttentionRequest;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.request.CircleHeaderRequest;
import com.velnonix.request.ForumListRequest;
import com.velnonix.request.GetAdsByEnameRequest;
import com.velnonix.request.GetAllSuperByCircleRequest;
import com.velnonix.request.RecommendPostByCircleRequest;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.entity.Ads;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.CircleType;
import com.velnonix.entity.Forum;
import com.velnonix.entity.SuperCircle;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.mall.CouponActivity;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.AnimPropertyUtil;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.ListViewToTopTouch;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ProtocolPrefs;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.arcview.ArcLayout;
import com.velnonix.webview.WebShareActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for a single circle: it handles its own clicks (title bar, header, ad, compose menu)
 * and post-row clicks, and keeps every loaded section in the fields below.
 */
public class CircleDetailNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = CircleDetailNewActivity.class.getName();
    private PullToRefreshListView circleList;//浏览所有帖子的listView
    /**
     * Inner ListView of circleList; it holds both the header view and the adapter, and its
     * positions count the header rows that onItemClick skips.
     */
    private ListView listView;
    private CircleListViewAdapter adapter;
    private Context mContext;
    private String circleId;//圈子ID
    private String userId;//用户Id
    private String className;//圈子名称
    private View headerView;//头部分
    private ImageView iv_Totop;//返回listview头部
    /**
     * Follow state: 1 means not followed and 2 means followed. fillHeadData sets it from the
     * header response, and the follow and unfollow callbacks flip it. The follow click reads it to
     * choose between adding and cancelling.
     */
    private int attention = 1;//是否关注"已关注" "未关注"
    /**
     * Last successful header response; it is null until getCircleHeader succeeds, which the
     * private-message click checks before using the admin and account values.
     */
    private CircleType circleLabel;//初始化话圈子数据
    private List<CircleLable> lables = new ArrayList<>();//关于圈子的标签
    private List<Forum> forumRecommends = new ArrayList<>();//关于推荐帖子
    private List<SuperCircle> superCircles = new ArrayList<>();//达人列表
    /**
     * Backing list shared with the adapter. getForumList clears it on refresh and appends on
     * load-more, and the last element's ID is the paging cursor sent by pull-up.
     */
    private List<Forum> forums = new ArrayList<>();//帖子列表
    /**
     * True when the last non-empty page held at least 10 posts; an empty page leaves the previous
     * value in place.
     */
    private boolean hasMore;//加载更多

    /**
     * Passed as getForumList's refresh flag: REFRESH clears forums before adding the page, and
     * UPDATA appends to what is already loaded.
     */
    private final boolean REFRESH = true;//刷新
    private final boolean UPDATA = false;//加载
    /**
     * Selects the feed: 0 requests type "1" and 1 requests type "3". Only setTabSelection changes
     * it, and the refresh listener and the circle-switch event read it.
     */
    private int tabIndex = 0;//"0"帖子列表 "1"有优惠列表
    private TextView tv_left;
    private TextView tv_center;
    private TextView tv_right;
    private TextView tv_quan_name;//圈名称
    private TextView tv_quan_main;//圈主名称
    private ImageView iv_quan_message;//私信
    private RelativeLayout loading_nodata_layout;
    private ImageView iv_quan_head;//圈子头像

    private ImageView iv_super_1;//达人头像
    private ImageView iv_super_2;
    private ImageView iv_super_3;
    private ImageView iv_super_4;
    private ImageView iv_super_5;
    private LinearLayout ll_circle_layout;//推荐帖子布局
    private RelativeLayout rl_super_circle;

    private ImageView float_to_post;//浮动按钮
    private View menuLayout;//菜单按钮容器
    private ArcLayout arcLayout;//自定义弧形布局

    /**
     * Tab pair in the activity layout. circle_tiezi_1 and circle_juyouhui_1 are the same tabs
     * inside the list header, and setTabSelection styles both pairs so they always match.
     */
    private TextView circle_tiezi;//帖子列表按钮
    private TextView circle_juyouhui;//有惠列表按钮
    private TextView circle_juyouhui_1;
    private TextView circle_tiezi_1;
    private LinearLayout ll_circle_ads;//圈子广告
    private ImageView iv_circle_ads;

    private ProtocolPrefs config;

    /**
     * Ads for this circle with normalized link URLs; only the first element is displayed and
     * routed on click.
     */
    private List<Ads> hotAds = new ArrayList<>();
    /**
     * Tab bar outside the list that onScroll shows once the list is past the header tabs;
     * ll_head_tab_circle is its counterpart inside the header, and the two are never shown
     * together.
     */
    private LinearLayout ll_sub_tab_circle;
    private LinearLayout ll_head_tab_circle;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sub_circle_layout;
    }

    @Override
    protected void initView() {
        setTitleHidden(true);

        config = new ProtocolPrefs(this);

        mContext = this;
        // circleId can later be replaced by an ExternalTag event, and className is overwritten
        // once the header loads.
        circleId = getIntent().getStringExtra("circleId");//获取圈子ID
        className = getIntent().getStringExtra("className");//获取圈子名字
        tv_left = (TextView) findViewById(R.id.tv_left_1);
        tv_center = (TextView) findViewById(R.id.tv_center_1);
        tv_right = (TextView) findViewById(R.id.tv_right_1);//关注
        tv_left.setOnClickListener(this);
        tv_center.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        float_to_post = (ImageView) findViewById(R.id.float_to_post);
        float_to_post.setOnClickListener(this);
        menuLayout = findViewById(R.id.menu_layout);
        arcLayout = (ArcLayout) findViewById(R.id.arc_layout);

        iv_Totop = (ImageView) findViewById(R.id.iv_Totop);//返回listview头部

        // Jumps straight to row 0 and hides the floating tab bar at once, so the header's own tabs
        // take over at the top.
        iv_Totop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setListViewPos(0);
                ll_sub_tab_circle.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.ll_tab_note).setOnClickListener(this);
        findViewById(R.id.ll_tab_question).setOnClickListener(this);
        findViewById(R.id.ll_tab_post).setOnClickListener(this);

        // Tapping the menu container runs the same toggle as the button. ClickUtil.isFastClick
        // filters rapid repeat taps so that one burst does not open and close the menu again.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!ClickUtil.isFastClick()) {
                    onFabClick(float_to_post);
                }
            }
        });

        ll_sub_tab_circle=(LinearLayout)findViewById(R.id.ll_sub_tab_circle);



        circleList = (PullToRefreshListView) findViewById(R.id.prl_listview);
        listView = circleList.getRefreshableView();
        // headerView() assigns the headerView field, so this check keeps the header from being
        // added a second time if initView runs again.
        if (headerView == null) {
            // The header is added with no data object and as not selectable, so a tap on it does
            // not count as a list item selection.
            listView.addHeaderView(headerView(), null, false);
        }
        // The adapter reads forums directly, so every change to that list must be followed by
        // notifyDataSetChanged, as getForumList does.
        adapter = new CircleListViewAdapter(mContext, forums, 1);//数据填充
        listView.setAdapter(adapter);

        // Mode BOTH turns on pull-down refresh and pull-up paging; both are handled by the
        // listener below.
        circleList.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        circleList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down reloads every section, including the header, then page one of the
                // active tab. With no network it only shows a toast and ends the refresh, so the
                // indicator does not stay visible.
                if (NetworkType.currentType != NetworkType.NONE) {//当前网络可用
                    //获取圈子所有达人
                    getAllSuperByCircleId(userId, circleId, "5");
                    //获取圈子信息
                    getCircleHeader(userId, circleId);
                    getSubCircleAds(circleId);
                    Logger.debug(TAG, "PullDown--tabIndex" + tabIndex);
                    if (tabIndex == 0) {//帖子列表
                        /**
                         * 获取圈子列表根据1
                         */
                        getForumList("1", circleId, "", REFRESH);
                    } else {//有惠
                        getForumList("3", circleId, "", REFRESH);
                    }

                } else {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    stopRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh() {
                Logger.debug(TAG, "PullUp--tabIndex" + tabIndex);
                // Pull-up sends the last loaded post's ID as the fromId cursor. With an empty
                // list, or with hasMore false, it ends the refresh with a no-more-data toast and
                // sends no request. For example, after a first page of 10 posts hasMore is true,
                // and the 10th post's ID is sent.
                if (NetworkType.currentType != NetworkType.NONE) {//当前网络可用
                    if (forums.size() != 0) {
                        String id = forums.get(forums.size() - 1).getID();
                        if (tabIndex == 0) {//帖子列表
                            if (hasMore) {
                                getForumList("1", circleId, id, UPDATA);
                            } else {
                                ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
                                stopRefresh();
                            }
                        } else {
                            if (hasMore) {
                                getForumList("3", circleId, id, UPDATA);
                            } else {
                                ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
                                stopRefresh();
                            }
                        }
                    } else {
                        ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
                        stopRefresh();
                    }
                } else {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    stopRefresh();
                }

            }
        });
        circleList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // firstVisibleItem counts header rows, so from position 2 onward the list is
                // treated as scrolled past the header tabs and the floating copy is shown; above
                // that the header's own tabs are shown.
                if (firstVisibleItem >= 2) {
                    ll_sub_tab_circle.setVisibility(View.VISIBLE);
                    ll_head_tab_circle.setVisibility(View.GONE);
                }else{
                    ll_head_tab_circle.setVisibility(View.VISIBLE);
                    ll_sub_tab_circle.setVisibility(View.GONE);
                }

                // Only hiding happens here. Showing the back-to-top button is left to onScrollDown
                // below, which needs a last visible position of at least 5.
                if (listView.getLastVisiblePosition() < 5) {
                    iv_Totop.setVisibility(View.GONE);
                }
            }
        });

        circle_tiezi = (TextView) findViewById(R.id.circle_tiezi);
        circle_juyouhui = (TextView) findViewById(R.id.circle_juyouhui);
        // Each listener carries a fixed tab index and calls setTabSelection, which restyles both
        // tab pairs and reloads page one of that feed.
        circle_tiezi.setOnClickListener(new TabClickListener(0));
        circle_juyouhui.setOnClickListener(new TabClickListener(1));

        // Touch direction controls the back-to-top button: scrolling up always hides it, and
        // scrolling down shows it only while the last visible position is 5 or more.
        ListViewToTopTouch listviewToTop = new ListViewToTopTouch();
        listviewToTop.setOnScrollDirectionListener(new ListViewToTopTouch.OnScrollDirectionListener() {
            @Override
            public void onScrollUp() {
                iv_Totop.setVisibility(View.GONE);
            }

            @Override
            public void onScrollDown() {
                if (listView.getLastVisiblePosition() >= 5) {
                    iv_Totop.setVisibility(View.VISIBLE);
                } else {
                    iv_Totop.setVisibility(View.GONE);
                }
            }
        });

        listView.setOnTouchListener(listviewToTop);
    }

    @Override
    protected void initData() {
        // userId comes from stored preferences and is empty when nobody is logged in. The header
        // is not requested here, because onResume calls getCircleHeader.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        //获取圈子所有达人
        getAllSuperByCircleId(userId, circleId, "5");
        getForumList("1", circleId, "", REFRESH);
        getSubCircleAds(circleId);
        // This registration pairs with the unregister in onDestroy and lets onEventMainThread
        // receive circle-switch events.
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates the list header and binds every header view field that the request callbacks later
     * write to, then stores the header in headerView. It must run before any of those callbacks
     * fires.
     */
    private View headerView() {
        headerView = View.inflate(mContext, R.layout.activity_sub_circle_head_layout, null);
        ll_head_tab_circle=(LinearLayout)headerView.findViewById(R.id.ll_head_tab_circle);


        ll_circle_ads = (LinearLayout) headerView.findViewById(R.id.ll_circle_ads);
        iv_circle_ads = (ImageView) headerView.findViewById(R.id.iv_circle_ads);
        tv_quan_name = (TextView) headerView.findViewById(R.id.tv_quan_name);
        tv_quan_main = (TextView) headerView.findViewById(R.id.tv_quan_main);
        iv_quan_message = (ImageView) headerView.findViewById(R.id.iv_quan_message);

        loading_nodata_layout = (RelativeLayout) headerView.findViewById(R.id.rl_loading_nodata_layout);

        iv_quan_head = (ImageView) headerView.findViewById(R.id.iv_quan_head);
        iv_circle_ads.setOnClickListener(this);
        iv_quan_message.setOnClickListener(this);
        iv_super_1 = (ImageView) headerView.findViewById(R.id.iv_super_1);
        iv_super_2 = (ImageView) headerView.findViewById(R.id.iv_super_2);
        iv_super_3 = (ImageView) headerView.findViewById(R.id.iv_super_3);
        iv_super_4 = (ImageView) headerView.findViewById(R.id.iv_super_4);
        iv_super_5 = (ImageView) headerView.findViewById(R.id.iv_super_5);
        ll_circle_layout = (LinearLayout) headerView.findViewById(R.id.ll_circle_layout);
        rl_super_circle = (RelativeLayout) headerView.findViewById(R.id.rl_super_circle);

        circle_tiezi_1 = (TextView) headerView.findViewById(R.id.circle_tiezi_1);
        circle_juyouhui_1 = (TextView) headerView.findViewById(R.id.circle_juyouhui_1);
        circle_tiezi_1.setOnClickListener(new TabClickListener(0));
        circle_juyouhui_1.setOnClickListener(new TabClickListener(1));

        // Opens the member ranking only when a circle id is known; the id is passed under the
        // LableId key together with the current className.
        rl_super_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(circleId)) {
                    //达人排行
                    Intent intent = new Intent(mContext, SuperCircleTopActivity.class);
                    intent.putExtra("LableId", circleId);
                    intent.putExtra("className", className);
                    startActivity(intent);
                }
            }
        });
        return headerView;
    }

    /**
     * 填充头部分布局
     *
     * @param circleLabel
     */
    private void fillHeadData(CircleType circleLabel) {
        // A null response leaves the header as it was. Otherwise the title, avatar, name and owner
        // are updated, and attention becomes 2 when getIsAttention is 1 and 1 for any other value.
        // The method then rebuilds the label list and starts the recommended-post request, so
        // recommendations load only after a header has arrived.
        if (circleLabel != null) {
            tv_center.setText(circleLabel.getCircleName());//把获取到的名字放到标题上
            ImageLoader.displayCircleImage(circleLabel.getImgUrl(), iv_quan_head, R.color.default_pic);
            className = circleLabel.getCircleName();
            tv_quan_name.setText(className);//圈子名称
            tv_quan_main.setText("圈主：" + circleLabel.getAdminName());//圈主名字
            if (circleLabel.getIsAttention() == 1) {//是否关注：1已关注
                tv_right.setText(R.string.concerned);
                attention = 2;
            } else {
                tv_right.setText(R.string.not_concerned);
                attention = 1;
            }
            // Clearing first keeps repeated header loads (each onResume and each pull-down) from
            // stacking duplicate labels. The 全部 entry always comes first and reuses the circle id
            // as its label id.
            lables.clear();
            // 圈子标签默认添加"全部"
            CircleLable circleLabel1 = new CircleLable();
            circleLabel1.setLableId(circleLabel.getCircleId());
            circleLabel1.setLableName("全部");
            lables.add(circleLabel1);
            lables.addAll(circleLabel.getLabels());
            getRecommendForum(circleLabel.getCircleId());
        }
    }

    /**
     * 获得圈子的头部分信息
     *
     * @param userId   用户Id
     * @param circleId
     */
    private void getCircleHeader(String userId, String circleId) {
        // Only a response with at least one item replaces circleLabel. On failure the server
        // message is shown when present, and the previous header stays on screen.
        new CircleHeaderRequest(mContext, userId, circleId).sendRequst(new JRequestListener<CircleType>() {
            @Override
            public void onRequSuccess(ReturnData<CircleType> data) {
                if (data != null && data.getData().size() != 0) {
                    circleLabel = data.getSingleData();
                    Logger.debug(TAG, circleLabel.toString());
                    fillHeadData(circleLabel);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception error, ReturnData<CircleType> data) {
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });
    }

    /**
     * 根据圈子获取所有达人
     *
     * @param userId   用户ID
     * @param circleId 圈子ID
     * @param top
     */
    private void getAllSuperByCircleId(String userId, String circleId, String top) {
        // Requests the circle's top members; every caller in this class passes "5" as top.
        new GetAllSuperByCircleRequest(mContext, userId, circleId, top).sendRequst(new JRequestListener<SuperCircle>() {
            @Override
            public void onRequSuccess(ReturnData<SuperCircle> data) {
                // All five avatar slots are hidden before the new result is applied, so a list
                // shorter than the previous one leaves no stale avatars behind.
                superCircles.clear();
                iv_super_1.setVisibility(View.GONE);
                iv_super_2.setVisibility(View.GONE);
                iv_super_3.setVisibility(View.GONE);
                iv_super_4.setVisibility(View.GONE);
                iv_super_5.setVisibility(View.GONE);
                if (data != null && data.getData().size() != 0) {
                    superCircles.addAll(data.getData());
                    // Slots fill in order from the first member: a size of 3 shows slots 1 to 3
                    // and leaves 4 and 5 hidden. A size above five matches no branch, so all slots
                    // stay hidden.
                    int size = superCircles.size();
                    if (size == 1) {
                        iv_super_1.setVisibility(View.VISIBLE);
                        ImageLoader.displayAvatar(superCircles.get(0).getUserFace(), iv_super_1, R.drawable.default_avatar);
                        Logger.debug(TAG, "达人1");
                    } else if (size == 2) {
                        iv_super_1.setVisibility(View.VISIBLE);
                        iv_super_2.setVisibility(View.VISIBLE);
                        Logger.debug(TAG, "达人2");
                        ImageLoader.displayAvatar(superCircles.get(0).getUserFace(), iv_super_1, R.drawable.default_avatar);
                        ImageLoader.displayAvatar(superCircles.get(1).getUserFace(), iv_super_2, R.drawable.default_avatar);
                    } else if (size == 3) {
                        iv_super_1.setVisibility(View.VISIBLE);
                        iv_super_2.setVisibility(View.VISIBLE);
                        iv_super_3.setVisibility(View.VISIBLE);

                        Logger.debug(TAG, "达人3");
                        Logger.debug(TAG, "UserFace1：" + superCircles.get(0).getUserFace() + "UserFace2：" + superCircles.get(1).getUserFace() + "UserFace3：" + superCircles.get(2).getUserFace());
                        ImageLoader.displayAvatar(superCircles.get(0).getUserFace(), iv_super_1, R.drawable.default_avatar);
                        ImageLoader.displayAvatar(superCircles.get(1).getUserFace(), iv_super_2, R.drawable.default_avatar);
                        ImageLoader.displayAvatar(superCircles.get(2).getUserFace(), iv_super_3, R.drawable.default_avatar);
                    } else if (size == 4) {
                        iv_super_1.setVisibility(View.VISIBLE);
                        iv_super_2.setVisibility(View.VISIBLE);
                        iv_super_3.setVisibility(View.VISIBLE);
                        iv_super_4.setVisibility(View.VISIBLE);
                        Logger.debug(TAG, "达人4");
                        ImageLoader.displayAvatar(superCircles.get(0).getUserFace(), iv_super_1, R.drawable.default_avatar);
                        ImageLoader.displayAvatar(superCircles.get(1).getUserFace(), iv_super_2, R.drawable.default_avatar);
                        ImageLoader.displayAvatar(superCircles.get(2).getUserFace(), iv_super_3, R.drawable.default_avatar);
                        ImageLoader.displayAvatar(superCircles.get(3).getUserFace(), iv_super_4, R.drawable.default_avatar);
                    } else if (size == 5) {
                        iv_super_1.setVisibility(View.VISIBLE);
                        iv_super_2.setVisibility(View.VISIBLE);
                        iv_super_3.setVisibility(View.VISIBLE);
                        iv_super_4.setVisibility(View.VISIBLE);
                        iv_super_5.setVisibility(View.VISIBLE);
                        Logger.debug(TAG, "达人5");
                        ImageLoader.displayAvatar(superCircles.get(0).getUserFace(), iv_super_1, R.drawable.default_avatar);
                        ImageLoader.displayAvatar(superCircles.get(1).getUserFace(), iv_super_2, R.drawable.default_avatar);
                        ImageLoader.displayAvatar(superCircles.get(2).getUserFace(), iv_super_3, R.drawable.default_avatar);
                        ImageLoader.displayAvatar(superCircles.get(3).getUserFace(), iv_super_4, R.drawable.default_avatar);
                        ImageLoader.displayAvatar(superCircles.get(4).getUserFace(), iv_super_5, R.drawable.default_avatar);
                    }
                }

            }

            @Override
            public void onRequFail(boolean isNetError, Exception error, ReturnData<SuperCircle> data) {
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The user id is read again on every click, so a login or logout made since the screen
        // opened is respected; an empty string means nobody is logged in.
        String currentUserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        switch (view.getId()) {
            case R.id.iv_circle_ads:
                // Only the first ad is used. AdType "1" opens a post screen chosen by PostType
                // ("7" and "8" each have their own screen, other values open the forum detail).
                // "2" opens a coupon detail, "3" the coupon list, and "5" and "6" the same detail
                // screen with typeJump "1" or "2". Any other value opens a web page that receives
                // the whole Ads object.
                if (hotAds.size() > 0) {
                    if ("1".equals(hotAds.get(0).getAdType())) {

                        // The sign-up screen also receives the post id under the Id key, which the
                        // other post screens here do not get.
                        if ("7".equals(hotAds.get(0).getPostType())) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, SignUpDetailActivity.class);
                            intent.putExtra("PostType", hotAds.get(0).getPostType());
                            intent.putExtra("TableInfoId", hotAds.get(0).getAdId());
                            intent.putExtra("Id", hotAds.get(0).getPostId());
                            intent.putExtra("typeJump", "");
                            startActivity(intent);
                        } else if ("8".equals(hotAds.get(0).getPostType())) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, AskPlasticPostDetailActivity.class);
                            intent.putExtra("PostType", hotAds.get(0).getPostType());
                            intent.putExtra("TableInfoId", hotAds.get(0).getAdId());
                            intent.putExtra("typeJump", "");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mContext, ForumDetailActivity.class);
                            intent.putExtra("PostType", hotAds.get(0).getPostType());
                            intent.putExtra("TableInfoId", hotAds.get(0).getAdId());
                            intent.putExtra("typeJump", "");
                            startActivity(intent);
                        }
                    } else if ("2".equals(hotAds.get(0).getAdType())) {
                        Intent intent = new Intent(mContext, CouponDetailActivity.class);
                        intent.putExtra("ID", hotAds.get(0).getAdId());
                        startActivity(intent);

                    } else if ("3".equals(hotAds.get(0).getAdType())) {
                        Intent intent = new Intent(mContext, CouponActivity.class);
                        startActivity(intent);
                    } else if ("5".equals(hotAds.get(0).getAdType())) {
                        Intent intent = new Intent(mContext, AskPlasticDetailActivityNew.class);
                        intent.putExtra("adId", hotAds.get(0).getAdId());
                        intent.putExtra("typeJump", "1");
                        startActivity(intent);
                    } else if ("6".equals(hotAds.get(0).getAdType())) {
                        Intent intent = new Intent(mContext, AskPlasticDetailActivityNew.class);
                        intent.putExtra("adId", hotAds.get(0).getAdId());
                        intent.putExtra("typeJump", "2");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, WebShareActivity.class);
                        intent.putExtra("ads", hotAds.get(0));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_quan_message://私信
                // 圈子信息尚未加载时不处理
                if (circleLabel != null) {
                    // The circle admin is bound as the chat partner for the current user before
                    // the chat opens with the circle account and the admin name.
                    IMManager.getInstance().bindChatUsers(mContext, currentUserId, circleLabel.getAdminId());
                    ChatLauncher.getInstance().startChatWithUserInfo(mContext, circleLabel.getCircleAccount(),circleLabel.getAdminName());
                }
                break;
            case R.id.tv_quan_attention://关注关注
                // Without a login the user is sent to login with last set to 5. With a login, the
                // user follows directly when attention is 1, or when attention is 2 a confirmation
                // dialog appears first; the negative button only closes the dialog.
                if (TextUtils.isEmpty(currentUserId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else {
                    if (attention == 1) {//1未关注,去添加关注
                        addAttentionCircleByUserId(circleId);
                    } else if (attention == 2) {//2已关注，点击去弹出对话框，是否取消关注
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(R.string.confirm_cancel_circle);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelAttentionCircleByUserId(circleId);
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    }
                }
                break;
            case R.id.float_to_post:
                onFabClick(view);
                break;
            case R.id.tv_left_1:
                //返回
                finish();
                break;
            case R.id.tv_center_1:
                //所有圈子类别
                Intent intent = new Intent(mContext, CircleAllLablesActivity.class);
                intent.putExtra("className", className);
                startActivity(intent);
                break;
            // Same follow logic as the case above, triggered from the title bar's right text,
            // which fillHeadData and the follow callbacks keep labeled with the current state.
            case R.id.tv_right_1:
                //关注
                if (TextUtils.isEmpty(currentUserId)) {
                    Intent intent2 = new Intent(mContext, LoginSelectActivity.class);
                    intent2.putExtra("last", 5);
                    startActivity(intent2);
                } else {
                    if (attention == 1) {//1未关注,去添加关注
                        addAttentionCircleByUserId(circleId);
                    } else if (attention == 2) {//2已关注，点击去弹出对话框，是否取消关注
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(R.string.confirm_cancel_circle);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelAttentionCircleByUserId(circleId);
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    }
                }
                break;
            // Each compose shortcut requires a login. With a login it first calls onFabClick to
            // collapse the arc menu, then opens the compose screen with an empty circleid. Without
            // a login it opens the login screen with last set to an empty string.
            case R.id.ll_tab_note:
                if (TextUtils.isEmpty(currentUserId)) {
                    Intent intent2 = new Intent(this, LoginSelectActivity.class);
                    intent2.putExtra("last", "");
                    startActivity(intent2);
                } else {
                    onFabClick(float_to_post);
                    Intent intent2 = new Intent(mContext, ShareActivitys.class);
                    intent2.putExtra("circleid", "");
                    startActivity(intent2);
                }
                break;
            case R.id.ll_tab_question://说吧
                if (TextUtils.isEmpty(currentUserId)) {
                    Intent intent2 = new Intent(this, LoginSelectActivity.class);
                    intent2.putExtra("last", "");
                    startActivity(intent2);
                } else {
                    onFabClick(float_to_post);
                    Intent intent2 = new Intent(mContext, ShuoActivity.class);
                    intent2.putExtra("circleid", "");
                    startActivity(intent2);
                }
                break;
            case R.id.ll_tab_post://咨询
                if (TextUtils.isEmpty(currentUserId)) {
                    Intent intent2 = new Intent(this, LoginSelectActivity.class);
                    intent2.putExtra("last", "");
                    startActivity(intent2);
                } else {
                    onFabClick(float_to_post);
                    Intent intent2 = new Intent(mContext, ConsultActivity.class);
                    intent2.putExtra("circleid", "");
                    startActivity(intent2);
                }
                break;
            default:
                break;

        }
    }

    private void setListViewPos(int pos) {
        listView.setSelection(pos);
    }


    /**
     * 加入圈子(关注圈子)
     *
     * @param circleId
     */
    private void addAttentionCircleByUserId(String circleId) {
        // User id and name are read from preferences at this point, so a login made after the
        // screen opened is picked up. A success with a response sets the title text and attention
        // to followed; a failure only shows any server message and leaves the state unchanged.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        String userName = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserName", "");
        new AddAttentionRequest(mContext, userId, userName, "5", circleId).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                    tv_right.setText(R.string.concerned);
                    attention = 2;
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception error, ReturnData<String> data) {
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });
    }


    /**
     * 取消关注圈子
     *
     * @param circleId
     */
    private void cancelAttentionCircleByUserId(String circleId) {
        // Mirror of the follow request: a success with a response resets the title text and sets
        // attention to 1, and a failure only shows any server message.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        new CancelAttentionRequest(mContext, userId, "5", circleId).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                    tv_right.setText(R.string.not_concerned);
                    attention = 1;
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception error, ReturnData<String> data) {
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });


    }

    /**
     * EventBus delivers every posted String here on the main thread. Only text with a colon after
     * index 0, whose first part is ExternalTag, switches circles: "ExternalTag:42" sets circleId
     * to 42 and reloads members, ads and page one of the active tab. The header is not reloaded
     * here; getCircleHeader runs in onResume and on pull-down.
     */
    public void onEventMainThread(String string) {

        Logger.debug(TAG, "event:" + string);
        if (string.indexOf(":") > 0) {
            if ("ExternalTag".equals(string.split(":")[0])) {
                circleId = string.split(":")[1];
                getAllSuperByCircleId(userId, circleId, "5");
                getSubCircleAds(circleId);
                if (tabIndex == 0) {//帖子列表
                        /**
                         * 获取圈子列表根据1
                         */
                    getForumList("1", circleId, "", REFRESH);
                } else {//有惠
                    getForumList("3", circleId, "", REFRESH);
                }
            }
        }

    }


    /**
     * 获取推荐帖子
     *
     * @param circleId 2圈子id
     */
    private void getRecommendForum(String circleId) {
        // Requests four recommended posts. The container and the list are cleared on every
        // success, so an empty result removes the old rows instead of keeping them.
        new RecommendPostByCircleRequest(mContext, circleId, 4).sendRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> data) {
                ll_circle_layout.removeAllViews();
                forumRecommends.clear();
                if (data != null && data.getData().size() != 0) {
                    forumRecommends.addAll(data.getData());
                    Logger.debug(TAG, "top:" + forumRecommends.toString());
                    addRecommendForum(forumRecommends);
                }


            }

            @Override
            public void onRequFail(boolean isNetError, Exception error, ReturnData<Forum> data) {
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });
    }

    /**
     * 动态添加推荐帖子
     *
     * @param forumRecommends 推荐帖子列表
     */
    private void addRecommendForum(List<Forum> forumRecommends) {
        // Inflates one row per post; each row opens the post's forum detail when a network is
        // available. Only the last row shows the line2 divider: with three posts, rows 0 and 1
        // hide it and row 2 shows it.
        int size = forumRecommends.size();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_card_top_item_layout, null);
            RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.rl_recommend_item);
            TextView titleText = (TextView) view.findViewById(R.id.tv_circle_top_title);
            TextView nameText = (TextView) view.findViewById(R.id.tv_circle_top_name);
            view.findViewById(R.id.line1);
            View lineView2 = view.findViewById(R.id.line2);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setTag(i);
            final Forum forum = forumRecommends.get(i);

            titleText.setText(forum.getTitle());
            nameText.setText(forum.getUserNickName());
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkType.currentType == NetworkType.NONE) {//当前网络类型不能连接到网络
                        ToastUtil.show(mContext, "无法连接到网络，请检查网络！");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ForumDetailActivity.class);
                        intent.putExtra("PostType", forum.getPostType());
                        intent.putExtra("TableInfoId", forum.getTableInfoId());
                        intent.putExtra("typeJump", "");
                        startActivity(intent);
                    }
                }
            });
            if (i == size - 1) {
                lineView2.setVisibility(View.VISIBLE);
            } else {
                lineView2.setVisibility(View.GONE);

            }
            ll_circle_layout.addView(view);
        }
    }


    /**
     * 获取圈子列表
     *
     * @param type    获取圈子类型 "1"全部 "3"有惠
     * @param id      圈子ID
     * @param fromId  上一页最后一条帖子的ID
     * @param refresh true刷新,false加载更多
     */
    private void getForumList(String type, String id, String fromId, final boolean refresh) {
        // Works in two modes: refresh clears forums before appending, and load-more only appends.
        // hasMore comes from the page size, where fewer than 10 means the last page: a page of 7
        // sets it false, and a page of 10 sets it true.
        new ForumListRequest(mContext, id, type, fromId, userId).sendRequst(new JRequestListener<Forum>() {

            @Override
            public void onRequSuccess(ReturnData<Forum> data) {
                // Clearing inside the success callback keeps the old posts on screen until the new
                // page arrives, and a failed request leaves the list untouched.
                if (refresh) {
                    forums.clear();
                }
                // A null or empty page adds nothing and keeps hasMore unchanged, so a refresh that
                // returns nothing leaves the list empty.
                if (data != null && data.getData().size() != 0) {
                    forums.addAll(data.getData());
                    if (data.getData().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                }
                // The empty-state view follows the whole list, not just the latest page, so a
                // load-more that returns nothing does not show it.
                if (forums.isEmpty()) {
                    loading_nodata_layout.setVisibility(View.VISIBLE);
                } else {
                    loading_nodata_layout.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception error,
                                   ReturnData<Forum> data) {
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
                stopRefresh();
            }
        });
    }

    /**
     * 结束刷新
     */
    private void stopRefresh() {
        // Both getForumList callbacks and every early exit in the pull listener call this to end
        // the pull indicator.
        circleList.onRefreshComplete(false, true);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // userId is read again and the header reloaded on every resume, so the follow state
        // reflects a login or change made on another screen. The floating button's visibility is
        // refreshed for the stored user type.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        getCircleHeader(userId, circleId);
        isShowSendPost((String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserType", ""));
        MobclickAgent.onResume(this);
    }

    /**
     * User types "1", "2", "11" and "12" get no floating button and no menu; any other value,
     * including the empty default, shows the button.
     */
    private void isShowSendPost(String userType) {
        if (userType.equals("1") || userType.equals("2") || userType.equals("11") || userType.equals("12")) {
            float_to_post.setVisibility(View.GONE);
            if (menuLayout != null) {
                menuLayout.setVisibility(View.GONE);
            }
        } else {
            float_to_post.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /*
    * 选中tab时改变其颜色
    * */
    private void setTabSelection(int index) {

        // Styles both tab pairs, with the selected tab in color_ff507f at size 16 and the other in
        // color_4e4e4e at size 15, then stores the index and reloads page one of the matching
        // feed. Clicking the tab that is already selected still reloads it, and an index other
        // than 0 or 1 does nothing.
        switch (index) {
            case 0:
                // 当点击了帖子列表tab时，选中第1个tab
                circle_tiezi.setTextColor(getResources().getColor(R.color.color_ff507f));
                circle_juyouhui.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                circle_tiezi_1.setTextColor(getResources().getColor(R.color.color_ff507f));
                circle_juyouhui_1.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                circle_tiezi.setTextSize(16);
                circle_juyouhui.setTextSize(15);
                circle_tiezi_1.setTextSize(16);
                circle_juyouhui_1.setTextSize(15);
                tabIndex = 0;
                getForumList("1", circleId, "", REFRESH);
                break;
            case 1:
                // 当点击了有惠tab时，选中第2个tab
                circle_tiezi.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                circle_juyouhui.setTextColor(getResources().getColor(R.color.color_ff507f));
                circle_tiezi_1.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                circle_juyouhui_1.setTextColor(getResources().getColor(R.color.color_ff507f));
                circle_tiezi.setTextSize(15);
                circle_juyouhui.setTextSize(16);
                circle_tiezi_1.setTextSize(15);
                circle_juyouhui_1.setTextSize(16);
                tabIndex = 1;
                getForumList("3", circleId, "", REFRESH);
                break;
        }
    }

    /**
     * Its tabIndex field holds the fixed value passed to the constructor and is separate from the
     * activity's tabIndex, which only setTabSelection updates.
     */
    public class TabClickListener implements View.OnClickListener {
        // 记录是被选中tab的下标
        private int tabIndex = 0;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            // 在每次点击tab时，更新UI和内容区域
            setTabSelection(tabIndex);
        }
    }

    /**
     * The view's selected flag records whether the menu is open, and it flips after each call. On
     * API 11 and above, opening and closing are animated; below that the menu and icon switch at
     * once. Every caller passes float_to_post, so its flag is the single source of that state.
     */
    private void onFabClick(View v) {
        if (v.isSelected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                fabHide();
            } else {
                menuLayout.setVisibility(View.INVISIBLE);
                float_to_post.setImageResource(R.drawable.btn_circle_send);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                fabShow();
            } else {
                menuLayout.setVisibility(View.VISIBLE);
                float_to_post.setImageResource(R.drawable.btn_circle_close);
            }
        }
        v.setSelected(!v.isSelected());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void fabShow() {
        // The menu is made visible before the animators start so its children can be seen moving.
        // Each arc child flies from the button to its own place while turning 720 degrees, and all
        // play together over 400 ms with an overshoot at the end.
        menuLayout.setVisibility(View.VISIBLE);
        float_to_post.setImageResource(R.drawable.btn_circle_close);

        List<Animator> animList = new ArrayList<>();


        for (int i = 0, len = arcLayout.getChildCount(); i < len; i++) {
            animList.add(createShowItemAnimator(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(400);
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.playTogether(animList);
        animSet.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void fabHide() {
        // Children animate back onto the button together over 400 ms with an anticipating start.
        // menuLayout is set GONE only when the whole set ends, so the items stay visible while
        // they move.
        float_to_post.setImageResource(R.drawable.btn_circle_send);

        List<Animator> animList = new ArrayList<>();


        for (int i = arcLayout.getChildCount() - 1; i >= 0; i--) {
            animList.add(createHideItemAnimator(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(400);
        animSet.setInterpolator(new AnticipateInterpolator());
        animSet.playTogether(animList);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                menuLayout.setVisibility(View.GONE);
            }
        });
        animSet.start();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are treated as header rows and ignored. Higher positions map into
        // forums by subtracting 2, so position 2 opens the first post and position 5 opens the
        // fourth.
        if (NetworkType.currentType == NetworkType.NONE) {//当前网络类型不能连接到网络
            ToastUtil.show(mContext, "无法连接到网络，请检查网络！");
        } else {
            if (position > 1) {
                int selectPosition = position - 2;
                Intent intent = new Intent();
                intent.setClass(mContext, ForumDetailActivity.class);
                intent.putExtra("PostType", forums.get(selectPosition).getPostType());
                intent.putExtra("TableInfoId", forums.get(selectPosition).getTableInfoId());
                intent.putExtra("typeJump", "");
                startActivity(intent);
            }
        }
    }


    private void getSubCircleAds(String circleId) {
        // Requests ads under the app_circle_detail name for this circle. Every ad's link URL is
        // normalized with StringUtil.formatUrl before it is stored. A failed request leaves hotAds
        // and the banner as they were.
        new GetAdsByEnameRequest(mContext, "app_circle_detail", "1", circleId).sendRequst(new JRequestListener<Ads>() {
            @Override
            public void onRequSuccess(ReturnData<Ads> data) {
                hotAds.clear();

                if (data != null && data.getData().size() != 0) {

                    for (int i = 0; i < data.getData().size(); i++) {
                        Ads ads = data.getData().get(i);
                        ads.setLinkUrl(StringUtil.formatUrl(ads.getLinkUrl()));
                        hotAds.add(ads);
                    }
                    Logger.debug(TAG, "hotads:" + hotAds.toString());

                    // With any ads, the banner row shows the first ad's picture; with none, the
                    // whole row is hidden.
                    ll_circle_ads.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(hotAds.get(0).getPicUrl(), iv_circle_ads, R.color.default_pic);//圈子活动广告
                } else {
                    ll_circle_ads.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception error,
                                   ReturnData<Ads> data) {
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private Animator createShowItemAnimator(View item) {

        // dx and dy are the offset from the item to the button, measured with getX and getY, which
        // include the current translation. The item is placed on the button at once so it is not
        // drawn at its final spot before the first frame. It then animates back to zero
        // translation while rotating from 0 to 720 degrees. Example: button x 600 and item x 400
        // give dx 200, so the item starts 200 px to the right.
        float dx = float_to_post.getX() - item.getX();
        float dy = float_to_post.getY() - item.getY();

        item.setRotation(0f);
        item.setTranslationX(dx);
        item.setTranslationY(dy);

        Animator anim = ObjectAnimator.ofPropertyValuesHolder(
                item,
                AnimPropertyUtil.rotation(0f, 720f),
                AnimPropertyUtil.translationX(dx, 0f),
                AnimPropertyUtil.translationY(dy, 0f));

        return anim;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private Animator createHideItemAnimator(final View item) {
        // Moves the item from its place onto the button and unwinds the rotation. Resetting
        // translation to zero at the end matters, because the next show computes dx from getX,
        // which would otherwise still include the leftover offset and put the start point in the
        // wrong place.
        float dx = float_to_post.getX() - item.getX();
        float dy = float_to_post.getY() - item.getY();

        Animator anim = ObjectAnimator.ofPropertyValuesHolder(
                item,
                AnimPropertyUtil.rotation(720f, 0f),
                AnimPropertyUtil.translationX(0f, dx),
                AnimPropertyUtil.translationY(0f, dy));

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                item.setTranslationX(0f);
                item.setTranslationY(0f);
            }
        });

        return anim;
    }

}
