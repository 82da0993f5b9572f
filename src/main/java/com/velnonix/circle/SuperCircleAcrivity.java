/*
 * Shows one label's circle: a header with name, owner, picture and follow state that taps through
 * to SuperCircleTopActivity, and a pager of three fragments built for the same label id. onResume
 * rereads the stored user id and refetches the header, which sets the attention state.
 * onAttentionClick uses that state to follow at once, or to ask for confirmation before
 * unfollowing. Each request's success updates the right title together with attention. The header
 * request and both follow calls send userId, so they rely on onResume having run first.
 */
package com.velnonix.circle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.CircleType;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.AddAttentionRequest;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.request.CircleHeaderRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 超级圈（科普标签页）："LableId" 的标签，头部是圈子信息和关注，下面是科普、医生、优惠三个标签页。
 * <p>
 * Following sends the label to the server as a circle (type "5"); unfollowing asks first. A user
 * who is not logged in is sent to the login screen instead.
 */
public class SuperCircleAcrivity extends BaseActivity {

    private static final String TAG = SuperCircleAcrivity.class.getName();
    /**
     * Titles by pager position. Their order must match the fragments added in initView.
     */
    private static final String[] TITLE = {"科普", "医生", "优惠"};
    private Context mContext;
    private String lableId;
    /**
     * Starts as the "className" extra and is replaced by the server's circle name when the header
     * loads.
     */
    private String className;
    /**
     * Empty when not logged in. It is read in onResume, not initView.
     */
    private String userId;
    /** 1未关注，2已关注 */
    private int attention = 1;
    private ImageView iv_super_head;
    private TextView tv_super_name;
    private TextView tv_super_admin;
    private RelativeLayout rl_super_top;
    private PagerSlidingTabStrip tabs;
    private ViewPager vp_super_circle;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_super_circle_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        lableId = getIntent().getStringExtra("LableId");
        className = getIntent().getStringExtra("className");
        // The extra may be missing, so the title shows "" rather than null until the header
        // supplies a name.
        setCenterTitleText(className == null ? "" : className);
        // Not-followed is shown until the header says otherwise, matching attention's start value
        // of 1.
        setRightTitleText(R.string.not_concerned);
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                onAttentionClick();
            }
        });
        iv_super_head = (ImageView) findViewById(R.id.iv_super_head);
        tv_super_name = (TextView) findViewById(R.id.tv_super_name);
        tv_super_admin = (TextView) findViewById(R.id.tv_super_admin);
        rl_super_top = (RelativeLayout) findViewById(R.id.rl_super_top);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.pst_super_circle);
        vp_super_circle = (ViewPager) findViewById(R.id.vp_super_circle);
        tv_super_name.setText(className);

        rl_super_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 达人榜
                Intent intent = new Intent(mContext, SuperCircleTopActivity.class);
                intent.putExtra("LableId", lableId);
                intent.putExtra("className", className);
                startActivity(intent);
            }
        });

        // Each fragment gets the same label id and the adapter serves them from this list. A new
        // tab needs its title added to TITLE at the same position.
        fragments.add(PopScienceFragment.newInstance(lableId));
        fragments.add(DoctorFragment.newInstance(lableId));
        fragments.add(CouponFragment.newInstance(lableId));
        vp_super_circle.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLE[position];
            }
        });
        // With three pages the limit is 2, so every page stays alive off screen and switching tabs
        // does not rebuild a fragment.
        vp_super_circle.setOffscreenPageLimit(fragments.size() - 1);
        tabs.setViewPager(vp_super_circle);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * 圈子头部信息
     */
    private void getCircleHeader() {
        new CircleHeaderRequest(mContext, userId, lableId).sendRequst(new JRequestListener<CircleType>() {
            @Override
            public void onRequSuccess(ReturnData<CircleType> data) {
                // An empty data list leaves the header and follow state as they were.
                if (data != null && data.getData().size() != 0) {
                    CircleType circle = data.getSingleData();
                    Logger.debug(TAG, circle.toString());
                    className = circle.getCircleName();
                    setCenterTitleText(className);
                    tv_super_name.setText(className);
                    tv_super_admin.setText("圈主：" + circle.getAdminName());
                    ImageLoader.displayImage(circle.getImgUrl(), iv_super_head, R.color.default_pic);
                    // isAttention 1 means followed; any other value counts as not followed.
                    if (circle.getIsAttention() == 1) {
                        setRightTitleText(R.string.concerned);
                        attention = 2;
                    } else {
                        setRightTitleText(R.string.not_concerned);
                        attention = 1;
                    }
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

    private void onAttentionClick() {
        // A logged-out user goes to login with "last" 5. Nothing is sent and attention does not
        // change.
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(mContext, LoginSelectActivity.class);
            intent.putExtra("last", 5);
            startActivity(intent);
            return;
        }
        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.show(mContext, getString(R.string.no_network));
            return;
        }
        // attention is also 1 before the header loads, so a tap then tries to follow.
        if (attention == 1) {
            addAttention();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.confirm_cancel_circle);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelAttention();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }
    }

    /**
     * 关注圈子
     */
    private void addAttention() {
        // The stored user name goes with the follow request, or "" if none is stored.
        String userName = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserName", "");
        // Sends type "5" with the label id. cancelAttention sends the same pair, so the two must
        // change together.
        new AddAttentionRequest(mContext, userId, userName, "5", lableId).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                // Title and attention change only on a success that has data, so a failed request
                // leaves them matching each other.
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                    setRightTitleText(R.string.concerned);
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
     */
    private void cancelAttention() {
        new CancelAttentionRequest(mContext, userId, "5", lableId).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                    setRightTitleText(R.string.not_concerned);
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

    @Override
    public void onResume() {
        super.onResume();
        // 登录状态可能在别的页面变了
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        // With no network the header is not requested, and the previous header and attention state
        // stay.
        if (NetworkType.currentType != NetworkType.NONE) {
            getCircleHeader();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
