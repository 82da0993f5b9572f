/*
 * Shows one question post with a header and a pull-to-refresh list of its comments. The header
 * holds the poster, text, image grid and vote bar. initView builds the views and list header.
 * initData then takes the post identifiers from intent extras, or from a link URI when both extras
 * are empty, wires the adapter and refresh listener, and calls loadData if a network is present.
 * Asynchronous request callbacks write shared fields: forumShare holds the loaded post and drives
 * the vote, favorite, share and profile actions, while comments backs the adapter and grows by
 * paging, EventBus events and reply results. Share data is requested only after the header is
 * filled, so the share button does nothing until both have arrived.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.ForumDetailAdapter;
import com.velnonix.adapter.GvAskplasticPostAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CancelFavoriteRequest;
import com.velnonix.request.PostCommentRequest;
import com.velnonix.request.PostInfoRequest;
import com.velnonix.request.SelfAskPlasticClassRequest;
import com.velnonix.request.ShareMessageRequest;
import com.velnonix.request.VoteAskRequest;
import com.velnonix.request.AddFavoriteRequest;
import com.velnonix.entity.AskPlasticClass;
import com.velnonix.entity.Comment;
import com.velnonix.entity.ForumShare;
import com.velnonix.entity.ShareBean;
import com.velnonix.entity.SubReplies;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.CommentEvent;
import com.velnonix.event.VoteEvent;
import com.velnonix.event.PositionEvent;
import com.velnonix.forum.PictureShowActivity;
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
import com.velnonix.util.CachePrefs;
import com.velnonix.util.LoginManager;
import com.velnonix.util.StringUtil;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.UrlUtil;
import com.velnonix.view.DialogUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 问整型贴子详情
 */
public class AskPlasticPostDetailActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = AskPlasticPostDetailActivity.class.getName();
    private PullToRefreshListView refresh_list ;
    private TextView commonTitle ,tv_nick_name ,tv_contant,tv_time,tv_other_answer,tv_vote_count,tv_vote,tv_dialog_vote,
            title_vote_tip;
    private ImageView back,iv_userface,iv_poster_type,common_right,common_submit;
    private LinearLayout ll_vote;
    private Context mContext;
    /**
     * initData always reassigns postType from the intent or link, so the "8" default lasts only
     * until then. postId stays null until fillHeadData stores the loaded post's id. typeJump is
     * forced to "" when missing.
     */
    private String postType="8",postId,tableInfoId,postUserId,userId,typeJump = "";
    /**
     * REFRESH and UPDATA are passed as the refresh flag of the request methods: true clears the
     * comment list before adding a page, false appends to it.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    /**
     * Set by getForumComment: true when the last non-empty page held at least 10 comments, which
     * lets a pull-up ask for the next page.
     */
    private boolean hasMore;
    private ListView listView;
    private RelativeLayout rl_askplastic;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private View main_content;
    private List<Comment> comments =new ArrayList<>();
    private List<AskPlasticClass> plasticClasses=new ArrayList<>();
    /**
     * Built in initData over the same comments list object, so every change to comments must be
     * followed by notifyDataSetChanged.
     */
    ForumDetailAdapter detailAdapter;
    private GridView gv_circle_post;
    /**
     * Both imageUrls and imgList are filled from the same comma split of the post's image string.
     * imageUrls feeds the grid adapter and imgList is handed to the picture viewer, so grid
     * positions match viewer indexes.
     */
    private List<String> imageUrls ;
    /**
     * Index of the comment that the next SubReplies event is attached to; a PositionEvent sets it.
     */
    private int replyposition ;
    private boolean flag = false ;
    /**
     * The post from the latest header response; null before the first success and cleared again at
     * the start of every refreshing response.
     */
    private ForumShare forumShare ;
    /**
     * When true, leaving through back opens the guide or home screen before this activity
     * finishes.
     */
    private boolean isStartInfo = false;
    private View headerView ;
    private ShareHelper umengShare;
    /**
     * Replaced on each share-info response; only the first entry is used when sharing.
     */
    private ArrayList<ShareBean> shareBeans = new ArrayList<>();
    ArrayList<String> imgList = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_askplastic_post_detail_layout;
    }

    @Override
    protected void initView() {
        // Empties SelectPhotoActivity's static hasList on entry; onDestroy empties it again on
        // exit.
        setTitleHidden(true);
        SelectPhotoActivity.hasList.clear();
        mContext =this ;
        initTitle();
        main_content = (FrameLayout)findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        refresh_list = (PullToRefreshListView) findViewById(R.id.refresh_list);
        listView = refresh_list.getRefreshableView();
        ll_vote = (LinearLayout)findViewById(R.id.ll_vote);
        tv_vote = (TextView)findViewById(R.id.tv_vote);
        tv_dialog_vote = (TextView)findViewById(R.id.tv_dialog_vote);
        tv_dialog_vote.setOnClickListener(this);
        tv_vote.setOnClickListener(this);
        // headerView() stores the inflated view in this field, so the guard passes only on the
        // first call. The header is added as non-selectable, so it shifts adapter positions by one
        // in the ListView.
        if (headerView == null){
            listView.addHeaderView(headerView(),null,false);
        }

    }
    /**
     * Sets up the custom title bar: a back arrow, a favorite toggle (common_submit) whose icon is
     * updated from forumShare, and a share button (common_right). All three route to onClick.
     */
    private void initTitle() {
        back = (ImageView) findViewById(R.id.common_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        commonTitle = (TextView) findViewById(R.id.common_title);
        commonTitle.setText("");
        common_submit = (ImageView)findViewById(R.id.common_submit);
        common_submit.setVisibility(View.VISIBLE);
        common_submit.setImageResource(R.drawable.icon_cllect1);
        common_submit.setOnClickListener(this);
        common_right = (ImageView)findViewById(R.id.common_right);
        common_right.setVisibility(View.VISIBLE);
        common_right.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        // Registration is paired with unregister in onDestroy, and it lets onEvent receive reply,
        // position and comment events while the screen is open.
        EventBus.getDefault().register(this);
        umengShare = new ShareHelper(this, this);
        Intent intent = getIntent();
        tableInfoId  = intent.getStringExtra("TableInfoId");
        postType = intent.getStringExtra("PostType");
        // A link launch is detected only when both extras are empty; the same names are then read
        // as URI query parameters, and such a launch never sets isStartInfo.
        if (TextUtils.isEmpty(tableInfoId) && TextUtils.isEmpty(postType)) {
            Uri data = getIntent().getData();
            if (data != null) {
                tableInfoId = data.getQueryParameter("TableInfoId");
                postType = data.getQueryParameter("PostType");
                isStartInfo = false;
                typeJump = "";
            }
        } else {
            isStartInfo = getIntent().getExtras().getBoolean("isStartInfo", false);
            typeJump = intent.getStringExtra("typeJump");
        }
        // Normalising to "" keeps the value sent with PostInfoRequest non-null.
        if (TextUtils.isEmpty(typeJump) || typeJump == null) {
            typeJump = "";
        }
        // postId is still null here; getHeadDataDetail passes the real id through setPostId once
        // the header loads.
        detailAdapter= new ForumDetailAdapter(this, comments,postType ,postId,tableInfoId);
        listView.setAdapter(detailAdapter);
        // BOTH enables pull-down, which reloads the header and the first comment page, and
        // pull-up, which loads the next page.
        refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                getHeadDataDetail(REFRESH);
                getForumComment("",REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                // Pages are fetched with the ID of the last loaded comment as a cursor. For
                // example, with 20 comments loaded, the 20th comment's ID is sent with UPDATA so
                // the next page is appended.
                if (hasMore){
                    if (comments.size()>0){
                        getForumComment(comments.get(comments.size()-1).getID(), UPDATA);
                    }else {
                        stopRefresh();
                    }
                }else {
                    ToastUtil.show(mContext, R.string.no_more_data);
                    stopRefresh();
                }
            }
        });
        // Empty when no user is logged in. The id is read again before each request, on resume and
        // on each click, so the current stored value is always used.
        userId =(String) PreferenceUtil.get(mContext,  "com.velnonix.infor" ,"UserId", "");
        Logger.debug(TAG,"tableInfoId:"+tableInfoId+">postType:"+postType);
        // With no network, nothing is requested until the user taps the error layout, which
        // retries loadData.
        if(NetworkType.currentType != NetworkType.NONE){
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            loadData();
        }else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    loadData();
                    flag = true;
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }
    /**
     * Starts three independent requests whose responses can arrive in any order. Comments may
     * therefore show before the header has filled.
     */
    private void loadData() {
        //请求所有的用户问题列表
        getSelfAskPlasticClass();
        getHeadDataDetail(REFRESH);
        getForumComment("", REFRESH);

    }

    /**
     * 头部数据
     * */
    private View headerView() {
        // Assigning the field here is what makes the null check in initView skip any later
        // inflation.
        headerView = View.inflate(mContext, R.layout.askplastic_post_detail_header_layout,null);
        rl_askplastic = (RelativeLayout)headerView.findViewById(R.id.rl_askplastic);
        iv_userface = (ImageView) headerView.findViewById(R.id.iv_head_userface);
        tv_nick_name = (TextView) headerView.findViewById(R.id.tv_nick_name);
        tv_other_answer = (TextView) headerView.findViewById(R.id.tv_other_answer);
        tv_vote_count = (TextView) headerView.findViewById(R.id.tv_vote_count);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        tv_contant = (TextView) headerView.findViewById(R.id.tv_contant);
        iv_poster_type = (ImageView) headerView.findViewById(R.id.iv_poster_type);
        gv_circle_post = (GridView) headerView.findViewById(R.id.gv_circle_post);
        title_vote_tip = (TextView) headerView.findViewById(R.id.title_vote_tip);
        rl_askplastic.setOnClickListener(this);
        gv_circle_post.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext,PictureShowActivity.class);
                intent.putExtra("currentIndex",i);
                intent.putStringArrayListExtra("imageUrls",imgList);
                startActivity(intent);
            }
        });
        return headerView;
    }
    /**
     * 填充头部数据
     * */
    private void fillHeadData(ForumShare share) {
        // Saving postId first makes it available to getShareMsg and to later actions; share info
        // is requested on every header fill.
        postId = share.getPostId();
        getShareMsg(postId);
        ImageLoader.display(share.getUserFace(), iv_userface, R.drawable.default_avatar);
        tv_nick_name.setText(share.getUserNickName());
        // Spaces are removed so codes such as " 2" still match in changeUserTypeUI.
        changeUserTypeUI(share.getUserType().replace(" ", "").trim());
        tv_vote_count.setText(share.getPVoteCount()+"");
        // The last reply time string is parsed, formatted and inserted into the sometime_update
        // resource.
        tv_time.setText(mContext.getString(R.string.sometime_update, TimeUtil.formatTime(TimeUtil.parseTime(share.getLastReplyTime())) ));
        //内容
        tv_contant.setText(Html.fromHtml(UrlUtil.formatContent(share.getDetailContent())));
        imageUrls = StringUtil.splitToList(share.getImgUrl(), ",");
        String [] content = StringUtil.splitToArray(share.getImgUrl(), ",");
        // Cleared before refilling so that a pull-to-refresh does not duplicate image URLs in the
        // viewer list.
        imgList.clear();
        for (int i = 0; i < content.length; i++) {
            imgList.add(content[i]);
        }
        // Shows the reply count followed by a closing parenthesis.
        tv_other_answer.setText(""+share.getReplyCount() +")");
        title_vote_tip.setText(Html.fromHtml(getString(R.string.askplastic_vote_tip,share.getUserNickName(),share.getVoteCode())));
        GvAskplasticPostAdapter adapter = new GvAskplasticPostAdapter(mContext,imageUrls);
        gv_circle_post.setAdapter(adapter);
        // AdState "0" or "1" shows the vote bar and "2" or "3" hides it; any other value leaves
        // the visibility as it was.
        if (share.getAdState().equals("1") || share.getAdState().equals("0")){
            ll_vote.setVisibility(View.VISIBLE);
        } else if (share.getAdState().equals("2") || share.getAdState().equals("3")){
            ll_vote.setVisibility(View.GONE);
        }
        // An earlier vote disables a visible bar and turns it gray, or keeps it hidden in states 2
        // and 3. Without a vote the button is re-enabled and pink, and its visibility stays as set
        // above.
        if (share.isIsVote()){
            //已经投过票
            if (share.getAdState().equals("0") || share.getAdState().equals("1")){
                tv_vote.setText("");
                tv_vote.setEnabled(false);
                ll_vote.setBackgroundResource(R.drawable.selector_btn_gray_60radius);

            }else if (share.getAdState().equals("2") || share.getAdState().equals("3")){
                ll_vote.setVisibility(View.GONE);
            }
        }else {
            tv_vote.setEnabled(true);
            tv_vote.setText("");
            ll_vote.setBackgroundResource(R.drawable.selector_btn_pink_60radius);
        }

    }
    /***
     * 请求Head头部信息
     * */
    private void getHeadDataDetail(final boolean refresh) {
        userId =(String) PreferenceUtil.get(mContext,  "com.velnonix.infor" ,"UserId", "");
        new PostInfoRequest(mContext,postType,tableInfoId,userId,typeJump)
                .postRequst(new JRequestListener<ForumShare>() {
                    @Override
                    public void onRequSuccess(ReturnData<ForumShare> data) {
                        // Clearing first means a refresh that returns no data ends with forumShare
                        // null. The NODATA layout then shows and the content is hidden. Every call
                        // in this class passes REFRESH.
                        if (refresh){
                            forumShare = null;
                        }
                        // Only a non-empty response replaces the post, refills the header and
                        // gives the adapter the post id.
                        if (data != null  && data.getData().size() != 0) {
                            forumShare = data.getSingleData();
                            fillHeadData(forumShare);
                            detailAdapter.setPostId(forumShare.getPostId());
                        }
                        // The favorite icon always mirrors forumShare, so it falls back to
                        // unchecked when no post is loaded.
                        if (forumShare != null && forumShare.isFavorite()) {
                            common_submit.setImageResource(R.drawable.icon_cllect1_check);
                        } else {
                            common_submit.setImageResource(R.drawable.icon_cllect1);
                        }
                        if (forumShare== null){
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                            main_content.setVisibility(View.GONE);
                        }else {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                            main_content.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception exception, ReturnData<ForumShare> data) {
                        if (data != null) {
                            ToastUtil.show(mContext, data.getMsg());
                            stopRefresh();
                        } else {
                            stopRefresh();
                        }
                    }
                });
    }
    /**
     * 获取相关评论
     * @param lastId 最后一条记录id
     * @param refresh 是否清空后重新加载数据
     */
    private void getForumComment(String lastId, final boolean refresh) {
        userId =(String) PreferenceUtil.get(mContext,  "com.velnonix.infor" ,"UserId", "");
        new PostCommentRequest(mContext ,postType,tableInfoId,lastId,userId,postUserId)
                .postRequst(new JRequestListener<Comment>() {
                    @Override
                    public void onRequSuccess(ReturnData<Comment> data) {
                        // On refresh the list is cleared even when the response is empty, so an
                        // empty first page shows no comments.
                        if (refresh) {
                            comments.clear();
                        }
                        if (data != null  && data.getData().size() != 0) {
                            // Fewer than 10 items means the last page. For example, 7 items set
                            // hasMore to false and a pull-up only shows a toast, while 10 items
                            // set it to true. An empty page leaves hasMore unchanged.
                            if(data.getData().size()<10){
                                hasMore = false;
                            }else{
                                hasMore = true;
                            }
                            comments.addAll(data.getData());
                        }
                        // Runs on every success, so the pull indicator stops and the list redraws
                        // whether or not rows were added.
                        stopRefresh();
                        detailAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception exception, ReturnData<Comment> data) {
                        if (data != null) {
                            ToastUtil.show(mContext, data.getMsg());
                            stopRefresh();
                        } else {
                            stopRefresh();
                        }
                    }
                });
    }
    private void stopRefresh() {
        refresh_list.onRefreshComplete(false, true);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For screens opened with isStartInfo, back first starts the guide screen when logged in,
        // or the home screen otherwise, then finishes. super.onKeyDown is still called afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isStartInfo) {
                if (LoginManager.getInstance().isLogin()) {
                    Navigation.startGuideActivity(mContext);
                } else {
                    Navigation.startHomeActivity(mContext);
                }
            }
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Voting requires a stored user id; otherwise the login chooser opens with "last" set
            // to 5. A logged-in user confirms in a dialog, and the vote uses the ids of the
            // current forumShare.
            case R.id.tv_vote:
                userId =(String) PreferenceUtil.get(mContext,  "com.velnonix.infor" ,"UserId", "");
                if (TextUtils.isEmpty(userId)) {
                    Intent  intent = new Intent(mContext,LoginSelectActivity.class);
                    intent.putExtra("last",5);
                    startActivity(intent);
                }else {
                    DialogUtil.showConfirmDialog(mActivity, "", "" + forumShare.getUserNickName() + "", new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            //请求投票结果
                            getAddVote(userId, forumShare.getPostId(), forumShare.getID(), forumShare.getAdId(),forumShare);
                        }
                    });
                }
                break;

            // Opens the reply editor with request code 1. onActivityResult inserts the returned
            // Comment at the top of the list.
            case R.id.tv_dialog_vote:
                userId =(String) PreferenceUtil.get(mContext,  "com.velnonix.infor" ,"UserId", "");
                if (userId.equals("")) {
                    Intent  intent = new Intent(mContext,LoginSelectActivity.class);
                    intent.putExtra("last",5);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext,ReplyCommentNewActivity.class);
                    intent.putExtra("IsConmmet",true);
                    intent.putExtra("PostType",String.valueOf(postType));
                    intent.putExtra("PostId",forumShare.getPostId());
                    intent.putExtra("TableInfoId",tableInfoId);
                    intent.putExtra("",""+forumShare.getIsQFA());
                    startActivityForResult(intent,1);
                }
                break;
            // Sharing needs both a loaded post and at least one ShareBean from getShareMsg;
            // otherwise the tap does nothing.
            case R.id.common_right:
                if (forumShare != null && shareBeans.size() > 0) {
                    ShareBean shareBean = shareBeans.get(0);
                    umengShare.shareBean(shareBean);
                }
                break;
            // Opens the poster's personal space, passing the viewer's id as viewUserId and the
            // poster's id as userId.
            case R.id.rl_askplastic:
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                } else {
                    Intent intent = new Intent(this, PersonalSpaceActivity.class);
                    intent.putExtra("viewUserId", userId);
                    intent.putExtra("userId", forumShare.getUserId());
                    startActivity(intent);
                }
                break;
            case R.id.common_back:
                if (isStartInfo) {
                    if (LoginManager.getInstance().isLogin()) {
                        Navigation.startGuideActivity(mContext);
                    } else {
                        Navigation.startHomeActivity(mContext);
                    }
                }
                finish();
                break;
            // This local userId shadows the field. The tap adds or removes the favorite based on
            // forumShare.isFavorite(), and does nothing before a post has loaded.
            case R.id.common_submit:
                String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(mContext,LoginSelectActivity.class);
                    intent.putExtra("last",5);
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
            default:
                break;
        }
    }
    /***
     * 投票请求
     * */
    private void getAddVote(String userId, String postId, String id, String adId, final ForumShare forumShare) {
        // A successful vote shows the server message and posts a VoteEvent to other EventBus
        // subscribers. It then locks the button gray, marks the passed post as voted and reloads
        // the header so counts and state come from the server.
        new VoteAskRequest(mContext,userId,postId,id,adId)
                .postRequst(new JRequestListener<Comment>() {
                    @Override
                    public void onRequSuccess(ReturnData<Comment> data) {
                        if (data != null) {
                            ToastUtil.show(mContext, data.getMsg());
                            EventBus.getDefault().post(new VoteEvent());
                            tv_vote.setText("");
                            tv_vote.setEnabled(false);
                            ll_vote.setBackgroundResource(R.drawable.selector_btn_gray_60radius);
                            forumShare.setIsVote(true);
                            getHeadDataDetail(REFRESH);
                        }
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception exception, ReturnData<Comment> data) {
                        if (data != null) {
                            ToastUtil.show(mContext, data.getMsg());
                        }
                    }
                });
    }

    /***
     * 获取美容问题分类
     * */
    private void getSelfAskPlasticClass() {
        // Appends the returned classes to plasticClasses without clearing, and only the toast on
        // failure is visible to the user.
        new SelfAskPlasticClassRequest(mContext,tableInfoId)
        .sendRequst(new JRequestListener<AskPlasticClass>() {
            @Override
            public void onRequSuccess(ReturnData<AskPlasticClass> data) {
                if (data!= null && data.getData().size()!= 0){
                    Logger.debug(TAG,"data："+data.getData());
                    plasticClasses.addAll(data.getData());

                }
            }
            @Override
            public void onRequFail(boolean isNetError, Exception exception, ReturnData<AskPlasticClass> data) {
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent onResume and onPause are paired so the analytics session covers the time
        // this screen is in front.
        MobclickAgent.onResume(this);
        userId =(String) PreferenceUtil.get(mContext,  "com.velnonix.infor" ,"UserId", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A request-code-1 result carrying "result" is
        // inserted as the first comment, and all such results are also forwarded to UMShareAPI for
        // share callbacks.
        if (resultCode == RESULT_OK) {
            if ((requestCode == 1) &&  data != null && data.hasExtra("result")) {
                Comment result = (Comment) data.getSerializableExtra("result");
                comments.add(0,result);
                detailAdapter.updateItemData(comments.get(0),0);
                detailAdapter.notifyDataSetChanged();
            }
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * With this EventBus library, posts are delivered to the method named onEvent. A PositionEvent
     * must come before the matching SubReplies, because the sub-reply is added at index 0 of the
     * comment at replyposition. A CommentEvent puts its comment at the top of the list.
     */
    public void onEvent(BaseEvent event) {
        Logger.debug(TAG,"event："+event.toString());
        if(event instanceof PositionEvent){
            replyposition = ((PositionEvent) event).position;
            Logger.debug(TAG,"replyposition："+ replyposition);
        }else if (event instanceof SubReplies){
            SubReplies subReplies= (SubReplies)event;
            Logger.debug(TAG, "" + subReplies.toString());
            comments.get(replyposition).getSubReplies().add(0, subReplies);
            detailAdapter.updateItemData(comments.get(replyposition), replyposition);
            detailAdapter.notifyDataSetChanged();

        }else if(event instanceof CommentEvent){
            Comment comment = ((CommentEvent) event).getComment();
            comments.add(0,comment);
            detailAdapter.updateItemData(comments.get(0),0);
            detailAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Success is judged by errCode 0, which checks the icon and marks the post as a favorite. On
     * failure the icon is reset to unchecked and any server message is shown.
     */
    private void getAddFavorits(String id) {
        //网络请求
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        new AddFavoriteRequest(mContext,userId, id,"1").sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                if (data.getErrCode() == 0) {
                    ToastUtil.show(mContext, "");
                    common_submit.setImageResource(R.drawable.icon_cllect1_check);
                    forumShare.setFavorite(true);
                }
            }
            @Override
            public void onRequFail(boolean isNetError, Exception exception, ReturnData<String> data) {
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
                common_submit.setImageResource(R.drawable.icon_cllect1);

            }
        });

    }
    /**
     * Mirrors getAddFavorits: errCode 0 unchecks the icon and clears the favorite flag, while a
     * failure only shows the server message.
     */
    private void getCancleFavorits(String id) {
        //网络请求
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        new CancelFavoriteRequest(mContext,userId,id, "1").sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                if (data.getErrCode() == 0) {
                    ToastUtil.show(mContext, data.getMsg());
                    common_submit.setImageResource(R.drawable.icon_cllect1);
                    forumShare.setFavorite(false);
                }
            }
            @Override
            public void onRequFail(boolean isNetError, Exception exception, ReturnData<String> data) {
                if (data!= null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });
    }
    /**
     * 会员标识
     * */
    private void changeUserTypeUI(String userType) {
        // Maps poster type codes to badges: 0 hides the badge, and 1, 2, 5, 7 and 9 show a
        // hospital, doctor, super, circle host or official badge. Any other code leaves the badge
        // as it was.
        if (userType.equals("0")) {
            iv_poster_type.setVisibility(View.GONE);
        } else if (userType.equals("1")) {
            iv_poster_type.setVisibility(View.VISIBLE);
            iv_poster_type.setImageResource(R.drawable.type_hospital);
        } else if (userType.equals("2")) {
            iv_poster_type.setVisibility(View.VISIBLE);
            iv_poster_type.setImageResource(R.drawable.type_doctor);
        } else if (userType.equals("5")) {
            iv_poster_type.setVisibility(View.VISIBLE);
            iv_poster_type.setImageResource(R.drawable.type_super);
        } else if (userType.equals("7")) {
            iv_poster_type.setVisibility(View.VISIBLE);
            iv_poster_type.setImageResource(R.drawable.type_circle_host);
        } else if (userType.equals("9")) {
            iv_poster_type.setVisibility(View.VISIBLE);
            iv_poster_type.setImageResource(R.drawable.type_official);
        }
    }
    @Override
    protected void onDestroy() {
        // Stops event delivery, stores an empty COMMENT_CONT in CachePrefs and empties
        // SelectPhotoActivity.hasList again.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        CachePrefs.put(mContext, "COMMENT_CONT", "");
        SelectPhotoActivity.hasList.clear();


    }
    /**
     * 获取分享信息
     */
    private void getShareMsg(String tableInfoId) {
        // Requests share info with type "1" for the given id. Success replaces shareBeans, an
        // empty response leaves it empty, and a failure keeps the previous list.
        new ShareMessageRequest(mContext,"1",  tableInfoId).sendRequst(new JRequestListener<ShareBean>() {
            @Override
            public void onRequSuccess(ReturnData<ShareBean> data) {
                shareBeans.clear();
                if (data != null && data.getData().size() != 0) {
                    shareBeans.addAll(data.getData());
                }
            }
            @Override
            public void onRequFail(boolean isNetError, Exception exception, ReturnData<ShareBean> data) {
            }
        });
    }

}
