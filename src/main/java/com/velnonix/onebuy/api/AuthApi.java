/*
 * Wraps the sign-in requests and runs auto-login on top of them. Each request method appends a
 * fixed path to AppConfig.yymgoApiUrl, fills RequestParams and passes them with the caller's
 * callback to ApiRequest.postObject. loginAutomatically first calls accredit. Depending on the
 * reply, it either saves the returned token at once or opens a phone-entry dialog and saves the
 * token that the dialog hands back. In both cases the login goes into UserPrefs before the
 * listener is told. One shared instance holds the application context used for requests and
 * toasts.
 */
package com.velnonix.onebuy.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.velnonix.app.AppConfig;
import com.velnonix.event.DialogLoginInterface;
import com.velnonix.mine.PhoneLoginDialog;
import com.velnonix.onebuy.bean.AuthUser;
import com.velnonix.onebuy.bean.Token;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.AutoSignInInterface;
import com.velnonix.onebuy.netutility.ApiRequest;
import com.velnonix.onebuy.netutility.GsonUtils;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.loopj.android.http.RequestParams;

/**
 * Sign-in endpoints and the auto-login flow. The flow binds a velnonix user id to an account and asks
 * for a phone number when the server requires one.
 */
public class AuthApi {

    /**
     * Application context rather than an Activity, so the static instance does not keep a screen
     * alive. The toasts in loginAutomatically use it too.
     */
    private Context context;

    private static AuthApi instance;

    private AuthApi(Context cxt) {
        this.context = cxt;
    }

    /**
     * Builds the single instance on the first call. The Context passed on later calls is ignored,
     * so any Context can be handed in.
     */
    public static AuthApi getInstance(Context cxt) {
        if (instance == null) {
            synchronized (AuthApi.class) {
                if (instance == null) {
                    instance = new AuthApi(cxt.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * First auto-login step: the user id is the only field sent. loginAutomatically parses the
     * reply as AuthUser and branches on needMobile.
     */
    public void accredit(String velnonixUserId, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "app/accredit1.json";
        RequestParams params = new RequestParams();
        params.put("velnonixUserId", velnonixUserId);
        ApiRequest.postObject(this.context, url, params, callback);
    }

    /**
     * All six values go out as form fields, and none is checked or changed here.
     */
    public void completeAccredit(String velnonixUserId, String mobile, String code, String userFace, String nickname, String channelId, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "app/accredit2.json";
        RequestParams params = new RequestParams();
        params.put("velnonixUserId", velnonixUserId);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("userFace", userFace);
        params.put("nickname", nickname);
        params.put("channelId", channelId);
        ApiRequest.postObject(this.context, url, params, callback);
    }

    /**
     * 自动登录
     */
    public void loginAutomatically(final Activity activity, final UserPrefs userPrefs, final User user, final AutoSignInInterface listener) {
        // getInstance returns this same singleton, so the request runs with the application
        // context, not the activity. The user's id is the only value taken from user here.
        AuthApi.getInstance(activity).accredit(user.getId(), new ResponseResult() {
            @Override
            public void result(int requState, String message, String jsonString, int pageIndex, int pageCount) {
                AuthUser authUser;
                authUser = GsonUtils.fromJson(jsonString, AuthUser.class);
                // Only a needMobile of exactly 1 opens the phone dialog. Any other value,
                // including 0, stores the token straight away.
                if (authUser.getNeedMobile() == 1) {
                    final PhoneLoginDialog dialog = new PhoneLoginDialog(
                            activity, R.style.input_phone_login_dialog, activity, user, 5);
                    dialog.setContentView(R.layout.activity_phone_login_dialog_layout);
                    // Width is the screen width less 60dp. For example, 1080px minus 180px (60dp
                    // at 3x density) gives 900px. Height wraps the content.
                    dialog.getWindow().setLayout(DeviceInfo.screenWidth - DensityUtil.dip2px(context, 60.0F),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.show();
                    dialog.setDialogDimiss(new DialogLoginInterface() {
                        // On success the dialog supplies the server reply in data. It is parsed
                        // and stored exactly as in the direct branch below, with the mobile taken
                        // from the returned user.
                        @Override
                        public void onDialogLoginSuccess(String mobile, String data) {
                            dialog.dismiss();
                            AuthUser authUser = GsonUtils.fromJson(data, AuthUser.class);
                            Token token = authUser.getToken();
                            User user1 = authUser.getUser();
                            Logger.debug("request2>>>", "自动登录返回信息：" + authUser.toString());
                            // The token string, user id, expiry and mobile are written before
                            // autoSignIn runs, so the login is stored by the time the listener is
                            // called.
                            userPrefs.saveLoginInfo(token.getToken(), user1.getId(),
                                    token.getExpiresTime(), user1.getMobile());
                            listener.autoSignIn();
                        }
                        // An error closes the dialog. Only requState 1 shows the message, other
                        // states pass silently, and in no case is the listener called or anything
                        // saved.
                        @Override
                        public void onDialogLoginError(int requState, String msg) {
                            dialog.dismiss();
                            if (requState == 1) {
                                ToastUtil.show(context, msg);
                            }
                        }
                    });
                } else {
                    // Direct path: no phone step is needed, so the same reply is read for the
                    // token and user.
                    authUser = GsonUtils.fromJson(jsonString, AuthUser.class);
                    Token token = authUser.getToken();
                    User user1 = authUser.getUser();
                    Logger.debug("request2>>>", "自动登录返回信息：" + authUser.toString());
                    userPrefs.saveLoginInfo(token.getToken(), user1.getId(),
                            token.getExpiresTime(), user1.getMobile());
                    listener.autoSignIn();
                }
            }

            // Request failure: the message is toasted only when requState is 1. Nothing is saved
            // and the listener is never called, so the caller gets no signal.
            @Override
            public void onRequFail(int requState, String msg) {
                if (requState == 1) {
                    ToastUtil.show(context, msg);
                }

            }
        });
    }

    public void updateNickname(String velnonixUserId, String nickname, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "signin/updateNickname.json";
        RequestParams params = new RequestParams();
        params.put("velnonixUserId", velnonixUserId);
        params.put("nickname", nickname);
        ApiRequest.postObject(this.context, url, params, callback);
    }

    /**
     * The field order in the request does not follow the parameter order, because keys carry the
     * meaning.
     */
    public void updateMobile(String mobile, String userId, String code, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "user/update-mobile.json";
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("userId", userId);
        params.put("code", code);
        ApiRequest.postObject(this.context, url, params, callback);
    }

    /**
     * Only the mobile number is sent, and the reply goes to the callback as ApiRequest delivers
     * it.
     */
    public void requestRetrieveCode(String mobile, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "sms/retrieve.json";
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        ApiRequest.postObject(this.context, url, params, callback);
    }
}
