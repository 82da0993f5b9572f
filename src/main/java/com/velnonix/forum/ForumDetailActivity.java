/*
 * Shows one forum post with its replies in a pull-to-refresh list, and handles praising,
 * favoriting, following, sharing, replying to and deleting it. initView takes TableInfoId and
 * PostType from the intent extras, or from the launching URI when both are empty, then builds the
 * header view and a first adapter. initData starts gainHeadData, which fetches the post, lets
 * dealDetailChange rebuild the header and install a new adapter, and then calls gainForumDetail to
 * load replies in pages cursored by the last reply ID. Non-official journal posts (type "2") use
 * MainAdapter over journal_comment_views, a mixed list of sub-logs, the post and replies; every
 * other post uses ForumDetailAdapter over comments. Network callbacks and EventBus events update
 * forumShare, the header widgets and whichever adapter is active.
 */
package com.velnonix.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.ChatLauncher;
import com.velnonix.adapter.CircleLabelHorizontalAdapter;
import com.velnonix.adapter.ForumBeforePicAdapter;
import com.velnonix.adapter.ForumDetailAdapter;
import com.velnonix.adapter.MainAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.GetAdsByPostRequest;
import com.velnonix.request.CancelAttentionUserRequest;
import com.velnonix.request.PostCommentRequest;
import com.velnonix.request.PostInfoRequest;
import com.velnonix.request.ShareMessageRequest;
import com.velnonix.request.SetPostSupportCountRequest;
import com.velnonix.request.DeletePostRequest;
import com.velnonix.request.AddAttentionUserRequest;
import com.velnonix.request.AddFavoriteRequest;
import com.velnonix.request.CancelFavoriteRequest;
import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.InviteActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.ShareCreateNewJournalActivity;
import com.velnonix.circle.ShareWriteJournalActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Comment;
import com.velnonix.entity.ForumShare;
import com.velnonix.entity.ListItemModel;
import com.velnonix.entity.MallItemObject;
import com.velnonix.entity.PostAds;
import com.velnonix.entity.ShareBean;
import com.velnonix.entity.SubLog;
import com.velnonix.entity.SubReplies;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.HeadRefreshEvent;
import com.velnonix.event.RefreshEvent;
import com.velnonix.event.PositionEvent;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.topline.TopLinePersonalActivity;
import com.velnonix.util.Navigation;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.CachePrefs;
import com.velnonix.util.LoginManager;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageDisplayUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.util.DateUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.HtmlUtil;
import com.velnonix.util.JournalCache;
import com.velnonix.view.DialogUtil;
import com.velnonix.view.DragView;
import com.velnonix.view.HorizontalListView;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.htmltextview.HtmlTextView;
import com.velnonix.webview.WebNewActivity;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelsaria.velnonix.view.BodyTextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A single OnClickListener serves the header, title bar and bottom bar, dispatching on view id in
 * onClick. The public onEvent method receives EventBus events from the reply screens and adapters.
 */
public class ForumDetailActivity extends BaseActivity implements OnClickListener {

    private static final String TAG = ForumDetailActivity.class.getName();
    /**
     * Passed as isFresh: true makes the success callbacks clear the lists before adding, as
     * pull-down refresh and first load need.
     */
    private final boolean REFRESH = true;
    /**
     * Passed as isFresh for pull-up paging, so new replies are appended after the ones already
     * shown.
     */
    private final boolean UPDATA = false;
    /**
     * Set by a PositionEvent and read when a SubReplies event arrives. It indexes
     * journal_comment_views when MainAdapter is active, otherwise comments.
     */
    private int replyposition;  //一级回复定位
    private Context mContext;
    private LoadingNetworkLayout mLoadingNetworkLayout; //加载中，重新加载布局
    private View main_content;//需要显示出来的布局
    private TextView tvClickCount, follow, tvNickname, tvGoodCount, tvTime, tv_comment_hint, btnDelete;
    private ImageView tvInfo, ivHead, ivPraise, common_submit, common_right;
    private ListView refresh_list;             // 帖子列表
    private LinearLayout linearType, imageLayout, forumDetail_ll_comment, forumDetail_itemBottom;
    /**
     * hasMore is set by gainForumDetail from the page size and gates pull-up loading. isPraise
     * mirrors the server's praise state and is flipped only after a praise request succeeds.
     */
    private boolean hasMore, isPraise;
    /**
     * tableInfoId comes from the launch intent and keys every request. postId and shareId stay
     * unset until dealDetailChange copies them from the fetched post, which is why the adapters
     * are rebuilt there.
     */
    private String postId, tableInfoId, userId, shareId;
    private LayoutInflater mInflater;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Replies in server order plus locally added replies. It is the backing list of
     * ForumDetailAdapter and the source of the paging cursor.
     */
    private List<Comment> comments = new ArrayList<>();// 帖子的回复列表
    /**
     * Backing list of MainAdapter. dealDetailChange adds sub-log items of type 0 and then one post
     * item of type 1, and gainForumDetail appends reply items of type 2 after them.
     */
    List<ListItemModel> journal_comment_views = new ArrayList<>();
    /**
     * Sub-logs of a non-official journal. They are kept separately so the sort button can reverse
     * them and rewrite the leading type-0 entries of journal_comment_views.
     */
    List<SubLog> subLogs = new ArrayList<>();
    private ForumDetailAdapter detailAdapter;
    private MainAdapter mainAdapter;
    private UserPrefs sharePre;
    private ImageView adsImageView, btnAddPost;
    public static final String POST_TYPE_CONSULT = "1"; // 话题
    public static final String POST_TYPE_SHARE = "2";   // 日记
    public static final String POST_TYPE_CUSTOM = "3";  // 约定制帖
    public static final String POST_TYPE_CASE = "4";    // 病例分享
    public static final String POST_TYPE_RANDOM = "6";  // 随机咨询
    public static final String POST_TYPE_H_CASE= "10";  // 高级病例
    /**
     * Broadcast action sent by deletePost after a successful delete. mBroadcastReceiver finishes
     * every registered instance of this screen when it arrives.
     */
    public static final String Action_DeletePost = "delete.post";
    /**
     * onActivityResult treats this request code as a return from the journal editor and refetches
     * the header.
     */
    public static final int REQUEST_CODE_EDIT = 5;
    private String postType, atUserId, postUserId;
    private String typeJump = "";
    /**
     * Copied from the post's IsAccept value. When it is 1, a new reply is inserted at index 1
     * instead of 0, so the first entry stays in front.
     */
    private int hasAcceptAnswer;                            //是否已经最佳答案
    private DragView btn_consultation;   // 客服
    private String kefuAccount = "";
    private LinearLayout ll_btnDeleteRoot;// 删除容器
    /**
     * URLs of the images inline in a question post, in display order. Each image's view tag is its
     * index here, and PictureClickListener passes the whole list to the viewer.
     */
    private ArrayList<String> imgList = new ArrayList<>(); // 帖子图片Url
    private ArrayList<ShareBean> shareBeans = new ArrayList<>();
    private ShareHelper umengShare;
    private boolean isStartInfo;
    /**
     * Copied from the fetched post so commentShow can decide whether the bottom comment bar
     * appears.
     */
    private int isQFA;
    private ArrayList<String> imgUrl = new ArrayList<>();
    private String htmlImg = "";
    private RelativeLayout ll_lable_tag;                                       //标签
    private HorizontalListView horizon_listview;                               //水平list
    private CircleLabelHorizontalAdapter horizontalAdapter;                    //水平listAdapter
    private TextView tv_title;                                      //大标题
    private TextView tv_other_answer;                               //其他多少人回复
    private View line, headView, line_head, line1;
    private ForumShare forumShare;
    /**
     * Rebuilt by postDescribeAll from ImgUrl3. Taps on the journal image grid open the viewer with
     * this list.
     */
    private ArrayList<String> listClick;    //分享图片
    private int position = 0;
    private TextView tv_post_sort;         //重排查看
    private ArrayList<CircleLable> lables = new ArrayList<>();             //标签lable数据
    /**
     * Comma-joined label ids and names, or "0" each when the post has no labels. Labels with ids 3
     * and 7 give lableIds "3,7" and lableEvent "PostLables:3,7:<name3>,<name7>", which is handed
     * to the journal writer.
     */
    private String lableIds = "", lableNames = "", lableEvent;      //lables集合
    /**
     * False after each header refresh, when sub-logs show in reversed server order. The sort
     * button flips it.
     */
    private boolean isOldest = false;   //是否按照最新排序
    private TextView tv_invite;         //邀请医生
    private RelativeLayout rl_other_answer;
    private LinearLayout ll_invite;
    private JournalCache journalInfo;
    // 删除帖子广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Action_DeletePost))
                finish();
        }
    };
    private int screenWidth;
    private ImageView back;
    private TextView commonTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_detail_listview;
    }

    @Override
    protected void initView() {
        // initView runs before initData, so views, the header and an initial adapter exist before
        // any request is sent.
        setTitleHidden(true);
        SelectPhotoActivity.hasList.clear();
        mContext = this;
        journalInfo = JournalCache.getInstance();
        mInflater = LayoutInflater.from(mContext);
        // 加载中的布局
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        // 集合数据
        CircleFragment.isFreshCircles = false;
        umengShare = new ShareHelper(this, ForumDetailActivity.this);
        // Cached screen width in pixels. Inline post images are laid out at this width.
        screenWidth = DeviceInfo.screenWidth;
        //获得TableInfoId和PostType
        Intent intent = getIntent();
        tableInfoId = intent.getStringExtra("TableInfoId");
        postType = intent.getStringExtra("PostType");
        // Extras win. Only when both extras are empty are the same keys read from the launching
        // URI's query string, and such launches are never treated as coming from the start page.
        if (TextUtils.isEmpty(tableInfoId) && TextUtils.isEmpty(postType)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                tableInfoId = uri.getQueryParameter("TableInfoId"); // 带启动页的urlscheme
                postType = uri.getQueryParameter("PostType");       // 带启动页的urlscheme
                isStartInfo = false;
                typeJump = "";
            }
        } else {
            // At least one extra is present on this branch, so getExtras returns a bundle here.
            isStartInfo = getIntent().getExtras().getBoolean("isStartInfo", false);    //获得启动页进入标识
            typeJump = intent.getStringExtra("typeJump");
        }
        Logger.debug(TAG, "tableInfoId=" + tableInfoId + "--PostType=" + postType);
        // typeJump is sent with PostInfoRequest and to InviteActivity, so a missing extra becomes
        // "". TextUtils.isEmpty already covers null.
        if (TextUtils.isEmpty(typeJump) || typeJump == null) {
            typeJump = "";
        }
        sharePre = new UserPrefs(mContext);
        userId = sharePre.getUserId();
        // initTitle reads postType, so it has to run after the intent has been parsed.
        initTitle();
        forumDetail_ll_comment = (LinearLayout) findViewById(R.id.forumDetail_ll_comment);
        forumDetail_ll_comment.setOnClickListener(this);
        findViewById(R.id.forumDetail_ll_praise).setOnClickListener(this);
        btnAddPost = (ImageView) findViewById(R.id.forumDetail_btn_addPost);
        btnAddPost.setOnClickListener(this);// 编辑功能
        ivPraise = (ImageView) findViewById(R.id.forumDetail_iv_praise);
        ivPraise.setOnClickListener(this);
        tv_comment_hint = (TextView) findViewById(R.id.tv_comment_hint);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.forumDetail_refresh_list);
        refresh_list = pullToRefreshListView.getRefreshableView();
        btn_consultation = (DragView) findViewById(R.id.btn_consultation); // 客服逻辑
        btn_consultation.setOnDragViewClickListener(new DragView.onDragViewClickListener() {
            @Override
            public void onDragViewClick() {
                ChatLauncher.getInstance().startServiceChat(mContext);
            }
        });
        // 头部View
        if (headView == null) {
            refresh_list.addHeaderView(getHeaderView(), null, false);
        }
        // BOTH enables pull-down, which reloads the header, and pull-up, which loads the next
        // reply page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 自定义Adapter
        if (postType.equals(POST_TYPE_SHARE)) {
            mainAdapter = new MainAdapter(this, mContext, journal_comment_views,
                    String.valueOf(postType), postId, tableInfoId, kefuAccount);
            mainAdapter.mExpandedMenuPos = -1;
            refresh_list.setAdapter(mainAdapter);
            // The adapter reports -1 to keep the list where it is. Any other value scrolls to that
            // row and redraws.
            mainAdapter.setSelectedListener(new MainAdapter.SelectedListener() {
                @Override
                public void onSelected(int position) {
                    if (position != -1) {
                        refresh_list.setSelection(position);
                        mainAdapter.notifyDataSetChanged();
                    } else {
                        refresh_list.setSelection(refresh_list.getFirstVisiblePosition());
                    }
                }
            });
        } else {
            detailAdapter = new ForumDetailAdapter(this, comments, String.valueOf(postType), postId, tableInfoId);
            refresh_list.setAdapter(detailAdapter);
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rereads the stored user id when returning to this screen, so a login finished in a
        // screen launched from here is seen by the next click.
        userId = sharePre.getUserId();
        if (ReplyCommentActivity.isChange) {
            ReplyCommentActivity.isChange = false;
        }
    }

    @Override
    protected void initData() {
        // Pairs with unregister in onDestroy. Events reach onEvent(BaseEvent) by EventBus naming
        // convention.
        EventBus.getDefault().register(this);
        // 注册广播
        registerBoradcastReceiver();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                gainHeadData(REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                // The reply ID of the last loaded item is the paging cursor. When comments is
                // non-empty, the last journal item is also a reply, because replies are appended
                // after the sub-logs and the post item.
                if (hasMore) {
                    if (comments.size() > 0) {
                        if (postType.equals(POST_TYPE_SHARE) && forumShare.getIsOfficial().equals("0")) {
                            Comment comment = (Comment) journal_comment_views.get(journal_comment_views.size() - 1).getObject();
                            gainForumDetail(comment.getID(), UPDATA);
                        } else {
                            gainForumDetail(comments.get(comments.size() - 1).getID(), UPDATA);
                        }
                    } else {
                        stopRefresh();
                    }
                } else {
                    ToastUtil.show(mContext, R.string.no_more_data);
                    stopRefresh();
                }
            }
        });
        // 有网络,请求数据
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);// 加载中
            gainHeadData(REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);// 点击刷新，重连,重新加载数据
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    gainHeadData(REFRESH);
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * common_submit serves as the favorite toggle and common_right as the share button. The
     * favorite icon is corrected in dealDetailChange once the post's favorite flag is known.
     */
    private void initTitle() {
        back = (ImageView) findViewById(R.id.common_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        commonTitle = (TextView) findViewById(R.id.common_title);
        if (postType.equals(POST_TYPE_SHARE)) {
            commonTitle.setText("分享日记");
        } else {
            commonTitle.setText("详情");
        }
        common_submit = (ImageView) findViewById(R.id.common_submit);
        common_submit.setVisibility(View.VISIBLE);
        common_submit.setImageResource(R.drawable.icon_cllect1);
        common_submit.setOnClickListener(this);
        common_right = (ImageView) findViewById(R.id.common_right);
        common_right.setVisibility(View.VISIBLE);
        common_right.setOnClickListener(this);
    }

    /**
     * For the back key, a screen opened from the start page first opens the guide screen when
     * logged in, or the home screen otherwise, so the user does not leave the app.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isStartInfo) {
                if (LoginManager.getInstance().isLogin())
                    Navigation.startGuideActivity(mContext);
                else
                    Navigation.startHomeActivity(mContext);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped. With no network every click on this screen except back
        // only shows a toast.
        if (!ClickUtil.isFastDoubleClick()) {
            if (NetworkType.currentType == NetworkType.NONE && v.getId() != R.id.common_back) {
                ToastUtil.show(mContext, getString(R.string.no_network));
                return;
            }
            switch (v.getId()) {
                case R.id.common_back:
                    if (isStartInfo) {
                        if (LoginManager.getInstance().isLogin())
                            Navigation.startGuideActivity(mContext);
                        else
                            Navigation.startHomeActivity(mContext);
                    }
                    finish();
                    break;
                case R.id.common_submit: // 收藏
                    // The user id is read from preferences at click time rather than from the
                    // userId field. Nothing happens until forumShare has been loaded.
                    String UserId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                    if (TextUtils.isEmpty(UserId)) {
                        Intent intent = new Intent(mContext, LoginSelectActivity.class);
                        intent.putExtra("last", 5);
                        startActivity(intent);
                    } else {
                        if (forumShare != null) {
                            if (!forumShare.isFavorite()) {
                                getAddFavorits(forumShare.getPostId());
                            } else {
                                getCancleFavorits(forumShare.getPostId());
                            }
                        }
                    }
                    break;
                // Shares the first entry fetched by getShareMsg. Until that request returns, or if
                // it returns nothing, the tap does nothing.
                case R.id.common_right: //分享按钮
                    if(forumShare != null && shareBeans.size() != 0){
                        ShareBean shareBean = shareBeans.get(0);
                        umengShare.shareBean(shareBean);
                    }
                    break;
                // Opens the journal writer with the current label string and share id, then closes
                // this screen.
                case R.id.forumDetail_btn_addPost:
                    // 分享日记，编辑，详情界面
                    Intent intent = new Intent(this, ShareWriteJournalActivity.class);
                    intent.putExtra("lableEvent", lableEvent);
                    intent.putExtra("shareId", shareId);
                    startActivity(intent);
                    finish();
                    break;
                // The reply screen returns its new Comment under request code 1, which
                // onActivityResult inserts at the top of the list.
                case R.id.forumDetail_ll_comment: // 我要评论：也可以回答问题
                    if (userId.equals("")) {
                        Intent intent2 = new Intent(mContext, LoginSelectActivity.class);
                        intent2.putExtra("last", 5);
                        startActivity(intent2);
                    } else {
                        Intent intent2 = new Intent(mContext, ReplyCommentNewActivity.class);
                        intent2.putExtra("IsConmmet", true);
                        intent2.putExtra("PostType", String.valueOf(postType));
                        intent2.putExtra("PostId", postId);
                        intent2.putExtra("TableInfoId", tableInfoId);
                        intent2.putExtra("isQFA", forumShare.getIsQFA()+"");
                        startActivityForResult(intent2, 1);
                    }
                    break;
                // Sends -1 to withdraw an existing praise and +1 to add one. The icon and count
                // change only in the success callback.
                case R.id.forumDetail_ll_praise:
                case R.id.forumDetail_iv_praise: // 赞一个
                    if (userId.equals("")) {
                        Intent intent2 = new Intent(mContext, LoginSelectActivity.class);
                        intent2.putExtra("last", 5);
                        startActivity(intent2);
                    } else {
                        if (isPraise) { // 取消赞
                            setPostSupportCount(String.valueOf(postType), tableInfoId, -1, userId);
                        } else {
                            setPostSupportCount(String.valueOf(postType), tableInfoId, 1, userId);
                        }
                    }
                    break;
                // Routing uses the poster's user type with spaces removed. "1" opens the hospital
                // page, "2" the doctor page, "11" and "12" TopLinePersonalActivity, and any other
                // value the personal space of atUserId.
                case R.id.forumDetail_iv_head:
                case R.id.forumDetail_tv_nickname:  // 昵称或者头像
                    if (forumShare != null) {
                        String userType = forumShare.getUserType().replace(" ", "").trim();
                        if (userType.equals("1")) {
                            Intent intent2 = new Intent(mContext, HospitalDetailActivity.class);
                            intent2.putExtra("hospitalId", forumShare.getHospitalId());
                            startActivity(intent2);
                        } else if (userType.equals("2")) {
                            Intent intent2 = new Intent(mContext, DoctorDetailActivity.class);
                            intent2.putExtra("doctorId", forumShare.getDoctorId());
                            startActivity(intent2);
                        } else if (userType.equals("11") || userType.equals("12")) {
                            Intent intent2 = new Intent(mContext, TopLinePersonalActivity.class);
                            intent2.putExtra("UserType", forumShare.getUserType());
                            intent2.putExtra("UserId", forumShare.getUserId());
                            mContext.startActivity(intent2);
                        } else {
                            Intent intent2 = new Intent(this, PersonalSpaceActivity.class);
                            intent2.putExtra("viewUserId", userId);
                            intent2.putExtra("userId", atUserId);
                            startActivity(intent2);
                        }
                    }
                    break;
                // The follow button is relabeled "编辑" by postTypeShare when the viewer owns the
                // journal. It then opens the editor for a result, and otherwise toggles follow
                // from the post's IsAttention flag.
                case R.id.forumDetail_tv_poster: // 编辑、取消或者添加关注
                    if (TextUtils.isEmpty(userId)) {
                        Intent intent2 = new Intent(mContext, LoginSelectActivity.class);
                        intent2.putExtra("last", 5);
                        mContext.startActivity(intent2);
                        return;
                    }
                    if (follow.getText().toString().equals("编辑")) {
                        Intent intent2 = new Intent(ForumDetailActivity.this, ShareCreateNewJournalActivity.class);
                        intent2.putExtra("from", "日记详情");
                        intent2.putExtra("TableInfoId", forumShare.getTableInfoId());
                        intent2.putExtra("shareId", shareId);
                        intent2.putExtra("LableIds", lableIds);
                        intent2.putExtra("LableNames", lableNames);
                        intent2.putExtra("showLables", "share");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("editObj", forumShare);
                        intent2.putExtras(bundle);
                        startActivityForResult(intent2, REQUEST_CODE_EDIT);
                    } else {
                        if (forumShare.getIsAttention().trim().equals("1")) {
                            getCancleAttention(userId,forumShare.getUserId());
                        } else {
                            getAddAttention(userId,forumShare.getUserId());
                        }
                    }
                    break;
                // Both times go through DateUtil into Dates, and alertDelete picks the dialog from
                // their difference.
                case R.id.forumDetail_btn_delete: // 判断发帖是否超过30分钟
                    long addSecond = DateUtil.parseTime(forumShare.getAddTime());
                    long nowSecond = DateUtil.currentTime();
                    Date addDate = DateUtil.toDate(addSecond);
                    Date nowDate = DateUtil.toDate(nowSecond);
                    alertDelete(nowDate, addDate); // 删除帖子
                    break;
                case R.id.bodyPart_rl_hospital: //医院详情
                    Intent intent2 = new Intent(mContext, HospitalDetailActivity.class);
                    intent2.putExtra("hospitalId", forumShare.getHospitalId());
                    startActivity(intent2);
                    break;
                case R.id.bodyPart_rl_doctor: //医生详情
                    Intent intent3 = new Intent(mContext, DoctorDetailActivity.class);
                    intent3.putExtra("doctorId", forumShare.getDoctorId());
                    startActivity(intent3);
                    break;
                // A non-blank ProductId takes precedence over the first product's ID. If neither
                // exists, the coupon screen starts without an "ID" extra.
                case R.id.bodyPart_ll_product: //商品详情
                    Intent intent4 = new Intent(mContext, CouponDetailActivity.class);
                    if (forumShare.getProductId() != null && !forumShare.getProductId().replace(" ", "").trim().equals("")) {
                        intent4.putExtra("ID", forumShare.getProductId());
                    } else if (forumShare.getProduct() != null && forumShare.getProduct().size() != 0) {
                        intent4.putExtra("ID", forumShare.getProduct().get(0).getID());
                    }
                    startActivity(intent4);
                    break;
                case R.id.tv_invite://邀请医生
                    // 未登录，跳转登录
                    if (userId.equals("")) {
                        Intent intent5 = new Intent(mContext, LoginSelectActivity.class);
                        intent5.putExtra("last", 5);
                        startActivity(intent5);
                    } else {
                        Intent intent5 = new Intent(mContext,InviteActivity.class);
                        intent5.putExtra("PostType",postType);
                        intent5.putExtra("TableInfoId",tableInfoId);
                        intent5.putExtra("PostId",postId);
                        intent5.putExtra("typeJump",typeJump);
                        intent5.putExtra("QFAShareUrl",forumShare.getQFAShareUrl());
                        startActivity(intent5);
                    }
                    break;
                // Reverses subLogs in place and overwrites the first subLogs.size() entries of
                // journal_comment_views with fresh type-0 items. The post item and replies after
                // them are left alone. Server order a,b,c is first shown c,b,a, and the first tap
                // shows a,b,c.
                case R.id.tv_post_sort:
                    if (isOldest) {
                        tv_post_sort.setText("倒序查看");
                        mainAdapter.journalSize(subLogs.size(), true);
                        Collections.reverse(subLogs);
                        for (int i = 0; i < subLogs.size(); i++) {
                            ListItemModel item = new ListItemModel();
                            item.setType(0);
                            item.setObject(subLogs.get(i));
                            Collections.replaceAll(journal_comment_views, journal_comment_views.get(i), item);
                        }
                    } else {
                        mainAdapter.journalSize(subLogs.size(), false);
                        tv_post_sort.setText("正序查看");
                        Collections.reverse(subLogs);
                        for (int i = 0; i < subLogs.size(); i++) {
                            ListItemModel item = new ListItemModel();
                            item.setType(0);
                            item.setObject(subLogs.get(i));
                            Collections.replaceAll(journal_comment_views, journal_comment_views.get(i), item);
                        }
                    }
                    isOldest = !isOldest;
                    mainAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 点赞取消赞的结果
     */
    private void setPostSupportCount(final String tag, String id, final int android, String postUserId) {
        new SetPostSupportCountRequest(mContext, tag, id, android, postUserId).postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                if (returnData != null && returnData.getErrCode() == 0) {
                    ToastUtil.show(mContext, returnData.getMsg());
                    if (android == 1) {
                        ivPraise.setImageResource(R.drawable.post_praise_cancel);
                    } else {
                        ivPraise.setImageResource(R.drawable.post_praise);
                    }
                    isPraise = !isPraise;
                    // 改变点赞数量的显示
                    forumShare.setGoodCount(returnData.getGoodCount());
                    tvGoodCount.setText(returnData.getGoodCount());
                } else {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }

    /**
     * 删除提示（超过30分钟）
     */
    private void alertDeleteGreaterThan30() {
        DialogUtil.showDialog(mActivity, "", "发帖30分钟后，删除该帖，需联系客服MM删帖哦", "联系客服", "取消",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatLauncher.getInstance().startChatWithUserInfo(mContext, forumShare.getKefuAccount(), "圈主");
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }
    /**
     * 删除提示（30分钟内）
     */
    private void alertDeleteLessThan30() {
        DialogUtil.showDialog(mActivity, "", "发帖30分钟内，您可以直接删除该帖，确定要删除吗？", "确定", "取消",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletePost(String.valueOf(postType), tableInfoId, userId);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * On success it waits 500 ms, broadcasts Action_DeletePost with the tableInfoId so other
     * registered screens can close, and finishes. Any error code only shows the server message.
     */
    private void deletePost(String postType, String tableInfoId, String userIds) {
        new DeletePostRequest(mContext, postType, tableInfoId, userIds).postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                if (returnData == null || returnData.getErrCode() != 0) {
                    if (returnData != null) ToastUtil.show(mContext, returnData.getMsg());
                    return;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //删除帖子成功，发广播
                        Intent intent = new Intent();
                        intent.setAction(Action_DeletePost);
                        intent.putExtra("tableInfoId", ForumDetailActivity.this.tableInfoId);
                        sendBroadcast(intent);
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                if (returnData != null) ToastUtil.show(mContext, returnData.getMsg());
            }
        });
    }

    /**
     * The difference is split into whole days, hours and minutes. For 45 min: days 0, hours 0,
     * mins 45 > 30 gives the contact dialog. For 1 h 5 min, hours is 1 and the same dialog
     * appears. For 30 min 59 s, mins is 30, so direct deletion is offered. A null date or a
     * non-positive difference shows nothing.
     */
    private void alertDelete(Date nowDate, Date addDate) {
        Logger.debug(TAG, "sysDate" + nowDate + "++addDate:" + addDate);
        if (nowDate != null && addDate != null) {
            long diff = nowDate.getTime() - addDate.getTime();
            if (diff > 0) {
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff / (1000 * 60 * 60)) - (days * 24);
                long mins = (diff / (1000 * 60)) - (days * 24 * 60) - (60 * hours);
                if (days > 0 || hours > 0) {
                    alertDeleteGreaterThan30();
                } else if (mins > 30) {
                    alertDeleteGreaterThan30();
                } else {
                    alertDeleteLessThan30();
                }
            }
        }
    }

    /**
     * 帖子头部view
     */
    private View getHeaderView() {
        headView = View.inflate(this, R.layout.forum_detail_head, null);
        ivHead = (ImageView) headView.findViewById(R.id.forumDetail_iv_head);
        tvNickname = (TextView) headView.findViewById(R.id.forumDetail_tv_nickname);
        tvTime = (TextView) headView.findViewById(R.id.forumDetail_tv_time);
        tvGoodCount = (TextView) headView.findViewById(R.id.forumDetail_tv_goodCount); //赞数量
        tvClickCount = (TextView) headView.findViewById(R.id.forumDetail_tv_seen);
        tvInfo = (ImageView) headView.findViewById(R.id.forumDetail_tv_info);
        follow = (TextView) headView.findViewById(R.id.forumDetail_tv_poster);
        linearType = (LinearLayout) headView.findViewById(R.id.forumDetail_linear_type);
        forumDetail_itemBottom = (LinearLayout) headView.findViewById(R.id.forumDetail_itemBottom);
        line = headView.findViewById(R.id.forumDetail_view_line);
        btnDelete = (TextView) headView.findViewById(R.id.forumDetail_btn_delete);
        tv_title = (TextView) headView.findViewById(R.id.tv_title);
        ll_btnDeleteRoot = (LinearLayout) headView.findViewById(R.id.ll_btnDeleteRoot);
        adsImageView = (ImageView) headView.findViewById(R.id.adsimage);
        imageLayout = (LinearLayout) headView.findViewById(R.id.imageLayout);
        horizon_listview = (HorizontalListView) headView.findViewById(R.id.horizon_listview);
        ll_lable_tag = (RelativeLayout) headView.findViewById(R.id.ll_lable_tag);
        tv_other_answer = (TextView) headView.findViewById(R.id.tv_other_answer);
        tv_invite = (TextView) headView.findViewById(R.id.tv_invite);
        ll_invite = (LinearLayout) headView.findViewById(R.id.ll_invite);
        tv_invite.setOnClickListener(this);
        rl_other_answer = (RelativeLayout) headView.findViewById(R.id.rl_other_answer);
        follow.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        tvNickname.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        line_head = headView.findViewById(R.id.line_head);
        line1 = headView.findViewById(R.id.line1);      //添加商品行
        horizontalAdapter = new CircleLabelHorizontalAdapter(mContext, lables);
        horizon_listview.setAdapter(horizontalAdapter);
        horizon_listview.setNestedpParent((ViewGroup) horizon_listview.getParent());
        horizon_listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // Label taps need a network connection, because each target screen loads its own
                // data.
                if (NetworkType.currentType != NetworkType.NONE) {
                    final CircleLable lableBean = lables.get(position);
                    ClickHir(lableBean);
                } else {
                    ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                }
            }
        });
        return headView;
    }

    /**
     * Routes a label by type: 1 hospital, 2 doctor, 3 circle detail, 5 super circle, 6 scheme. Any
     * other type is ignored, and each intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    private void ClickHir(CircleLable lableBean) {
        switch (lableBean.getLableType()) {
            case 1://医院
                Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                intent.putExtra("hospitalId", lableBean.getLableId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case 2://医生
                Intent intent1 = new Intent(mContext, DoctorDetailActivity.class);
                intent1.putExtra("doctorId", lableBean.getLableId());
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case 3://班级
                Intent intent5 = new Intent(mContext, CircleDetailNewActivity.class);
                intent5.putExtra("circleId", lableBean.getLableId());
                intent5.putExtra("className", lableBean.getLableName());
                intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent5);
                break;
            case 5://大圈子
                Intent intent2 = new Intent(mContext, SuperCircleAcrivity.class);
                intent2.putExtra("LableId", lableBean.getLableId());
                intent2.putExtra("className", lableBean.getLableName());
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                break;
            case 6://项目
                Intent intent3 = new Intent(mContext, SeekingSchemeActivity.class);
                intent3.putExtra("LableId", lableBean.getLableId());
                intent3.putExtra("className", lableBean.getLableName());
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }


    //根据circleId，tableInfoId，PostType获取广告图信息
    private void getAds(String CircleId, String PostId, String PostType, final String isOfficial) {
        Logger.debug(TAG, "ads>clrceId:" + CircleId + ">id:" + PostId + ">type:" + PostType);
        new GetAdsByPostRequest(mContext, CircleId, tableInfoId, PostType).postRequst(new JRequestListener<PostAds>() {
            @Override
            public void onRequSuccess(ReturnData<PostAds> returnData) {
                if (returnData != null && returnData.getData().size() != 0) {
                    final String url = returnData.getSingleData().getImgUrl();
                    final String title = returnData.getSingleData().getTitle();
                    final String link = returnData.getSingleData().getLinkUrl();
                    if (!url.equals("") && postType.equals(POST_TYPE_SHARE) && isOfficial.equals("0")) {
                        PostAds postAds = returnData.getSingleData();
                        mainAdapter.setAdData(postAds);
                    } else {
                        if (!url.equals("")) {
                            imageLayout.setVisibility(View.VISIBLE);
                            adsImageView.setVisibility(View.VISIBLE);
                            ImageDisplayUtil.displayBanner(url, adsImageView, R.color.bg_light_gray);
                        } else {
                            imageLayout.setVisibility(View.GONE);
                            adsImageView.setVisibility(View.GONE);
                        }
                        adsImageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WebNewActivity.class);
                                intent.putExtra("url", link);
                                intent.putExtra("title", title);
                                intent.putExtra("imgurl", url);
                                intent.putExtra("ID", "");
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<PostAds> returnData) {
                if (returnData != null) ToastUtil.show(mContext, returnData.getMsg());
            }
        });
    }

    /**
     * 获取帖子详细数据（回复帖子列表）
     */
    private void gainForumDetail(final String ID, final boolean isFresh) {
        new PostCommentRequest(mContext, postType + "", tableInfoId, ID, userId, postUserId).postRequst(new JRequestListener<Comment>() {
            @Override
            public void onRequSuccess(ReturnData<Comment> returnData) {
                if (isFresh) comments.clear();
                if (returnData != null && returnData.getData().size() != 0) {
                    if (returnData.getData().size() < 10)
                        hasMore = false;
                    else
                        hasMore = true;
                    comments.addAll(returnData.getData());
                    // Non-official journals also append each reply as a type-2 item, because
                    // MainAdapter reads journal_comment_views rather than comments.
                    if (postType.equals(POST_TYPE_SHARE) && forumShare.getIsOfficial().equals("0")) {
                        for (int i = 0; i < returnData.getData().size(); i++) {
                            ListItemModel item = new ListItemModel();
                            item.setType(2);
                            item.setObject(returnData.getData().get(i));
                            journal_comment_views.add(item);
                        }
                        mainAdapter.notifyDataSetChanged();
                    } else {
                        detailAdapter.notifyDataSetChanged();
                    }
                }
                // Called on every success path so the pull indicator never stays spinning.
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Comment> returnData) {
                if (returnData != null) ToastUtil.show(mContext, returnData.getMsg());
                stopRefresh();
            }
        });
    }

    /**
     * 停止更新状态
     */
    private void stopRefresh() {
        pullToRefreshListView.onRefreshComplete(false, true);
    }

    /**
     * 在此请求Head数据
     */
    private void gainHeadData(final boolean isFresh) {
        new PostInfoRequest(mContext, postType + "", tableInfoId, sharePre.getUserId(), typeJump).postRequst(new JRequestListener<ForumShare>() {
            @Override
            public void onRequSuccess(ReturnData<ForumShare> returnData) {
                if (isFresh) {              //下拉刷新
                    journal_comment_views.clear();
                    subLogs.clear();
                    isOldest = false;
                    forumShare = null;
                }
                if (returnData != null && returnData.getData().size() != 0) {
                    // Clears the post body views and image URLs that the renderers add to, so a
                    // refresh does not duplicate them.
                    linearType.removeAllViews();
                    imgList.clear();
                    forumShare = returnData.getSingleData();
                    isQFA = forumShare.getIsQFA();
                    dealDetailChange(forumShare, postType);
                    gainForumDetail("", REFRESH);//评论列表
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);//清除加载数据的控件
                    main_content.setVisibility(View.VISIBLE);
                    commentShow();
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    finish();
                    ToastUtil.show(mContext, "该帖已被删除");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<ForumShare> returnData) {
                if (returnData != null) ToastUtil.show(mContext, returnData.getMsg());
                stopRefresh();
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            }
        });
    }

    /**
     * The view tag is the image's index in imgList, set by postTypeConsult, and becomes the
     * viewer's starting index.
     */
    private class PictureClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag();
            Intent intent = new Intent(mContext, PictureShowActivity.class);
            intent.putExtra("currentIndex", position);
            intent.putStringArrayListExtra("imageUrls", imgList);
            mContext.startActivity(intent);
        }
    }

    /**
     * 咨询
     */
    private void postTypeConsult(ForumShare postObj) {
        if (forumShare.getGoodState().equals("0")) {
            isPraise = false;
        } else {
            isPraise = true;
            ivPraise.setImageResource(R.drawable.post_praise_cancel);
        }
        if (forumShare.getIsAttention().trim().equals("1")) {
            follow.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            follow.setText("已关注");
        } else {
            follow.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            follow.setText("+ 关注");
        }
        tvGoodCount.setText(postObj.getGoodCount());
        tvClickCount.setText(postObj.getClickCount());
        tvNickname.setText(postObj.getUserNickName());
        tvTime.setText(TimeUtil.format(TimeUtil.toMillis(postObj.getAddTime())));
        ImageDisplayUtil.displayAvatar(postObj.getUserFace(), ivHead, R.drawable.default_avatar);
        if (!userId.equals("") && postObj.getUserId().equals(userId)) {
            btnDelete.setVisibility(View.VISIBLE);
            ll_btnDeleteRoot.setVisibility(View.VISIBLE);// 添加删除
            btnAddPost.setVisibility(View.GONE);
            follow.setVisibility(View.GONE);
        }
        View view = View.inflate(mContext, R.layout.post_type_question, null);
        LinearLayout questionImage = (LinearLayout) view.findViewById(R.id.postQuestion_linear_img);
        HtmlTextView detailContent = (HtmlTextView) view.findViewById(R.id.postQuestion_tv_detailContent);
        detailContent.setHtmlFromString(UrlUtil.formatContent(postObj.getDetailContent()), false);
        questionImage.removeAllViews();
        List<String> urlsList = StringUtil.split(postObj.getImgUrl(), ",");
        if (urlsList.size() != 0) {
            int margin = DensityUtil.dip2px(mContext, 8.0f);  //获取之间的间距
            int mWidth = screenWidth;
            // Each image starts screen-wide with wrapped height, up to five screen widths tall.
            // The final height is set by simpleImageLoading once the bitmap size is known.
            for (int a = 0; a < urlsList.size(); a++) {//这里是image图片的放置位置
                ImageView image = new ImageView(mContext);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageParams.width = mWidth;
                imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                imageParams.setMargins(0, margin, margin, margin);
                image.setLayoutParams(imageParams);
                ImageDisplayUtil.display(urlsList.get(a), image, R.color.default_pic, simpleImageLoading);
                image.setTag(a);
                image.setMaxWidth(mWidth);
                image.setMaxHeight(mWidth * 5);
                image.setAdjustViewBounds(true);
                image.setScaleType(ScaleType.FIT_XY);
                imgList.add(urlsList.get(a));
                image.setOnClickListener(new PictureClickListener());
                questionImage.addView(image);
            }
        }
        linearType.addView(view);
    }

    /**
     * When a loaded bitmap is narrower than the screen, its view is given the screen width and a
     * proportional height. A 540×400 bitmap on a 1080-pixel screen scales by 2.0 to 1080×800.
     * Wider bitmaps keep the layout set in postTypeConsult.
     */
    private SimpleImageLoadingListener simpleImageLoading = new SimpleImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if (bitmap != null) {
                int mWidth = screenWidth;
                int tmpWidth = bitmap.getWidth(); //获取目标图片宽度
                //这里做的判断是，如果当前图片的宽度小于所设定的View的宽度，就比例拉伸至相同宽度
                if (tmpWidth < mWidth) {
                    LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    cardParams.width = mWidth;
                    final float scaleWidth = mWidth / (float) tmpWidth;
                    cardParams.height = (int) (scaleWidth * bitmap.getHeight());
                    cardParams.setMargins(0, DensityUtil.dip2px(mContext, 8.0f), 0, 0);
                    view.setLayoutParams(cardParams);
                }
            }
            super.onLoadingComplete(imageUri, view, bitmap);
        }
    };

    /**
     * 分享日志
     */
    private void postTypeShare(ForumShare postObj) {
        if (postObj.getGoodState().equals("0")) {
            isPraise = false;
        } else {
            isPraise = true;
            ivPraise.setImageResource(R.drawable.post_praise_cancel);
        }
        tvTime.setText(TimeUtil.format(TimeUtil.toMillis(postObj.getAddTime())));
        tvNickname.setText(postObj.getUserNickName());
        ImageDisplayUtil.displayAvatar(postObj.getUserFace(), ivHead, R.drawable.default_avatar);
        if (!userId.equals("") && postObj.getUserId().equals(userId)) {
            follow.setText("编辑");
            btnAddPost.setVisibility(View.VISIBLE);
        } else {
            if (postObj.getIsAttention().trim().equals("1")) {
                follow.setText("已关注");
                follow.setTextColor(mContext.getResources().getColor(R.color.color_a4a4a4));
            } else {
                follow.setText("+关注");
                follow.setTextColor(mContext.getResources().getColor(R.color.color_ff507f));
            }
        }
        // 添加处方
        postDescribeAll(postObj);
    }

    /**
     * Renders an official journal the same way as a question post, except that the author keeps
     * the add-post button and the body is a single HTML block.
     */
    private void postTypeShareOld(ForumShare postObj) {
        if (postObj.getGoodState().equals("0")) {
            isPraise = false;
        } else {
            isPraise = true;
            ivPraise.setImageResource(R.drawable.post_praise_cancel);
        }
        tvGoodCount.setText(postObj.getGoodCount());
        tvClickCount.setText(postObj.getClickCount());
        tvNickname.setText(postObj.getUserNickName());
        tvTime.setText(TimeUtil.format(TimeUtil.toMillis(postObj.getAddTime())));
        ImageDisplayUtil.displayAvatar(postObj.getUserFace(), ivHead, R.drawable.default_avatar);
        if (!userId.equals("") && postObj.getUserId().equals(userId)) {
            btnDelete.setVisibility(View.VISIBLE);
            ll_btnDeleteRoot.setVisibility(View.VISIBLE);// 添加删除
            btnAddPost.setVisibility(View.VISIBLE);
        }
        View view = View.inflate(mContext, R.layout.post_type_share_old, null);
        HtmlTextView postShareContent = (HtmlTextView) view.findViewById(R.id.postShare_tv_content);
        postShareContent.setHtmlFromString(postObj.getDetailContent(), false);
        linearType.addView(view);
    }

    //处方描述样式
    private void postDescribe(int descrip, String num, LinearLayout line) {
        TextView tv = new BodyTextView(mContext);
        String describe = mContext.getResources().getString(descrip);
        String describeNum = describe + num;
        SpannableStringBuilder ssb = new SpannableStringBuilder(describeNum);
        //粉色(ff759a)
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ff759a"));//设置字体颜色
        ssb.setSpan(fcs, describe.length(), describeNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);
        line.addView(tv);
    }

    //大标题
    private void postMainTitle(ForumShare new_postObj) {
        if (new_postObj.getIsOfficial().equals("1") || new_postObj.getPostType().equals("10")) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(new_postObj.getTitle());
        } else {
            tv_title.setVisibility(View.GONE);
        }
    }

    //处方体征样式
    private void postDescribeAll(final ForumShare postObj) {
        View view = View.inflate(mContext, R.layout.post_body_part, null);
        RelativeLayout rl_Hospital = (RelativeLayout) view.findViewById(R.id.bodyPart_rl_hospital);
        RelativeLayout rl_Doctor = (RelativeLayout) view.findViewById(R.id.bodyPart_rl_doctor);
        RelativeLayout rl_Price = (RelativeLayout) view.findViewById(R.id.bodyPart_rl_price);
        LinearLayout rl_Product = (LinearLayout) view.findViewById(R.id.bodyPart_ll_product);
        TextView tv_Hospital = (TextView) view.findViewById(R.id.tv_hospital);
        TextView tv_Doctor = (TextView) view.findViewById(R.id.tv_doctor);
        TextView tv_Prise = (TextView) view.findViewById(R.id.tv_price);
        tv_post_sort = (TextView) view.findViewById(R.id.tv_post_sort);
        ImageView haveHospital = (ImageView) view.findViewById(R.id.have_hospital);
        ImageView haveDoctor = (ImageView) view.findViewById(R.id.have_doctor);
        ImageView mallImage = (ImageView) view.findViewById(R.id.iv_mallImage);
        TextView mallTitle = (TextView) view.findViewById(R.id.tv_mallTitle);
        TextView mallHospName = (TextView) view.findViewById(R.id.tv_mallHospName);
        TextView mallPrice = (TextView) view.findViewById(R.id.tv_mallPrice);
        TextView beforPri = (TextView) view.findViewById(R.id.tv_beforPri);
        beforPri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        TextView orderCount = (TextView) view.findViewById(R.id.tv_orderCount);
        View preLine = view.findViewById(R.id.pre_line);
        preLine.setVisibility(View.GONE);
        GridView gridView_image = (GridView) view.findViewById(R.id.forumDetail_gridview); // 分享日志中的体征图片
        tv_post_sort.setOnClickListener(this);
        if (postObj.getHospitalName() != null && !postObj.getHospitalName().equals("")) {
            rl_Hospital.setVisibility(View.VISIBLE);
            tv_Hospital.setText(postObj.getHospitalName());
            if (!postObj.getHospitalId().replace(" ", "").trim().equals("")) {
                haveHospital.setVisibility(View.VISIBLE);
                rl_Hospital.setOnClickListener(this);
            } else {
                haveHospital.setVisibility(View.GONE);
            }
        }

        if (postObj.getDoctorName() != null && !postObj.getDoctorName().equals("")) {
            rl_Doctor.setVisibility(View.VISIBLE);
            tv_Doctor.setText(postObj.getDoctorName());
            if (!postObj.getDoctorId().replace(" ", "").trim().equals("")) {
                haveDoctor.setVisibility(View.VISIBLE);
                rl_Doctor.setOnClickListener(this);
            } else {
                haveDoctor.setVisibility(View.GONE);
            }
        } else {
            rl_Doctor.setVisibility(View.GONE);
        }

        // The first product's prefer price is shown when its market price is neither blank nor
        // "0". Otherwise the post's own price is shown unless it is blank or "0", and with neither
        // the price row is hidden.
        if (postObj.getProduct().size() != 0 && postObj.getProduct().get(0).getMarketPrice() != null && !postObj.getProduct().get(0).getMarketPrice().replace(" ", "").trim().equals("0") && !postObj.getProduct().get(0).getMarketPrice().replace(" ", "").trim().equals("")) {
            rl_Price.setVisibility(View.VISIBLE);
            tv_Prise.setText(postObj.getProduct().get(0).getPreferPrice());
        } else {
            if (postObj.getPrice() != null && !postObj.getPrice().replace(" ", "").trim().equals("") && !postObj.getPrice().replace(" ", "").trim().equals("0")) {
                rl_Price.setVisibility(View.VISIBLE);
                postObj.setPrice(postObj.getPrice());
                tv_Prise.setText(postObj.getPrice());
            } else {
                rl_Price.setVisibility(View.GONE);
            }
        }
        if (postObj.getProduct() != null && postObj.getProduct().size() != 0) {
            final MallItemObject bean = postObj.getProduct().get(0);
            rl_Product.setVisibility(View.VISIBLE);
            rl_Product.setOnClickListener(this);
            mallTitle.setText(bean.getTitle());
            orderCount.setText(bean.getTotalOrderCount());
            mallPrice.setText(bean.getPreferPrice());
            beforPri.setText(bean.getMarketPrice());
            List<String> urlsList = StringUtil.split(bean.getImgUrl(), ",");
            if (urlsList.size() != 0)
                ImageDisplayUtil.displayImage(urlsList.get(0), mallImage, R.color.default_pic);
            mallHospName.setText(postObj.getHospitalName());        //显示医院名
        } else {
            rl_Product.setVisibility(View.GONE);
        }

        // The divider is hidden only when there is no product, hospital or doctor and the price is
        // "0".
        if ((postObj.getProduct().size() == 0) && TextUtils.isEmpty(postObj.getHospitalName()) && TextUtils.isEmpty(postObj.getDoctorName()) && postObj.getPrice().trim().equals("0")) {
            line1.setVisibility(View.GONE);//商品分割线
        } else {
            line1.setVisibility(View.VISIBLE);//商品分割线
        }

        //解析图片url
        if (postObj.getImgUrl3() != null) {
            List<String> urlsList = StringUtil.split(postObj.getImgUrl3(), ",");
            //每次刷新之前清空集合的数据
            List<String> temp = new ArrayList<>();
            listClick = new ArrayList<String>();
            temp.clear();
            listClick.clear();
            for (int a = 0; a < urlsList.size(); a++) {
                listClick.add(urlsList.get(a));
                temp.add(urlsList.get(a));
            }
            ForumBeforePicAdapter mForumBeforePicAdapter = new ForumBeforePicAdapter(mContext, temp);
            gridView_image.setAdapter(mForumBeforePicAdapter);
        }
        //处方image放大
        gridView_image.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

                if (postObj.getImgUrl3() != "") {

                    // The viewer opens only when the tapped position lies within listClick,
                    // starting at that index.
                    for (int a = 0; a < listClick.size(); a++) {
                        if (a == position) {
                            Integer pos = position;
                            Intent intent = new Intent(mContext, PictureShowActivity.class);
                            intent.putExtra("currentIndex", pos);
                            intent.putStringArrayListExtra("imageUrls", listClick);
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        });
        linearType.addView(view);
    }

    /**
     * 取消收藏
     */
    private void getCancleFavorits(String postId) {
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        new CancelFavoriteRequest(mContext, userId, postId, "1").sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> getReturnData) {
                if (getReturnData.getErrCode() == 0) {
                    ToastUtil.show(mContext, getReturnData.getMsg());
                    common_submit.setImageResource(R.drawable.icon_cllect1);
                    forumShare.setFavorite(false);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> getReturnData) {
                if (getReturnData != null) {
                    ToastUtil.show(mContext, getReturnData.getMsg());
                }
            }
        });
    }

    /**
     * 添加收藏
     */
    private void getAddFavorits(String postId) {
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        new AddFavoriteRequest(mContext, userId, postId, "1").sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> getReturnData) {
                if (getReturnData.getErrCode() == 0) {
                    ToastUtil.show(mContext, "收藏成功");
                    common_submit.setImageResource(R.drawable.icon_cllect1_check);
                    forumShare.setFavorite(true);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> getReturnData) {
                if (getReturnData != null) ToastUtil.show(mContext, getReturnData.getMsg());
                common_submit.setImageResource(R.drawable.icon_cllect1);
            }
        });
    }

    /**
     * Request 1 carries a new reply. For non-official journals it goes to comments[0] and to
     * MainAdapter at sub-log count + 1: with 3 sub-logs at rows 0 to 2 and the post at row 3, that
     * is row 4. Otherwise it goes to index 1 when an answer is accepted, else index 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) { // 回复帖子
                if (data != null && data.hasExtra("result")) {
                    Comment result = (Comment) data.getSerializableExtra("result");
                    if (postType.equals(POST_TYPE_SHARE) && forumShare.getIsOfficial().equals("0")) {
                        comments.add(0, result);
                        mainAdapter.updateItemData(comments.get(0), forumShare.getSubLogs().size() + 1, 1);
                        mainAdapter.notifyDataSetChanged();
                    } else {
                        if (hasAcceptAnswer == 1) { //已经提交最佳答案
                            comments.add(1, result);
                            detailAdapter.updateItemData(comments.get(1), 1);
                        } else {
                            comments.add(0, result);
                            detailAdapter.updateItemData(comments.get(0), 0);   // 添加到普通列表
                        }
                        detailAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == REQUEST_CODE_EDIT) {           //从编辑返回的
                gainHeadData(REFRESH);
            }
            // Share results are forwarded to the share SDK only when the result is RESULT_OK.
            UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
        }
    }

    //注册广播
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Action_DeletePost);
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    //根据UserType改变UI
    private void changeUserTypeUI(String userType) {
        if (userType.equals("0")) {
            tvInfo.setVisibility(View.GONE);
        } else if (userType.equals("1")) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setImageResource(R.drawable.type_hospital);
        } else if (userType.equals("2")) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setImageResource(R.drawable.type_doctor);
        } else if (userType.equals("5")) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setImageResource(R.drawable.type_super);
        } else if (userType.equals("7")) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setImageResource(R.drawable.type_circle_host);
        } else if (userType.equals("9")) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setImageResource(R.drawable.type_official);
        }
    }

    /**
     * PositionEvent has to arrive before SubReplies, because the new sub-reply is prepended to the
     * comment at the stored replyposition. HeadRefreshEvent reloads everything, and RefreshEvent
     * only redraws the active adapter.
     */
    public void onEvent(BaseEvent event) {
        Logger.debug(TAG, "event：" + event.toString());
        if (event instanceof PositionEvent) {           //一级回复定位
            replyposition = ((PositionEvent) event).position;
            Logger.debug(TAG, "replyposition：" + replyposition);
        } else if (event instanceof SubReplies) {      //二级回复
            SubReplies subReplies = (SubReplies) event;  // 二级回复成功
            Logger.debug(TAG, "二级回复：" + subReplies.toString());
            if (postType.equals(POST_TYPE_SHARE) && forumShare.getIsOfficial().equals("0")) {
                Comment result = (Comment) journal_comment_views.get(replyposition).getObject();
                result.getSubReplies().add(0, subReplies);
                mainAdapter.updateItemData(result, replyposition, 2);
                mainAdapter.notifyDataSetChanged();
            } else {
                comments.get(replyposition).getSubReplies().add(0, subReplies);
                detailAdapter.updateItemData(comments.get(replyposition), replyposition);
                detailAdapter.notifyDataSetChanged();
            }
        } else if (event instanceof HeadRefreshEvent) { // 刷新头布局
            gainHeadData(REFRESH);
        } else if (event instanceof RefreshEvent) {     // 刷新回复列表
            if (postType.equals(POST_TYPE_SHARE) && forumShare.getIsOfficial().equals("0")) {
                mainAdapter.notifyDataSetChanged();
            } else {
                detailAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加关注
     **/
    private void getAddAttention(String userId, String AtUserId) {
        new AddAttentionUserRequest(mContext, userId, AtUserId).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> getReturnData) {
                if (getReturnData.getErrCode() == 0) {
                    ToastUtil.show(mContext, getReturnData.getMsg());
                    follow.setText("已关注");
                    follow.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    forumShare.setIsAttention("1");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> getReturnData) {
                if (getReturnData != null) {
                    ToastUtil.show(mContext, getReturnData.getMsg());
                }
            }
        });
    }

    /**
     * 取消关注
     **/
    private void getCancleAttention(String userId, String AtUserId) {
        new CancelAttentionUserRequest(mContext, userId, AtUserId).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> getReturnData) {
                if (getReturnData.getErrCode() == 0) {
                    ToastUtil.show(mContext, getReturnData.getMsg());
                    follow.setText("+关注");
                    follow.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                    forumShare.setIsAttention("0");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> getReturnData) {
                if (getReturnData != null) {
                    ToastUtil.show(mContext, getReturnData.getMsg());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        ReplyCommentActivity.isChange = true;
        commentShow();
    }

    /**
     * 控制首页评论条的显隐
     */
    private void commentShow() {
        String userType = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserType", "");
        if (postType.equals(POST_TYPE_CONSULT) && isQFA == 1) {
            if (userType.equals("1") || userType.equals("2") || userType.equals("11")
                    || userType.equals("12")) {
                forumDetail_ll_comment.setVisibility(View.VISIBLE);
            } else {
                forumDetail_ll_comment.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播
        mContext.unregisterReceiver(mBroadcastReceiver);
        CachePrefs.put(mContext, "COMMENT_CONT", "");
        SelectPhotoActivity.hasList.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 按帖子类型展示
     */
    private void postDetailTypeShow(ForumShare new_postObj, String PostType) {
        switch (PostType) {
            case POST_TYPE_SHARE:
                if (new_postObj != null) {
                    if(new_postObj.getIsOfficial().equals("1")){
                        postTypeShareOld(new_postObj);//老的日记分享展示
                        postMainTitle(new_postObj);
                        line_head.setVisibility(View.GONE);
                    }else{
                        postTypeShare(new_postObj);
                        line_head.setVisibility(View.GONE);
                    }
                }
                break;
            case POST_TYPE_CONSULT:
                if (new_postObj != null) {
                    hasAcceptAnswer = new_postObj.getIsAccept();
                    postTypeConsult(new_postObj);// 咨询话题
                    line_head.setVisibility(View.GONE);
                }
                break;
            case POST_TYPE_CUSTOM:  //定制帖
                if (new_postObj != null) {
                    postTypeConsult(new_postObj);// 咨询话题
                    line_head.setVisibility(View.GONE);
                }
                break;
            case POST_TYPE_RANDOM:  //随机帖
                if (new_postObj != null) {
                    postTypeConsult(new_postObj);// 咨询话题
                    postMainTitle(new_postObj);
                    line_head.setVisibility(View.GONE);
                }
                break;
            case POST_TYPE_CASE:  //病例帖
                if (new_postObj != null) {
                    postTypeConsult(new_postObj);// 咨询话题
                    line_head.setVisibility(View.GONE);
                }
                break;
            case POST_TYPE_H_CASE:      //高级病例
                if (new_postObj != null) {
                    postTypeConsult(new_postObj);// 咨询话题
                    postMainTitle(new_postObj);
                    line_head.setVisibility(View.GONE);
                }
                break;
        }
    }

    //处理帖子详情数据
    private void dealDetailChange(ForumShare new_postObj, String PostType) {
        changeUserTypeUI(new_postObj.getUserType().replace(" ", "").trim()); // 改变用户类型
        kefuAccount = new_postObj.getKefuAccount();
        atUserId = new_postObj.getUserId();
        shareId = new_postObj.getID();
        postId = new_postObj.getPostId();
        getShareMsg(postId);    //获取分享信息
        // The favorite button is hidden only when a logged-in viewer is the post's author.
        if ((userId.equals("")) || !forumShare.getUserId().equals(userId)) {
            common_submit.setVisibility(View.VISIBLE);
        } else {
            common_submit.setVisibility(View.GONE);
        }
        if (PostType.equals(POST_TYPE_SHARE) && new_postObj.getIsOfficial().equals("0")) {
            subLogs.addAll(new_postObj.getSubLogs());
            mainAdapter = new MainAdapter(this, mContext, journal_comment_views,
                    String.valueOf(PostType), postId, tableInfoId, kefuAccount);
            mainAdapter.mExpandedMenuPos = -1;
            refresh_list.setAdapter(mainAdapter);
            mainAdapter.setSelectedListener(new MainAdapter.SelectedListener() {
                @Override
                public void onSelected(int position) {
                    if (position != -1) {
                        refresh_list.setSelection(position);
                        mainAdapter.notifyDataSetChanged();
                    } else {
                        refresh_list.setSelection(refresh_list.getFirstVisiblePosition());
                    }
                }
            });
            // The sub-log count and a true direction flag are passed before reversing, which
            // matches isOldest being reset to false.
            mainAdapter.journalSize(subLogs.size(), true);
            Collections.reverse(subLogs);
            for (int i = 0; i < subLogs.size(); i++) {
                ListItemModel item = new ListItemModel();
                item.setType(0);
                item.setObject(subLogs.get(i));
                journal_comment_views.add(item);
            }
            tv_other_answer.setVisibility(View.GONE);
            rl_other_answer.setVisibility(View.GONE);
            forumDetail_itemBottom.setVisibility(View.GONE);
        } else {
            rl_other_answer.setVisibility(View.VISIBLE);
            tv_other_answer.setVisibility(View.VISIBLE);
            if(PostType.equals(POST_TYPE_CONSULT) && new_postObj.getIsQFA() == 1){
                // Type "1" posts with isQFA 1 use the reply_count text, and all others use
                // comment_count, both formatted with the reply count.
                tv_other_answer.setText(HtmlUtil.fromHtml(getString(R.string.reply_count, new_postObj.getReplyCount())));  //其他回复条数

            }else{
                tv_other_answer.setText(HtmlUtil.fromHtml(getString(R.string.comment_count, new_postObj.getReplyCount())));  //其他回复条数

            }

            detailAdapter = new ForumDetailAdapter(mContext, comments, String.valueOf(PostType), postId, tableInfoId);
            refresh_list.setAdapter(detailAdapter);
            forumDetail_itemBottom.setVisibility(View.VISIBLE);
        }
        // Labels are copied into the strip's shared list and joined into comma strings. With no
        // labels both strings become "0".
        if (new_postObj.getLables().size() > 0) {
            lables.clear();
            lables.addAll(new_postObj.getLables());
            line.setVisibility(View.VISIBLE);
            ll_lable_tag.setVisibility(View.VISIBLE);
            Logger.debug(TAG, "lables:" + lables.toString());
            for (int i = 0; i < new_postObj.getLables().size(); i++) {
                if (i == 0) {
                    lableIds = new_postObj.getLables().get(0).getLableId();
                    lableNames = new_postObj.getLables().get(0).getLableName();
                } else {
                    lableIds += "," + new_postObj.getLables().get(i).getLableId();
                    lableNames += "," + new_postObj.getLables().get(i).getLableName();
                }
            }
            horizontalAdapter.setData(lables);
        } else {
            lableIds = "0";
            lableNames = "0";
            Logger.debug(TAG, "lables为空");
            ll_lable_tag.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        lableEvent = "PostLables:" + lableIds + ":" + lableNames;
        // The post itself is always appended as a type-1 item, after any sub-logs and before any
        // replies.
        ListItemModel item = new ListItemModel();
        item.setType(1);
        item.setObject(new_postObj);
        journal_comment_views.add(item);
        // 获取广告
        if (!TextUtils.isEmpty(new_postObj.getCircleId())) {
            getAds(new_postObj.getCircleId(), new_postObj.getID(), new_postObj.getPostType(), new_postObj.getIsOfficial());
        }
        postDetailTypeShow(new_postObj, PostType);
        hasAcceptAnswer = new_postObj.getIsAccept(); //存储是否采纳
        // The invite row shows for type "1" posts with isQFA 1 that have no accepted answer.
        if(PostType.equals(POST_TYPE_CONSULT) && new_postObj.getIsQFA() == 1 && new_postObj.getIsAccept() != 1){
            ll_invite.setVisibility(View.VISIBLE);
        }else{
            ll_invite.setVisibility(View.GONE);
        }
        if(PostType.equals(POST_TYPE_CONSULT) && new_postObj.getIsQFA() == 1){
            tv_comment_hint.setText("我来回答");
        }else{
            tv_comment_hint.setText("我要评论");
        }
        // 处理收藏变色
        if (new_postObj.isFavorite()) {
            common_submit.setImageResource(R.drawable.icon_cllect1_check);
        } else {
            common_submit.setImageResource(R.drawable.icon_cllect1);
        }
        // Passes the author id, accept flag and QFA flag to the adapter matching postType, then
        // redraws.
        if(PostType.equals(POST_TYPE_SHARE)){
            mainAdapter.adapterDestroy(new_postObj.getUserId(), new_postObj.getIsAccept(), new_postObj.getIsQFA());
            mainAdapter.notifyDataSetChanged();
        }else{
            detailAdapter.adapterDestroy(new_postObj.getUserId(), new_postObj.getIsAccept(), new_postObj.getIsQFA());
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches share content for the post under type "1". A success replaces shareBeans, and a
     * failure keeps the old entries.
     */
    private void getShareMsg(String postID) {
        new ShareMessageRequest(mContext, "1", postID).sendRequst(new JRequestListener<ShareBean>() {
            @Override
            public void onRequSuccess(ReturnData<ShareBean> shareMsg) {
                shareBeans.clear();
                if (shareMsg != null && shareMsg.getData().size() != 0) {
                    shareBeans.addAll(shareMsg.getData());
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<ShareBean> shareMsg) {

            }
        });
    }

}
