/*
 * Shows two circle lists, each filled by its own request: the circles the logged-in user follows,
 * in a grid, and all circles, in a list. initView binds both adapters to lists the activity owns
 * and later clears and refills in place. onResume reads the stored UserId and, when online,
 * reloads both lists. A follow change that AllCircleAdapter reports through attentionCircleChange
 * reloads only the followed grid. Tapping a cell or row opens that circle's detail screen.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnonix.adapter.AllCircleAdapter;
import com.velnonix.adapter.GvCircleAttentAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.Circle;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.AttentionCircleRequest;
import com.velnonix.request.GetAllCircleRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部圈子：上面是我关注的圈子，下面是所有圈子，每个圈子可以关注或取消关注。
 * <p>
 * A follow or unfollow in the list reloads the followed circles. Both lists are loaded on every
 * resume, so a login made meanwhile shows its own follows.
 */
public class CircleAllActivity extends BaseActivity implements AttentionCircleChangeInterface {

    private static final String TAG = CircleAllActivity.class.getName();
    private Context mContext;
    private String userId;
    private LinearLayout ll_attention_circle;
    private GridView gv_attention_circle;
    private ListView lv_all_circle;
    private GvCircleAttentAdapter attentAdapter;
    private AllCircleAdapter allAdapter;
    /**
     * These lists are the same objects handed to the adapters and indexed by the click handlers.
     * They are cleared and refilled rather than replaced, which keeps positions in step with what
     * is drawn.
     */
    private List<Circle> attentCircles = new ArrayList<Circle>();
    private List<Circle> allCircles = new ArrayList<Circle>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circleall_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("全部圈子");
        ll_attention_circle = (LinearLayout) findViewById(R.id.ll_attention_circle);
        gv_attention_circle = (GridView) findViewById(R.id.gv_attention_circle);
        lv_all_circle = (ListView) findViewById(R.id.lv_all_circle);

        attentAdapter = new GvCircleAttentAdapter(mContext, attentCircles);
        gv_attention_circle.setAdapter(attentAdapter);
        allAdapter = new AllCircleAdapter(mContext, allCircles);
        // Registers this activity as the callback the list rows use after a follow or unfollow.
        allAdapter.setCirclesChange(this);
        lv_all_circle.setAdapter(allAdapter);

        gv_attention_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openCircle(attentCircles.get(position));
            }
        });
        lv_all_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openCircle(allCircles.get(position));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    private void openCircle(Circle circle) {
        // When ClickUtil.isFastClick returns true the tap is dropped; the network check follows,
        // so no detail screen opens offline.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.show(mContext, getString(R.string.no_network));
            return;
        }
        Intent intent = new Intent(mContext, CircleDetailNewActivity.class);
        // The detail screen receives the circle's label id as circleId and its display name as
        // className.
        intent.putExtra("circleId", circle.getLableId());
        intent.putExtra("className", circle.getCircleName());
        startActivity(intent);
    }

    /**
     * 列表里关注或取消关注后，刷新我关注的圈子
     */
    @Override
    public void attentionCircleChange() {
        getAttentionCircles();
    }

    /**
     * 获取所有圈子
     */
    private void getAllCircles() {
        // Sends the userId last read from preferences, so it has to be set first; onResume does so
        // just before this call.
        new GetAllCircleRequest(mContext, userId).sendRequst(new JRequestListener<Circle>() {
            @Override
            public void onRequSuccess(ReturnData<Circle> result) {
                allCircles.clear();
                // The list is cleared before the check, so an empty answer leaves the list empty
                // rather than showing stale circles.
                if (result != null && result.getData().size() != 0) {
                    allCircles.addAll(result.getData());
                    Logger.debug(TAG, "allCircles:" + allCircles.toString());
                }
                allAdapter.refresh(allCircles);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Circle> result) {
                // Only a failure that carries a ReturnData shows its message; otherwise the list
                // silently keeps its previous contents.
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });
    }

    /**
     * 获取我关注的圈子，未登录时不显示
     */
    private void getAttentionCircles() {
        // Read again here because this method is also reached from attentionCircleChange, where
        // onResume has not just run.
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        if (TextUtils.isEmpty(userId)) {
            attentCircles.clear();
            attentAdapter.setData(attentCircles);
            // With no stored user, the followed section is emptied and hidden without a request.
            ll_attention_circle.setVisibility(View.GONE);
            return;
        }
        new AttentionCircleRequest(mContext, userId).sendRequst(new JRequestListener<Circle>() {
            @Override
            public void onRequSuccess(ReturnData<Circle> result) {
                attentCircles.clear();
                if (result != null && result.getData().size() != 0) {
                    attentCircles.addAll(result.getData());
                }
                attentAdapter.setData(attentCircles);
                // The section stays hidden when the user follows nothing.
                ll_attention_circle.setVisibility(attentCircles.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Circle> result) {
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        userId = (String) PreferenceUtil.get(mContext, "com.velnonix.infor", "UserId", "");
        // Offline, neither list is requested, and both keep whatever they last showed.
        if (NetworkType.currentType != NetworkType.NONE) {
            getAllCircles();
            getAttentionCircles();
        } else {
            ToastUtil.show(mContext, getString(R.string.no_network));
        }
        // Umeng page statistics are paired: onResume here and onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
