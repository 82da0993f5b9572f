/*
 * Lists tradable items with cover image, name, total and remaining counts and a progress bar, and
 * gives each row a buy button. A tap reads the stored user: with no id the login selector opens,
 * otherwise AuthApi exchanges the user id for an AuthUser. When that reply asks for a mobile
 * number, PhoneLoginDialog collects it and its success response is handled like a direct reply. In
 * both cases token, user id, expiry and mobile are saved through UserPrefs, then
 * ChoiceNumToBuyActivity opens for the trade. A separate helper checks the stored token's expiry
 * and removes the token once it has passed.
 */
package com.velnonix.onebuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.event.DialogLoginInterface;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.PhoneLoginDialog;
import com.velnonix.onebuy.ChoiceNumToBuyActivity;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.bean.AuthUser;
import com.velnonix.onebuy.bean.Token;
import com.velnonix.onebuy.bean.Trade;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.netutility.GsonUtils;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.util.DateUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;

import java.util.List;

public class OnebuyCommodityAdapter extends BaseAdapter {

    private List<Trade> datas;
    private Context mContext;
    private Activity mActivity;
    private UserPrefs spUtil;
    private String userId;
    /**
     * Overwritten from UserPrefs on every buy tap and shared by all rows; the phone dialog
     * receives the value read at that tap.
     */
    private User mgUser;

    public OnebuyCommodityAdapter(Context mContext, Activity mActivity,List<Trade> datas) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.datas = datas;
        // Created once per adapter and shared by every buy listener, both to read the user and to
        // save login info.
        spUtil = new UserPrefs(mContext);

    }

    public void setDatas(List<Trade> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return this.datas.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CommodityViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new CommodityViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.onebuy_index_item_layout, null);
            viewHolder.title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.submit = (TextView) view.findViewById(R.id.tv_panic_buying_submit);
            viewHolder.maxCount = (TextView) view.findViewById(R.id.tv_max_count);
            viewHolder.surplusCount = (TextView) view.findViewById(R.id.tv_surplus_count);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.pg_join_bar);
            viewHolder.image = (ImageView) view.findViewById(R.id.iv_img);
            viewHolder.online = (ImageView) view.findViewById(R.id.iv_online);

            view.setTag(viewHolder);
        } else {
            viewHolder = (CommodityViewHolder) view.getTag();
        }

        // Captured by the buy listener, so the purchase screen receives this Trade object as
        // bound, not one looked up again at click time.
        final Trade trade = datas.get(position);
        if (trade != null) {
                viewHolder.submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mgUser = spUtil.getUser();
                        // A null or empty id means no platform login; the else branch then opens
                        // LoginSelectActivity with "last" set to 5. getUser must return a non-null
                        // User here.
                        if (!TextUtils.isEmpty(mgUser.getId())) {
                            //用本平台用户id授权，获取token
                            AuthApi.getInstance(mContext).accredit(mgUser.getId(), new ResponseResult() {
                                @Override
                                public void onRequFail(int code, String msg) {
                                    // Only failures with code 1 show their message; any other code
                                    // ends without feedback.
                                    if (code == 1) {
                                        ToastUtil.show(mContext, msg);
                                    }
                                }

                                @Override
                                public void result(int code, String message, String content, int pageIndex, int pageCount) {
                                    // content is parsed as-is; needMobile equal to 1 routes
                                    // through the phone dialog, and any other value uses the token
                                    // in this reply directly.
                                    AuthUser authUser = GsonUtils.fromJson(content, AuthUser.class);
                                    //需要绑定手机号码时显示绑定对话框，否则保存token并立即拼抢
                                    if (authUser.getNeedMobile() == 1) {
                                        final PhoneLoginDialog libDialog = new PhoneLoginDialog(mContext, R.style.input_phone_login_dialog, mActivity, mgUser, 5);
                                        libDialog.setContentView(R.layout.activity_phone_login_dialog_layout);
                                        // Width is the screen width minus 60 dp converted to
                                        // pixels; height wraps the content.
                                        libDialog.getWindow().setLayout(DeviceInfo.screenWidth - DensityUtil.dp2px(mContext, 60.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                                        libDialog.show();
                                        libDialog.setDialogDimiss(new DialogLoginInterface() {
                                            @Override
                                            public void onDialogLoginSuccess(String type, String response) {
                                                libDialog.dismiss();
                                                // The dialog's response is parsed as a fresh
                                                // AuthUser; its token and user must both be present,
                                                // as their getters are called without null checks.
                                                AuthUser authuser = GsonUtils.fromJson(response, AuthUser.class);
                                                Token token = authuser.getToken();
                                                User user = authuser.getUser();
                                                //存储token到preference
                                                spUtil.saveLoginInfo(token.getToken(), user.getId(), token.getExpiresTime(), user.getMobile());
                                                //立即拼抢
                                                jumpNumTobuy(trade);
                                            }

                                            @Override
                                            public void onDialogLoginError(int errorType, String errorMsg) {
                                                libDialog.dismiss();
                                                // The dialog closes on every error, but only error
                                                // type 1 shows its message.
                                                if (errorType == 1) {
                                                    ToastUtil.show(mContext, errorMsg);
                                                }
                                            }
                                        });
                                    } else {
                                        // Login info is saved before the purchase screen starts,
                                        // same as on the dialog's success path.
                                        Token token = authUser.getToken();
                                        User user = authUser.getUser();
                                        //存储token到preference
                                        spUtil.saveLoginInfo(token.getToken(), user.getId(), token.getExpiresTime(), user.getMobile());
                                        //立即拼抢
                                        jumpNumTobuy(trade);
                                    }
                                }
                            });
                        } else {
                            Intent intentSelectLogin = new Intent(mContext, LoginSelectActivity.class);
                            intentSelectLogin.putExtra("last", 5);
                            mContext.startActivity(intentSelectLogin);
                        }
                    }
                });


            //图片
            ImageLoader.display(trade.getCoverImgUrl(), viewHolder.image, R.color.default_pic);
            viewHolder.title.setText(trade.getCommName());
            viewHolder.maxCount.setText("总需 " + trade.getTotalCount());
            viewHolder.surplusCount.setText("剩余 " + trade.getRemainCount());
            // Both counts must be numeric strings or Integer.valueOf throws NumberFormatException;
            // total 50 and remain 5 give max 50, progress 45.
            int remainCount = Integer.valueOf(trade.getRemainCount());
            int totalCount = Integer.valueOf(trade.getTotalCount());
            int joinCount = totalCount - remainCount;
            viewHolder.progressBar.setMax(totalCount);
            viewHolder.progressBar.setProgress(joinCount);


        }

        return view;
    }

    private class CommodityViewHolder {
        public TextView title;
        public TextView maxCount;
        public TextView surplusCount;
        public TextView submit;
        public ProgressBar progressBar;
        public ImageView image;
        public ImageView online;
    }


    private void jumpNumTobuy(Trade trade) {
        Intent intent = new Intent(mContext, ChoiceNumToBuyActivity.class);
        // Trade goes in as an intent extra, so it must be Serializable or Parcelable;
        // "isTradeDetail" is passed as false.
        intent.putExtra("Trade", trade);
        intent.putExtra("isTradeDetail", false);
        mContext.startActivity(intent);
    }

    //本地token未过期返回true，已过期则移除token并返回false
    private boolean judgeExpiresLogin() {

        // Expiry is checked only when a token string is stored; a missing or empty token returns
        // false without touching preferences.
        String expires_token_local = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "yymg_token", "");
        if (!TextUtils.isEmpty(expires_token_local)) {
            // Read as a Long with default 0, so a token with no saved expiry counts as expired.
            // The test is inclusive: when now equals the expiry the token still counts as valid.
            long expires_time_local = (Long) PreferenceUtil.get(mContext, "com.velnonix.infor", "yymg_expires_time", 0L);
            long now = DateUtil.now();
            if (now <= expires_time_local) {
                return true;
            } else {
                //本地时间已经超时，移除该键值对，并且返回false
                PreferenceUtil.remove(mContext, "com.velnonix.infor", "yymg_token");
                return false;
            }

        } else {
            return false;
        }
    }
}
