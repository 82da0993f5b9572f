/*
 * Shows an event post that users can sign up for: a header with the post's image and HTML content,
 * and a pull-to-refresh comment list below it. onResume fetches both the header
 * (getHeadDataDetail) and the first comment page (getForumComment) whenever the screen becomes
 * visible. Pulling down repeats this, and pulling up loads the page after the last loaded comment.
 * The header response fills forumShare and postId, which the share, sign-up and reply actions use.
 * The sign-up and reply buttons send users with no stored user ID to the login screen.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.adapter.ForumDetailAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.AppConfig;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.PostCommentRequest;
import com.velnonix.request.PostInfoRequest;
import com.velnonix.entity.Comment;
import com.velnonix.entity.ForumShare;
import com.velnonix.forum.ReplyCommentActivity;
import com.velnonix.forum.ShareHelper;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SignUpDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SignUpDetailActivity.class.getName();
    private Context mContext;
    /*list*/
    private PullToRefreshListView refresh_list;
    private ListView listView;
    /**
     * The adapter shares this list. A refresh clears it when the response arrives, and paging
     * appends to it.
     */
    private List<Comment> comments = new ArrayList<>();
    private ForumDetailAdapter detailAdapter;
    /**
     * Null until a header response with data arrives; a refresh whose response is empty sets it
     * back to null.
     */
    private ForumShare forumShare;

    /*request*/
    private String userId;
    private String postId, tableInfoId, postType, postUserId;
    /**
     * Sent with the header request; it becomes "" when the intent extra is missing.
     */
    private String typeJump = "";
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private View main_content;

    private ImageView iv_circle_head;
    private TextView tv_circle_content, tv_baoming, tv_shuo;
    private View headerView;
    /**
     * Holds the result of the most recent non-empty comment page: true when that page had 10 or
     * more comments.
     */
    private boolean hasMore;
    /**
     * REFRESH makes a response replace the current data; UPDATA makes it append.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    private ShareHelper umengShare;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signup_layout;
    }

    @Override
    protected void initView() {
        setRightTitleImg(R.drawable.icon_share_new);
        mContext = this;
        tv_baoming = (TextView) findViewById(R.id.tv_baoming);
        tv_shuo = (TextView) findViewById(R.id.tv_shuo);
        tv_baoming.setOnClickListener(this);
        tv_shuo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        umengShare = new ShareHelper(this, this);
        Intent intent = getIntent();
        tableInfoId = intent.getStringExtra("TableInfoId");
        postType = intent.getStringExtra("PostType");
        typeJump = intent.getStringExtra("typeJump");
        // TextUtils.isEmpty is already true for null, so a missing or empty extra becomes "".
        if (TextUtils.isEmpty(typeJump) || typeJump == null) {
            typeJump = "";
        }
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        Logger.debug(TAG, "postType:" + postType + ">tableInfoId:" + tableInfoId);
        refresh_list = (PullToRefreshListView) findViewById(R.id.refresh_list);
        // Turns on both pull down, which refreshes, and pull up, which pages.
        refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refresh_list.getRefreshableView();
        // postId is still null at this point; setPostId fills it in after the header loads.
        detailAdapter = new ForumDetailAdapter(this, comments, String.valueOf(postType), postId, tableInfoId);
        if (headerView == null) {
            // The header is added once, before setAdapter, which older ListView versions require.
            // It is passed as not selectable.
            listView.addHeaderView(headView(), null, false);
        }
        listView.setAdapter(detailAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Pulling down reloads the header and the first comment page, which is requested
                // with an empty cursor.
                getHeadDataDetail(REFRESH);
                getForumComment("", REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                if (hasMore) {
                    if (comments.size() > 0) {
                        // The ID of the last loaded comment serves as the cursor. For example,
                        // with 10 comments whose last ID is "c10", the request asks for the
                        // comments after "c10".
                        getForumComment(comments.get(comments.size() - 1).getID(), UPDATA);
                    } else {
                        stopRefresh();
                    }
                } else {
                    ToastUtil.show(mContext, R.string.no_more_data);
                    stopRefresh();
                }
            }
        });
        //share btn
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                if (forumShare != null) {
                    // Shares the first entry of the comma-separated image list, so "a.jpg,b.jpg"
                    // gives "a.jpg", and falls back to the default image when that entry is empty.
                    String image = StringUtil.getFirstItem(forumShare.getImgUrl(), ",");
                    if (image.equals("")) {
                        image = ShareHelper.DEFAULT_IMAGE;
                    }
                    // Html.fromHtml(...).toString() removes the markup so the share title and
                    // summary are plain text.
                    String title = Html.fromHtml(forumShare.getTitle()).toString();
                    String summary = Html.fromHtml(forumShare.getDetailContent()).toString();
                    Logger.debug(TAG, "去标签:" + title);
                    // The share link is built from tableInfoId and postType.
                    umengShare.share(title, summary, AppConfig.buildSharePostsUrl(tableInfoId, postType), image);
                }
            }
        });
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    // NETWORK_LOADING is set before reloading, and NETWORK_ERROR when offline. flag is set only after
                    // a retry.
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getForumComment("", REFRESH);
                    getHeadDataDetail(REFRESH);
                    flag = true;
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }


    //headVeiw
    private View headView() {
        // Stores the inflated view in headerView so the null check in initData sees it.
        // getHeadDataDetail later fills the image and text views.
        headerView = View.inflate(this, R.layout.activity_signup_head_layout, null);
        iv_circle_head = (ImageView) headerView.findViewById(R.id.iv_circle_head);
        tv_circle_content = (TextView) headerView.findViewById(R.id.tv_circle_content);
        return headerView;
    }

    private void stopRefresh() {
        // Ends the pull indicator. Every comment response calls it, as does a pull-up that cannot
        // page.
        refresh_list.onRefreshComplete(false, true);
    }

    // request data
    private boolean flag = false;

    private void getHeadDataDetail(boolean isRefresh) {
        // The user ID is read fresh on every call, so a login that happens in between takes effect
        // on the next load.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        PostInfoRequest postInfoRequest = new PostInfoRequest(mContext, postType, tableInfoId, userId, typeJump);
        postInfoRequest.postRequst(new JRequestListener<ForumShare>() {
            @Override
            public void onRequSuccess(ReturnData<ForumShare> returnData) {
                // On refresh the old post is dropped first, so an empty response hides the main
                // content and sets NODATA.
                if (isRefresh) {
                    forumShare = null;
                }
                if (returnData != null) {
                    // An empty data list leaves forumShare as it was, which is null during a
                    // refresh.
                    if (returnData.getData().size() == 0) {
                    } else {
                        forumShare = returnData.getSingleData();
                        postId = forumShare.getPostId();
                        // The adapter needs postId, which only becomes known from this response.
                        detailAdapter.setPostId(postId);
                        setCenterTitleText(forumShare.getTitle());
                        ImageLoader.display(forumShare.getImgUrl(), iv_circle_head, R.color.default_pic);
                        tv_circle_content.setText(Html.fromHtml(forumShare.getDetailContent()));
                        // The button text changes only when the user has signed up; otherwise the
                        // layout's text stays.
                        if (forumShare.isIsBaoMing()) {
                            tv_baoming.setText("已报名");
                        }
                    }
                }
                // Chooses the no-data state or the visible content according to whether a post is
                // now held.
                if (forumShare == null) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<ForumShare> returnData) {
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
                // A failed reload keeps showing an already loaded post; the error state only
                // appears when nothing was loaded.
                if (forumShare == null) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getForumComment(String LastCommentID, boolean isRefresh) {
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        // LastCommentID is "" for the first page and the last loaded comment's ID when paging.
        PostCommentRequest postCommentRequest = new PostCommentRequest(mContext, postType, tableInfoId, LastCommentID, userId, postUserId);
        postCommentRequest.postRequst(new JRequestListener<Comment>() {
            @Override
            public void onRequSuccess(ReturnData<Comment> returnData) {
                if (isRefresh) {
                    // The list is cleared inside the callback, so the old comments stay on screen
                    // until the response arrives.
                    comments.clear();
                }
                if (returnData != null) {
                    if (returnData.getData().size() == 0) {
                    } else {
                        // A page with fewer than 10 comments is treated as the last one: 7
                        // comments set hasMore to false, while 10 set it to true. An empty page
                        // leaves hasMore unchanged.
                        if (returnData.getData().size() < 10) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        comments.addAll(returnData.getData());
                    }
                }
                stopRefresh();
                detailAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Comment> returnData) {
                // When the server sent a message, the toast shows. The indicator is stopped
                // in both cases.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
                stopRefresh();
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_baoming:
                // A missing or empty stored user ID opens the login screen, with "last" set to 5.
                userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else {
                    // Does nothing until forumShare has been set by getHeadDataDetail.
                    if (forumShare == null) {
                        break;
                    }
                    // A user who has already signed up gets a toast instead of the sign-up form.
                    if (!forumShare.isIsBaoMing()) {
                        Intent intentSigin = new Intent();
                        intentSigin.setClass(mContext, AddSignUpActivity.class);
                        intentSigin.putExtra("TableInfoId", tableInfoId);
                        // The sign-up screen receives postId under the key "Id".
                        intentSigin.putExtra("Id", postId);
                        startActivity(intentSigin);
                    } else {
                        ToastUtil.show(mContext, "您已报名该活动");
                    }
                }
                break;
            case R.id.tv_shuo:
                userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else {
                    // The reply screen gets the post identity; postId is whatever the last header
                    // response set.
                    Intent intentShuo = new Intent(mContext, ReplyCommentActivity.class);
                    intentShuo.putExtra("PostType", postType);
                    intentShuo.putExtra("PostId", postId);
                    intentShuo.putExtra("TableInfoId", tableInfoId);
                    startActivity(intentShuo);
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, not just the first, so the header and the first comment page are
        // fetched again whenever the screen comes back to the foreground.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getForumComment("", REFRESH);
            getHeadDataDetail(REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the Umeng analytics session that onResume opened.
        MobclickAgent.onPause(this);
    }
}
