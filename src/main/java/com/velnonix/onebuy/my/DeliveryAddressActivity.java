/*
 * Shows delivery addresses in a pull-to-refresh list, loaded page by page through
 * UserApi.loadAddresses into list, which DeliveryAddressListAdapter displays. A pull-down, a retry
 * tap, a RESULT_OK return from AddAddressActivity and an AddressChangedEvent each reload page 1
 * with REFRESH, which clears list before the new rows are added. A pull-up appends the page held
 * in pageIndex, but only while hasMore is set. The response callback advances pageIndex and
 * hasMore from currentPage and totalPage, then switches between the empty-state layout and
 * main_content. A failure carrying the token-expired text starts an automatic sign-in whose
 * callback reloads page 1.
 */
package com.velnonix.onebuy.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.event.BaseEvent;
import com.velnonix.onebuy.api.AuthApi;
import com.velnonix.onebuy.api.UserApi;
import com.velnonix.onebuy.adapter.DeliveryAddressListAdapter;
import com.velnonix.onebuy.bean.Address;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.event.AutoSignInInterface;
import com.velnonix.onebuy.event.AddressChangedEvent;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.pulltorefreshview.PullToRefreshBase;
import com.velnonix.pulltorefreshview.PullToRefreshListView;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.JsonUtil;
import com.velnonix.view.LoadingNetworkLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址
 */
public class DeliveryAddressActivity extends BaseActivity {
    private Context mContext;
    private View main_content;
    private LoadingNetworkLayout mLoadingNetworkLayout;
    private TextView add_address;
    private PullToRefreshListView prl_view;
    private View footerView;
    private ProgressDialog dialog;
    private ListView list_view;
    private DeliveryAddressListAdapter mAdapter;
    private UserPrefs spUtil;
    private User mgUser;
    /**
     * Passed as the refresh flag of getListMyAddress: true clears list before adding a page, and
     * !REFRESH (false) appends to the rows already shown.
     */
    private final boolean REFRESH = true;
    private final boolean UPDATA = false;
    /**
     * The same list instance is handed to the adapter, and the response callback mutates it in
     * place, so the adapter sees each change.
     */
    List<Address> list = new ArrayList<Address>();
    /**
     * Next page to request on pull-up; the response callback advances it or puts it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Only updated when a response carries non-empty data, so an empty reply keeps the previous
     * value.
     */
    private boolean hasMore;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery_address_layout;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setCenterTitleText("收货地址");
        mContext = this;
        spUtil = new UserPrefs(mContext);
        main_content = (FrameLayout) findViewById(R.id.main_content);
        mLoadingNetworkLayout = (LoadingNetworkLayout) findViewById(R.id.ll_loading_layout);

        prl_view = (PullToRefreshListView) findViewById(R.id.list_view);
        list_view = prl_view.getRefreshableView();
        add_address = (TextView) findViewById(R.id.add_address);

        mAdapter = new DeliveryAddressListAdapter(mContext, list);

        prl_view.setMode(PullToRefreshBase.Mode.BOTH);
        list_view.setAdapter(mAdapter);
        prl_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Resets the page counter, because the callback increments pageIndex from its own
                // value rather than from the server's currentPage.
                pageIndex = 1;
                getListMyAddress(String.valueOf(pageIndex), REFRESH);

            }

            @Override
            public void onPullUpToRefresh() {
                // With no request to finish, the no-more branch must stop the refresh indicator
                // itself, or the footer spinner would stay visible.
                if (hasMore) {
                    getListMyAddress(String.valueOf(pageIndex), !REFRESH);
                } else {
                    ToastUtil.show(mContext, mContext.getString(R.string.no_more_data));
                    stopRefresh();
                }
            }
        });
        // Read once here; onRequFail dereferences it to decide whether an automatic sign-in is
        // possible.
        mgUser = spUtil.getUser();
    }

    @Override
    protected void initData() {
        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                intent.putExtra("type", "add");
                // onActivityResult ignores the request code and reloads on any RESULT_OK.
                startActivityForResult(intent, 1);
            }
        });
        // When currentType is NONE, no request is made and the layout is set to NETWORK_ERROR, the state from
        // which a tap retries.
        if (NetworkType.currentType != NetworkType.NONE) {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
            getListMyAddress("1", REFRESH);
        } else {
            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
        }
        mLoadingNetworkLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only in state NETWORK_ERROR, which retries if online, and state NODATA, which
                // opens the add screen. Any other state ignores the tap.
                switch (mLoadingNetworkLayout.getState()) {
                    case LoadingNetworkLayout.NETWORK_ERROR:
                        if (NetworkType.currentType != NetworkType.NONE) {
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_LOADING);
                            getListMyAddress("1", REFRESH);
                        } else {
                            ToastUtil.show(mContext, R.string.no_network);
                            mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                        }
                        break;
                    case LoadingNetworkLayout.NODATA:
                        //空数据时候的按钮点击事件
                        Intent intent = new Intent(mContext, AddAddressActivity.class);
                        intent.putExtra("type", "add");
                        startActivityForResult(intent, 1);
                        break;
                }
            }
        });
    }

    /**
     * Ends the pull indicator; both response paths and the no-more branch call it.
     */
    private void stopRefresh() {
        prl_view.onRefreshComplete(false, true);
    }

    /**
     * Requests page pageNum and merges the reply into list; refresh true replaces the rows, false
     * appends them.
     */
    private void getListMyAddress(final String pageNum, final boolean refresh) {
        UserApi.getInstance(mContext).loadAddresses(pageNum, new ResponseResult() {
            @Override
            public void result(int errinno, String message, String data, int currentPage, int totalPage) {
                if (refresh) {
                    // Clearing before the data check means a refresh that returns no data leaves
                    // list empty and shows the NODATA layout.
                    list.clear();
                }
                if (!TextUtils.isEmpty(data)) {
                    list.addAll(JsonUtil.parseList(data, Address.class));
                    mAdapter.setDatas(list);
                    // Example: currentPage 2 and totalPage 3 give hasMore true and pageIndex 1 → 2
                    // after the first load; currentPage 3 and totalPage 3 give hasMore false and
                    // pageIndex 1.
                    if (currentPage >= totalPage) {
                        hasMore = false;
                        pageIndex = 1;
                    } else {
                        hasMore = true;
                        pageIndex = pageIndex + 1;
                    }
                }
                // NODATA is also the state in which a tap on the layout opens the add screen.
                if (list.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NODATA);
                    mLoadingNetworkLayout.setMessage("亲~您还没有填写收货地址哟~");
                    mLoadingNetworkLayout.setImageResource(R.drawable.page_icon_default_6);
                    mLoadingNetworkLayout.setBtnText("去添加");
                    main_content.setVisibility(View.GONE);
                } else {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.HIDE_LAYOUT);
                    main_content.setVisibility(View.VISIBLE);
                }
                    stopRefresh();
                    mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onRequFail(int failCode, String failResult) {
                stopRefresh();
                // When rows are already shown they stay visible and only the error handling below
                // runs.
                if (list.isEmpty()) {
                    mLoadingNetworkLayout.setLoadingType(LoadingNetworkLayout.NETWORK_ERROR);
                }
                // A token failure is not toasted; when the stored user id is empty, neither a
                // sign-in nor a toast follows.
                if (failCode == 1 && failResult.indexOf("token不存在或者已过期") != -1) {
                    if (!TextUtils.isEmpty(mgUser.getId())) {
                        AuthApi.getInstance(mContext).loginAutomatically(DeliveryAddressActivity.this, spUtil, mgUser, new AutoSignInInterface() {
                            @Override
                            public void autoSignIn() {
                                // After the automatic sign-in the list is rebuilt from page 1.
                                pageIndex = 1;
                                getListMyAddress(String.valueOf(pageIndex), REFRESH);
                            }
                        });
                    }
                } else {
                    ToastUtil.show(mContext, failResult);
                }
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    /**
     * EventBus delivers posted BaseEvent objects here; only AddressChangedEvent triggers a reload
     * of page 1.
     */
    public void onEvent(BaseEvent event) {
        if (event instanceof AddressChangedEvent) {
            pageIndex = 1;
            getListMyAddress("1",REFRESH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            pageIndex = 1;
            getListMyAddress("1",REFRESH);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop reaching this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
