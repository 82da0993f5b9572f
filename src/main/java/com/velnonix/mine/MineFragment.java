/*
 * Builds the My tab: each id in ROWS is given this fragment as click listener, and onClickView
 * maps the tapped id to the screen it opens. initData reads UserId and UserType from preferences
 * and, from the type, shows either the top line rows or the authentication row. onResume first
 * shows the cached face and nickname, then asks the server for the user's details, stores the new
 * ones and shows them again.
 */
package com.velnonix.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.doctor.FollowDoctorFragment;
import com.velnonix.doctor.FollowHospitalFragment;
import com.velnonix.doctor.MineInquiryActivity;
import com.velnonix.entity.User;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.TtUserInfoRequest;
import com.velnonix.request.UserSetInfoRequest;
import com.velnonix.shuo.R;
import com.velnonix.topline.MineAskActivity;
import com.velnonix.topline.MineEditTopLineActivity;
import com.velnonix.topline.MineEditTopLineDoctorActivity;
import com.velnonix.topline.MineToplineActivity;
import com.velnonix.topline.TopLineAuthenticationActivity;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.ToastUtil;
import com.velnonix.voucher.MineVoucherActivity;

/**
 * 我的：登录用户的头像和昵称（进入自己的个人空间），下面每行进入一个“我的”界面。
 * A top line account (UserType "11" or "12") has its own rows (its posts, its answers, the edit
 * screen of its type); other users have the row that applies to become one.
 */
public class MineFragment extends BaseFragment {

    /**
     * Each id must exist in fragment_mine_layout; otherwise findViewById returns null and
     * setOnClickListener throws in initView.
     */
    private static final int[] ROWS = {R.id.ll_mine_user, R.id.tv_mine_userinfo, R.id.tv_mine_message,
            R.id.tv_mine_follow, R.id.tv_mine_follow_doctor, R.id.tv_mine_follow_hospital, R.id.tv_mine_fans,
            R.id.tv_mine_circle, R.id.tv_mine_posts, R.id.tv_mine_replies,
            R.id.tv_mine_favorits, R.id.tv_mine_money, R.id.tv_mine_voucher, R.id.tv_mine_order,
            R.id.tv_mine_beauty_order, R.id.tv_mine_inquiry, R.id.tv_mine_review, R.id.tv_mine_feedback,
            R.id.tv_mine_topline, R.id.tv_mine_ask, R.id.tv_mine_edit_topline, R.id.tv_mine_topline_auth,
            R.id.tv_mine_setting};

    private Context mContext;
    /**
     * Set in initData; onResume and the clicks use it, so an empty stored UserId is sent as it is.
     */
    private String userId;
    private String userType;
    private ImageView iv_mine_head;
    private TextView tv_mine_nickname;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        iv_mine_head = (ImageView) mContentView.findViewById(R.id.iv_mine_head);
        tv_mine_nickname = (TextView) mContentView.findViewById(R.id.tv_mine_nickname);
        for (int id : ROWS) {
            mContentView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        userType = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserType", "");
        // UserType "11" or "12" shows the three top line rows and hides the authentication row;
        // any other value, the empty default included, does the opposite.
        boolean topLine = userType.equals("11") || userType.equals("12");
        int shown = topLine ? View.VISIBLE : View.GONE;
        mContentView.findViewById(R.id.tv_mine_topline).setVisibility(shown);
        mContentView.findViewById(R.id.tv_mine_ask).setVisibility(shown);
        mContentView.findViewById(R.id.tv_mine_edit_topline).setVisibility(shown);
        mContentView.findViewById(R.id.tv_mine_topline_auth).setVisibility(topLine ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Showing the cached values first keeps the header filled while the request runs.
        showUser();
        // 资料修改后回到这里时取回用户资料，存下并显示新的头像和昵称
        new UserSetInfoRequest(mContext, userId, userId).postRequst(new JRequestListener<User>() {
            @Override
            public void onRequSuccess(ReturnData<User> result) {
                // A null reply or an empty data list leaves the cached values unchanged.
                if (result == null || result.getData().size() == 0) {
                    return;
                }
                User user = result.getSingleData();
                // Stored before showUser, which reads only preferences, so the header picks up the
                // new values.
                PreferenceUtil.put(mContext, "com.velnonix.infor", "NickName", user.getNickName());
                PreferenceUtil.put(mContext, "com.velnonix.infor", "UserFace", user.getUserFace());
                showUser();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<User> returnData) {
            }
        });
    }

    /** 显示存下的头像和昵称 */
    private void showUser() {
        ImageLoader.displayImage((String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserFace", ""),
                iv_mine_head, R.drawable.default_avatar);
        tv_mine_nickname.setText((String) PreferenceUtil.get(mContext, "com.velnonix.infor", "NickName", ""));
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    protected void onClickView(View view, int viewId) {
        // When ClickUtil.isFastClick reports true the tap is dropped before any Intent is built.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // Most cases leave an Intent here that is started once at the end; tv_mine_edit_topline
        // leaves it null because openTopLineEdit starts its screen itself after a request.
        Intent intent = null;
        switch (viewId) {
            case R.id.ll_mine_user:
                intent = new Intent(mContext, PersonalSpaceActivity.class);
                // Both extras carry the own id, so the user views their own space.
                intent.putExtra("viewUserId", userId);
                intent.putExtra("userId", userId);
                break;
            case R.id.tv_mine_userinfo:
                intent = new Intent(mContext, MineUserInfoActivity.class);
                break;
            case R.id.tv_mine_message:
                intent = new Intent(mContext, MineMessageActivity.class);
                break;
            case R.id.tv_mine_follow:
                intent = new Intent(mContext, MineFollowActivity.class);
                break;
            case R.id.tv_mine_follow_doctor:
                intent = followList("我的关注医生", FollowDoctorFragment.class);
                break;
            case R.id.tv_mine_follow_hospital:
                intent = followList("我的关注医院", FollowHospitalFragment.class);
                break;
            case R.id.tv_mine_fans:
                intent = new Intent(mContext, MineFansActivity.class);
                break;
            case R.id.tv_mine_circle:
                intent = new Intent(mContext, MineCircleActivity.class);
                break;
            case R.id.tv_mine_posts: // 标题决定列出帖子还是回复
                intent = new Intent(mContext, PostsAndRepliesActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("title", getString(R.string.mine_posts));
                break;
            case R.id.tv_mine_replies:
                intent = new Intent(mContext, PostsAndRepliesActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("title", getString(R.string.mine_replies));
                break;
            case R.id.tv_mine_favorits:
                intent = new Intent(mContext, MineFavoritsctivity.class);
                break;
            case R.id.tv_mine_money:
                intent = new Intent(mContext, MoneyActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("title", getString(R.string.mine_money));
                break;
            case R.id.tv_mine_voucher:
                intent = new Intent(mContext, MineVoucherActivity.class);
                break;
            case R.id.tv_mine_order:
                intent = new Intent(mContext, MineOrderActivity.class);
                break;
            case R.id.tv_mine_beauty_order:
                intent = new Intent(mContext, MineOrderAndBeautyActivity.class);
                break;
            case R.id.tv_mine_inquiry:
                intent = new Intent(mContext, MineInquiryActivity.class);
                break;
            case R.id.tv_mine_review:
                intent = new Intent(mContext, ServiceReviewActivity.class);
                break;
            case R.id.tv_mine_feedback:
                intent = new Intent(mContext, FeedOnBackActivity.class);
                break;
            case R.id.tv_mine_topline:
                intent = new Intent(mContext, MineToplineActivity.class);
                break;
            case R.id.tv_mine_ask:
                intent = new Intent(mContext, MineAskActivity.class);
                break;
            case R.id.tv_mine_edit_topline:
                openTopLineEdit();
                break;
            case R.id.tv_mine_topline_auth:
                // 有手机号时直接填写认证信息
                intent = new Intent(mContext, TopLineAuthenticationActivity.class);
                // An empty string is sent when no Mobile is stored.
                intent.putExtra("Mobile", (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "Mobile", ""));
                break;
            case R.id.tv_mine_setting:
                intent = new Intent(mContext, MineSettingActivity.class);
                intent.putExtra("userId", userId);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /** 关注的医生、医院：标题下放那个列表 fragment */
    private Intent followList(String title, Class<?> fragment) {
        // getName gives the fully qualified class name, which FollowListActivity hands to
        // Fragment.instantiate to load the class.
        Intent intent = new Intent(mContext, FollowListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("fragment", fragment.getName());
        return intent;
    }

    /**
     * 头条号的编辑界面要带上头条号的资料：先取资料，再按类型进入头条号或头条医生的编辑界面
     */
    private void openTopLineEdit() {
        // On failure only the server's message is shown and no screen opens.
        new TtUserInfoRequest(mContext, userId, userId).postRequst(new JRequestListener<User>() {
            @Override
            public void onRequSuccess(ReturnData<User> result) {
                if (result == null || result.getData().size() == 0) {
                    return;
                }
                // UserType "12" opens the doctor edit screen and any other type the general one;
                // the type is the one read in initData, not one from the reply.
                Intent intent = new Intent(mContext, userType.equals("12")
                        ? MineEditTopLineDoctorActivity.class : MineEditTopLineActivity.class);
                // The first User of the reply goes in the "User" extra, so User must be Parcelable
                // or Serializable for putExtra to accept it.
                intent.putExtra("User", result.getSingleData());
                startActivity(intent);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<User> returnData) {
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }
}
