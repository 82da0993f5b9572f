/*
 * Shows the detail screen for one coupon. The ID comes from an intent extra or, when the screen is
 * opened from a link, from the URI's "ID" query parameter, and initData then fetches the detail
 * and the share data over the network. A fetched Order goes to setPageData, which fills the price,
 * favorite and ad views and posts the Order on EventBus; the top fragment can also push a
 * refreshed Order back through its listener. The first "DATA_SET_OK" string event hides the
 * loading layout and adds the bottom tab fragment, and after that each onResume fetches the detail
 * again. couponDetail is shared state that the click handlers and favorite requests read and
 * update.
 */
package com.velnonix.mall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.utility.YWTrackUtil;
import com.zennenor.ChatLauncher;
import com.velnonix.app.AppConfig;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.Order;
import com.velnonix.entity.ShareBean;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.forum.ShareHelper;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.mine.MoneyActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.AddFavoriteRequest;
import com.velnonix.request.CancelFavoriteRequest;
import com.velnonix.request.CouponDetailRequest;
import com.velnonix.request.ShareMessageRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.LoginManager;
import com.velnonix.util.Logger;
import com.velnonix.util.Navigation;
import com.velnonix.util.NetworkType;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CouponDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CouponDetailActivity.class.getName();

    private Context mContext;
    private String id;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private LinearLayout main_content;
    /**
     * True only when the intent carried a non-empty ID extra together with isStartInfo=true,
     * because a link launch forces it to false. It makes the back key open the guide or home
     * screen before closing.
     */
    private boolean isStartInfo = false;
    /**
     * The last Order shown. It stays null until the first fetched detail or top-page refresh
     * arrives, and the favorite, order and share taps do nothing while it is null.
     */
    private Order couponDetail;
    private ImageView iv_favorits, iv_eventImge;
    private TextView tv_order, tv_replayNum, tv_PayAcount, tv_hbNo;
    private RelativeLayout rl_EventRoot;

    /**
     * Stays true until the first DATA_SET_OK event. It makes sure the bottom fragment is added
     * only once, and it holds back the refetch in onResume until the first load is done.
     */
    private boolean isFirst = true;

    private ShareHelper umengShare;
    private UserPrefs share;
    /**
     * Filled by getShareMsg; a share tap uses only the first entry.
     */
    private ArrayList<ShareBean> shareBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_detail;
    }

    @Override
    protected void initView() {
        getWindow().setBackgroundDrawable(null);
        setTitleHidden(true);

        share = new UserPrefs(this);
        umengShare = new ShareHelper(this, this);

        mContext = this;

        // A non-empty ID extra takes priority, and the launching URI is checked only when it is
        // empty.
        id = getIntent().getStringExtra("ID");

        if (TextUtils.isEmpty(id)) { //判断是否从外部唤起
            Uri dataParam = getIntent().getData();
            if (dataParam != null) {
                id = dataParam.getQueryParameter("ID");
                isStartInfo = false;
            }
        } else {
            // getExtras() cannot be null here, because a non-empty ID extra was just read from the
            // intent.
            isStartInfo = getIntent().getExtras().getBoolean("isStartInfo", false);
        }

        Logger.debug(TAG, "商品ID=" + id);

        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);
        main_content = findViewById(R.id.main_content);

        rl_EventRoot = findViewById(R.id.rl_EventRoot);
        iv_eventImge = findViewById(R.id.iv_eventImge);
        iv_favorits = findViewById(R.id.iv_favorits);
        tv_replayNum = findViewById(R.id.tv_replayNum);
        tv_PayAcount = findViewById(R.id.tv_PayAcount);
        tv_hbNo = findViewById(R.id.tv_hbNo);
        tv_hbNo.setOnClickListener(this);
        findViewById(R.id.iv_Close).setOnClickListener(this);

        findViewById(R.id.tv_consultation).setOnClickListener(this);
        tv_order = findViewById(R.id.tv_order);
        tv_order.setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        iv_favorits.setOnClickListener(this);
        rl_EventRoot.setOnClickListener(this);

        CouponDetailTopPage fragment = new CouponDetailTopPage();
        getSupportFragmentManager().beginTransaction().add(R.id.first, fragment).commit();

        // commit() only schedules the transaction, so this listener is already set before the
        // fragment runs. A refresh from the top fragment replaces couponDetail and runs
        // setPageData again, the same as a fetched detail does.
        fragment.setListener(new CouponDetailTopPage.PageRefreshListener() {
            @Override
            public void onRefresh(Order detail) {
                couponDetail = detail;
                setPageData(detail);
            }
        });

        // Registering lets onEventMainThread receive the DATA_SET_OK and payment strings;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // -1 is treated as no connection, matching the no-network toast in the retry handler. NETWORK_LOADING
        // is set whenever a load starts and NETWORK_ERROR whenever loading cannot proceed.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            loadData();
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }

        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载数据
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    loadData();
                } else {
                    ToastUtil.showToast(mActivity, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * Sends the detail and share requests together. Their replies arrive independently, so a share
     * tap does nothing until the share list has been filled.
     */
    private void loadData() {
        getCouponDetail(id);
        getShareMsg(id);
    }

    private void setPageData(Order bean) {
        // The Order is posted before any view is filled, so other subscribers receive it on every
        // refresh, not only the first.
        EventBus.getDefault().post(bean);
        tv_replayNum.setText("￥" + bean.getPrepayment());

        // Both prices arrive as strings holding integer text. For example, preferPrice "500" and
        // prepayment "100" give 400, shown as "￥400".
        int SpreadJe = Integer.parseInt(bean.getPreferPrice()) - Integer.parseInt(bean.getPrepayment());

        tv_PayAcount.setText("￥" + SpreadJe);
        // Only the flag "1" selects the icon; any other value clears it.
        if (bean.getIsFavorite().equals("1")) {
            iv_favorits.setSelected(true);
        } else {
            iv_favorits.setSelected(false);
        }

        // The banner is hidden only when the ad image URL is exactly the empty string.
        if (!"".equals(bean.getAdImgUrl())){
            ImageLoader.display(bean.getAdImgUrl(),iv_eventImge,R.color.default_pic);
            rl_EventRoot.setVisibility(View.VISIBLE);
        }else {
            rl_EventRoot.setVisibility(View.GONE);
        }

        int zxb = Integer.parseInt(bean.getUserZXB());
        int needZxb = Integer.parseInt(bean.getZXB());

        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");

        // A logged-in user whose coin balance is at or below the required amount sees the recharge
        // prompt in place of the ad banner, and the order button turns grey. For example, userZXB
        // 50 against ZXB 80 shows the prompt. A guest always gets the active button colour.
        if (zxb <= needZxb && !"".equals(userId)){
            tv_hbNo.setVisibility(View.VISIBLE);
            rl_EventRoot.setVisibility(View.GONE);
            tv_order.setBackgroundColor(getResources().getColor(R.color.color_c1c1c1));
        }else {
            tv_hbNo.setVisibility(View.GONE);
            tv_order.setBackgroundColor(getResources().getColor(R.color.color_ff6985));
        }
        // The tracking payload pairs the stored user ID, or the device IMEI for a guest, with the
        // current item ID; the product URL is the configured base URL followed by the item ID.
        String obj = "{\"userid\":\"" + (TextUtils.isEmpty(userId)?DeviceInfo.imei:userId) + "\", \"itemsId\":\"" + id + "\"}";
        String productDetailUrl = AppConfig.productDetailUrl + this.id;
        Logger.debug(TAG,obj+">strUrl:"+productDetailUrl);
        YWTrackUtil.updateExtraInfo("", obj, null);
        setYWTrackTitleAndUrl(bean.getTitle(), productDetailUrl);
    }

    /**
     * Only state "1" is displayed. Any other state, or an empty result, closes the screen with the
     * off-shelf toast. A failure with a body shows its message, and with no detail held yet, or
     * without a body, the layout shows NETWORK_ERROR so the user can tap to retry.
     */
    private void getCouponDetail(String couponID) {
        String userId = share.getUserId();

        CouponDetailRequest request = new CouponDetailRequest(mContext, userId, couponID);
        request.sendRequst(new JRequestListener<Order>() {
            @Override
            public void onRequSuccess(ReturnData<Order> json) {
                if (json != null && json.getData().size() != 0) {
                    // getSingleData is read only after the data list is known to be non-empty.
                    couponDetail = json.getSingleData();
                    if (couponDetail.getState().equals("1")) {
                        setPageData(couponDetail);
                    } else {
                        finish();
                        ToastUtil.showToast(mContext, "该产品已下架");
                    }
                } else {
                    finish();
                    ToastUtil.showToast(mContext, "该产品已下架");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Order> json) {
                if (json != null) {
                    ToastUtil.showToast(mContext, json.getMsg());
                    if (couponDetail == null) {
                        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    }
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The stored user ID is read on every click. An empty value means no one is logged in, and
        // the favorite and order taps then open LoginSelectActivity with last=5.
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        switch (v.getId()) {
            case R.id.iv_favorits:
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else {
                    if (couponDetail != null) {
                        // The flag held on couponDetail picks the request: "0" sends an add and
                        // any other value sends a cancel. The flag itself changes only after a
                        // successful reply.
                        if (couponDetail.getIsFavorite().equals("0")) {
                            getAddFavorits(id);
                        } else {
                            getCancleFavorits(id);
                        }
                    }
                }
                break;
            case R.id.tv_consultation:
                //咨询
                ChatLauncher.getInstance().startChatWithDetail(mContext, id);
                break;
            case R.id.tv_order:
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else {
                    if (couponDetail != null) {
                        // Ordering needs a balance at least equal to the required coins. For
                        // example, 80 against 80 opens the order screen, while 50 against 80 shows
                        // a toast with the balance of 50 formatted into it.
                        if (Integer.valueOf(couponDetail.getUserZXB()) >= Integer.valueOf(couponDetail.getZXB())) {
                            Intent intent = new Intent(this, CouponOrderActivity.class);
                            intent.putExtra("CouponDetail", couponDetail);
                            intent.putExtra("ID", id);
                            startActivity(intent);
                        } else {
                            String msg = String.format(
                                    this.getResources().getString(R.string.coupon_currency_unmeet),
                                    couponDetail.getUserZXB());
                            ToastUtil.showToast(mContext, msg);
                        }
                    }
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_share:
                // Sharing needs both a loaded detail and at least one share entry; otherwise the
                // tap does nothing.
                if (couponDetail != null && shareBeans.size() > 0) {
                    ShareBean msgShare = shareBeans.get(0);
                    umengShare.shareBean(msgShare);
                }
                break;
            case R.id.tv_hbNo:    //咨询币不足去充值
                Intent intent = new Intent(mContext, MoneyActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("title", getResources().getString(R.string.mine_money));
                startActivity(intent);
                break;

            case R.id.rl_EventRoot:
                // The decoded ad URL is split on "&" into pairs and each pair on "=". For example,
                // "AdId=12&PostType=3" gives AdId 12 and PostType 3. A pair with no "=" maps its
                // key to "", and a later duplicate key overwrites the earlier one.
                if (!TextUtils.isEmpty(couponDetail.getAdUrl())) {
                    Logger.debug(TAG, "adurl:" + couponDetail.getAdUrl());
                    String adurl = UrlUtil.decode(couponDetail.getAdUrl());
                    Logger.debug(TAG, "adurl222:" + adurl);
                    String[] split = adurl.split("&");
                    Map<String, String> map = new HashMap<String, String>();
                    for (int i = 0; i < split.length; i++) {
                        String k_v = split[i];
                        String[] split1 = k_v.split("=");
                        map.put(split1[0], split1.length > 1 ? split1[1] : "");
                    }

                    String adID_key = map.get("AdId");
                    String pType_key = map.get("PostType");
                    String postId = map.get("PostId");

                    // AdId is passed as TableInfoId together with PostType, and a key missing from
                    // the URL gives a null extra.
                    Intent intent1 = new Intent(mContext, ForumDetailActivity.class);
                    intent1.putExtra("PostType", pType_key);
                    intent1.putExtra("TableInfoId", adID_key);
                    intent1.putExtra("typeJump", "");
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A screen started with isStartInfo sends the user to the guide or home screen, depending
        // on login, before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isStartInfo) {
                if (LoginManager.getInstance().isLogin()) {
                    Navigation.startGuideActivity(mContext);
                } else {
                    Navigation.startHomeActivity(mContext);
                }
            }
            CouponDetailActivity.this.finish();
        }
        // super.onKeyDown still runs, both after the finish on back and for every other key.
        return super.onKeyDown(keyCode, event);
    }


    public void onEventMainThread(String event) {
        // Only the first DATA_SET_OK hides the loading layout and attaches the bottom fragment
        // with whatever couponDetail is held at that moment; later DATA_SET_OK events are ignored.
        if ("DATA_SET_OK".equals(event) && isFirst) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
            main_content.setVisibility(View.VISIBLE);
            if (isFirst) {
                CouponDetailBotPage fragment = new CouponDetailBotPage();
                Bundle bundle = new Bundle();
                bundle.putSerializable("CouponInfo", couponDetail);
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.second, fragment).commit();
            }
            isFirst = false;
        } else if ("pay".equals(event)) {
            finish();
        } else if ("weixinpay".equals(event)) {
            finish();
        }
    }

    private void getAddFavorits(String couponID) {
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        AddFavoriteRequest request = new AddFavoriteRequest(mContext, userId, couponID, "0");
        request.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> json) {
                // Only errCode 0 counts as added. The icon and the couponDetail flag then agree on
                // "1".
                if (json.getErrCode() == 0) {
                    ToastUtil.showToast(mContext, "收藏成功");
                    iv_favorits.setSelected(true);
                    couponDetail.setIsFavorite("1");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> json) {
                if (json != null) {
                    ToastUtil.showToast(mContext, json.getMsg());
                }
                // An add is sent only from the "0" state, which setPageData shows unselected, so
                // clearing the selection keeps the icon matching that state.
                iv_favorits.setSelected(false);
            }
        });
    }

    private void getCancleFavorits(String couponID) {
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        CancelFavoriteRequest request = new CancelFavoriteRequest(mContext, userId, couponID, "0");
        request.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> json) {
                // Works like the add path: only errCode 0 switches the icon and the flag back to
                // "0", and a failure leaves both unchanged.
                if (json.getErrCode() == 0) {
                    ToastUtil.showToast(mContext, "取消收藏");
                    iv_favorits.setSelected(false);
                    couponDetail.setIsFavorite("0");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> json) {
                if (json != null) {
                    ToastUtil.showToast(mContext, json.getMsg());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        //不是首次刷新
        if (!isFirst) {
            getCouponDetail(id);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将结果转交给分享SDK
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    //获取分享信息
    private void getShareMsg(String ID) {
        ShareMessageRequest request = new ShareMessageRequest(mContext, "2", ID);
        request.sendRequst(new JRequestListener<ShareBean>() {
            @Override
            public void onRequSuccess(ReturnData<ShareBean> json) {
                // Clearing before refilling makes a retry replace the list rather than append to
                // it. A null or empty reply leaves the list empty, which turns off sharing.
                shareBeans.clear();
                if (json != null) {
                    if (json.getData().size() != 0) {
                        shareBeans.addAll(json.getData());
                    }
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<ShareBean> json) {

            }
        });
    }
}
