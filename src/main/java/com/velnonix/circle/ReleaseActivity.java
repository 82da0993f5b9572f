/*
 * Lets the user choose what kind of post to write in a circle. initData reads the circle id and
 * user type, and for types "1" and "2" hides the common-user options and shows the case option.
 * Each option opens its compose screen with the circle id, except the case option, which opens
 * ConsultActivity without one. The activity registers with EventBus and closes itself when a
 * "PostOK:" event arrives; it unregisters in onDestroy.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ProtocolPrefs;
import com.velnonix.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 圈子发布主题选择界面
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ReleaseActivity.class.getName();

    private Context mContext;
    /**
     * True for user types "1" and "2"; it switches which option group is visible.
     */
    private boolean isDoctorOrHospitalUser;
    private LinearLayout llCase;
    private LinearLayout llCommonUser;
    private String circleId = "";
    private ProtocolPrefs config;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("发帖");
        config = new ProtocolPrefs(this);
        llCase = (LinearLayout) findViewById(R.id.release_case);
        llCommonUser = (LinearLayout) findViewById(R.id.release_ll_commonUser);
        findViewById(R.id.release_question).setOnClickListener(this);
        findViewById(R.id.release_share).setOnClickListener(this);
        findViewById(R.id.release_custom).setOnClickListener(this);
        llCase.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        circleId = getIntent().getStringExtra("circleId");
        Logger.debug("request>>>circleId=", circleId);
        String userType = new UserPrefs(this).getStringValue(UserPrefs.KEY_USER_TYPE);
        if (userType.equals("1") || userType.equals("2")) {
            isDoctorOrHospitalUser = true;
        } else {
            isDoctorOrHospitalUser = false;
        }
        // For any other user type the layout's default visibility is kept.
        if (isDoctorOrHospitalUser) {
            llCommonUser.setVisibility(View.GONE);
            llCase.setVisibility(View.VISIBLE);
        }
        // Registered once the circle id and views are ready; onDestroy unregisters to balance this
        // call.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.release_question: //（提问）
                intent = new Intent(mContext, ConsultActivity.class);
                intent.putExtra("circleid", circleId);
                startActivity(intent);
                break;
            case R.id.release_share: //（分享）
                intent = new Intent(mContext, ShareActivitys.class);
                intent.putExtra("circleid", circleId);
                startActivity(intent);
                break;
            case R.id.release_custom: //（说说）
                intent = new Intent(mContext, ShuoActivity.class);
                intent.putExtra("circleid", circleId);
                startActivity(intent);
                break;
            case R.id.release_case:
                // Case posts open the consult screen with no circle id extra.
                startActivity(new Intent(this, ConsultActivity.class));
                break;
        }
    }

    public void onEventMainThread(String str) {
        Logger.debug(TAG, "event:" + str);
        // indexOf > 0 needs a colon after at least one character, so s[0] is non-empty:
        // "PostOK:12" gives "PostOK" and closes this screen, while ":x" or "PostOK" alone is
        // ignored.
        if (str.indexOf(":") > 0) {
            String[] s = str.split(":");
            if ("PostOK".equals(s[0])) {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData, so the bus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

}
