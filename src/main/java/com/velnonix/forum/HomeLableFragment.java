/*
 * Shows one label's feed of forum posts and ads in a scrollable list, and loads it lazily once the
 * fragment has its views and is visible. initView reads the label from the arguments and builds
 * the list, footer and adapter over the shared homeForums list. It then sets isPrepared and calls
 * lazyVisibleLoad. loadData, the retry tap set up in initData, and onEvent all go through
 * getHomePostsAndAds, whose success callback refills that list and picks the loading layout's
 * state. Taps open a post detail or route ads through homePostItemClick, which also reports the ad
 * click.
 */
package com.velnonix.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnonix.adapter.HomeForumItemAdapter;
import com.velnonix.circle.AskPlasticPostDetailActivity;
import com.velnonix.circle.CircleDetailNewActivity;
import com.velnonix.circle.plasticActivities.AskPlasticDetailActivityNew;
import com.velnonix.entity.Ads;
import com.velnonix.entity.HomeForum;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.LikeEvent;
import com.velnonix.mall.CouponActivity;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.ClickAdRequest;
import com.velnonix.request.HomePostsAndAdsRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UrlUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.LoadingNetworkLayout;
import com.velnonix.view.scrollable.ScrollAbleFragment;
import com.velnonix.webview.WebShareActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeLableFragment extends ScrollAbleFragment {


    /**
     * Tag passed to Logger when the ad click report succeeds or fails.
     */
    protected static final String TAG =HomeLableFragment.class.getName();
    private Context mContext;
    private ListView mListView;
    private HomeForumItemAdapter adapter;
    private View footerView;
    /**
     * The adapter is built over this same instance, so callbacks refill it in place with clear and
     * addAll and then call notifyDataSetChanged, rather than replacing the list.
     */
    private ArrayList<HomeForum> homeForums=new ArrayList<HomeForum>();
    private String lableName;
    private String userId;
    private String labelId;
    private LoadingNetworkLayout mLoadingNetworkLayout;

    /**
     * Set true only at the end of initView, after the views exist; the lazy load hooks check it so
     * neither touches mListView before then.
     */
    private boolean isPrepared;
    /**
     * True after any successful response, even an empty one, and false after a failure; only
     * lazyInvisibleLoad reads it.
     */
    private boolean mHasLoadedOnce;

    /**
     * Called by the footer button for labels "1" and "2"; stays null until setShowZoneMeth, and
     * while null those taps do nothing.
     */
    private showZoneMethClickListener mZoneMethClickListener;

    /**
     * The keys "lableId" and "lableName" must match the ones initView reads back.
     */
    public static HomeLableFragment newInstance(String lableId,String lableName){
        HomeLableFragment fragment=new HomeLableFragment();
        Bundle args=new Bundle();
        args.putString("lableId",lableId);
        args.putString("lableName",lableName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_lable;
    }

    @Override
    protected void initView() {
        // Unregistered in onDestroy; between the two calls onEvent receives posted events.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            labelId=(String) getArguments().get("lableId");
            lableName=(String) getArguments().get("lableName");
        }

        mContext=getActivity();
        // Read once here and reused for every request the fragment sends.
        userId = new UserPrefs(mContext).getUserId();

        mListView=(ListView) mContentView.findViewById(R.id.listView);
        mLoadingNetworkLayout = (LoadingNetworkLayout) mContentView.findViewById(R.id.ll_loading_layout);
        mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
        // The footer is added as non-selectable, so taps on it reach only its own load_more
        // listener and not onItemClick.
        mListView.addFooterView(getFootView(),null,false);
        adapter=new HomeForumItemAdapter(mContext,homeForums,labelId);
        adapter.setLableId(labelId);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so the list position indexes homeForums directly.
                HomeForum home = homeForums.get(position);
                // Type "1" opens the post by its TableInfoId, type "2" is routed as an ad, and any
                // other type does nothing.
                if(home.getType().equals("1")){
                    Intent intent = new Intent(mContext,ForumDetailActivity.class);
                    intent.putExtra("PostType",home.getPostType());
                    intent.putExtra("TableInfoId",home.getTableInfoId());
                    intent.putExtra("typeJump","");
                    startActivity(intent);
                }else if(home.getType().equals("2")){
                    homePostItemClick(home);
                }

            }
        });

        // Marking prepared and then trying the load covers a fragment that became visible before
        // its views existed, which would otherwise never load.
        isPrepared = true;
        lazyVisibleLoad();
    }

    @Override
    protected void lazyVisibleLoad() {
        // mHasLoadedOnce is not checked here, so every change to visible after setup sends a new
        // request.
        if(isPrepared && isVisible){
            loadData();
        }
    }

    @Override
    protected void lazyInvisibleLoad() {
        if(isPrepared && mHasLoadedOnce){
            // Returns to the first row when the fragment is hidden after at least one load.
            mListView.setSelection(0);
        }
    }
    @Override
    protected void initData() {
        // Tapping the loading or error layout retries the first page, or shows a toast and keeps
        // the error state when there is no network.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A currentType of NONE is treated as no network. The retry then shows the
                // no_network toast instead of sending a request.
                if (NetworkType.currentType != NetworkType.NONE) {
                    getHomePostsAndAds(userId,labelId,"0");
                } else {
                    ToastUtil.show(mContext, R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }
    /**
     * Unlike the retry tap, this path shows the error layout without a toast when there is no
     * network.
     */
    protected void loadData() {
        if (NetworkType.currentType != NetworkType.NONE) {
            getHomePostsAndAds(userId,labelId,"0");
        }else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
    }
    /**
     * Callers pass the label id as fromId and a start marker as formRegID: "0" for the first page,
     * or the last item's ID from onEvent.
     */
    private void getHomePostsAndAds(String userId,final String fromId,final String formRegID ){
        new HomePostsAndAdsRequest(mContext,userId,fromId,formRegID).sendRequst(new JRequestListener<HomeForum>() {
            @Override
            public void onRequSuccess(ReturnData<HomeForum> returnData) {
                mHasLoadedOnce = true;
                int postSize = returnData.getData().size();
                // An empty response keeps the current items; after 20 posts are shown, a reload
                // that returns 0 still leaves those 20 and hides the loading layout.
                if(returnData!=null&&postSize!=0){
                    homeForums.clear();
                    homeForums.addAll(returnData.getData());
                }
                if(homeForums.size()!=0){
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                }else{
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<HomeForum> returnData) {
                // Items already loaded stay on a failure; the error layout appears only when the
                // list is empty.
                mHasLoadedOnce = false;
                if(homeForums.size()==0){
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
            }
        });
    }



    /**
     * For labels "1" and "2" the footer asks the listener to show position 2; any other label
     * opens CircleDetailNewActivity with the label id as circleId and its name as className.
     */
    private View getFootView(){
        footerView= View.inflate(mContext, R.layout.fragment_home_footer,null);
        footerView.findViewById(R.id.load_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(labelId.equals("1")||labelId.equals("2")){
                    if(mZoneMethClickListener!=null){
                        mZoneMethClickListener.showZoneMeth(2);
                    }
                }else{
                    Intent intent=new Intent(mContext, CircleDetailNewActivity.class);
                    intent.putExtra("circleId",labelId);
                    intent.putExtra("className",lableName);
                    mContext.startActivity(intent);
                }
            }
        });
        return footerView;
    }



    @Override
    protected void onClickView(View v, int id) {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }



    /**
     * Routes an ad item by adType: "1" opens a post by its adId ("8" as the post type picks the
     * ask-plastic detail), "2" opens a coupon detail from its link, "3" the coupon list, "5" and
     * "6" the same activity with typeJump "1" or "2", and anything else a web page.
     */
    private void homePostItemClick(HomeForum forumdata){
        if ("1".equals(forumdata.getAdType())){
            if ("8".equals(forumdata.getPostType()))
            {
                Intent intent = new Intent();
                intent.setClass(mContext, AskPlasticPostDetailActivity.class);
                intent.putExtra("PostType",forumdata.getPostType());
                intent.putExtra("TableInfoId",forumdata.getAdId());
                intent.putExtra("typeJump","");
                startActivity(intent);
            }else
            {
                Intent intent = new Intent();
                intent.setClass(mContext, ForumDetailActivity.class);
                intent.putExtra("PostType",forumdata.getPostType());
                intent.putExtra("TableInfoId",forumdata.getAdId());
                intent.putExtra("typeJump","");
                startActivity(intent);
            }
        }else if ("2".equals(forumdata.getAdType()))
        {
            // An empty link opens nothing, but the click is still reported below.
            if (!TextUtils.isEmpty(forumdata.getLinkUrl())){
                // Each pair is split only at its first '=', so "ProductId=12&x=a=b" maps ProductId
                // to "12" and x to "a=b". A pair with no '=' maps to "", and a later duplicate key
                // overwrites an earlier one.
                String result = UrlUtil.getQueryString(forumdata.getLinkUrl());
                String[] resultUrl = result.split("&");
                Map<String,String> resultMap = new HashMap<String, String>();
                for (int i=0;i<resultUrl.length;i++){
                    String name = resultUrl[i];
                    String[] temSplit = name.split("=", 2);
                    resultMap.put(temSplit[0], temSplit.length > 1 ? temSplit[1] : "");
                }
                String appType = resultMap.get("AppType");
                String productId = resultMap.get("ProductId");
                // Only ProductId is forwarded, as "ID"; if the link has none, HashMap.get returns
                // null and the extra is null.
                Intent intent = new Intent(mContext,CouponDetailActivity.class);
                intent.putExtra("ID", productId);
                startActivity(intent);

            }
        }else if("3".equals(forumdata.getAdType())){//3代表优惠券
            startActivity(new Intent(mContext, CouponActivity.class));
        }else if("5".equals(forumdata.getAdType())){
            Intent intent=new Intent(mContext, AskPlasticDetailActivityNew.class);
            intent.putExtra("adId",forumdata.getAdId());
            intent.putExtra("typeJump","1");
            startActivity(intent);
        }else if("6".equals(forumdata.getAdType())){
            Intent intent=new Intent(mContext, AskPlasticDetailActivityNew.class);
            intent.putExtra("adId",forumdata.getAdId());
            intent.putExtra("typeJump","2");
            startActivity(intent);

        }
        else {
            // Copies the link and share fields into an Ads object so WebShareActivity gets
            // everything it needs from the single "ads" extra.
            Ads ads = new Ads();
            ads.setId(forumdata.getId());
            ads.setPicUrl(forumdata.getPicUrl());
            ads.setTitle(forumdata.getTitle());
            ads.setLinkUrl(forumdata.getLinkUrl());
            ads.setShare_Title(forumdata.getShare_Title());
            ads.setShare_Url(forumdata.getShare_Url());
            ads.setShare_Content(forumdata.getShare_Content());
            Intent intent = new Intent(mContext,WebShareActivity.class);
            intent.putExtra("ads", ads);
            startActivity(intent);
        }
        //广告点击统计次数
        if(!TextUtils.isEmpty(forumdata.getId()))
        {
            // Runs after whichever branch navigated, so an item with an id is reported even when
            // nothing opened.
            adsClickCount(forumdata.getId());
        }
    }

    /**
     * describe :统计广告点击次数
     */
    private void adsClickCount(String adId) {
        // The request is not waited on, and both outcomes are only logged, so a failed report
        // never reaches the user.
        new ClickAdRequest(mContext, adId).sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                Logger.error(TAG, "广告点击次数上传成功");
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                Logger.error(TAG, "广告点击次数上传失败");
            }
        });
    }

    @Override
    public View getScrollableView() {
        // Gives the scrollable host the list whose scroll it should follow.
        return mListView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(BaseEvent event) {
        // Every BaseEvent arrives here, but only a LikeEvent acts, and only while the fragment is
        // visible to the user.
        if (getUserVisibleHint()&&event instanceof LikeEvent) {
            if(homeForums.size()!=0){
                // The last item's ID becomes the start marker. A non-empty response still replaces
                // the whole list rather than appending to it.
                String postFromId = homeForums.get(homeForums.size() - 1).getID();
                getHomePostsAndAds(userId,labelId,postFromId);
            }
        }
    }

    /**
     * Lets the hosting screen decide what the footer does for labels "1" and "2".
     */
    public interface  showZoneMethClickListener{
        void showZoneMeth(int position);
    }

    /**
     * Each footer tap reads the field afresh, so the listener can be set or replaced at any time.
     */
    public void setShowZoneMeth(showZoneMethClickListener mZoneMethClickListener){
        this.mZoneMethClickListener=mZoneMethClickListener;
    }


}
