/*
 * Invite-to-answer screen for one post, with two grids of people: those the user follows and
 * people recommended to them. initData reads the post ID from the intent and the user ID from
 * preferences. It then requests the first page of each grid and the post's share data. Each grid's
 * "more" link requests the next page, starting after the last person shown, and the new page
 * replaces the grid's contents instead of adding to them. A grid's title and divider are hidden
 * when its first request returns nothing.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.adapter.GvMyAttentionAdapter;
import com.velnonix.adapter.GvRecommendAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.MyAttentionInviteRequest;
import com.velnonix.request.RecommendInviteRequest;
import com.velnonix.request.ShareMessageRequest;
import com.velnonix.entity.InviteItem;
import com.velnonix.entity.ShareBean;
import com.velnonix.forum.ShareHelper;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请回答页面
 * 我的关注 | 推荐  +更多
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private static final String TAG = InviteActivity.class.getName();
    private String userId;

    private LoadingNetworkLayout mLoadingNetworkLayout;

    private String postId;//帖子ID


    private TextView focus_more;    //  关注的 更多
    private TextView doctor_more;   //  推荐的 更多
    private GridView gv_attention;  // 我的关注
    private GridView gv_recommend;  // 推荐

    private ArrayList<ShareBean> shareBeans = new ArrayList<ShareBean>();
    private ShareHelper umengShare;

    private View main_content;
    private RelativeLayout rl_my_focus_title;
    private LinearLayout ll_my_focus_layout;
    private RelativeLayout rl_doctor_title;

    private View v_my_focus;
    private View v_doctor;


    /**请求到的数据集*/
    List<InviteItem> myAttentions = new ArrayList<InviteItem>();
    List<InviteItem> recommendInvites = new ArrayList<InviteItem>();

    private GvMyAttentionAdapter myAttentionAdapter;
    private GvRecommendAdapter recommendAdapter;
    /**
     * Both cursors start null, so the first request for each grid sends no last ID. After each
     * non-empty page, the cursor holds the ID of that page's last item.
     */
    private String fromAttentId;    // 我的关注 最后一项ID，用于加载更多
    private String fromDoctorId;    // 推荐 最后一项ID，用于加载更多

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_layout;
    }

    @Override
    protected void initView() {

        mContext = this;

        umengShare = new ShareHelper(InviteActivity.this,InviteActivity.this);
        Intent intent = getIntent();
        if (intent != null) {
            // PostId must be a decimal integer string. initData and onClick pass it through
            // Integer.parseInt, which throws on null or any other text.
            postId = intent.getStringExtra("PostId");
        }

        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        ll_my_focus_layout = (LinearLayout) findViewById(R.id.ll_my_focus_layout);


        focus_more = (TextView) findViewById(R.id.focus_more);
        doctor_more = (TextView) findViewById(R.id.doctor_more);
        rl_my_focus_title = (RelativeLayout) findViewById(R.id.rl_my_focus_title);
        rl_doctor_title = (RelativeLayout) findViewById(R.id.rl_doctor_title);


        focus_more.setOnClickListener(this);
        doctor_more.setOnClickListener(this);

        gv_attention = (GridView) findViewById(R.id.gv_attention);
        gv_recommend = (GridView) findViewById(R.id.gv_recommend);

        v_my_focus = findViewById(R.id.v_my_focus);
        v_doctor = findViewById(R.id.v_doctor);



        // adapter
        myAttentionAdapter = new GvMyAttentionAdapter(mContext,myAttentions,postId);
        gv_attention.setAdapter(myAttentionAdapter);

        recommendAdapter = new GvRecommendAdapter(mContext,recommendInvites,postId);
        gv_recommend.setAdapter(recommendAdapter);


    }

    @Override
    protected void initData() {
        userId = (String) PreferenceUtil.get(this, "com.velnonix.infor", "UserId", "");
        setCenterTitleText("邀请回答");
        // The two grid requests are sent one after the other and their replies are handled
        // independently. The share request fills shareBeans separately.
        getMyAttentionByInvite(userId, Integer.parseInt(postId), fromAttentId);
        getDoctorsByInvite(userId, Integer.parseInt(postId), fromDoctorId);
        getShareMsg(postId);
    }


    @Override
    public void onClick(View v) {

        // Taps that ClickUtil.isFastClick flags are ignored. Otherwise the tapped "more" link
        // requests the next page for its grid, starting from the saved cursor.
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {

                case R.id.focus_more:
                    getMyAttentionByInvite(userId, Integer.parseInt(postId), fromAttentId);
                    break;
                case R.id.doctor_more:
                    getDoctorsByInvite(userId, Integer.parseInt(postId), fromDoctorId);
                    break;
            }
        }
    }


    /**
     * 获得推荐
     */
    private void getDoctorsByInvite(String userId, int postId, String fromDoctorId) {

        RecommendInviteRequest request = new RecommendInviteRequest(this, userId,postId,fromDoctorId);
        request.sendRequst(new JRequestListener<InviteItem>() {
            @Override
            public void onRequSuccess(ReturnData<InviteItem> data) {
                // A non-empty page replaces the current items and moves the cursor. For example,
                // if the first reply ends with ID "42", the next "more" tap sends "42".
                if(data!=null && data.getRecommends().size()!=0){
                    recommendInvites.clear();
                    recommendInvites.addAll(data.getRecommends());
                    Logger.debug(TAG,"Recommends:"+data.getRecommends().toString());
                    recommendAdapter.setData(recommendInvites);

                    InviteActivity.this.fromDoctorId = recommendInvites.get(recommendInvites.size()-1).getID();

                }
                else if (recommendInvites.isEmpty()) {
                    rl_doctor_title.setVisibility(View.GONE);
                    v_doctor.setVisibility(View.GONE);

                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<InviteItem> data) {
                // A failure shows the server message only when a reply body came back. A failure
                // with no data shows nothing.
                if (data != null) {
                    ToastUtil.show(InviteActivity.this, data.getMsg());
                }
            }
        });
    }


    /**
     * 获得我的关注
     */
    private void getMyAttentionByInvite(String userId,int postId,String fromAttentId) {
        MyAttentionInviteRequest request = new MyAttentionInviteRequest(this, userId,postId,fromAttentId);
        request.sendRequst(new JRequestListener<InviteItem>() {
            @Override
            public void onRequSuccess(ReturnData<InviteItem> data) {
                // Pages the followed grid the same way as the recommended one: it replaces the
                // items, then advances fromAttentId.
                if (data != null && data.getMyAttents().size() != 0) {
                    myAttentions.clear();
                    myAttentions.addAll(data.getMyAttents());
                    myAttentionAdapter.setData(myAttentions);
                    Logger.debug(TAG,"MyAttent:"+data.getMyAttents().toString());

                    InviteActivity.this.fromAttentId = myAttentions.get(myAttentions.size()-1).getID();

                }
                else if (myAttentions.isEmpty()) {
                    rl_my_focus_title.setVisibility(View.GONE);
                    ll_my_focus_layout.setVisibility(View.GONE);
                    v_my_focus.setVisibility(View.GONE);
                }

            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<InviteItem> data) {
                if (data != null) {
                    ToastUtil.show(InviteActivity.this, data.getMsg());
                }
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the user ID again on each resume, so later "more" requests use whichever account
        // is logged in by then.
        userId = (String) PreferenceUtil.get(this, "com.velnonix.infor", "UserId", "");
        // Pairs with the call in onPause so Umeng analytics records the time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }



    /**
     * 获取分享信息
     */
    private void getShareMsg(String postId) {
        // Sends the fixed value "1" together with the post ID. On success shareBeans is cleared
        // before items are added, so a reply with no items leaves it empty. A failure leaves it
        // unchanged.
        ShareMessageRequest request = new ShareMessageRequest(mContext, "1", postId);
        request.sendRequst(new JRequestListener<ShareBean>() {

            @Override
            public void onRequSuccess(ReturnData<ShareBean> data) {
                shareBeans.clear();
                if (data != null) {
                    if (data.getData().size() != 0) {
                        shareBeans.addAll(data.getData());

                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<ShareBean> data) {

            }

        });
    }

}
