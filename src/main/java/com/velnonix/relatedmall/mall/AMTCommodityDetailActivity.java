/*
 * Activity that shows one mall commodity, fetched by the id passed in the intent. The product is
 * drawn in a header view on a pull-to-refresh list, and the user can favorite it, share it, chat
 * with its service account, add it to the cart or buy it. initView builds and wires the views, and
 * initData reads the id and calls loadData. loadData fires the detail and share-message requests
 * independently, so they can complete in either order. The detail reply fills couponDetail, which
 * the share, favorite, chat, cart and buy handlers all need before they act. The favorite state is
 * the "0"/"1" string in couponDetail, kept in step with the favorite icon and label. While
 * offline, LoadingNetworkLayout shows an error state, and tapping it retries.
 */
package com.velnonix.relatedmall.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennenor.ChatLauncher;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.AddAttentionRequest;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.request.ShareMessageRequest;
import com.velnonix.entity.DoctorOnline;
import com.velnonix.entity.ShareBean;
import com.velnonix.forum.ShareHelper;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.relatedmall.BeautyCartItemCheckInterface;
import com.velnonix.relatedmall.ShoppingCartActivity;
import com.velnonix.relatedmall.request.GetCommodityDetailRequest;
import com.velnonix.relatedmall.adapter.AMTAdapter;
import com.velnonix.relatedmall.entity.AmtCommdityInfo;
import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.view.DialogUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.htmltextview.HtmlTextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class AMTCommodityDetailActivity extends BaseActivity implements View.OnClickListener, BeautyCartItemCheckInterface {

    private TextView title;

    /**
     * Handed to AMTAdapter. The product itself is drawn in the header view built by getHeaderView,
     * not in these rows.
     */
    private List<AmtCommdityInfo> listPublish = new ArrayList<>();
    private PullToRefreshListView pullToRefreshListView;
    private ListView refresh_list;

    private HtmlTextView tv_content;
    private View main_content;
    private TextView tv_order;
    private View headView;
    private AMTAdapter adapter;
    private ImageView headImg;
    private TextView tv_favorits;
    private TextView preferPrice;
    private TextView marketPrice;
    private TextView sale_count;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private DoctorOnline doctorOnline;
    private ImageView iv_favorits;
    private ImageView mall_title_back;
    private ImageView mall_title_share;
    private ImageView mall_title_car;
    private Context mContext;
    private static final String TAG = AMTCommodityDetailActivity.class.getName();
    /**
     * Read from the "CommodityId" extra, defaulting to 0 when absent. It is sent as a string to
     * the detail, share and favorite requests.
     */
    private int commodityId;
    /**
     * Stays null until a detail request succeeds, and buttons that use it are no-ops before then.
     * It is put into intents as an extra, so OrderRelate travels as a Parcelable.
     */
    private OrderRelate couponDetail;
    private TextView tv_prepaid;

    /**
     * Refilled on each successful share-message reply. Sharing uses only its first entry.
     */
    private ArrayList<ShareBean> shareBeans = new ArrayList<>();
    /**
     * Supplies the user id for the detail request. onClick and showData read the id from
     * PreferenceUtil instead.
     */
    private UserPrefs share;
    private ShareHelper umengShare;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_amt_commodity_detail_layout;
    }

    @Override
    protected void initView() {

        // The default title is hidden because the layout carries its own back, share and cart
        // icons, wired in initTitle.
        setTitleHidden(true);
        share = new UserPrefs(this);
        mContext = this;
        initTitle();

        main_content = findViewById(R.id.main_content);

        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_listview);
        refresh_list = pullToRefreshListView.getRefreshableView();

        // headView is null only before getHeaderView runs, so the header is added once. It is
        // added before setAdapter, which older Android versions require for header views. The
        // false flag makes the header non-selectable.
        if (headView == null) {
            refresh_list.addHeaderView(getHeaderView(), null, false);
        }

        // Only pulling down is enabled. The pull-up callback merely ends the refresh animation.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        adapter = new AMTAdapter(mContext, listPublish);
        refresh_list.setAdapter(adapter);

        //收藏
        tv_favorits = (TextView) findViewById(R.id.tv_favorits);
        iv_favorits = (ImageView) findViewById(R.id.iv_favorits);

        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_prepaid = (TextView) findViewById(R.id.tv_prepaid);

        tv_prepaid.setOnClickListener(this);
        findViewById(R.id.ll_favorits).setOnClickListener(this);
        findViewById(R.id.ll_consultation).setOnClickListener(this);
        tv_order.setOnClickListener(this);

    }

    private void initTitle() {
        mall_title_back = (ImageView) findViewById(R.id.mall_title_back);
        mall_title_share = (ImageView) findViewById(R.id.mall_title_share);
        mall_title_car = (ImageView) findViewById(R.id.mall_title_car);

        mall_title_back.setOnClickListener(this);
        mall_title_share.setOnClickListener(this);
        mall_title_car.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // With no extra given, the id is 0 and that id is still requested.
        commodityId = getIntent().getIntExtra("CommodityId", 0);

        Logger.debug(TAG, "commodityId:" + commodityId);

        umengShare = new ShareHelper(this, this);

        // Online, the loading state shows and both requests start. Offline, the error state shows,
        // and the tap listener below retries once the network is back.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            loadData();

        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                loadData();
            }

            @Override
            public void onPullUpToRefresh() {
                stopRefresh();
            }
        });

        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    loadData();
                } else {
                    ToastUtil.showToast(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * Both requests are sent on each load or pull-down; neither waits for the other.
     */
    private void loadData() {
        getCommodityDetail(String.valueOf(commodityId));
        getShareMsg(String.valueOf(commodityId));
    }

    /**
     * Inflates the header and caches its child views in fields, which showData later fills.
     */
    private View getHeaderView() {
        headView = View.inflate(this, R.layout.amt_commodity_head_layout, null);

        headImg = (ImageView) headView.findViewById(R.id.coupon_detail_headimg);
        title = (TextView) headView.findViewById(R.id.coupon_detail_tv_type);
        preferPrice = (TextView) headView.findViewById(R.id.coupon_detail_tv_couponprice);
        marketPrice = (TextView) headView.findViewById(R.id.coupon_detail_tv_originalprice);
        // setFlags replaces every paint flag, so anti-aliasing is passed along with strike-through
        // to keep the text smooth.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
        tv_content = (HtmlTextView) headView.findViewById(R.id.tv_circle_content);

        sale_count = (TextView) headView.findViewById(R.id.sale_count);

        return headView;
    }

    private void getCommodityDetail(final String commodityId) {

        String userId = share.getUserId();
        new GetCommodityDetailRequest(mContext, userId, commodityId).sendRequst(new JRequestListener<OrderRelate>() {
            @Override
            public void onRequSuccess(ReturnData<OrderRelate> result) {

                // The refresh spinner is stopped whatever the outcome.
                stopRefresh();

                // A null reply or empty data list means the product is gone. The toast says it is
                // off the shelf, and the activity finishes even if an earlier load had succeeded.
                if (result != null && result.getData().size() != 0) {
                    couponDetail = result.getSingleData();
                    showData();
                } else {
                    ToastUtil.showToast(mContext, "该产品已下架");
                    finish();
                }

                // couponDetail is still null only if no load has ever succeeded. Then NODATA is
                // shown; otherwise the loading layer is hidden and the content revealed.
                if (couponDetail == null) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<OrderRelate> result) {
                stopRefresh();
                // With a server reply its message is shown and, if no detail is held yet, the
                // same state as the offline path is used, so a tap retries.
                // Without one, the same state as the offline path is used.
                if (result != null) {
                    ToastUtil.showToast(mContext, result.getMsg());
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
    public void onClick(View view) {

        int id = view.getId();
        // Both values are read on every click. An empty user id means not logged in, and each
        // action that needs login sends the user to LoginSelectActivity instead.
        String userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        String userName = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserName", "");

        // Rapid repeat taps are dropped first. Every button except back is then ignored while
        // offline.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        } else if (NetworkType.currentType == NetworkType.NONE && id != R.id.mall_title_back) {
            ToastUtil.showToast(mContext, getString(R.string.no_network));
            return;
        }

        switch (id) {
            case R.id.mall_title_back:

                finish();

                break;

            case R.id.mall_title_car:
                // The cart opens without waiting for the detail load, as long as the user is
                // logged in.
                if (!TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    // Every login redirect in this class passes the same "last" value.
                    intent.putExtra("last", 5);
                    startActivity(intent);

                }

                break;

            case R.id.mall_title_share:

                // Tapping does nothing until both the detail and at least one share bean have
                // loaded.
                if (couponDetail != null) {

                    if (shareBeans.size() > 0) {
                        ShareBean shareBean = shareBeans.get(0);

                        umengShare.shareBean(shareBean);
                    }
                }

                break;

            case R.id.ll_favorits://加入收藏
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else {
                    if (couponDetail != null) {
                        // "0" means not yet favorited, so a favorite is added; any other value
                        // cancels it. "7" is the favorite type sent with the commodity id.
                        if (couponDetail.getIsFavorite().equals("0")) {
                            getAddFavorits(userId, userName, "7", String.valueOf(commodityId));
                        }else {
                            getCancleFavorits(userId , "7" , String.valueOf(commodityId));
                        }
                    }
                }
                break;
            case R.id.ll_consultation://咨询客服

                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else {

                    if (couponDetail != null) {

                        String customAccount = couponDetail.getCustomAccount();
                        // Chat opens only when the detail carries a non-empty service account.
                        if (!TextUtils.isEmpty(customAccount)) {
                            ChatLauncher.getInstance().startChatWithUserInfo(mContext, customAccount, "");
                        }
                    }
                }
                break;

            case R.id.tv_prepaid://加入购物车

                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else {
                    if (couponDetail != null) {
                        // Add-to-cart and buy-now open the same screen with the same parcelled
                        // detail. Only the "fromType" text, "加入购物车" here, tells them apart.
                        Intent intent = new Intent(mContext, AddShopingCarActivity.class);
                        intent.putExtra("Commodity", couponDetail);
                        intent.putExtra("fromType", "加入购物车");
                        startActivity(intent);
                    }
                }

                break;

            case R.id.tv_order://立即购买

                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(mContext, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    startActivity(intent);
                } else {

                    if (couponDetail != null) {
                        // Same launch as add-to-cart, but with "fromType" set to "立即购买".
                        Intent intent = new Intent(mContext, AddShopingCarActivity.class);
                        intent.putExtra("Commodity", couponDetail);
                        intent.putExtra("fromType", "立即购买");
                        startActivity(intent);
                    }
                }

                break;

            default:
                break;
        }

    }

    //加入收藏
    private void getAddFavorits(String userId, String userName, String favoriteType, String Id) {
        // When errCode is 0, the icon and label switch to favorited and couponDetail is set to
        // "1", so the next tap cancels. On failure the view reverts to the unfavorited look, but
        // couponDetail is left as it was.
        new AddAttentionRequest(mContext,userId,userName,favoriteType,Id).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> result) {

                if (result.getErrCode() == 0) {
                    ToastUtil.showToast(mContext , "收藏成功");
                    iv_favorits.setImageResource(R.drawable.icon_mall_check);
                    tv_favorits.setText("已收藏");
                    couponDetail.setIsFavorite("1");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.showToast(mContext , result.getMsg());
                }
                iv_favorits.setImageResource(R.drawable.icon_mall_uncheck);
                tv_favorits.setText("收藏");
            }
        });
    }

    //取消收藏
    private void getCancleFavorits(String userId , String favoriteType , String Id) {
        // When errCode is 0, the view shows unfavorited and couponDetail is set to "0", so the
        // next tap adds again. On failure only the server message is toasted, and the icon and
        // state are unchanged.
        new CancelAttentionRequest(mContext,userId,favoriteType,Id).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> result) {
                if (result.getErrCode() == 0) {
                    ToastUtil.showToast(mContext , "取消收藏");
                    iv_favorits.setImageResource(R.drawable.icon_mall_uncheck);
                    tv_favorits.setText("收藏");
                    couponDetail.setIsFavorite("0");
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<String> result) {
                if (result != null) {
                    ToastUtil.showToast(mContext , result.getMsg());
                }
            }
        });
    }
    /**
     * Fills the header from couponDetail and is called only after it is set. Prices go through
     * format string resources, and the sale count string is parsed as HTML.
     */
    private void showData() {

        ImageLoader.displayImage(couponDetail.getDetailImg(), headImg, R.color.default_pic);
        title.setText(couponDetail.getCommodity_name());
        preferPrice.setText(String.format(getResources().getString(R.string.coupon_price), couponDetail.getCheap_price()));
        marketPrice.setText(String.format(getResources().getString(R.string.coupon_originalprice), couponDetail.getReference_price()));
        sale_count.setText(Html.fromHtml(getResources().getString(R.string.sale_count, couponDetail.getTotalCount())));
        String id = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        // The buy button's background is recolored only when a user is logged in at the time the
        // data is shown.
        if (!TextUtils.isEmpty(id)) {
            tv_order.setBackgroundColor(getResources().getColor(R.color.color_ff6985));
        }
        // Only "1" shows the favorited look; any other value shows unfavorited. This matches the
        // click handler, which treats only "0" as not favorited.
        if (couponDetail.getIsFavorite().equals("1")) {
            iv_favorits.setImageResource(R.drawable.icon_mall_check);
            tv_favorits.setText("已收藏");
        } else {
            iv_favorits.setImageResource(R.drawable.icon_mall_uncheck);
            tv_favorits.setText("收藏");
        }
        tv_content.setHtmlFromString(couponDetail.getStoragedetails(), false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng analytics calls are paired in onResume and onPause to mark the page's visible
        // span.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so share flows it started receive their
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    /**
     * Called from both callbacks of the detail request and from pull-up, so the list never stays
     * stuck in the refreshing state.
     */
    private void stopRefresh() {
        pullToRefreshListView.onRefreshComplete(false, true);
    }

    @Override
    public void cartItemChange(int cartItemId, int position, boolean isChecked) {

    }

    @Override
    public void cartItemDetlete(int cartItemId, int position, boolean isChecked) {

    }

    @Override
    public void itemCountChanged(int position, int count) {
        // Shows the tip that 10 is the maximum once the count reaches 10. For example, 10 shows it
        // and 9 does not.
        if (count >= 10) {
            DialogUtil.showTipDialog(mActivity, "亲，该商品最多购买10个哦");
        }
    }

    /**
     * 获取分享信息
     */
    private void getShareMsg(final String article_id) {
        // Asks for share data of type "9" for this commodity. On success the list is cleared
        // before refilling, so an empty reply leaves sharing disabled. A failure keeps whatever
        // beans an earlier reply left.
        new ShareMessageRequest(mContext, "9", article_id).sendRequst(new JRequestListener<ShareBean>() {
            @Override
            public void onRequSuccess(ReturnData<ShareBean> result) {

                shareBeans.clear();
                if (result != null && result.getData().size() != 0) {
                    shareBeans.addAll(result.getData());
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception ex, ReturnData<ShareBean> result) {

            }
        });
    }
}
