/*
 * Shows the user's won records as a paged list with pull-down to reload and pull-up to load more,
 * and opens TradeDetailActivity for a tapped row. Every fetch goes through getPrizeRecords, which
 * either replaces or extends listRecord and sets page and hasMore from the page numbers in the
 * reply. It also switches between the list and a LoadingNetworkLayout status view. Page 1 is
 * fetched on every resume and on any RefreshEvent from EventBus. An expired token leads to an
 * automatic login followed by a fresh page-1 load.
 */
package com.velnonix.onebuy.my;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velnonix.app.BaseActivity;
import com.velnonix.event.BaseEvent;
import com.velnonix.onebuy.TradeDetailActivity;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.api.UserApi;
import com.velnonix.onebuy.adapter.PrizeRecordAdapter;
import com.velnonix.onebuy.bean.Record;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.AutoSignInInterface;
import com.velnonix.onebuy.event.RefreshEvent;
import com.velnonix.onebuy.hometab.OneBuyTabHostActivity;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.JsonUtil;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.velnonix.view.LoadingNetworkLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖记录
 */
public class PrizeRecordActivity extends BaseActivity {
    private PullToRefreshListView freshList;
    private ListView mListView;

    /**
     * Values for getPrizeRecords's refresh flag: REFRESH clears the list before adding the reply,
     * UPDATA appends to it.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;

    private Context mContext;
    /**
     * 加载状态布局
     */
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private View main_content;

    /**
     * 中奖记录列表数据
     */
    private List<Record> listRecord = new ArrayList<Record>();

    /**
     * 中奖记录列表页码
     */
    private int page = 1;

    /**
     * Both hasMore and page are set from each reply, not from the request. hasMore is false until
     * the first reply arrives, so a pull-up before any load only shows the no-more-data toast.
     */
    private boolean hasMore;

    private PrizeRecordAdapter adapter;

    /**
     * 本地保存的用户
     */
    private User mgUser;
    private UserPrefs spUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_record_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("中奖记录");
        mContext = this;
        spUtil = new UserPrefs(mContext);

        // Registered with the activity itself so that onEvent receives RefreshEvent; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(mContext);
        freshList = (PullToRefreshListView) findViewById(R.id.refresh_list);
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);

        mListView = freshList.getRefreshableView();
        // BOTH enables pull-down and pull-up, handled by onPullDownToRefresh and onPullUpToRefresh
        // below.
        freshList.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter gets the same listRecord instance that getPrizeRecords clears and fills, so
        // it shows those changes once notifyDataSetChanged runs.
        adapter = new PrizeRecordAdapter(mContext, listRecord);
        mListView.setAdapter(adapter);
        freshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down always restarts from page 1, and the list is cleared when the reply
                // arrives.
                page = 1;
                getPrizeRecords(String.valueOf(page), REFRESH);
            }

            @Override
            public void onPullUpToRefresh() {
                // With no more pages, the pull is ended at once with a toast instead of a request.
                if (hasMore) {
                    getPrizeRecords(String.valueOf(page), UPDATA);
                } else {
                    ToastUtil.show(mContext, getResources().getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });

        //user在本地有存
        mgUser = spUtil.getUser();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of listRecord, so a tap at 0 or 1 opens the first
                // record.
                if (position > 0) {
                    position = position - 1;
                } else {
                    position = 0;
                }

                Intent intent = new Intent(mContext,TradeDetailActivity.class);
                // The tapped record's tradeNo is the only extra passed to TradeDetailActivity.
                intent.putExtra("tradeNo", listRecord.get(position).getTradeno());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States are compared by raw value, and only NETWORK_ERROR and NODATA react to a tap.
                switch (mLoadingNetworkLayout.getState()) {
                    case LoadingNetworkLayout.NETWORK_ERROR:
                        // A retry is sent only when the network type is not NONE. The layout is
                        // switched back to loading first, so a later failure can set the error
                        // state again.
                        if (NetworkType.currentType != NetworkType.NONE) {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                            getPrizeRecords("1", REFRESH);
                        } else {
                            ToastUtil.show(mContext, R.string.no_network);
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }
                        break;
                    case LoadingNetworkLayout.NODATA:       //去参加
                        // In the no-data state a tap opens OneBuyTabHostActivity instead of
                        // retrying.
                        Intent intent = new Intent(mContext,OneBuyTabHostActivity.class);
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * 停止下拉刷新
     */
    private void stopRefresh() {
        // Called on every reply path, failure included, and when pull-up has nothing more, so each
        // pull's indicator is ended.
        freshList.onRefreshComplete(false, true);
    }

    /**
     * 获取中奖记录列表
     */
    private void getPrizeRecords(String page, final boolean refresh) {
        UserApi.getInstance(mContext).loadWonItems(page, new ResponseResult() {
            @Override
            public void result(int status, String message, String jsonObject, int page, int pageCount) {
                // Clearing happens before the reply is checked, so a refresh with an empty reply
                // leaves the list empty and shows the no-data state below.
                if (refresh) {
                    listRecord.clear();
                }
                // An empty jsonObject adds nothing and leaves page and hasMore as they were.
                if (!TextUtils.isEmpty(jsonObject)) {
                    List<Record> records = JsonUtil.fromJsonList(jsonObject, Record.class);
                    listRecord.addAll(records);
                    adapter.setDatas(listRecord);
                    // page and pageCount here are the reply's values, not the field. For example,
                    // page 3 of 3 ends paging and resets the field to 1, while page 1 of 3 moves
                    // the field to 2.
                    if (page >= pageCount) {
                        hasMore = false;
                        PrizeRecordActivity.this.page = 1;
                    } else {
                        hasMore = true;
                        PrizeRecordActivity.this.page = page + 1;
                    }
                }
                // The status view depends only on whether the list is empty after this reply.
                // Empty shows the no-data message and image and hides main_content; otherwise the
                // status view is hidden and the list shown.
                if (listRecord.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    mLoadingNetworkLayout.setMessage("再接再厉，好运常来~");
                    mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_2);
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                stopRefresh();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRequFail(int status, String message) {
                stopRefresh();
                // The error state is set only if the loading state was showing, so a failed pull
                // on a filled list keeps the list visible.
                if (mLoadingNetworkLayout.getState() == LoadingNetworkLayout.NETWORK_LOADING) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
                // For a status-1 token-expired message, a saved user with an id is logged in
                // automatically and page 1 is reloaded, while a user with no id gets no message.
                // Other failures show the server message.
                if (status == 1 && message.indexOf("token不存在或者已过期") != -1) {
                    //token 不存在
                    if (!TextUtils.isEmpty(mgUser.getId())){
                        AuthApi.getInstance(mContext).loginAutomatically(PrizeRecordActivity.this,spUtil,mgUser,new AutoSignInInterface() {
                            @Override
                            public void autoSignIn() {
                                PrizeRecordActivity.this.page = 1;
                                getPrizeRecords(String.valueOf(PrizeRecordActivity.this.page), REFRESH);
                            }
                        });
                    }
                }else {
                    ToastUtil.show(mContext, message);
                }
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    public void onEvent(BaseEvent event) {
        if (event instanceof RefreshEvent) {
            // Any RefreshEvent reloads page 1 and replaces the list, without first switching the
            // status view to loading.
            getPrizeRecords("1", REFRESH);
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, including a return from TradeDetailActivity, so the list is
        // reloaded from page 1 each time. Without a network, only the error state is shown and no
        // request is sent.
        super.onResume();
        // 正在刷新
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getPrizeRecords("1", REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);
    }
}
