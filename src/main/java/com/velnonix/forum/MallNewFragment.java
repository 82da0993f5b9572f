/*
 * Builds the mall home screen: a pull-to-refresh product list whose header holds hot ads, an
 * AiMeiTao entry, three project slots, a horizontal category strip, a preferred-items section and
 * special-subject rows, with a footer linking to the full category list. initView builds the views
 * and adapters, then initData starts loadData, which fires seven independent requests. Each
 * request fills its own list in place and rebuilds or notifies its part of the header, and every
 * one of their callbacks calls stopRefresh. Only the product list response moves the loading
 * layout out of its loading state. A "circles" string event over EventBus rereads the city and
 * reloads the city-dependent parts, and taps on ads and subjects open detail screens and upload
 * click counts.
 */
package com.velnonix.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.ChatLauncher;
import com.velnonix.adapter.CirleItemAdapter;
import com.velnonix.adapter.MallNewAdapter;
import com.velnonix.adapter.MallSpeclalAdapter;
import com.velnonix.adapter.rvadapter.MultiItemTypeAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.GetAdsByEnameRequest;
import com.velnonix.request.GetAllClassRequest;
import com.velnonix.request.MallSubjectRequest;
import com.velnonix.request.ProductListRequest;
import com.velnonix.request.MallZiSubjectRequest;
import com.velnonix.request.ClickAdRequest;
import com.velnonix.request.ClickSpecialSubjectRequest;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.entity.Ads;
import com.velnonix.entity.MallItemObject;
import com.velnonix.entity.MallPlasticType;
import com.velnonix.mall.CouponActivity;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.mall.MallClassifyActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.relatedmall.request.GetIsShowAiMeiTaoRequest;
import com.velnonix.relatedmall.mall.AiMeiTaoMallActivity;
import com.velnonix.search.CitySelectActivity;
import com.velnonix.search.SearchActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.AnimHelper;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.StringUtil;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.UrlUtil;
import com.velnonix.view.DragView;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.layercomponent.GuideBuilder;
import com.velnonix.view.layercomponent.GuideLayer;
import com.velnonix.view.layercomponent.component.BootLayerOnClickListener;
import com.velnonix.view.layercomponent.component.FirstGuideComponent;
import com.velnonix.view.layercomponent.component.SecondGuideComponent;
import com.velnonix.webview.WebShareActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapters and click handlers read hotAds, classTypeData, disCountData, mallListData and the other
 * data lists by index, so those lists are refilled in place with clear and addAll and never
 * reassigned.
 */
public class MallNewFragment extends BaseFragment {

    private final static String TAG = MallNewFragment.class.getName();
    /**
     * Set to the host activity in initView and used for adapters, requests, intents and toasts, so
     * it is null until initView has run.
     */
    private Context mContext;
    /**
     * 分类ID，初始为0
     */
    public static String classId = "0";
    /**
     * 选择城市
     */
    private String selectCitis = "";
    /**
     * Shows the selected city, or 全国 when none is saved. Tapping it opens the city picker, and a
     * "circles" event rewrites it.
     */
    private TextView province_tv;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * The inner ListView of pullToRefreshListView. Headers, footer, adapter, item clicks and the
     * jump to the top are all set on it.
     */
    private ListView refresh_list;
    /**
     * Shown while the user scrolls back up past the first rows and hidden while scrolling down.
     * Tapping it jumps to position 0.
     */
    private ImageView btn_return_top;
    /**
     * Floating chat entry, made visible only once the product list has data. Its drag-view click
     * starts the service chat.
     */
    private DragView btn_consultation;
    private UserPrefs sharePre;
    /**
     * The pairs iv_ad1/iv_ad1_1 and iv_ad2/iv_ad2_2 show the same two hot ads and share one click
     * case each. iv_project1 to 3 show the first three entries of mallZiSubjData.
     */
    private ImageView iv_ad1, iv_ad2, iv_mall_amt, iv_project1, iv_project2, iv_project3, iv_refresh,iv_ad1_1,iv_ad2_2;
    private TextView tv_project1, tv_project2, tv_project3;
    /**
     * Ads from the app_mall_hot request. Only indexes 0 and 1 are displayed and clickable, and
     * onClickView checks the size before reading either.
     */
    private List<Ads> hotAds = new ArrayList<>();
    private MallNewAdapter mallAdapter;
    /**
     * ll_ads1 and ll_ads2 are switched against each other by the AiMeiTao flag. The Root layouts
     * hide whole header sections when their data is empty, and the Info layouts are refilled with
     * inflated rows.
     */
    private LinearLayout ll_ads1, ll_ads2,ll_projectRoot,ll_preferredRoot,ll_speclalRoot,ll_preferredInfo,ll_specialInfo;
    /**
     * Target highlighted by the second guide step.
     */
    private RelativeLayout rl_refresh;
    private CirleItemAdapter cirleItemAdapter;

    /**
     * Backing list of cirleItemAdapter. getAllClass clears and refills it, and the strip's click
     * handler reads it by position.
     */
    private List<MallPlasticType> classTypeData = new ArrayList<>();
    /**
     * Preferred items rebuilt into ll_preferredInfo. The ID of the last item is sent as the page
     * argument when the refresh icon's animation ends.
     */
    private List<MallItemObject> disCountData = new ArrayList<>();
    /**
     * Backing list of mallAdapter. Whether it is empty after a product response decides between
     * the NODATA and HIDE_LAYOUT loading states.
     */
    private List<MallItemObject> mallListData = new ArrayList<>();
    /**
     * Covers the page with a loading, error or no-data state until the product list arrives.
     * Tapping it retries loadData when a network is available.
     */
    private LoadingNetworkLayout mLoadingNetworkLayout;
    /**
     * Content area that gainCouponList makes visible once products have arrived.
     */
    private View main_content;
    /**
     * Assigned on first inflation, so initView's null checks add each of them to the list only
     * once.
     */
    private View headerView,bottomView;
    //当前是否显示微整形，1为显示，0为不显示
    private int isShowAiMeiTao ;
    //标记是已经加载了引导页
    private boolean isLayerBeauty;
    /**
     * Special subjects. setSpecialData appends a type-1 MallItemObject to each non-empty coupon
     * list, so the last position of each row stands for the subject itself.
     */
    final ArrayList<Ads> specialData = new ArrayList<Ads>();
    /**
     * Subjects behind the three project slots. Entries past index 2 are received but not shown.
     */
    private ArrayList<Ads> mallZiSubjData=new ArrayList<Ads>();
    /**
     * Horizontal category strip inside the header, bound once to cirleItemAdapter in
     * setClassTypeData.
     */
    private RecyclerView hl_allClassInfo;
    /**
     * Passed as isRefresh so the hot-ad and product lists are cleared before new results are
     * added, instead of being appended to.
     */
    private final boolean REFRESH=true;
    /**
     * Built once in initAnim. Its end callback requests the next preferred items.
     */
    private RotateAnimation animRotate;
    /**
     * First visible position stored at the last direction change while past the top rows. It is
     * compared with the new value to tell scrolling up from scrolling down.
     */
    private int lastVisibleItemPosition=0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall;
    }

    /**
     * Must run before initData. It creates the adapters, the header views and the rotation
     * animation that the request callbacks and click handlers use.
     */
    @Override
    protected void initView() {
        mContext = getActivity();
        sharePre = new UserPrefs(mContext);
        // The saved city is the location filter of every city-dependent request until a "circles"
        // event changes it.
        selectCitis = sharePre.getSelectCity();
        //主要内容视图，网络请求成功后显示
        main_content = mContentView.findViewById(R.id.main_content);

        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        btn_return_top = (ImageView) mContentView.findViewById(R.id.btn_return_top);
        btn_consultation = (DragView) mContentView.findViewById(R.id.btn_consultation);
        btn_consultation.setOnDragViewClickListener(new DragView.onDragViewClickListener() {
            @Override
            public void onDragViewClick() {
                ChatLauncher.getInstance().startServiceChat(mContext);
            }
        });
        btn_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setListViewPos(0);
            }
        });
        // The adapter keeps mallListData itself, which gainCouponList refills in place before
        // calling notifyDataSetChanged.
        mallAdapter = new MallNewAdapter(mContext, mallListData);
        pullToRefreshListView = (PullToRefreshListView) mContentView.findViewById(R.id.prl_listview);

        //商城首页全国搜索框
        mContentView.findViewById(R.id.search_textview).setOnClickListener(this);
        province_tv = (TextView) mContentView.findViewById(R.id.province_tv);
        province_tv.setOnClickListener(this);
        //显示定位好的城市
        if (!TextUtils.isEmpty(selectCitis)) {
            province_tv.setText(selectCitis);
        }else{
            //当定位没定好时，设置成全国
            province_tv.setText("全国");
        }
        refresh_list = pullToRefreshListView.getRefreshableView();
        // Only pull-down is enabled and the pull-up callback below is empty. Products are only
        // ever requested with page "0".
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        // headerView is assigned inside getHeaderView, so the check adds the header once. Header
        // and footer are added as non-selectable, so onItemClick does not fire for them.
        if (headerView == null)
            refresh_list.addHeaderView(getHeaderView(), null, false);
        if (bottomView == null)
            refresh_list.addFooterView(getFootView(), null, false);
        refresh_list.setAdapter(mallAdapter);
        refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, CouponDetailActivity.class);
                // Subtracting 2 maps the list position to an index in mallListData. The header
                // view added above is one of the rows ahead of the first product.
                intent.putExtra("ID", mallListData.get(position-2).getID());
                mContext.startActivity(intent);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Offline only triggers a warning. The requests below are still sent, and their
                // fail callbacks end the refresh.
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                }
                // The same seven requests as loadData, so pulling down reloads every header
                // section and the product list.
                getIsShowAiMeiTao();
                getMallHotAds(REFRESH);
                getMallZiSubjectData();
                getAllClass();
                getDisCountData("0", classId, "", selectCitis);
                getSpecialData("", selectCitis);
                gainCouponList("0", classId, "", selectCitis, REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Until the list's last visible position reaches 3, the button stays hidden. Past
            // that, a smaller first-visible index than the stored one means scrolling up and shows
            // the button, and a larger one hides it. An equal index returns early without storing
            // anything. Example: stored 6, now 5, so the button is shown and 5 is stored.
            if(refresh_list.getLastVisiblePosition()>=3){
                if(firstVisibleItem>lastVisibleItemPosition){
                            btn_return_top.setVisibility(View.GONE);
                }else if(firstVisibleItem<lastVisibleItemPosition){
                    btn_return_top.setVisibility(View.VISIBLE);
                }else {
                    return;
                }
                lastVisibleItemPosition=firstVisibleItem;
            }else{
                btn_return_top.setVisibility(View.GONE);
            }

            }
        });
        // Must exist before any tap on iv_refresh or tv_change, since onClickView starts this
        // animation.
        initAnim();
    }

    @Override
    protected void initData() {
        // A currentType of NONE is treated as offline. In that case nothing is requested until the
        // loading layout is tapped.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            loadData();
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType != NetworkType.NONE) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    loadData();
                } else {
                    ToastUtil.showRes(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });

        // Registered here and unregistered in onDestroy. onEventMainThread receives String events
        // while registered.
        EventBus.getDefault().register(this);
    }

    /**
     * The seven requests run without waiting for each other, so their callbacks can arrive in any
     * order. Each fills only its own list and calls stopRefresh.
     */
    private void loadData() {
        getIsShowAiMeiTao();
        getMallHotAds(REFRESH);
        getMallZiSubjectData();
        getAllClass();
        // classId is static, so a value set anywhere on the class applies to this instance too. It
        // starts at "0".
        getDisCountData("0", classId, "", selectCitis);
        getSpecialData("", selectCitis);
        gainCouponList("0", classId, "", selectCitis, REFRESH);
    }

    /**
     * Inflates the header and stores its views in fields for the request callbacks, routes their
     * clicks to onClickView and binds the category strip. It is called once, from initView.
     */
    private View getHeaderView() {
        headerView = View.inflate(mContext, R.layout.fragment_mall_header_layout, null);
        ll_ads2 = (LinearLayout) headerView.findViewById(R.id.ll_ads2);
        iv_ad1 = (ImageView) headerView.findViewById(R.id.iv_ad1);
        iv_ad2 = (ImageView) headerView.findViewById(R.id.iv_ad2);
        ll_ads1 = (LinearLayout) headerView.findViewById(R.id.ll_ads1);
        iv_mall_amt = (ImageView) headerView.findViewById(R.id.iv_mall_amt);
        iv_ad1_1 = (ImageView) headerView.findViewById(R.id.iv_ad1_1);
        iv_ad2_2 = (ImageView) headerView.findViewById(R.id.iv_ad2_2);
        //整合
        ll_projectRoot=(LinearLayout)headerView.findViewById(R.id.ll_projectRoot);
        iv_project1 = (ImageView) headerView.findViewById(R.id.iv_project1);
        iv_project2 = (ImageView) headerView.findViewById(R.id.iv_project2);
        iv_project3 = (ImageView) headerView.findViewById(R.id.iv_project3);
        tv_project1 = (TextView) headerView.findViewById(R.id.tv_project1);
        tv_project2 = (TextView) headerView.findViewById(R.id.tv_project2);
        tv_project3 = (TextView) headerView.findViewById(R.id.tv_project3);
        rl_refresh = (RelativeLayout) headerView.findViewById(R.id.rl_refresh);
        ll_preferredRoot=(LinearLayout)headerView.findViewById(R.id.ll_preferredRoot);
        ll_preferredInfo=(LinearLayout)headerView.findViewById(R.id.ll_preferredInfo);
        iv_refresh=(ImageView)headerView.findViewById(R.id.iv_refresh);
        // tv_change and iv_refresh share a case in onClickView. Both start the rotation whose end
        // loads more preferred items.
        headerView.findViewById(R.id.tv_change).setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        hl_allClassInfo=(RecyclerView)headerView.findViewById(R.id.hl_allClassInfo);
        ll_speclalRoot=(LinearLayout)headerView.findViewById(R.id.ll_speclalRoot);
        ll_specialInfo=(LinearLayout)headerView.findViewById(R.id.ll_specialInfo);
        iv_mall_amt.setOnClickListener(this);
        iv_ad1.setOnClickListener(this);
        iv_ad2.setOnClickListener(this);
        iv_ad1_1.setOnClickListener(this);
        iv_ad2_2.setOnClickListener(this);
        iv_project1.setOnClickListener(this);
        iv_project2.setOnClickListener(this);
        iv_project3.setOnClickListener(this);
        tv_project1.setOnClickListener(this);
        tv_project2.setOnClickListener(this);
        tv_project3.setOnClickListener(this);
        // Binds the strip while classTypeData may still be empty. getAllClass later fills that
        // list and notifies the adapter.
        setClassTypeData();
        return headerView;
    }
    /**
     * The footer link opens MallClassifyActivity with the current static classId and the name 全部.
     */
    private View getFootView(){
        bottomView=View.inflate(mContext,R.layout.item_mall_footview,null);
        //查看更多
        bottomView.findViewById(R.id.tv_seeMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,MallClassifyActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("className", "全部");
                startActivity(intent);
            }
        });
        return bottomView;
    }
    //微整合项目三个
    private void setMallZiSubjectData(){
        //先设置成默认的背景颜色
        iv_project1.setBackgroundColor(getResources().getColor(R.color.bg_white));
        iv_project2.setBackgroundColor(getResources().getColor(R.color.bg_white));
        iv_project3.setBackgroundColor(getResources().getColor(R.color.bg_white));
        tv_project1.setText("");
        tv_project2.setText("");
        tv_project3.setText("");
        // Only indexes 0 to 2 have a slot. With two entries the third slot keeps the white reset
        // above and empty text, and a fourth entry is skipped.
        for(int i=0;i<mallZiSubjData.size();i++){
            Ads  ads=mallZiSubjData.get(i);
            if(i==0){
            ImageLoader.displayImage(ads.getPicUrl(),iv_project1,R.color.bg_white);
                tv_project1.setText(ads.getTitle());
            }else if(i==1){
                ImageLoader.displayImage(ads.getPicUrl(),iv_project2,R.color.bg_white);
                tv_project2.setText(ads.getTitle());
            }else if(i==2){
                ImageLoader.displayImage(ads.getPicUrl(),iv_project3,R.color.bg_white);
                tv_project3.setText(ads.getTitle());
            }
        }
    }
    /**
     * The adapter holds classTypeData itself and the click reads the same list by position, so
     * both stay in step as long as the list is only changed in place.
     */
    private void setClassTypeData() {
        cirleItemAdapter = new CirleItemAdapter(mContext, classTypeData);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hl_allClassInfo.setLayoutManager(mLayoutManager);
        hl_allClassInfo.setAdapter(cirleItemAdapter);
        cirleItemAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                MallPlasticType item=classTypeData.get(position);
                Intent intent = new Intent(mContext, MallClassifyActivity.class);
                intent.putExtra("classId", item.getPlasticClassId());
                intent.putExtra("className", item.getClassName());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
    /**
     * An empty disCountData hides the section. Otherwise every old row is removed and one inflated
     * row per item is added. getDisCountData only calls this with a non-empty list.
     */
    private void setPreferredData(){
    if(disCountData.size()==0){
        ll_preferredRoot.setVisibility(View.GONE);
         }else{
        ll_preferredRoot.setVisibility(View.VISIBLE);
        ll_preferredInfo.removeAllViews();
        for(int i=0;i<disCountData.size();i++) {
            final MallItemObject item = disCountData.get(i);
            View view=View.inflate(mContext,R.layout.item_mall_preferred,null);
            ImageView iv_mallImage=(ImageView)view.findViewById(R.id.iv_mallImage);
            TextView tv_mallTitle=(TextView)view.findViewById(R.id.tv_mallTitle);
            TextView tv_mallHospName=(TextView)view.findViewById(R.id.tv_mallHospName);
            TextView tv_mallPrice=(TextView)view.findViewById(R.id.tv_mallPrice);
            final View v_preline=view.findViewById(R.id.pre_line);
            TextView tv_beforPri=(TextView)view.findViewById(R.id.tv_beforPri);
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
            // market price is drawn crossed out.
            tv_beforPri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
             TextView tv_orderCount=(TextView)view.findViewById(R.id.tv_orderCount);
             RelativeLayout rl_discount=(RelativeLayout)view.findViewById(R.id.rl_discount);
             TextView tv_discoutNum=(TextView)view.findViewById(R.id.tv_discoutNum);
            ImageLoader.displayImage(item.getImgUrl(),iv_mallImage,R.color.default_pic);
            tv_mallTitle.setText(item.getTitle());
            tv_mallHospName.setText(item.getHospitalName());
            tv_mallPrice.setText(item.getPreferPrice());
            tv_beforPri.setText("￥"+item.getMarketPrice());
            // The badge is hidden for "10" and "0" and shown for any other discount value.
            if(!"10".equals(item.getDiscount())&&!"0".equals(item.getDiscount())){
                rl_discount.setVisibility(View.VISIBLE);
                String   discountNum=item.getDiscount()+" 折";
                SpannableString spannableString=new SpannableString(discountNum);
                // Both spans end one character short, so the number and the space are bold at 22
                // px while 折 keeps the view's style. For "8.5 折" (length 5) the spans end at 4 and
                // cover "8.5 ".
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,discountNum.length()-1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(22),0,discountNum.length()-1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tv_discoutNum.setText(spannableString);
            }else{
                rl_discount.setVisibility(View.GONE);
            }
            tv_orderCount.setText(item.getOrderCount());
            //最后一条线隐藏
            if(i==disCountData.size()-1){
                // With only the last row's divider hidden, dividers sit between rows and not below
                // the section.
                v_preline.setVisibility(View.GONE);
            }
            //条目点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final per iteration, so each row's listener opens its own product.
                    Intent intent=new Intent(mContext, CouponDetailActivity.class);
                    intent.putExtra("ID",item.getID());
                    startActivity(intent);
                }
            });
            ll_preferredInfo.addView(view);
        }
         }
    }
    /**
     * Builds one row per subject, each a banner picture over a horizontal coupon strip. It runs
     * only right after specialData is refilled from a response, because the loop appends to each
     * subject's coupon list.
     */
    private void setSpecialData(){
        ll_specialInfo.removeAllViews();
        for(int i=0;i<specialData.size();i++){
        final Ads ads=specialData.get(i);
        // Adds a type-1 placeholder after the coupons of a non-empty list. With three coupons the
        // list grows to four, and position 3 is the placeholder. Subjects without coupons get
        // none.
        if(specialData.get(i).getCouponList().size()!=0){
            MallItemObject mallItemObject = new MallItemObject();
            mallItemObject.setType(1);
            ads.getCouponList().add(mallItemObject);
        }
            View view=View.inflate(mContext,R.layout.item_mall_special_info,null);
            ImageView iv_speclal=(ImageView)view.findViewById(R.id.iv_speclal);
            RecyclerView hl_mallHorInfo=(RecyclerView)view.findViewById(R.id.re_mallHorInfo);
            ImageLoader.displayImage(ads.getPicUrl(),iv_speclal,R.color.default_pic);
            final ArrayList<MallItemObject> coupons= specialData.get(i).getCouponList();
            MallSpeclalAdapter adapter=new MallSpeclalAdapter(mContext,coupons);
            LinearLayoutManager manager=new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            hl_mallHorInfo.setLayoutManager(manager);
            hl_mallHorInfo.setAdapter(adapter);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The last position is the placeholder added above, so it opens the subject
                    // page just as the banner does. Every other position opens that coupon's
                    // detail.
                    if(position==coupons.size()-1){
                        specialOnClick(ads);
                    }else{
                        Intent intent=new Intent(mContext, CouponDetailActivity.class);
                        intent.putExtra("ID",ads.getCouponList().get(position).getID());
                        startActivity(intent);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            iv_speclal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    specialOnClick(ads);
                }
            });
            ll_specialInfo.addView(view);
        }
    }
    /**
     * 获取微整活动是否开始或结束
     */
    private void getIsShowAiMeiTao() {
        new GetIsShowAiMeiTaoRequest(mContext).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                //0 隐藏，1显示
                isShowAiMeiTao = data.getIsShow();
                // The stored flag is read again by gainCouponList before showing the guide. A
                // value of 1 shows ll_ads1 with the AiMeiTao picture, and any other value shows
                // ll_ads2.
                if (isShowAiMeiTao == 1) {
                    //活动开启
                    ll_ads1.setVisibility(View.VISIBLE);
                    ll_ads2.setVisibility(View.GONE);
                    ImageLoader.displayImage(data.getImgUrl(), iv_mall_amt, R.color.default_pic);
                } else {
                    //活动没有开启
                    ll_ads1.setVisibility(View.GONE);
                    ll_ads2.setVisibility(View.VISIBLE);
                }
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> data) {
                // A failure without a response body shows no toast, and the refresh still ends.
                if (data != null)
                    ToastUtil.show(mContext, data.getMsg());
                stopRefresh();
            }
        });
    }

    /**
     * 商城首页推荐广告 获取热门活动
     */
    private void getMallHotAds(final boolean isRefresh) {
        String current = "2";
        new GetAdsByEnameRequest(mContext, "app_mall_hot", current, "").sendRequst(new JRequestListener<Ads>() {
            @Override
            public void onRequSuccess(ReturnData<Ads> data) {
                // With isRefresh true the old ads are dropped even when the response turns out
                // empty.
                if (isRefresh) {
                    hotAds.clear();
                }
                if (data != null && data.getData().size() != 0) {
                    // Each link is normalised with StringUtil.formatLinkUrl before it is stored,
                    // so adsItemClick parses the formatted form.
                    for (int i = 0; i < data.getData().size(); i++) {
                        Ads ads = data.getData().get(i);
                        //处理跳转链接
                        ads.setLinkUrl(StringUtil.formatLinkUrl(ads.getLinkUrl()));
                        hotAds.add(ads);
                    }
                    Logger.debug(TAG, "hotads:" + hotAds.toString());
                    // Index 0 goes to both iv_ad1 and iv_ad1_1, so whichever ad row the AiMeiTao
                    // flag shows has the picture.
                    ImageLoader.displayImage(hotAds.get(0).getPicUrl(), iv_ad1, R.color.default_pic);
                    ImageLoader.displayImage(hotAds.get(0).getPicUrl(), iv_ad1_1, R.color.default_pic);
                    // A response with a single ad leaves the second pair of views untouched.
                    if (hotAds.size() > 1) {
                        ImageLoader.displayImage(hotAds.get(1).getPicUrl(), iv_ad2, R.color.default_pic);
                        ImageLoader.displayImage(hotAds.get(1).getPicUrl(), iv_ad2_2, R.color.default_pic);
                    }
                }
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Ads> data) {
                if (data != null)
                    ToastUtil.show(mContext, data.getMsg());
                stopRefresh();
            }
        });
    }
    /**
     * 获取自主整合
     * 三个
     */
    private void getMallZiSubjectData() {
        new MallZiSubjectRequest(mContext).sendRequst(new JRequestListener<Ads>() {
            @Override
            public void onRequSuccess(ReturnData<Ads> data) {
                // Cleared before the check, so an empty response hides the project section and
                // leaves no stale entry for onClickView to open.
                mallZiSubjData.clear();
                if (data.getData() != null && data.getData().size() != 0) {
                    mallZiSubjData.addAll(data.getData());
                    setMallZiSubjectData();
                    ll_projectRoot.setVisibility(View.VISIBLE);
                }else{
                    ll_projectRoot.setVisibility(View.GONE);
                }
                stopRefresh();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Ads> data) {
                if (data != null)
                    ToastUtil.show(mContext, data.getMsg());
                stopRefresh();
            }
        });
    }

    /**
     * 获取魅力之选数据
     */
    private void getDisCountData(String currentPage,String ProductClass, String range, String locationCity) {
        // Uses the same ProductListRequest class as gainCouponList, but with different fixed
        // arguments and sendRequst instead of postRequst. currentPage is "0" on load and the last
        // item's ID after the refresh animation.
        new ProductListRequest(mContext,currentPage,"2",range,locationCity,ProductClass,"0",true,"","").sendRequst(new JRequestListener<MallItemObject>() {
            @Override
            public void onRequSuccess(ReturnData<MallItemObject> data) {
                // Unlike the other sections, an empty response leaves disCountData and the rows
                // already on screen untouched.
                if (data.getData() != null && data.getData().size() != 0) {
                    disCountData.clear();
                    disCountData.addAll(data.getData());
                    setPreferredData();
                }
                stopRefresh();
            }
            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<MallItemObject> data) {
                if (data != null)
                    ToastUtil.show(mContext, data.getMsg());
                stopRefresh();
            }
        });
    }
    /**
     * 获取全部分类的信息
     */
    private void getAllClass(){
     // Results feed the horizontal strip bound in setClassTypeData. The request takes no city or
     // class filter.
     new GetAllClassRequest(mContext).sendRequst(new JRequestListener<MallPlasticType>() {
         @Override
         public void onRequSuccess(ReturnData<MallPlasticType> data) {
             // Cleared before the check. The strip adapter is notified on every successful response.
             classTypeData.clear();
                 if (data != null && data.getData().size() != 0) {
                     classTypeData.addAll(data.getData());
                     Logger.debug(TAG, "部位：" + classTypeData.toString());
                 }
             cirleItemAdapter.notifyDataSetChanged();
             stopRefresh();
         }
         @Override
         public void onRequFail(boolean isNetError, Exception e, ReturnData<MallPlasticType> data) {
             if (data != null)
                 ToastUtil.show(mContext, data.getMsg());
             stopRefresh();
         }
     });
    }
    /**
     * 获取专题数据
     */
    private void getSpecialData(String pageIndex,String area){
        // area receives the selected city. Both callers pass an empty pageIndex.
        new MallSubjectRequest(mContext,pageIndex,area).sendRequst(new JRequestListener<Ads>() {
            @Override
            public void onRequSuccess(ReturnData<Ads> data) {
                // Cleared before the check, so an empty response hides the section. setSpecialData
                // runs only on this fresh data.
                specialData.clear();
                    if (data.getData() != null && data.getData().size() != 0) {
                        specialData.addAll(data.getData());
                        setSpecialData();
                        ll_speclalRoot.setVisibility(View.VISIBLE);
                    }else{
                        ll_speclalRoot.setVisibility(View.GONE);
                    }
                stopRefresh();
            }
            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Ads> data) {
                if (data != null)
                    ToastUtil.show(mContext, data.getMsg());
                stopRefresh();
            }
        });
    }
    /**
     * 获取优惠券每项的内容
     *
     * @param ProductClass 分类ID
     * @param isRefresh    是否刷新
     */
    private void gainCouponList(String currentPage, String ProductClass, String range, String locationCity, final boolean isRefresh) {
        // This response alone decides whether the page leaves the loading state. An empty list
        // sets NODATA; otherwise HIDE_LAYOUT is set and the content and chat button are shown.
        new ProductListRequest(mContext, currentPage, "20", range, locationCity, ProductClass, "-1", true, "", "").postRequst(new JRequestListener<MallItemObject>() {
            @Override
            public void onRequSuccess(ReturnData<MallItemObject> data) {
                // isRefresh is true at every call site, so each response replaces the product list
                // rather than extending it.
                if (isRefresh) {
                    mallListData.clear();
                }
                if (data.getData() != null && data.getData().size() != 0) {
                    mallListData.addAll(data.getData());
                }
                if (mallListData.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                    btn_consultation.setVisibility(View.VISIBLE);
                    // isShowAiMeiTao is read as it stands now. The flag request runs on its own,
                    // so the guide starts only if that response has already set the flag to 1.
                    if (isShowAiMeiTao == 1)
                        initLayer();
                }
                // Notified on both branches, so an emptied list is redrawn as well.
                mallAdapter.notifyDataSetChanged();
                stopRefresh();
            }
            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<MallItemObject> data) {
                if (data != null)
                    ToastUtil.show(mContext, data.getMsg());
                stopRefresh();
            }
        });
    }

    /**
     * Views registered with setOnClickListener(this) arrive here by id. Fast repeated taps are
     * dropped, and when offline every case is replaced by a toast, including the city picker and
     * search.
     */
    @Override
    protected void onClickView(View v, int id) {
        if (!ClickUtil.isFastClick()) {
            if (NetworkType.currentType == NetworkType.NONE) {
                ToastUtil.show(mContext, getString(R.string.no_network));
            } else {
                switch (id) {
                    case R.id.iv_ad1_1:
                    // Each ad is reachable from two views that share one case through
                    // fall-through. The size checks cover responses with fewer than two ads.
                    case R.id.iv_ad1:
                        if (hotAds.size() > 0) {
                            adsItemClick(hotAds.get(0));
                        }
                        break;
                    case R.id.iv_ad2_2:
                    case R.id.iv_ad2:
                        if (hotAds.size() > 1) {
                            adsItemClick(hotAds.get(1));
                        }
                        break;
                    case R.id.province_tv:
                        //选择城市页面
                        Intent intent = new Intent(getActivity(), CitySelectActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.search_textview:
                        Intent SearchIntent = new Intent(mContext, SearchActivity.class);
                        mContext.startActivity(SearchIntent);
                        break;
                    case R.id.iv_mall_amt:
                        startActivity(new Intent(mContext, AiMeiTaoMallActivity.class));
                        break;
                    case R.id.iv_project1:
                        //微整形项目第一个
                    case R.id.tv_project1:
                        // Slots map to mallZiSubjData indexes 0, 1 and 2, each guarded by a size
                        // check because a slot can be blank.
                        if(mallZiSubjData.size()>0){
                            specialOnClick(mallZiSubjData.get(0));
                        }
                        break;
                    //微整形项目第二个
                    case R.id.iv_project2:
                    case R.id.tv_project2:
                        if(mallZiSubjData.size()>1){
                            specialOnClick(mallZiSubjData.get(1));
                        }
                        break;
                    //微整形项目第三个
                    case R.id.iv_project3:
                    case R.id.tv_project3:
                        if(mallZiSubjData.size()>2){
                            specialOnClick(mallZiSubjData.get(2));
                        }
                        break;
                    // Only starts the rotation. The preferred-items request goes out from the
                    // animation's end callback in initAnim.
                    case R.id.iv_refresh:
                    case R.id.tv_change:
                    //开始动画
                    iv_refresh.startAnimation(animRotate);
                        break;
                }
            }
        }
    }
    /**
     * Opens the subject in WebShareActivity with isSpecialSubject set, then uploads a click count
     * unless the id is empty. The count result is only logged.
     */
    private void specialOnClick(Ads ads){
        Intent intent = new Intent(mContext, WebShareActivity.class);
        intent.putExtra("ads", ads);
        intent.putExtra("isSpecialSubject", true);
        startActivity(intent);
        if (!"".equals(ads.getId())) {
            specialClickCount(ads.getId());
        }
    }
    //广告跳转事件
    private void adsItemClick(Ads ads) {
        // Routes by adType: "1" opens a post (type "8" in the ask screen, others in the forum
        // screen), "2" a product parsed from the link, "3" the coupon list, "5" and "6" the ask
        // detail screen with typeJump "1" or "2", and any other value a web page.
        if ("1".equals(ads.getAdType())) {
            if ("8".equals(ads.getPostType())) {
                Intent itemintent = new Intent();
                itemintent.setClass(mContext, AskPlasticPostDetailActivity.class);
                itemintent.putExtra("PostType", ads.getPostType());
                itemintent.putExtra("TableInfoId", ads.getAdId());
                itemintent.putExtra("typeJump", "");
                startActivity(itemintent);
            } else {
                Intent itemintent = new Intent();
                itemintent.setClass(mContext, ForumDetailActivity.class);
                itemintent.putExtra("PostType", ads.getPostType());
                itemintent.putExtra("TableInfoId", ads.getAdId());
                itemintent.putExtra("typeJump", "");
                startActivity(itemintent);
            }
        } else if ("2".equals(ads.getAdType())) {
            // A type-2 ad with an empty link opens nothing, but its click is still counted below.
            if (!TextUtils.isEmpty(ads.getLinkUrl())) {
                // The query is split on "&", then on "=". A pair without a value maps to an
                // empty string. A value that itself contains "=" is cut at that sign.
                // For "AppType=2&ProductId=123", ProductId is "123".
                String str = UrlUtil.getUrlParams(ads.getLinkUrl());
                String[] strs = str.split("&");
                Map<String, String> mapStr = new HashMap<String, String>();
                for (int i = 0; i < strs.length; i++) {
                    String[] str1 = strs[i].split("=");
                    mapStr.put(str1[0], str1.length > 1 ? str1[1] : "");
                }
                String AppType = mapStr.get("AppType");
                String ProductId = mapStr.get("ProductId");
                Intent intent = new Intent(mContext, CouponDetailActivity.class);
                intent.putExtra("ID", ProductId);
                startActivity(intent);
            }
        } else if ("3".equals(ads.getAdType())) {
            //优惠券页面
            startActivity(new Intent(mContext, CouponActivity.class));
        } else if ("5".equals(ads.getAdType())) {
            Intent intentS = new Intent(mContext, AskPlasticDetailActivityNew.class);
            intentS.putExtra("adId", ads.getAdId());
            intentS.putExtra("typeJump", "1");
            startActivity(intentS);
        } else if ("6".equals(ads.getAdType())) {
            Intent intentS = new Intent(mContext, AskPlasticDetailActivityNew.class);
            intentS.putExtra("adId", ads.getAdId());
            intentS.putExtra("typeJump", "2");
            startActivity(intentS);
        } else {
            Intent intent = new Intent(mContext, WebShareActivity.class);
            intent.putExtra("ads", ads);
            startActivity(intent);
        }
        // Every ad type reaches this count, which is sent only when the id is non-empty.
        if (!TextUtils.isEmpty(ads.getId())) {
            adsClickCount(ads.getId());
        }
    }

    /**
     * EventBus 接收信息
     */
    public void onEventMainThread(String str) {
        Logger.debug(TAG, "event:" + str);
        // Only "circles" is handled, and other strings are just logged. The label shows the
        // selected city, but a selection ending in 全国 makes the requests carry the located city
        // instead.
        if ("circles".equals(str)) {
            selectCitis = sharePre.getSelectCity();
            province_tv.setText(sharePre.getSelectCity());
            if (selectCitis.endsWith("全国")) {
                selectCitis = sharePre.getLocationCity();
            } else {
                selectCitis =sharePre.getSelectCity();
            }
            Logger.debug(TAG, "event>selectCitis:" + selectCitis);
            // Reloads only the subject, preferred, special and product sections. The hot ads,
            // categories and AiMeiTao flag keep their current values.
            getMallZiSubjectData();
            getDisCountData("0", classId, "", selectCitis);
            getSpecialData("", selectCitis);
            gainCouponList("0", classId, "", selectCitis, REFRESH);
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    private void stopRefresh() {
        // Called by every callback of the seven load requests, so the pull indicator ends at the
        // first response to arrive, not the last.
        pullToRefreshListView.onRefreshComplete(false, true);
    }

    private void setListViewPos(int pos) {
        // List positions count header rows, so position 0 scrolls to the very top rather than to
        // the first product.
        refresh_list.setSelection(pos);
    }

    /**
     * 专题点击次数上传
     */
    private void specialClickCount(String ID) {
        // Both outcomes are only logged, with no retry or toast.
        new ClickSpecialSubjectRequest(mContext, ID).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                Logger.error(TAG, "专题点击次数上传成功");
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> data) {
                Logger.error(TAG, "专题点击次数上传失败");
            }
        });
    }

    /**
     * 广告点击次数
     */
    private void adsClickCount(String ID) {
        // Logs success and failure alike, with no retry or toast.
        new ClickAdRequest(mContext, ID).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> data) {
                Logger.error(TAG, "广告点击次数上传成功");
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> data) {
                Logger.error(TAG, "广告点击次数上传失败");
            }
        });
    }
    private void initAnim() {
        // Rotates iv_refresh from 0 to 360 degrees. At the end the preferred section is requested
        // again with the last item's ID as the page argument, and a non-empty response replaces
        // the shown rows. The callback reads the last element, so disCountData must hold at least
        // one item.
        animRotate = AnimHelper.getInstance().createRotateAnimation(300, 1,0f, 360f, new AnimHelper.AnimationListener() {
            @Override
            public void animStart(Animation animation) {
            }

            @Override
            public void animEnd(Animation animation) {
                iv_refresh.clearAnimation();
                getDisCountData(disCountData.get(disCountData.size()-1).getID(), classId, "", selectCitis);
            }

            @Override
            public void animRepeat(Animation animation) {
            }
        });
    }
    //商城界面引导页布局
    private GuideLayer guide;
    /**
     * Kept in fields so the guide components' dismiss callbacks can close the layer that created
     * them.
     */
    private GuideLayer guide1;
    //初始化引导页
    private void initLayer() {
        // The stored flag becomes true only when the second guide step closes, so leaving during
        // the first step shows the guide again on a later load.
        isLayerBeauty = (boolean) PreferenceUtil.get(mContext, "com.velnonix.infor.protocol", "layer_guide_mall_beauty", false);
        if (!isLayerBeauty) {
            // Waits for the next layout pass so iv_mall_amt and rl_refresh have positions before
            // they are highlighted. The listener removes itself first, so it runs once.
            getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16. Older versions only have
                    // removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    showGuideView();
                }
            });
        }
    }

    /**
     * First guide step, highlighting the AiMeiTao entry. Its dismissal chains into
     * showRefreshGuideView.
     */
    public void showGuideView() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(iv_mall_amt).setAlpha(150).setHighlightStyle(1).setOverlayTarget(false).setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showRefreshGuideView();
            }
        });
        builder.addComponent(new FirstGuideComponent(new BootLayerOnClickListener() {
            @Override
            public void onDismiss() {
                guide.dismiss();
            }
        }));
        guide = builder.createGuide();
        // Not cancellable, so this step closes through the component's guide.dismiss() call, whose
        // onDismiss then starts the second step.
        guide.setCancelable(false);
        guide.show(getActivity());
    }

    /**
     * Second guide step, highlighting rl_refresh. This step records the guide as seen.
     */
    public void showRefreshGuideView() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(rl_refresh).setAlpha(150).setHighlightStyle(1).setHighlightPadding(5).setOverlayTarget(false).setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                PreferenceUtil.put(mContext, "com.velnonix.infor.protocol", "layer_guide_mall_beauty", true);
            }
        });
        builder.addComponent(new SecondGuideComponent(new BootLayerOnClickListener() {
            @Override
            public void onDismiss() {
                guide1.dismiss();
                // The flag is written from both the component callback and the visibility
                // callback, so either way of closing stores it. The repeated write sets the same
                // value.
                PreferenceUtil.put(mContext, "com.velnonix.infor.protocol", "layer_guide_mall_beauty", true);
            }
        }));
        guide1 = builder.createGuide();
        guide1.setCancelable(false);
        guide1.show(getActivity());
    }
}
