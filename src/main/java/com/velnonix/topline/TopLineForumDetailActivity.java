/*
 * Shows one headline post with its comment thread, and lets the reader praise, collect, follow,
 * share, message, comment on or delete it. The post is identified by TableInfoId and PostType,
 * read from intent extras or, when both are empty, from the query of a deep-link URI. gainHeadData
 * fetches the post into forumShare and passes it to dealDetailChange, which fills the list header,
 * and then gainForumDetail pages comments into the comments list behind ForumDetailAdapter.
 * initData uses the pull list and loading layout built in initView, so it must run after it. The
 * EventBus registration and the delete-post broadcast receiver taken in initData are released in
 * onDestroy.
 */
package com.velnonix.topline;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.ChatLauncher;
import com.zennenor.IMManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velnonix.adapter.CircleLabelHorizontalAdapter;
import com.velnonix.adapter.ForumDetailAdapter;
import com.velnonix.adapter.ImgGvAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CancelAttentionUserRequest;
import com.velnonix.request.CancelFavoriteRequest;
import com.velnonix.request.PostCommentRequest;
import com.velnonix.request.PostInfoRequest;
import com.velnonix.request.ShareMessageRequest;
import com.velnonix.request.SetPostSupportCountRequest;
import com.velnonix.request.DeletePostRequest;
import com.velnonix.request.AddAttentionUserRequest;
import com.velnonix.request.AddFavoriteRequest;
import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.SeekingSchemeActivity;
import com.velnonix.circle.SuperCircleAcrivity;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Comment;
import com.velnonix.entity.ForumShare;
import com.velnonix.entity.ShareBean;
import com.velnonix.entity.SubLog;
import com.velnonix.entity.SubReplies;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.HeadRefreshEvent;
import com.velnonix.event.RefreshEvent;
import com.velnonix.event.PositionEvent;
import com.velnonix.forum.PictureShowActivity;
import com.velnonix.forum.ReplyCommentActivity;
import com.velnonix.forum.ReplyCommentNewActivity;
import com.velnonix.forum.ShareHelper;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PersonalSpaceActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.Navigation;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.LoginManager;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.DateUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.HtmlUtil;
import com.velnonix.view.DialogUtil;
import com.velnonix.view.HorizontalListView;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The post itself is a ListView header view inflated once in getHeaderView, and the comments fill
 * the rows below it; most header fields are bound by dealDetailChange each time the post loads.
 */
public class TopLineForumDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TopLineForumDetailActivity.class.getName();
    /**
     * Broadcast action sent by deletePost after the server accepts a delete. Every instance of
     * this activity registers for it in registerBoradcastReceiver and finishes on receipt, so any
     * open detail screens close as well.
     */
    public static final String Action_DeletePost = "delete.post";
    /**
     * Inner ListView of prl_listview; it carries the post header and the comment adapter.
     */
    private ListView refresh_list;

    private PullToRefreshListView prl_listview;
    /**
     * Comment rows handed to each ForumDetailAdapter. A refresh clears it, pull-up paging appends
     * to it, and new comments and sub-replies are inserted at the top; each change is followed by
     * notifyDataSetChanged.
     */
    private List<Comment> comments = new ArrayList<>();
    // 帖子类型
    private String postType;
    // 帖子id
    private String tableInfoId;
    // 主贴post
    private String postId;

    /**
     * Starts false. gainForumDetail sets it from the size of each non-empty page, and pull-up
     * paging reads it to decide whether to request more.
     */
    private boolean hasMore;

    private ImageView common_submit, back;
    private ImageView common_right;

    private ImageView iv_head;
    private TextView tv_other_answer;// 全部回复
    private TextView tvDetailContent;
    private GridView gv_detail;

    private RelativeLayout ll_lable_tag;
    private HorizontalListView horizon_listview_tag;

    private ImgGvAdapter imgGvAdapter;
    private Context mContext;
    private ForumDetailAdapter detailAdapter;
    private TextView tv_nickname;
    private TextView tvTime;
    private TextView tvGoodCount;
    private TextView tvClickCount;
    private TextView follow;// 关注
    private TextView btnDelete;
    private TextView tv_intro;
    private ImageView tv_usertype;
    private ImageView iv_letter, iv_content_img, iv_btn_player, iv_content_player_img;
    private ImageView ivPraise;

    private RelativeLayout rl_img_player;
    List<SubLog> subLogs = new ArrayList<>();
    private View headView;
    private CircleLabelHorizontalAdapter horizontalAdapter;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private View main_content;
    /**
     * Logged-in user id from UserPrefs, read in initView and again in onRestart. An empty string
     * means not logged in, and the comment, praise, follow and message clicks then redirect to
     * login.
     */
    private String userId;// 登陆
    /**
     * Author id of the loaded post, set in dealDetailChange. It is sent as the "userId" extra when
     * the author opens in PersonalSpaceActivity.
     */
    private String atUserId;
    /**
     * Comma-joined label ids, and names on the next field, built in dealDetailChange; both become
     * "0" when the post has no labels.
     */
    private String lableIds = "";
    private String lableNames = "";
    /**
     * Loaded post. It is null until the first successful head load and is cleared again at the
     * start of each successful refresh. Most click handlers and callbacks read it.
     */
    private ForumShare forumShare;
    private TextView commonTitle;

    /**
     * Screen width in pixels, used to size the video cover in dealDetailChange.
     */
    private int screenWidth;
    /**
     * Image URLs split from the post's comma-separated imgUrl; the full list is also passed to
     * PictureShowActivity.
     */
    private ArrayList<String> imageUrls;

    /**
     * Whether the current user has praised the post. It is seeded from GoodState in
     * dealDetailChange and flipped after each successful support request.
     */
    private boolean isPraise;
    private ArrayList<String> imgList = new ArrayList<>();
    private UserPrefs sharePre;
    private ArrayList<ShareBean> shareBeans = new ArrayList<>();
    private ShareHelper umengShare;
    /**
     * Index of the comment being replied to. It is set by a PositionEvent and used by the next
     * SubReplies event, so a PositionEvent must arrive before the sub-reply it belongs to.
     */
    private int replyposition;// 回复对方在楼层位置
    private TextView tv_comment_hint;


    /** 刷新 */
    private final boolean REFRESH = true;

    /** 更新 */
    private final boolean UPDATA = false;


    /**
     * Built as "PostLables:" + ids + ":" + names. For example, labels with ids 3 and 8 named A and
     * B give "PostLables:3,8:A,B", and a post with no labels gives "PostLables:0:0".
     */
    private String lableEvent;
    private String kefuAccount="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topline_forum_detail_layout;
    }

    @Override
    protected void initView() {
        setTitleHidden(true);
        mContext = this;
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        umengShare = new ShareHelper(TopLineForumDetailActivity.this,TopLineForumDetailActivity.this);

        screenWidth = DeviceInfo.screenWidth;

        // Intent extras take priority. The URI query is used only when both TableInfoId and
        // PostType extras are empty.
        Intent intent = getIntent();
        tableInfoId = intent.getStringExtra("TableInfoId");
        postType = intent.getStringExtra("PostType");

        if(TextUtils.isEmpty(tableInfoId)&&TextUtils.isEmpty(postType)){
            Uri uri = getIntent().getData();
            if(uri!=null){
                tableInfoId = uri.getQueryParameter("TableInfoId");
                postType = uri.getQueryParameter("PostType");
                // A deep-link launch never sets isStartInfo, so back simply finishes.
                isStartInfo = false;
            }
        }else{
            // Reached only when at least one of the two extras is non-empty, so the extras bundle
            // exists; isStartInfo defaults to false when absent.
            isStartInfo = getIntent().getExtras().getBoolean("isStartInfo", false);
        }
        Logger.debug(TAG,"tableInfoId="+tableInfoId+"--PostType="+postType);

        // This user id is used for the comment, praise, follow and message checks; the collect
        // click reads its own copy from PreferenceUtil.
        sharePre =new UserPrefs(mContext);
        userId = sharePre.getUserId();

        initTitle();

        findViewById(R.id.forumDetail_ll_comment).setOnClickListener(this);
        findViewById(R.id.forumDetail_ll_praise).setOnClickListener(this);

        ivPraise = (ImageView) findViewById(R.id.forumDetail_iv_praise);
        ivPraise.setOnClickListener(this);

        tv_comment_hint = (TextView) findViewById(R.id.tv_comment_hint);
        prl_listview = (PullToRefreshListView) findViewById(R.id.prl_listview);
        iv_letter = (ImageView) findViewById(R.id.iv_letter);
        iv_letter.setOnClickListener(this);

        // Pins the message button below the list area. The top margin is 5/9 of the screen height
        // plus 42dp; for example, a 1920 px screen gives 9600/9 = 1066 px, plus 126 px for 42dp at
        // density 3, which is 1192 px.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin= DeviceInfo.screenHeight*5/9 + DensityUtil.dp2px(mContext,42);
        iv_letter.setLayoutParams(params);

        // headView is still null here, so the header is always added once. It is added
        // non-selectable and before setAdapter, an order older ListView versions require.
        refresh_list = prl_listview.getRefreshableView();
        if (null == headView) {
            refresh_list.addHeaderView(getHeaderView(), null, false);
        }

        // BOTH enables pull-down, which reloads the post and the first comment page, and pull-up,
        // which pages further comments.
        prl_listview.setMode(PullToRefreshBase.Mode.BOTH);

        // postId is not known yet at this point; dealDetailChange replaces this adapter with one
        // built from the loaded post's id.
        detailAdapter = new ForumDetailAdapter(TopLineForumDetailActivity.this, comments, String.valueOf(postType), postId, tableInfoId);
        refresh_list.setAdapter(detailAdapter);


    }

    /**
     * True when the launching intent carried isStartInfo; back then opens the guide screen (logged
     * in) or the home screen (not logged in) before finishing.
     */
    private boolean isStartInfo = false;

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Picks up a login completed on another screen while this one was stopped.
        userId = sharePre.getUserId();
        if(ReplyCommentActivity.isChange){
            // onResume runs after onRestart and sets the flag back to true, so it is true again by
            // the time the screen is visible.
            ReplyCommentActivity.isChange = false;
        }
    }

    @Override
    protected void initData() {
        // Both registrations are released in onDestroy; onEvent receives the bus events.
        EventBus.getDefault().register(this);
        registerBoradcastReceiver();
        prl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                // The head reload ends by reloading comments from the first page, so pull-down
                // refreshes both the post and its thread.
                gainHeadData(REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                if (hasMore) {
                    // 从comments里面取出lastId
                    if (comments.size() > 0) {
                        // Keyset paging: the ID of the last loaded comment is the cursor for the
                        // next page, and UPDATA appends rather than clears.
                        gainForumDetail(comments
                                .get(comments.size() - 1).getID(), UPDATA);
                    } else {
                        // With no comments there is no cursor, so the spinner is only stopped.
                        stopRefresh();
                    }
                } else {
                    ToastUtil.showRes(mContext,R.string.no_more_data);
                    stopRefresh();
                }
            }
        });

        // A currentType of NONE is treated as offline throughout this screen.
        if (NetworkType.currentType != NetworkType.NONE) {
            // 显示加载中
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            // 有网络就先动态加载头部，加载不成功就显示无网络界面
            gainHeadData(REFRESH);
        } else {
            // 无网络
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        // Tapping the error layout retries the head load when online; offline, it keeps the error
        // state and shows a toast.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 无网时显示无网布局，重新点击加载时，出现loading
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    gainHeadData(REFRESH);
                } else {
                    ToastUtil.showRes(mContext,R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * Wires the title bar: back arrow, collect icon (common_submit) and share icon (common_right).
     * All three are handled in onClick.
     */
    private void initTitle() {
        back = (ImageView) findViewById(R.id.common_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        commonTitle = (TextView) findViewById(R.id.common_title);
        commonTitle.setText("详情");
        common_submit = (ImageView)findViewById(R.id.common_submit);
        common_submit.setVisibility(View.VISIBLE);
        common_submit.setImageResource(R.drawable.icon_cllect1);
        common_submit.setOnClickListener(this);

        common_right = (ImageView) findViewById(R.id.common_right);
        common_right.setVisibility(View.VISIBLE);
        common_right.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back-arrow click. A launch flagged isStartInfo opens the guide or home
        // screen first, and the event still passes to super after finish.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(isStartInfo){
                if(LoginManager.getInstance().isLogin()){
                    Navigation.startGuideActivity(mContext);
                }else{
                    Navigation.startHomeActivity(mContext);
                }
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        // Every click is throttled first. Then all clicks but the back arrow are dropped while
        // offline.
        if(ClickUtil.isFastClick()) {
            return ;
        }

        if (NetworkType.currentType == NetworkType.NONE && v.getId() != R.id.common_back) {
            ToastUtil.show(mContext,getString(R.string.no_network));
            return ;
        }
        switch (v.getId()) {

            case R.id.common_back://返回
                if(isStartInfo){
                    if(LoginManager.getInstance().isLogin()){
                        Navigation.startGuideActivity(mContext);
                    }else{
                        Navigation.startHomeActivity(mContext);
                    }
                }
                finish();
                break;
            case R.id.common_right:  //分享
                // Sharing needs both a loaded post and at least one ShareBean from getShareMsg;
                // otherwise the tap does nothing.
                if(forumShare!=null){
                    if (shareBeans.size() > 0) {
                        ShareBean shareBean = shareBeans.get(0);
                        umengShare.shareBean(shareBean);
                    }
                }
                break;
            case R.id.common_submit: {//收藏
                // This local userId shadows the field and comes from the PreferenceUtil store
                // rather than UserPrefs.
                String userId = (String)PreferenceUtil.get(mContext,"com.velnonix.infor","UserId","");
                if(TextUtils.isEmpty(userId)){
                    Intent userIntent = new Intent(mContext, LoginSelectActivity.class);
                    // Opens login with extra last=5, as every login redirect on this screen does,
                    // and stops before any request.
                    userIntent.putExtra("last", 5);
                    startActivity(userIntent);
                    return;
                }
                if(forumShare!=null){
                    // Chooses add or cancel from the post's current favorite flag. The icon and
                    // flag change only in the request's success callback.
                    if(!forumShare.isFavorite()){
                        getAddFavorits(forumShare.getPostId());
                    }else{
                        getCancleFavorits(forumShare.getPostId());
                    }
                }
                break;
            }
            case R.id.forumDetail_ll_comment:      //我要评论
                if (userId.equals("")) {
                    Intent userIntent = new Intent(mContext, LoginSelectActivity.class);
                    userIntent.putExtra("last", 5);
                    startActivity(userIntent);
                    return;
                }
                // Opens the comment editor with request code 1. onActivityResult inserts the
                // returned Comment at the top of the list.
                Intent commentIntent = new Intent(mContext, ReplyCommentNewActivity.class);
                commentIntent.putExtra("IsConmmet", true);
                commentIntent.putExtra("PostType", String.valueOf(postType));
                commentIntent.putExtra("PostId", postId);
                commentIntent.putExtra("TableInfoId", tableInfoId);
                // Empty-string concatenation turns the IsQFA value into a String extra.
                commentIntent.putExtra("isQFA", "" + forumShare.getIsQFA());
                startActivityForResult(commentIntent, 1);
                break;
            case R.id.forumDetail_ll_praise:    //点赞
            case R.id.forumDetail_iv_praise:
                if (userId.equals("")) {
                    Intent userIntent = new Intent(mContext, LoginSelectActivity.class);
                    userIntent.putExtra("last", 5);
                    startActivity(userIntent);
                    return;
                }
                // Sends -1 to withdraw a praise and 1 to add one; setPostSupportCount updates the
                // icon, flag and count on success.
                if (isPraise) {
                    setPostSupportCount(String.valueOf(postType), tableInfoId, -1, userId);//取消点赞
                } else {
                    setPostSupportCount(String.valueOf(postType), tableInfoId, 1, userId);//点赞
                }
                break;
            case R.id.tv_follow://关注
				if(TextUtils.isEmpty(userId)){
					Intent userIntent = new Intent(mContext, LoginSelectActivity.class);
					userIntent.putExtra("last", 5);
					mContext.startActivity(userIntent);
					return;
				}
                // "1" means already following, so the tap unfollows; any other value follows.
                if (forumShare.getIsAttention().trim().equals("1")) { // 已关注
                    getCancleAttention(userId, forumShare.getUserId());
                } else {
                    getAddAttention(userId, forumShare.getUserId());
                }
                break;
            case R.id.tv_nickname:
            case R.id.iv_head:
                if(forumShare!=null){
                    String userType = forumShare.getUserType();
                    // Spaces are stripped before matching: "1" opens the hospital, "2" the doctor,
                    // "11" or "12" the personal headline page, and any other type the personal
                    // space. The UserType extra still carries the unstripped value.
                    userType = userType.replace(" ", "").trim();
                    if(userType.equals("1")){
                        Intent intent = new Intent(mContext,HospitalDetailActivity.class);
                        intent.putExtra("hospitalId", forumShare.getHospitalId());
                        startActivity(intent);
                    }else if(userType.equals("2")){
                        Intent intent = new Intent(mContext,DoctorDetailActivity.class);
                        intent.putExtra("doctorId", forumShare.getDoctorId());
                        startActivity(intent);
                    }else if(userType.equals("11")||userType.equals("12")){
                        //个人头条

                        Intent intent = new Intent(mContext, TopLinePersonalActivity.class);
                        intent.putExtra("UserType",forumShare.getUserType());
                        intent.putExtra("UserId",forumShare.getUserId());
                        mContext.startActivity(intent);

                    }else {
                        Intent infoIntent = new Intent(TopLineForumDetailActivity.this,PersonalSpaceActivity.class);
                        infoIntent.putExtra("viewUserId", userId);
                        infoIntent.putExtra("userId", atUserId);
                        startActivity(infoIntent);
                    }
                }

                break;

            case R.id.btn_delete://删除
                // Both the post's add time and now are converted to Dates; alertDelete picks the
                // direct-delete or contact-support dialog from their difference.
                long postTimel = DateUtil.toMillis(forumShare.getAddTime());
                long sysTimel = DateUtil.currentMillis();

                Date sysDate = DateUtil.toDate(sysTimel);
                Date postTime = DateUtil.toDate(postTimel);
                alertDelete(sysDate, postTime);
                break;
            case R.id.iv_letter: // 私信

                if(TextUtils.isEmpty(userId)){
                    Intent userIntent = new Intent(mContext, LoginSelectActivity.class);
                    userIntent.putExtra("last", 5);
                    mContext.startActivity(userIntent);
                    return;
                }
                if(forumShare!=null){

                    // When the post has a system support account, the two users are bound in
                    // IMManager and the chat opens with that account under the author's nickname.
                    // Otherwise the chat opens with the author's id after login. If neither id is
                    // present, nothing happens.
                    if(!TextUtils.isEmpty(forumShare.getSystemKeFuAccount())){
                        IMManager.getInstance().bindChatUsers(mContext,userId,forumShare.getUserId());
                        ChatLauncher.getInstance().startChatWithUserInfo(mContext, forumShare.getSystemKeFuAccount(),forumShare.getUserNickName());
                    }else if(!TextUtils.isEmpty(forumShare.getUserId())){
                        ChatLauncher.getInstance().openChatAfterLogin(mContext,forumShare.getUserId());
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 添加头部
     * @return
     */
    private View getHeaderView() {
        // Every header field is assigned here, so dealDetailChange depends on this having run in
        // initView first.
        headView = View.inflate(this,R.layout.activity_topline_detail_head_layout,null);

        iv_head = (ImageView) headView.findViewById(R.id.iv_head);
        tv_nickname = (TextView)headView.findViewById(R.id.tv_nickname);

        tvTime = (TextView)headView.findViewById(R.id.tv_time);
        tvGoodCount = (TextView)headView.findViewById(R.id.tv_goodcount);
        tvClickCount = (TextView)headView.findViewById(R.id.tv_seen);
        tv_usertype = (ImageView)headView.findViewById(R.id.tv_usertype);

        follow = (TextView)headView.findViewById(R.id.tv_follow);
        btnDelete = (TextView)headView.findViewById(R.id.btn_delete);
        horizon_listview_tag = (HorizontalListView) headView.findViewById(R.id.horizon_listview_tag);
        ll_lable_tag = (RelativeLayout) headView.findViewById(R.id.ll_lable_tag);

        tv_other_answer = (TextView)headView.findViewById(R.id.tv_other_answer);
        tvDetailContent = (TextView)headView.findViewById(R.id.tv_detailcontent);
        gv_detail = (GridView) headView.findViewById(R.id.gv_detail);
        tv_intro = (TextView) headView.findViewById(R.id.tv_intro);
        iv_content_img = (ImageView) headView.findViewById(R.id.iv_content_img);
        iv_btn_player = (ImageView) headView.findViewById(R.id.iv_btn_player);
        iv_content_player_img = (ImageView) headView.findViewById(R.id.iv_content_player_img);
        rl_img_player = (RelativeLayout) headView.findViewById(R.id.rl_img_player);

        follow.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        // 添加标签adapter
        horizontalAdapter = new CircleLabelHorizontalAdapter(mContext, lables);
        horizon_listview_tag.setAdapter(horizontalAdapter);
        horizon_listview_tag.setNestedpParent((ViewGroup) horizon_listview_tag.getParent());

        horizon_listview_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //标签的点击
                if(NetworkType.currentType==NetworkType.NONE){
                    ToastUtil.show(mContext,mContext.getString(R.string.no_network));
                }else{
                    // The tapped position indexes the same lables list the adapter shows.
                    CircleLable lable = lables.get(i);
                    horizonClick(lable);
                }
            }
        });


        return headView;
    }

    /**
     * Shows the badge for each known type code: 0 hides it, and 1, 2, 5, 7, 9, 11 and 12 each set
     * an image. Only 11 and 12 also swap the message-button icon. Any other code leaves the badge
     * as it was.
     */
    private void changeUserTypeUI(String userType){
        if(userType.equals("0")){//普通用户
            tv_usertype.setVisibility(View.GONE);
        }else if(userType.equals("1")){// 医院
            tv_usertype.setVisibility(View.VISIBLE);
            tv_usertype.setImageResource(R.drawable.type_hospital);
        }else if(userType.equals("2")){// 医生
            tv_usertype.setVisibility(View.VISIBLE);
            tv_usertype.setImageResource(R.drawable.type_doctor);
        }else if(userType.equals("5")){// 运营
            tv_usertype.setVisibility(View.VISIBLE);
            tv_usertype.setImageResource(R.drawable.type_super);
        }else if(userType.equals("7")){// 圈主
            tv_usertype.setVisibility(View.VISIBLE);
            tv_usertype.setImageResource(R.drawable.type_circle_host);
        }else if(userType.equals("9")){// 官方
            tv_usertype.setVisibility(View.VISIBLE);
            tv_usertype.setImageResource(R.drawable.type_official);
        }else if(userType.equals("11")){
            tv_usertype.setVisibility(View.VISIBLE);
            tv_usertype.setImageResource(R.drawable.icon_topline);

            iv_letter.setImageResource(R.drawable.icon_letter_1);// 私信
        }else if(userType.equals("12")){
            tv_usertype.setVisibility(View.VISIBLE);
            tv_usertype.setImageResource(R.drawable.icon_topline_doctor);

            iv_letter.setImageResource(R.drawable.icon_letter_2);// 私信
        }
    }

    /**
     * Routes a tapped label by type: 1 to the hospital, 2 to the doctor, 3 to the circle, 5 to the
     * super circle and 6 to the seeking-scheme page. Other types are ignored. Each intent is
     * started with FLAG_ACTIVITY_NEW_TASK.
     */
    private void horizonClick(CircleLable lable){
        switch (lable.getLableType()){
            case 1:
                // 医院  hospitalId
                Intent intent3 =new Intent(mContext,HospitalDetailActivity.class);
                intent3.putExtra("hospitalId", lable.getLableId());
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent3);
                break;
            case 2:
                // 医生  doctorId
                Intent intent2 = new Intent(mContext,DoctorDetailActivity.class);
                intent2.putExtra("doctorId", lable.getLableId());
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                break;
            case 3:
                // 圈子
                Intent chIntent = new Intent(mContext,CircleDetailNewActivity.class);
                chIntent.putExtra("circleId", lable.getLableId());
                chIntent.putExtra("className",lable.getLableName());
                chIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chIntent);
                break;
            case 5:
                // 超级圈
                Intent superIntent = new Intent(mContext,SuperCircleAcrivity.class);
                superIntent.putExtra("LableId", lable.getLableId());
                superIntent.putExtra("className",lable.getLableName());
                superIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(superIntent);
                break;
            case 6:
                // 求医悬赏
                Intent seekIntent = new Intent(mContext,SeekingSchemeActivity.class);
                seekIntent.putExtra("LableId", lable.getLableId());
                seekIntent.putExtra("className",lable.getLableName());
                seekIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(seekIntent);
                break;
            default:
                break;
        }
    }

    private void registerBoradcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Action_DeletePost);
        // Registered on the activity context; onDestroy unregisters the same receiver.
        mContext.registerReceiver(mBroadcastReceiver, filter);
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Action_DeletePost)){
                // Closes this screen when any post is deleted, including the instance that sent
                // the broadcast.
                finish();
            }
        }
    };
    // 监听事件
    public void onEvent(BaseEvent event) {
        Logger.debug(TAG,"event："+event.toString());
        // A PositionEvent only records the index; the following SubReplies event uses it.
        if(event instanceof PositionEvent){
            replyposition = ((PositionEvent) event).position;
            Logger.debug(TAG,"replyposition："+replyposition);
        }else if(event instanceof SubReplies){
            SubReplies subReplies = (SubReplies)event;
            Logger.debug(TAG,"二级回复："+subReplies.toString());
            // Inserts the new sub-reply first under the comment at replyposition, which must be a
            // valid index into comments. The adapter is then told to update that one row before
            // the list is redrawn.
            comments.get(replyposition).getSubReplies().add(0,subReplies);
            detailAdapter.updateItemData(comments.get(replyposition),replyposition); // 更新单个的Item
            detailAdapter.notifyDataSetChanged();
        }else if(event instanceof HeadRefreshEvent){
            // Reloads the post, which in turn reloads the first comment page.
            gainHeadData(REFRESH);
        }else if(event instanceof RefreshEvent){
            detailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the comment editor started from the comment button.
            if (requestCode==1) {
                // 新评论插入到列表顶部
                if (data != null&&data.hasExtra("result")) {
                    Comment comment=(Comment)data.getSerializableExtra("result");
                    // The new comment goes to index 0, so it appears directly under the post
                    // header without a reload.
                    comments.add(0,comment);
                    detailAdapter.updateItemData(comments.get(0),0);
                    detailAdapter.notifyDataSetChanged();
                }

            }

            /**使用SSO授权必须添加如下代码 */
            UMShareAPI.get( getApplicationContext() ).onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * 删除提示
     *
     * @return void
     */
    private void alertDeleteGreaterThan30() {
        // Shown for posts older than 30 minutes. Its confirm button opens a chat with the post's
        // support account, and cancel does nothing.
        DialogUtil.showDialog(mActivity, "",
                "发帖30分钟后，删除该头条，需联系客服MM删帖哦",
                "联系客服", "取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChatLauncher.getInstance().startChatWithUserInfo(mContext,forumShare.getKefuAccount(),"圈主");
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    /**
     * Shown for posts at most 30 minutes old. Confirm deletes the post directly, using tableInfoId
     * as the post id; cancel does nothing.
     */
    private void alertDeleteLessThan30() {
        DialogUtil.showDialog(mActivity, "",
                "发帖30分钟内，您可以直接删除该头条，确定要删除吗？",
                "确定", "取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deletePost(String.valueOf(postType), tableInfoId, userId);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * Called only from gainHeadData right after forumShare is set to this same object, which is
     * why the body reads share and forumShare interchangeably. It assumes getHeaderView has bound
     * the header views.
     */
    private void dealDetailChange(ForumShare share, String postType) {
        changeUserTypeUI(share.getUserType().replace(" ", "").trim());

        // Author id and postId are captured here for later clicks; postId is also what the share
        // message request needs.
        kefuAccount = share.getKefuAccount();
        atUserId = share.getUserId();
        postId = share.getPostId();

        // Share text is refetched on every head load; the share click uses the first bean
        // returned.
        getShareMsg(postId);

        tv_other_answer.setVisibility(View.VISIBLE);
        // The reply count is formatted into the comment_count resource and rendered as HTML.
        tv_other_answer.setText(HtmlUtil.fromHtml(getString(R.string.comment_count, share.getReplyCount())));

        if (!TextUtils.isEmpty(share.getAuthIntro())) {
            tv_intro.setVisibility(View.VISIBLE);
            tv_intro.setText(share.getAuthIntro());
        } else {
            tv_intro.setVisibility(View.GONE);
        }

        // The adapter is rebuilt because postId is only now known; it reuses the same comments
        // list.
        detailAdapter = new ForumDetailAdapter(mContext, comments,
                String.valueOf(postType), postId, tableInfoId);
        refresh_list.setAdapter(detailAdapter);

        if (share.getLables().size() > 0) {
            // 有标签就显示标签,如果没有标签就不显示
            lables.clear();
            lables.addAll(share.getLables());
            ll_lable_tag.setVisibility(View.VISIBLE);
            Logger.debug(TAG,"lables:" + lables.toString());
            // Joins labels with commas. For example, labels (3,"A"), (8,"B") and (9,"C") give ids
            // "3,8,9" and names "A,B,C".
            for (int i = 0; i < share.getLables().size(); i++) {
                if (i == 0) {
                    lableIds = share.getLables().get(0).getLableId();
                    lableNames = share.getLables().get(0).getLableName();
                } else {
                    lableIds = lableIds + ","
                            + share.getLables().get(i).getLableId();
                    lableNames = lableNames + ","
                            + share.getLables().get(i).getLableName();
                }
            }
            horizontalAdapter.setData(lables);
        } else {
            lableIds = "0";
            lableNames = "0";
            Logger.debug(TAG,"lables为空");
            ll_lable_tag.setVisibility(View.GONE);
        }

        lableEvent = "PostLables:" + lableIds + ":"+ lableNames;

        tv_comment_hint.setText("我要评论");

        if(share.isFavorite()){
            common_submit.setImageResource(R.drawable.icon_cllect1_check);
        }else{
            common_submit.setImageResource(R.drawable.icon_cllect1);
        }

        // 点赞
        if (forumShare.getGoodState().equals("0")) {
            isPraise = false;
        } else {
            isPraise = true;
            ivPraise.setImageResource(R.drawable.post_praise_cancel);
        }

        // 加载值
        tvGoodCount.setText(forumShare.getGoodCount());
        tvClickCount.setText(forumShare.getClickCount());
        tv_nickname.setText(forumShare.getUserNickName());
        tvTime.setText(TimeUtil.formatTime(TimeUtil.parseTime(forumShare.getAddTime())));

        ImageLoader.loadAvatar(forumShare.getUserFace(),iv_head,R.drawable.default_avatar);
        // On the reader's own post, delete is shown and follow, message and collect are hidden.
        // The reverse applies for other authors or a logged-out reader.
        if (!userId.equals("") && forumShare.getUserId().equals(userId)) {// 显示删除
            btnDelete.setVisibility(View.VISIBLE);
            follow.setVisibility(View.GONE);
            iv_letter.setVisibility(View.GONE);
            common_submit.setVisibility(View.GONE);
        } else {
            follow.setVisibility(View.VISIBLE);//显示关注图标
            btnDelete.setVisibility(View.GONE);
            iv_letter.setVisibility(View.VISIBLE);
            common_submit.setVisibility(View.VISIBLE);
        }
        // Follow state uses the same "1" check as the follow click, so the label and the next
        // click agree.
        if (forumShare.getIsAttention().trim().equals("1")) { // 已关注
            follow.setText("已关注");
            follow.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
        } else {
            follow.setText("+关注");
            follow.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        }

        tvDetailContent.setText(forumShare.getDetailContent());



        // 拿到img
        imageUrls = StringUtil.splitToList(forumShare.getImgUrl(), ",");

        // Zero images hides the image views, exactly one image uses the single-media area, and two
        // or more fill the grid.
        if (imageUrls.size() == 0) { // 设置不可见
            iv_content_img.setVisibility(View.GONE);
            gv_detail.setVisibility(View.GONE);
        } else if (imageUrls.size() == 1) {// 只有一张图片
            rl_img_player.setVisibility(View.VISIBLE);

            // Without a video, Glide downloads the single image to a file, which is decoded at
            // full size into iv_content_img.
            if(TextUtils.isEmpty(forumShare.getVideourl())){
                iv_btn_player.setVisibility(View.GONE);
                iv_content_player_img.setVisibility(View.GONE);
                Glide.with(this)
                        .load(imageUrls.get(0))
                        .downloadOnly(new SimpleTarget<File>() {

                            @Override
                            public void onResourceReady(File resource,
                                                        GlideAnimation<? super File> glideAnimation) {
                                showContentImage(resource, glideAnimation);

                            }

                            public void showContentImage(File resource,
                                                         GlideAnimation<? super File> glideAnimation) {
                                Bitmap old = BitmapFactory.decodeFile(resource
                                        .getAbsolutePath());
                                iv_content_img.setImageBitmap(old);
                            }

                        });
            }else{
                iv_content_player_img.setVisibility(View.VISIBLE);
                iv_btn_player.setVisibility(View.VISIBLE);
                // Video cover spans the width minus 4dp at a 19:10 ratio. For example, 1080 px
                // minus 12 px (4dp at density 3) gives 1068, and 1068*10/19 = 562 px high.
                int width = screenWidth  - DensityUtil.dp2px(mContext,4);
                int heigth = width * 10 / 19;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        heigth);
                iv_content_player_img.setLayoutParams(params);
                // 播放器

                ImageLoader.loadImage(imageUrls.get(0),iv_content_player_img,R.color.default_pic);

            }

            // A tap opens the player only when the post has a video URL; a plain single image is
            // not clickable to any effect.
            rl_img_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                        return;
                    }
                    if (!TextUtils.isEmpty(forumShare.getVideourl())) {
                        Intent intent = new Intent(mContext,TextureVideoActivity.class);
                        intent.putExtra("path",forumShare.getVideourl());
                        startActivity(intent);
                    }
                }
            });
        } else {
            gv_detail.setVisibility(View.VISIBLE);
            rl_img_player.setVisibility(View.GONE);
            imgGvAdapter = new ImgGvAdapter(mContext, imageUrls);
            gv_detail.setAdapter(imgGvAdapter);
            gv_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (NetworkType.currentType == NetworkType.NONE) {
                        ToastUtil.show(mContext, mContext.getString(R.string.no_network));
                        return;
                    }
                    // 传递参数：当前Index，当前url地址；
                    Intent intent = new Intent(mContext, PictureShowActivity.class);
                    // The viewer gets the tapped index and the full URL list so it can swipe
                    // through all images.
                    intent.putExtra("currentIndex", position);
                    intent.putStringArrayListExtra("imageUrls",imageUrls);
                    startActivity(intent);
                }
            });
        }

        // Passes the author id, accept flag and IsQFA value to the freshly built adapter.
        detailAdapter.adapterDestroy(share.getUserId(),
                share.getIsAccept(), share.getIsQFA());

    }

    /**
     * 得到帖子回复列表
     *
     * @param isNeedRefresh
     *            true为刷新，false为加载
     */
    private void gainForumDetail(final String lastId, final boolean isNeedRefresh) {
        // lastId is empty for the first page and otherwise the last comment's ID. The user id is
        // the field value, which onRestart keeps current.
        new PostCommentRequest(mContext, ""+postType,
                tableInfoId, lastId, userId, "").postRequst(
                new JRequestListener<Comment>() {
                    @Override
                    public void onRequSuccess(ReturnData<Comment> result) {

                        // Clearing happens only inside the success callback, so a failed refresh
                        // keeps the old rows on screen.
                        if (isNeedRefresh) {
                            // 刷新就清理之前的数据
                            comments.clear();
                        }
                        if (result != null&&result.getData().size()!=0) {
                            // A page of fewer than 10 comments ends paging. For example, 10 rows
                            // leave hasMore true, and 7 set it false. An empty page changes
                            // neither the list nor hasMore.
                            if(result.getData().size()<10){
                                hasMore=false;
                            }else{
                                hasMore=true;
                            }
                            comments.addAll(result.getData());
                        }
                        // The adapter is notified and the spinner stopped after every successful
                        // response, including empty ones.
                        detailAdapter.notifyDataSetChanged();
                        stopRefresh();
                    }

                    @Override
                    public void onRequFail(boolean isNetError,
                                           Exception exception, ReturnData<Comment> result) {
                        if (result != null) {
                            ToastUtil.show(mContext, result.getMsg());
                            stopRefresh();
                        } else {
                            stopRefresh();
                        }
                    }
                });
    }

    private void stopRefresh(){
        prl_listview.onRefreshComplete(false, true);
    }


    /**
     * 获取帖子详细内容
     */
    private void gainHeadData(final boolean isNeedRefresh) {
        // The user id is read fresh from UserPrefs so the post's praise, favorite and follow flags
        // match the current login.
        new PostInfoRequest(mContext, ""+ postType, tableInfoId,sharePre.getUserId(),"").postRequst(
                new JRequestListener<ForumShare>() {
                    @Override
                    public void onRequSuccess(
                            ReturnData<ForumShare> result) {
                        // Only subLogs and forumShare are reset here; comments are reset by the
                        // gainForumDetail call below.
                        if (isNeedRefresh) {
                            // 刷新就清理之前的数据
                            subLogs.clear();
                            forumShare=null;
                        }

                        if (result != null
                                && result.getData().size() != 0) {
                            imgList.clear();
                            // The first item becomes the post. Header binding must finish before
                            // the comment reload, which uses the tableInfoId and postType already
                            // known.
                            forumShare = result.getSingleData();
                            dealDetailChange(forumShare, postType);
                            // 加载列表
                            gainForumDetail("", REFRESH);

                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                            main_content.setVisibility(View.VISIBLE);
                        } else {
                            // Empty data is treated as a deleted post: the screen closes and a
                            // toast explains why.
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                            finish();
                            ToastUtil.show(mContext, "该帖已被删除");
                        }
                    }

                    @Override
                    public void onRequFail(boolean isNetError,
                                           Exception exception, ReturnData<ForumShare> result) {
                        // A failure shows the error layout only if no post has been shown yet; an
                        // existing post stays on screen after a failed refresh.
                        if (result != null) {
                            ToastUtil.show(mContext, result.getMsg());
                            stopRefresh();
                            if (forumShare == null) {
                                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                            }
                        } else {
                            stopRefresh();
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }
                    }
                });
    }

    private ArrayList<CircleLable> lables=new ArrayList<>();
    /**
     * 收藏帖子，类型参数传1
     *
     * @param postId
     *            收藏post
     */
    private void getAddFavorits(String postId) {
        // Favorites are sent with type "1", using the user id from the PreferenceUtil store, as
        // the collect click does.
        String userId = (String)PreferenceUtil.get(mContext,"com.velnonix.infor","UserId","");
        AddFavoriteRequest request = new AddFavoriteRequest(mContext, userId, postId, "1");
        request.sendRequst(new JRequestListener<String>() {

            @Override
            public void onRequSuccess(ReturnData<String> result) {
                // Only errCode 0 marks the post collected; a failed request resets the icon to
                // unchecked.
                if(result.getErrCode()==0){
                    ToastUtil.show(mContext,"收藏成功");
                    common_submit.setImageResource(R.drawable.icon_cllect1_check);
                    forumShare.setFavorite(true);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception exception,
                                   ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
                common_submit.setImageResource(R.drawable.icon_cllect1);
            }
        });
    }


    /**
     * 取消收藏帖子，类型参数传1
     *
     * @param postId
     *            收藏post
     */
    private void getCancleFavorits(String postId) {
        String userId = (String)PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        CancelFavoriteRequest request = new CancelFavoriteRequest(mContext, userId, postId, "1");
        request.sendRequst(new JRequestListener<String>() {

            @Override
            public void onRequSuccess(ReturnData<String> result) {
                // Only errCode 0 clears the collected state; a failed cancel leaves the icon
                // unchanged.
                if(result.getErrCode()==0){
                    ToastUtil.show(mContext, result.getMsg());
                    common_submit.setImageResource(R.drawable.icon_cllect1);
                    forumShare.setFavorite(false);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception exception,
                                   ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });
    }

    /**
     * 关注用户
     * @param userId
     *            登录用户id
     * @param userId2
     *            被增加的 用户id
     */
    private void getAddAttention(String userId, String userId2) {
        AddAttentionUserRequest request = new AddAttentionUserRequest(mContext, userId, userId2);
        request.sendRequst(new JRequestListener<String>() {

            @Override
            public void onRequSuccess(ReturnData<String> result) {
                // On success the label, colour and forumShare's IsAttention flag are updated, so
                // the next click unfollows.
                if(result.getErrCode()==0){
                    ToastUtil.show(mContext, result.getMsg());
                    follow.setText("已关注");
                    follow.setTextColor(ContextCompat.getColor(mContext, R.color.color_a4a4a4));
                    forumShare.setIsAttention("1");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception exception,
                                   ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });

    }


    /**
     * 取消关注用户
     *
     * @param userId
     *            登录用户id
     * @param toUserId
     *            被关注人id
     */
    private void getCancleAttention(String userId, String toUserId) {
        CancelAttentionUserRequest request = new CancelAttentionUserRequest(mContext, userId, toUserId);
        request.sendRequst(new JRequestListener<String>() {

            @Override
            public void onRequSuccess(ReturnData<String> result) {
                // On success IsAttention is set to "0", so the next follow click adds the follow
                // again.
                if(result.getErrCode()==0){
                    ToastUtil.show(mContext, result.getMsg());
                    follow.setText("+关注");
                    follow.setTextColor(ContextCompat.getColor(mContext,R.color.color_ff507f));
                    forumShare.setIsAttention("0");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception exception,
                                   ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });
    }

    /**
     * 点赞，POST 提交：帖子类别 PostType，帖子id TableInfoId，
     * 点赞操作 SupportType 为 1或-1，用户id UserID
     */
    private void setPostSupportCount(String postType, String tId,
                                     final int supportType, String userId) {
        // supportType is 1 to praise and -1 to withdraw, as chosen in onClick from isPraise.
        SetPostSupportCountRequest request = new SetPostSupportCountRequest(mContext, postType, tId, supportType, userId);
        request.postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> result) {
                if (result != null && result.getErrCode() == 0) {
                    ToastUtil.show(mContext, result.getMsg());
                    // The icon follows the direction just sent, the flag is inverted, and the
                    // count shown comes from the server's returned goodCount rather than a local
                    // increment.
                    if (supportType == 1) {
                        ivPraise.setImageResource(R.drawable.post_praise_cancel);
                    } else {
                        ivPraise.setImageResource(R.drawable.post_praise);
                    }
                    isPraise = !isPraise;
                    forumShare.setGoodCount(result.getGoodCount());
					tvGoodCount.setText(result.getGoodCount());
                } else {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception exception,
                                   ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });
    }

    /**
     * The post id argument receives tableInfoId from the confirm dialog, and accountId is the
     * logged-in user.
     */
    private void deletePost(String postType, String postId, String accountId) {
        DeletePostRequest request = new DeletePostRequest(mContext,postType,postId,accountId);
        request.postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> result) {
                // A null result or a non-zero errCode stops here, with a toast when there is a
                // message.
                if (result == null || result.getErrCode() != 0) {
                    if (result != null) {
                        ToastUtil.show(mContext, result.getMsg());
                    }
                    return;
                }
                // After a 500 ms delay, the delete broadcast carrying tableInfoId is sent and this
                // screen finishes; the receiver here also reacts to the same broadcast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction(Action_DeletePost);
                        intent.putExtra("tableInfoId",tableInfoId);
                        sendBroadcast(intent);
                        finish();

                    }
                },500);

            }

            @Override
            public void onRequFail(boolean isNetError, Exception exception,
                                   ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });

    }

    private void getShareMsg(String postId) {
        // Requests share content with type "1" for the given post id.
        ShareMessageRequest request = new ShareMessageRequest(mContext, "1", postId);
        request.sendRequst(new JRequestListener<ShareBean>() {
            @Override
            public void onRequSuccess(ReturnData<ShareBean> result) {
                // 分享消息
                shareBeans.clear();
                if(result != null && result.getData().size() != 0){
                    shareBeans.addAll(result.getData());
                }
            }
            @Override
            public void onRequFail(boolean isNetError, Exception exception,
                                   ReturnData<ShareBean> result) {
            }
        });
    }

    /**
     * Splits the post's age into days, hours and minutes. Any day or hour, or more than 30
     * minutes, gets the contact-support dialog. For example, 25 min gives 0/0/25 and the
     * direct-delete dialog, 45 min gives 0/0/45 and support, 1 h 10 min gives hours 1 and support,
     * and 30 min 59 s gives minutes 30 and direct delete. A null date or a non-positive difference
     * shows no dialog.
     */
    private void alertDelete(Date sysDate, Date postTime) {
        Logger.debug(TAG,"sysDate"+sysDate+"++addDate:"+postTime);
        if (sysDate != null && postTime != null) {
            long diff = sysDate.getTime() - postTime.getTime();
            if (diff > 0) {
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff / (1000 * 60 * 60) - days * 24);
                long minutes = (diff / (1000 * 60) - days * 24 * 60 - hours * 60);
                if (days > 0 || hours > 0) {
                    alertDeleteGreaterThan30();
                } else {
                    if (minutes > 30) {
                        alertDeleteGreaterThan30();
                    } else {
                        alertDeleteLessThan30();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Set each time the screen becomes visible; onRestart resets it to false before this runs
        // again.
        ReplyCommentActivity.isChange = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver and EventBus registrations made in initData.
        mContext.unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }
}
