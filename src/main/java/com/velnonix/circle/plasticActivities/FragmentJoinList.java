/*
 * Shows a pull-to-refresh list of forum entries for one ad, loaded either as paged posts (typeJump
 * "1") or as one whole prize list (typeJump "2"). newInstance puts adId and typeJump into the
 * arguments, and the caller also sets the public tabIndex field; initView maps that field to the
 * request type before initData starts the first load. Both loaders write into the forums list that
 * backs the adapter. They then switch the loading overlay between content, no-data and
 * network-error states and end the refresh. Pull-down reloads from the start, pull-up appends
 * posts after the last entry's ID while the previous page was full, and exit, reload and login
 * events rerun the first load.
 */
package com.velnonix.circle.plasticActivities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.adapter.AskPlasticAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.PostsByAdRequest;
import com.velnonix.request.PrizeListRequest;
import com.velnonix.entity.Forum;
import com.velnonix.event.BaseEvent;
import com.velnonix.event.LoginSuccessEvent;
import com.velnonix.event.ReloadEvent;
import com.velnonix.event.ExitEvent;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.onebuy.bean.User;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FragmentJoinList extends BaseFragment  {

    private PullToRefreshListView freshList;
    private Context mContext;
    /**
     * These are passed as isRefresh: true clears forums before the new entries are added, false
     * appends them.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    private AskPlasticAdapter adapter;
    /**
     * Shared by the adapter and both loaders; the adapter shows changes only after
     * notifyDataSetChanged.
     */
    private List<Forum> forums = new ArrayList<Forum>();
    private List<Forum> list = new ArrayList<Forum>();
    private ListView mListView;
    /**
     * adId is read from the arguments in initView and sent with both request types. tabIndex is
     * not in the arguments, so the caller must set it before initView runs, because initView calls
     * equals on it and getPostsByAdId calls Integer.parseInt on it.
     */
    public String adId;
    public String tabIndex;
    private  int page=1;
    private int resultSize=0;
    /**
     * True when the last posts page held at least 10 entries; pull-up asks for another page only
     * while it is set.
     */
    private boolean hasMore;
    private UserPrefs spUtil;
    private User mgUser;
    private String userId;
    private  String type;
   private String typeJump;
    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    /**
     * Top offset given to the loading overlay for the no-data and network-error states.
     */
    private int marginTop = 92;

    /**
     * Only adId and typeJump go into the arguments bundle, which initView reads back through
     * getArguments.
     */
    public static final FragmentJoinList newInstance(String adId,String typeJump) {
        FragmentJoinList f = new FragmentJoinList();
        Bundle bundle = new Bundle();
        bundle.putString("adId", adId);
        bundle.putString("typeJump", typeJump);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_buy;
    }

    @Override
    protected void initView() {
        mContext=getActivity();
        forums.clear();
        adId=getArguments().getString("adId");
        typeJump=getArguments().getString("typeJump");
        spUtil = new UserPrefs(mContext);
        // Registered here and unregistered in onDestroy; onEvent below receives the reload
        // triggers.
        EventBus.getDefault().register(this);
        // Empty string when no user id is stored; it is read again after a login event.
        userId = (String) PreferenceUtil.get(this.mContext,
                "com.velnonix.infor","UserId", "");
        // Maps the tab to the request type: tabIndex "3" gives "4", tabIndex "1" gives "4" only
        // when typeJump is "2", and any other tab is sent unchanged, so tab "1" with typeJump "1"
        // sends "1".
        if (tabIndex.equals("3")){
            type="4";
        }else if (tabIndex.equals("1")){
            if (typeJump.equals("2")){
                type="4";
            }else{
                type=tabIndex;
            }
        }else{
            type=tabIndex;
        }
        main_content = (FrameLayout)mContentView.findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout)mContentView.findViewById(R.id.ll_loading_layout);
        freshList=(PullToRefreshListView)mContentView.findViewById(R.id.prl_listview);
        mListView=freshList.getRefreshableView();
        // BOTH turns on pull-down to reload and pull-up to fetch more.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new AskPlasticAdapter(this.getActivity(),mContext,forums,0);
        mListView.setAdapter(adapter);
        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                page=1;
                if (typeJump.equals("1")){
                    // An empty from value asks for the first page, and REFRESH makes the reply
                    // replace the list; a typeJump other than "1" or "2" loads nothing.
                    getPostsByAdId(type,"",REFRESH,userId);
                }else if (typeJump.equals("2")){
                    getPrizeByAdId();
                }
            }

            @Override
            public void onPullUpToRefresh() {
                if (typeJump.equals("1")){
                    if (forums.size()!=0){
                        // The ID of the last shown entry is the cursor for the next page, so with
                        // 10 entries shown the request continues after the tenth.
                        String from=forums.get(forums.size()-1).getID();
                        if(hasMore){
                            getPostsByAdId(type,from, UPDATA,userId);
                        }else{
                            ToastUtil.show(mContext,mContext.getString(R.string.no_more_data));//给一个没有更多数据的提示
                            stopRefresh();
                        }
                    }else{
                        ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
                        stopRefresh();
                    }
                }else if (typeJump.equals("2")){
                    ToastUtil.show(mContext,getResources().getString(R.string.no_more_data));//给一个没有更多数据的提示
                    stopRefresh();
                }
            }
        });


        mgUser = spUtil.getUser();
    }

    @Override
    protected void initData() {
        // Uses the fields set in initView, so initView must have run first.
        initdata(typeJump,type,userId);
    }
    /**
     * Every request outcome and every refused pull-up ends here so the list leaves its refreshing
     * state.
     */
    private void stopRefresh(){
        freshList.onRefreshComplete(false,true);
    }
    /**
     * Replaces the whole list with the ad's prize entries; the adapter is switched to type 5
     * whatever the reply holds.
     */
    private void getPrizeByAdId(){

        new PrizeListRequest(mContext,adId).postRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> temp) {
                // Cleared before the null check, so a null or empty reply leaves the list empty
                // and shows the no-data overlay.
                forums.clear();
                if(temp!=null && temp.getData().size() !=0){
                    forums.addAll(temp.getData());
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    main_content.setVisibility(View.GONE);
                }
                adapter.setType(5);
                adapter.notifyDataSetChanged();
                stopRefresh();
            }
            @Override
            public void onRequFail(boolean isNetError, Exception cause, ReturnData<Forum> errorReturn) {
                // On failure the list and overlay stay as they were; the server message is shown
                // only when an error reply came back.
                if(errorReturn!=null){
                    ToastUtil.show(mContext, errorReturn.getMsg());
                    stopRefresh();
                }else{
                    stopRefresh();
                }
            }
        });
    }
    /**
     * fromDate is the paging cursor, empty for the first page; isRefresh decides whether the reply
     * replaces or extends forums. The request also carries the adId field.
     */
    private void getPostsByAdId(String type,String fromDate,final boolean isRefresh,String userId){

        new PostsByAdRequest(mContext,type,adId,fromDate,userId).postRequst(new JRequestListener<Forum>() {
            @Override
            public void onRequSuccess(ReturnData<Forum> temp) {
                resultSize=0;
                if(isRefresh){
                    forums.clear();
                }
                // A null or empty reply leaves hasMore unchanged and switches to the no-data
                // overlay with its own message and image.
                if(temp!=null && temp.getData().size() !=0){
                    resultSize=temp.getData().size();
                    // A page of 10 or more entries means more may follow: 10 entries set hasMore,
                    // 7 clear it.
                    if (resultSize >= 10){
                        hasMore =true;
                    }else{
                        hasMore = false;
                    }
                    forums.addAll(temp.getData());
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                    mLoadingNetworkLayout.setMessage("免费活动等你来撩");
                    mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_2);
                    main_content.setVisibility(View.GONE);
                }
                // The adapter type follows the tab, so tabIndex must parse as an integer, for
                // example "3" gives type 3.
                adapter.setType(Integer.parseInt(tabIndex));
                adapter.notifyDataSetChanged();
                stopRefresh();
            }
            @Override
            public void onRequFail(boolean isNetError, Exception cause, ReturnData<Forum> errorReturn) {
                if(errorReturn!=null){
                    ToastUtil.show(mContext, errorReturn.getMsg());
                    stopRefresh();
                }else{
                    stopRefresh();
                }
            }
        });
    }

    @Override
    protected void onClickView(View v, int id) {

    }



    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to Umeng analytics.
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);

    }
    @Override    
    protected void doAfterReConnectNewWork() { 
       
     }

    /**
     * Starts the first load when a network is known, otherwise shows the network-error overlay; in
     * both cases it installs the overlay's retry click. The third parameter is sent as the user id
     * of the posts request, and the callers in this class pass userId.
     */
    public void initdata(final String typeJump, final String type, final String adId){

        if(NetworkType.currentType!=NetworkType.NONE){
            if (typeJump.equals("1")){
                getPostsByAdId(type, "", REFRESH, adId);
            }else if (typeJump.equals("2")){
                // Cleared here as well, so the old entries are gone before the prize reply
                // arrives.
                forums.clear();
                getPrizeByAdId();
            }
        }else{
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
            mLoadingNetworkLayout.setLayoutTop(marginTop);
        }
        // The retry reads the fields rather than the parameters and sends the current userId, so a
        // retry after login uses the new id.
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkType.currentType!=NetworkType.NONE){
                    // Shows the loading state first; the request callbacks then replace it.
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                    if (FragmentJoinList.this.typeJump.equals("1")){
                        getPostsByAdId(FragmentJoinList.this.type, "", REFRESH, userId);
                    }else if (FragmentJoinList.this.typeJump.equals("2")){
                        getPrizeByAdId();
                    }
                }else{
                    ToastUtil.show(mContext,R.string.no_network);
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                    mLoadingNetworkLayout.setLayoutTop(marginTop);
                }
            }
        });
    }
    public void onEvent(BaseEvent curent) {
        // Exit, reload and login events all reload this tab's list (posts, or prizes for typeJump "2").
        if (curent instanceof ExitEvent) {
            initdata(typeJump,type,userId);
        }else if (curent instanceof ReloadEvent){
            initdata(typeJump,type,userId);
        }else if (curent instanceof  LoginSuccessEvent){
            // The user id is read again first so the reload asks for the logged-in user's data.
            userId = (String) PreferenceUtil.get(this.mContext,
                    "com.velnonix.infor","UserId", "");
            initdata(typeJump,type,userId);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so the destroyed fragment receives no more events.
        EventBus.getDefault().unregister(this);
    }
}
