/*
 * Shows a circle's coupon offers in a ListView that loads more rows when the user scrolls down to
 * a footer. getForumList fetches a page after the last loaded ID and appends it to preferentials,
 * which is the same list the adapter draws. The ListView tag holds the load state (1 ready, 2
 * loading, 3 all loaded). The scroll listener checks this state before it calls getData, and
 * setPullTag shows each state on the footer. Tapping an item opens its detail, or opens the login
 * screen when no user ID is stored.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnonix.adapter.CirleCouponAdapter;
import com.velnonix.app.BaseFragment;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.CouponListRequest;
import com.velnonix.entity.Preferential;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  圈子模块优惠活动列表片段
 *
 */
public class CouponFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    protected static final String TAG = CouponFragment.class.getName();
    private Context mContext;
    /**
     * The adapter holds this same list, so new rows appear by appending here and calling
     * notifyDataSetChanged. The ID of its last element is the cursor for the next page.
     */
    private List<Preferential> preferentials = new ArrayList<Preferential>();
    private CirleCouponAdapter adapter;
    private String userId;
    private String circleId;//圈子id

    private ListView freshList;
    private View footerView;//footer

    private TextView tv_footer_more;
    private ProgressBar footer_progess;
    /**
     * Set true only after a successful page of at least 10 items, so preferentials is non-empty
     * whenever getData reads its last element.
     */
    private boolean hasMore;

    /**
     * Stores the circle id under the "circleId" key, and initView reads it back from the
     * arguments.
     */
    public static CouponFragment newInstance(String circleId) {
        CouponFragment myFragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon_layout;
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        if (getArguments() != null) {
            circleId = getArguments().getString("circleId");
        }
        freshList = (ListView)mContentView.findViewById(R.id.fresh_listview);

        // The footer is inflated and added only while footerView is unset. It starts INVISIBLE, so
        // it takes up space but shows nothing until the first scroll.
        if (footerView == null) {
            freshList.addFooterView(getFooterView());
            footerView.setVisibility(View.INVISIBLE);
            Logger.debug(TAG, "footer add");
        }

        adapter = new CirleCouponAdapter(mContext,preferentials);
        freshList.setAdapter(adapter);
        freshList.setOnItemClickListener(this);
        //滑动到底部时加载更多
        freshList.setOnScrollListener(new ListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                boolean isLast = false;

                if (footerView.getVisibility() == View.INVISIBLE) {
                    footerView.setVisibility(View.VISIBLE);

                }
                //判断listView已经滑动到最后
                try {
                    // The list has reached its end when the footer is the last visible row. Any
                    // exception here leaves isLast false, so no load starts.
                    isLast = view.getPositionForView(footerView) == view
                            .getLastVisiblePosition();
                } catch (Exception e) {
                }

                if (isLast) {
                    //判断是否有网络
                    if (NetworkType.currentType != NetworkType.NONE) {
                        // Only state 1 starts a load. Setting state 2 first keeps later scroll
                        // events from sending another request while this one is pending.
                        int state = ClickUtil.toInt(freshList.getTag());
                        Logger.debug(TAG, "listView state=" + state);

                        if (isLast && state == 1) {
                            freshList.setTag(2);
                            setPullTag(2);
                            getData();
                            Logger.debug(TAG, "footer getdata");
                        }
                    } else {
                        ToastUtil.show(mContext, "无法连接到网络，请检查网络！");
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        // 没有数据的时候显示
        TextView emptyTextView = (TextView) mContentView.findViewById(R.id.tv_no_data);
        emptyTextView.setText(R.string.no_more_data);
        freshList.setEmptyView(emptyTextView);
    }

    @Override
    protected void initData() {
        // The first page passes an empty last ID. The success and failure handlers use that to
        // tell it apart from later pages.
        getForumList(circleId, "");
    }

    @Override
    protected void onClickView(View v, int id) {

    }

    /**
     * 上拉加载数据
     */
    private void getData() {
        // When the last page has already arrived, this switches to the all-loaded state instead of
        // sending a request.
        if (!hasMore) {//没有更多数据
            freshList.setTag(3);
            //已从服务器加载全部
            setPullTag(3);

        } else {
            // Passes the ID of the last loaded coupon as the cursor for the next page.
            getForumList(circleId, preferentials.get(preferentials.size() - 1).getID());

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击的是footer而不是列表项
        if (position >= preferentials.size()) {
            return;
        }
        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.show(mContext, "无法连接到网络，请检查网络！");
        }
        else {
            // The user ID is read again on each tap. An empty value sends the user to the login
            // screen with the "last" extra set to 5.
            userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
            if (TextUtils.isEmpty(userId)) {
                Intent intent = new Intent(mContext, LoginSelectActivity.class);
                intent.putExtra("last", 5);
                startActivity(intent);

            }
            else {
                Intent intent = new Intent(mContext, CouponDetailActivity.class);
                intent.putExtra("ID", preferentials.get(position).getID());
                startActivity(intent);

            }
        }
    }

    /**
     * 获取优惠列表
     */
    private void getForumList(final String activityId,String lastId) {
        CouponListRequest request = new CouponListRequest(mContext, userId, activityId, lastId);
        request.sendRequst(new JRequestListener<Preferential>() {

            @Override
            public void onRequSuccess(ReturnData<Preferential> data) {
                if (data != null && data.getData().size() != 0) {
                    preferentials.addAll(data.getData());
                    // For example, a page of 7 coupons ends paging with state 3. A page of 10 sets
                    // state 1, so the next scroll to the footer loads again.
                    if (data.getData().size() < 10) {
                        hasMore = false;
                        freshList.setTag(3);
                        //已从服务器加载全部
                        setPullTag(3);

                    }
                    else {
                        hasMore = true;
                        freshList.setTag(1);
                    }

                    adapter.notifyDataSetChanged();
                }else {
                    hasMore = false;
                    // An empty reply to the first page (last ID empty or "0") shows the empty
                    // state 4. An empty reply to a later page means everything has been loaded.
                    if(lastId.equals("0")||TextUtils.isEmpty(lastId)){
                        setPullTag(4);
                    }else{
                        setPullTag(3);
                    }
                }

            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Preferential> data) {
                // A failed later page resets the state to 1 so the next scroll can retry, and it
                // hides the footer spinner. A failed first page changes no state.
                if (!TextUtils.isEmpty(lastId)) {
                    freshList.setTag(1);
                    footer_progess.setVisibility(View.GONE);
                }
                if (data != null) {
                    ToastUtil.show(mContext, data.getMsg());
                }
            }
        });
    }

    private View getFooterView() {
        footerView = View.inflate(mContext,R.layout.listview_footer_layout, null);
        tv_footer_more = (TextView) footerView
                .findViewById(R.id.listview_foot_more);
        footer_progess = (ProgressBar) footerView
                .findViewById(R.id.listview_foot_progress);
        return footerView;
    }

    /**
     * 设置加载状态的标志
     * @param tag
     */
    private void setPullTag(int tag) {
        // States 3 and 4 hide the whole footer. State 2 shows the loading text with a spinner, and
        // any other value leaves the footer as it is.
        if (tag == 3) {
            tv_footer_more.setText(R.string.load_full);
            tv_footer_more.setVisibility(View.GONE);
            footer_progess.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);//隐藏
        } else if (tag == 2) {
            tv_footer_more.setText(R.string.loading_more);
            tv_footer_more.setVisibility(View.VISIBLE);
            footer_progess.setVisibility(View.VISIBLE);
        } else if(tag==4){
            tv_footer_more.setText(R.string.load_empty);//数据为空
            tv_footer_more.setVisibility(View.GONE);
            footer_progess.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);//隐藏
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }
}
