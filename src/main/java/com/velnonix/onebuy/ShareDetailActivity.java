/*
 * Shows one shared post. It reads a share id from the intent and requests that share's detail. It
 * parses the JSON reply into a share, a trade and a commodity name, then fills the header texts
 * and the HTML body, and builds one ImageView for each comma-separated image URL. The loading
 * layout switches between loading, error, no-data and hidden states, and tapping it retries the
 * request while the network type is not NONE. The response callback sets the share and trade
 * fields, and click listeners read them later. Image clicks open a picture viewer at the tapped
 * index, and the analytics agent is told of each resume and pause.
 */
package com.velnonix.onebuy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.app.AppConfig;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.forum.PictureShowActivity;
import com.velnonix.onebuy.api.ShareApi;
import com.velnonix.onebuy.bean.Share;
import com.velnonix.onebuy.bean.ShareDetail;
import com.velnonix.onebuy.bean.Trade;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.StringUtil;
import com.velnonix.util.TimeUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoadUtil;
import com.velnonix.util.UrlUtil;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.JsonUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.htmltextview.HtmlTextView;
import com.velnonix.webview.WebOnebuyActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShareDetailActivity extends BaseActivity {

    private Context mContext;
    private ImageView circleImg_head;
    private TextView tv_nickname;
    private TextView tv_time;
    private TextView tv_prize;
    private TextView num;
    private TextView join_count;
    private TextView tv_luckey_num;
    private TextView tv_publish_time;

    private TextView to_detail;

    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;

    private HtmlTextView tvDetailContent;

    /**
     * Taken once from DeviceInfo in initView; it caps each image's width and is the target width
     * when onLoadingComplete stretches a narrow bitmap.
     */
    private int screenWidth;

    private LinearLayout llQuImag;

    /**
     * Holds the image URLs in the same order as the index tags on the image views, and is passed
     * whole to the picture viewer; each response clears and refills it, so index i always names
     * the i-th URL.
     */
    private ArrayList<String> imgList = new ArrayList<>();

    /**
     * Set only inside the response callback; the body text and image list are read from it.
     */
    Share share;

    private String title;


    /**
     * Set only inside the response callback; the avatar and participation-detail listeners read it
     * when clicked, not when they are registered.
     */
    Trade trade;
    private String shareId;

    private String yymgUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_detail_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("晒单详情");
        // Read from the stored preferences group once per initView and compared with the target
        // user's id in the avatar listener.
        yymgUserId = (String) PreferenceUtil.getValue(mContext, "com.velnonix.infor", "yymg_userId", "");
        screenWidth = DeviceInfo.screenWidth;

        main_content = (RelativeLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);

        circleImg_head= (ImageView)findViewById(R.id.circleImg_head);
        tv_nickname = (TextView)findViewById(R.id.tv_nickname);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_prize = (TextView)findViewById(R.id.tv_prize);
        num = (TextView)findViewById(R.id.num);
        join_count =(TextView)findViewById(R.id.join_count);
        tv_luckey_num = (TextView)findViewById(R.id.tv_luckey_num);
        tv_publish_time = (TextView)findViewById(R.id.tv_publish_time);
        to_detail =(TextView)findViewById(R.id.to_detail);
        llQuImag = (LinearLayout) findViewById(R.id.postQuestion_linear_img);
        tvDetailContent = (HtmlTextView) findViewById(R.id.postQuestion_tv_detailContent);

        // The same id is passed unchanged to every request, including retries from the loading
        // layout.
        shareId=getIntent().getStringExtra("shareId");

        circleImg_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user=trade.getTargetUser();
                // The current user's own avatar does not open a user space
                if(user==null||user.getId().equals(yymgUserId))
                {
                    return;
                }
                Intent intent=new Intent(mContext, WebOnebuyActivity.class);
                // Builds the user-space page URL with the target user's id as the userId query
                // value, and passes the nickname as the page title.
                intent.putExtra("url", AppConfig.yymgoWebUrl+"index/user_space.html?userId="+user.getId());
                intent.putExtra("title",user.getNickName());
                startActivity(intent);

            }
        });

    }

    @Override
    protected void initData() {
        // A currentType of NONE is handled as having no network, so no request is sent and only the
        // offline state is shown.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getShareDetail(shareId);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        // Retry path: a tap on the loading layout repeats the request only while a network type
        // other than NONE is reported; otherwise it shows a toast and stays in the error state.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    getShareDetail(shareId);
                } else {
                    ToastUtil.showResource(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * Sends one request for the given share; the callback either fills every view and shows the
     * content, or shows the no-data state when the reply body is empty.
     */
    private void getShareDetail(String shareId ) {
        ShareApi.getInstance(mContext).loadShare(shareId, new ResponseResult() {
            @Override
            public void result(int code, String msg, String data, int pageIndex, int totalPage) {
                if (!TextUtils.isEmpty(data)) {
                    // Each reply replaces share, trade and title as a whole, so listeners
                    // registered earlier see the newest objects.
                    ShareDetail detail= JsonUtil.parseObject(data,ShareDetail.class);
                    share=detail.getShareDetail();
                    trade=detail.getTradeDetail();
                    title=detail.getCommName();

                    // Each trade and share field is null-checked on its own, so a missing value
                    // leaves that view with its layout default.
                    if(trade.getTargetUser()!=null) {
                        ImageLoadUtil.displayImage(trade.getTargetUser().getHeadImg(), circleImg_head, R.drawable.default_avatar);
                        tv_nickname.setText(trade.getTargetUser().getNickName());
                    }
                    if(share.getCreateTime()!=null) {
                        // The creation time arrives as a string and is parsed as a long before
                        // formatting; a value that is not a decimal number makes Long.valueOf
                        // throw NumberFormatException.
                        tv_time.setText(TimeUtil.formatTime(Long.valueOf(share.getCreateTime())));
                    }

                    tv_prize.setText("获奖商品: "+title);
                    if(trade.getTradeNo()!=null) {
                        num.setText("期号: " + trade.getTradeNo());
                    }
                    if(trade.getOrderCount()!=null) {
                        join_count.setText("本期参与: "+trade.getOrderCount());
                    }
                    if(trade.getTargetCode()!=null) {
                        tv_luckey_num.setText("幸运号码: "+trade.getTargetCode());
                    }
                    if(trade.getCloseTime()!=null) {
                        tv_publish_time.setText("揭晓时间: "+trade.getCloseTime());
                    }
                    // The listener is registered again on every reply, which replaces the previous
                    // one.
                    to_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(mContext, WebOnebuyActivity.class);
                            // The URL extra is added only when both the trade number and the
                            // target user are present; otherwise the web activity starts with the
                            // title extra alone.
                            if(trade.getTradeNo()!=null && trade.getTargetUser()!=null) {
                                // Example: user id 42 and trade number 7 give the query
                                // "?userid=42&tradeno=7" on the trade-codes page.
                                intent.putExtra("url", AppConfig.yymgoWebUrl + "index/user_trade_codes.html?userid=" + trade.getTargetUser().getId()+"&tradeno="+ trade.getTradeNo());
                            }
                            intent.putExtra("title","参与详情");
                            startActivity(intent);
                        }
                    });

                    if (share.getShareText() != null) {
                        tvDetailContent.setHtmlFromString(UrlUtil.formatHtml(share.getShareText()), false);
                    }
                    // Views and URLs are cleared before rebuilding, so a repeated reply does not
                    // duplicate images, and each tag i still matches imgList entry i.
                    llQuImag.removeAllViews();
                    imgList.clear();
                    // Example: "a.jpg,b.jpg" yields two image views, tagged 0 and 1, with imgList
                    // holding the same two URLs.
                    List<String> imgs= StringUtil.splitToList(share.getImgUrls(),",");
                    // Top margin of 8 dp converted to pixels for the current screen density.
                    int dimen = DensityUtil.dip2px(mContext, 8);
                    int width = screenWidth;
                    for (int i = 0; i < imgs.size(); i++) {
                        ImageView imageView = new ImageView(mContext);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        lp.setMargins(0, dimen, 0, 0);
                        imageView.setLayoutParams(lp);

                        // The bitmap arrives later through simpleImageLoading, which may replace
                        // the layout params set above.
                        ImageLoadUtil.displayImageWithListener(imgs.get(i),imageView,R.color.default_pic,simpleImageLoading);
                        // The tag carries the image index for the picture viewer
                        imageView.setTag(i);
                        // The width is capped at the screen width and the height at five screen
                        // widths; with adjustViewBounds the view keeps the image's aspect ratio
                        // inside those caps, e.g. 1080 px wide gives at most 5400 px high.
                        imageView.setMaxWidth(width);
                        imageView.setMaxHeight(width * 5);
                        imageView.setAdjustViewBounds(true);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        imgList.add(imgs.get(i));
                        imageView.setOnClickListener(new ImageClickListener());
                        llQuImag.addView(imageView);
                    }

                }

                // An empty reply hides the main content and shows no-data; any other reply hides
                // the loading layout and shows the content.
                if (TextUtils.isEmpty(data)) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
            }

            // A failure shows the error state, from which a tap retries.
            @Override
            public void onRequFail(int code, String msg) {
                mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * Only onLoadingComplete adds behaviour; the start and failure callbacks just delegate to the
     * superclass.
     */
    private SimpleImageLoadingListener simpleImageLoading = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Stretch images narrower than the screen to full width, keeping the aspect ratio
            if (loadedImage != null) {
                int w = screenWidth;
                if (loadedImage.getWidth() < w) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.width = w;
                    // Float division keeps the ratio exact, e.g. screen 1080 and bitmap 540x300
                    // give 1080/540*300 = 600 px height.
                    lp.height = (int) ((float) w / loadedImage.getWidth() * loadedImage.getHeight());
                    // The new params replace those set when the view was built, so the 8 dp top
                    // margin has to be applied again.
                    lp.setMargins(0, DensityUtil.dip2px(mContext, 8), 0, 0);
                    view.setLayoutParams(lp);
                }
            }
            super.onLoadingComplete(imageUri, view, loadedImage);
        }
    };

    /**
     * Opens the picture viewer with the tapped view's index and the full URL list, so the viewer
     * can page through every image of the share.
     */
    private class ImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the Integer index stored when the view was built in the image loop.
            Integer currentIndex = (Integer) v.getTag();
            Intent intent = new Intent(mContext, PictureShowActivity.class);
            intent.putExtra("currentIndex", currentIndex);
            intent.putStringArrayListExtra("imageUrls", imgList);
            mContext.startActivity(intent);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent can track time spent on this
        // screen.
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

}
