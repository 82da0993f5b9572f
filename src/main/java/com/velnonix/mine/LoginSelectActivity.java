/*
 * Handles the login screen: it checks the phone and code fields, asks for a code or logs in by
 * phone, or gets the user's profile through Umeng's platform authorization and then logs in with
 * that third-party account. Both login paths end in onLoginResult, which saves the user from the
 * JSON form of the server reply, points push and chat at the stored UserId and closes the screen.
 * The static instance is set in initView and cleared in onDestroy. onDestroy also tells the
 * one-yuan-buy screen over EventBus whether a user is now logged in.
 */
package com.velnonix.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.velnonix.com.jpush.JPushHelper;

import com.zennenor.IMManager;
import com.velnonix.UserTagSexAgaeSelectionActivity;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.User;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.onebuy.event.IntValueEvent;
import com.velnonix.onebuy.event.SignalEvent;
import com.velnonix.request.LoginByThirdPartyRequest;
import com.velnonix.request.PhoneCodeRequest;
import com.velnonix.request.PhoneLoginRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.JsonUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.PhoneNumberUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 登录选择页：手机号加验证码快捷登录，或去账号登录、手机登录、医生/医院入驻，或用 QQ、微信、微博登录。
 * <p>
 * The other login screens close this one through {@link #instance} once they have logged in. "last"
 * is the tab of the one-yuan-buy screen the user came from ("isYYMGO"): leaving without a login
 * sends it back there, a login tells it to show its My tab.
 */
public class LoginSelectActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LoginSelectActivity.class.getName();
    /**
     * Cleared in onDestroy only while it still points at this object, so a newer
     * LoginSelectActivity keeps its own reference.
     */
    public static LoginSelectActivity instance;
    private Context mContext;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvVerifyCode;
    /**
     * Created once in initView, started after each code request and cancelled in onDestroy, so no
     * tick changes the text of a destroyed screen.
     */
    private VerifyCodeCountDown verifyCodeCount;
    private UserPrefs sputils;
    private ProgressDialog dialog;
    /**
     * Read from the "last" extra, 5 when absent; onDestroy posts it back only when it is below 3,
     * so the default is never sent.
     */
    private int last;
    private boolean isYYMGO;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void initView() {
        instance = this;
        mContext = this;
        sputils = new UserPrefs(this);
        setTitleBg(R.color.bg_white);
        setCenterTitleTextColor(R.color.color_333333);
        setLeftTitleDrwable(R.drawable.icon_black_back);
        setCenterTitleText("登录");
        etPhone = (EditText) findViewById(R.id.loginSelect_et_phoneNumber);
        etCode = (EditText) findViewById(R.id.loginSelect_et_verifyCode);
        tvVerifyCode = (TextView) findViewById(R.id.loginSelect_tv_verifyCode);
        tvVerifyCode.setOnClickListener(this);
        // 60500 rather than 60000, so the first tick reads 60.
        verifyCodeCount = new VerifyCodeCountDown(60500, 1000);
        ((TextView) findViewById(R.id.loginSelect_btn_submit)).setOnClickListener(this);
        ((TextView) findViewById(R.id.loginSelect_tv_account)).setOnClickListener(this);
        ((TextView) findViewById(R.id.loginSelect_tv_phone)).setOnClickListener(this);
        ((TextView) findViewById(R.id.loginSelect_tv_doctor)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.loginSelect_iv_qq)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.loginSelect_iv_weixin)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.loginSelect_iv_sina)).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        last = getIntent().getIntExtra("last", 5);
        isYYMGO = getIntent().getBooleanExtra("isYYMGO", false);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginSelect_tv_verifyCode:
                // NetworkType.currentType is a shared static; NONE stops here, before any request
                // is sent or countdown started.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.show(mContext, getString(R.string.please_input) + getString(R.string.phone_number));
                    return;
                }
                // Judged on the trimmed text, while the empty check above uses the raw text, so a
                // field of spaces only gets past that check and is judged here.
                if (!PhoneNumberUtil.isValidPhoneFormat(etPhone.getText().toString().trim())) {
                    ToastUtil.show(mContext, R.string.phone_number_invalid);
                    return;
                }
                getPhoneCode(etPhone.getText().toString().trim());
                // The countdown starts as soon as the request is sent, whatever the server
                // answers.
                verifyCodeCount.start();
                break;
            case R.id.loginSelect_btn_submit:
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.show(mContext, getString(R.string.please_input) + getString(R.string.phone_number));
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtil.show(mContext, getString(R.string.please_input) + getString(R.string.verification_code));
                    return;
                }
                // The dialog is shown before the request so it covers the wait; both the success
                // and the failure callback dismiss it.
                showLoginDialog();
                submitPhoneLogin(etPhone.getText().toString().trim(), etCode.getText().toString().trim());
                break;
            case R.id.loginSelect_tv_account:
                startActivity(new Intent(mContext, AccountLoginActivity.class));
                break;
            case R.id.loginSelect_tv_phone:
                startActivity(new Intent(mContext, PhoneLoginActivity.class));
                break;
            case R.id.loginSelect_tv_doctor:
                startActivity(new Intent(mContext, DoctorLoginActivity.class));
                break;
            case R.id.loginSelect_iv_qq:
                thirdPartyLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.loginSelect_iv_weixin:
                thirdPartyLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.loginSelect_iv_sina:
                thirdPartyLogin(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
    }

    private void showLoginDialog() {
        // Cancelable true lets back close the dialog, while the next line stops taps outside from
        // closing it. The field keeps only the newest dialog, and dialogDismiss closes that one.
        dialog = ProgressDialog.show(mContext, "", getResources().getString(R.string.loading_login), true, true);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void getPhoneCode(String phoneNumber) {
        // Both callbacks only show the server's message; the countdown already running is left as
        // it is.
        new PhoneCodeRequest(mContext, phoneNumber).postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception exception, ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });
    }

    private void submitPhoneLogin(String phoneNumber, String code) {
        // The value stored under ali_kefu_login, an empty string when none, is sent with the
        // login.
        String kefuAccount = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "ali_kefu_login", "");
        new PhoneLoginRequest(mContext, phoneNumber, code, kefuAccount).postRequst(new JRequestListener<User>() {
            @Override
            public void onRequSuccess(ReturnData<User> result) {
                dialogDismiss();
                // False marks a phone login, so onLoginResult never sends this user to mobile
                // binding.
                onLoginResult(result, false);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception exception, ReturnData<User> result) {
                dialogDismiss();
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });
    }

    /**
     * 第三方授权，拿到用户资料后用第三方账号登录
     */
    private void thirdPartyLogin(SHARE_MEDIA platform) {
        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.show(mContext, getString(R.string.no_network));
            return;
        }
        // The profile arrives in umAuthListener; the onActivityResult override below must forward
        // results to UMShareAPI for that to happen.
        UMShareAPI.get(mContext).getPlatformInfo(this, platform, umAuthListener);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Null data means no profile, so no login request is sent.
            if (data == null) {
                ToastUtil.show(mContext, "授权失败");
                return;
            }
            Logger.debug(TAG, "third party:" + data.toString());
            showLoginDialog();
            // Missing keys in the map give null, and those nulls are sent as they are.
            loginByThirdParty(data.get("uid"), getState(platform), data.get("name"), data.get("iconurl"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.show(mContext, "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.show(mContext, "授权取消");
        }
    };

    /**
     * The account kind sent with a third-party login: "1" QQ, "2" Weibo, "3" WeChat.
     */
    private String getState(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.QQ) {
            return "1";
        } else if (platform == SHARE_MEDIA.SINA) {
            return "2";
        } else {
            // Every platform other than QQ and SINA takes this branch, so WEIXIN maps to "3".
            return "3";
        }
    }

    private void loginByThirdParty(String openId, String state, String nickName, String userFace) {
        String kefuAccount = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "ali_kefu_login", "");
        new LoginByThirdPartyRequest(mContext, openId, state, nickName, userFace, kefuAccount).postRequst(new JRequestListener<User>() {
            @Override
            public void onRequSuccess(ReturnData<User> result) {
                dialogDismiss();
                // True marks a third-party login, so a user without a mobile number is sent to
                // binding.
                onLoginResult(result, true);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception exception, ReturnData<User> result) {
                dialogDismiss();
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });
    }

    /**
     * Saves the user of a successful login, moves push and chat to the new user id and closes
     * this screen. A third-party user without a mobile number is asked to bind one first; a user
     * who has not chosen favourite labels yet goes to the tag selection.
     */
    private void onLoginResult(ReturnData<User> result, boolean isThirdParty) {
        // A null reply or an empty data list ends here with no message, and the dialog is already
        // gone.
        if (result == null || result.getData().size() == 0) {
            return;
        }
        try {
            // The reply is turned back into JSON so the Success and Msg fields can be read by key
            // and the whole object handed to saveUser.
            String json = JsonUtil.toJson(result);
            Logger.debug(TAG, "json--->" + json);
            JSONObject resultJson = new JSONObject(json);
            // Success false returns with no toast, and the screen stays open.
            if (!resultJson.getBoolean("Success")) {
                return;
            }
            ToastUtil.show(mContext, resultJson.getString("Msg"));
            sputils.saveUser(resultJson);
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error also leaves the screen open and nothing saved.
            return;
        }
        // UserId is read back from preferences, not from the reply, so it is whatever saveUser
        // stored; with no stored value, push and chat get an empty id.
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        JPushHelper.setAlias(mContext, userId);
        // Logging out first makes the chat client drop any earlier account before the new user
        // logs in.
        IMManager.getInstance().logout();
        IMManager.getInstance().login(mContext, userId);
        // A plain String "starttime" is posted, so only subscribers taking a String receive it.
        EventBus.getDefault().post("starttime");

        String mobile = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "Mobile", "");
        String favLableIds = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "FavLableIds", "");
        String userType = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserType", "");
        // Mobile binding wins over tag selection: a third-party user without a mobile goes to
        // binding even when labels are missing. Tag selection is only for UserType "0", "5", "7"
        // or "9" with an empty FavLableIds.
        if (isThirdParty && TextUtils.isEmpty(mobile)) {
            startActivity(new Intent(mContext, BindMobileByLoginActivity.class));
        } else if (TextUtils.isEmpty(favLableIds)
                && (userType.equals("0") || userType.equals("5") || userType.equals("7") || userType.equals("9"))) {
            startActivity(new Intent(mContext, UserTagSexAgaeSelectionActivity.class));
        }
        // Runs in every branch, including when neither screen is started, so any new screen
        // replaces this one.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 第三方授权的结果交给分享SDK
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取验证码计数器
     */
    private class VerifyCodeCountDown extends CountDownTimer {

        public VerifyCodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores the text and the click listener that each tick removed.
         */
        @Override
        public void onFinish() {
            tvVerifyCode.setText(R.string.gain_code);
            tvVerifyCode.setOnClickListener(LoginSelectActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 1400 ms left shows 1. Removing the listener
            // on every tick makes taps do nothing until onFinish.
            tvVerifyCode.setText(String.format(getResources().getString(R.string.gain_code_timer), millisUntilFinished / 1000));
            tvVerifyCode.setOnClickListener(null);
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
    protected void onDestroy() {
        // Cancelled first so no tick runs after the views are gone.
        verifyCodeCount.cancel();
        if (instance == this) {
            instance = null;
        }
        // 从一元购来的：登录了让它显示“我的”，没登录就回到原来的标签
        if (isYYMGO) {
            String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
            // A non-empty stored UserId counts as logged in, whether the login happened on this
            // screen or earlier.
            if (!TextUtils.isEmpty(userId)) {
                EventBus.getDefault().post(new SignalEvent());
            } else if (last < 3) {
                IntValueEvent intEvent = new IntValueEvent();
                intEvent.value = last;
                EventBus.getDefault().post(intEvent);
            }
        }
        super.onDestroy();
    }
}
