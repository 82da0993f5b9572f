/*
 * Shows the body-part classes fetched for the adId extra in a grid, lets the user toggle several
 * of them, and passes their IDs on to AddAskPlasticActivity. The item listener keeps mChiceList in
 * step with the adapter's choice state. The Next handler joins the chosen IDs and requires at
 * least two of them. The activity registers with EventBus in initView, unregisters in onDestroy,
 * and finishes itself when the string event askplastic arrives.
 */
package com.velnonix.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velnonix.adapter.AskPlasticStepAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.GetAskPlasticClassRequest;
import com.velnonix.entity.AskPlasticClass;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 看我整哪里  选择部位后点击下一步
 */
public class AskPlasticStepActivity extends BaseActivity {

    private static final String TAG = AskPlasticStepActivity.class.getName();

    private GridView gv_post_circle;
    private Context mContext;
    private AskPlasticStepAdapter adapter;
    /**
     * The same list object is handed to the adapter and refilled in place by getAskPlasticClass,
     * so grid positions index straight into it.
     */
    private List<AskPlasticClass> circles = new ArrayList<AskPlasticClass>();
    /**
     * Holds the chosen items in tap order, which also sets the order of the IDs sent to the next
     * screen.
     */
    private List<AskPlasticClass> mChiceList = new ArrayList<AskPlasticClass>();
    private int index = -1;
    private String adId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_askplastic_step_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("看我整哪里");
        setRightTitleText("下一步");
        mContext = this;
        gv_post_circle = (GridView) findViewById(R.id.gv_post_circle);
        //去掉默认黄色框
        gv_post_circle.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The dialog opened here is closed by both the success and the failure callback of the
        // request started in initData.
        showProgressDialog();
        adapter = new AskPlasticStepAdapter(mContext, circles);
        gv_post_circle.setAdapter(adapter);

        //item的点击事件
        gv_post_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                index = position;
                // The adapter toggles first and is then asked for the new state. A tap on an
                // unchosen item therefore adds it to mChiceList, and a second tap removes it
                // again.
                adapter.setChiceState(position);
                if (index != -1) {
                    if (adapter.getChiceState(position)) {
                        mChiceList.add(circles.get(position));
                    } else {
                        mChiceList.remove(circles.get(position));
                    }
                }
            }
        });
        //EventBus在对象创建时注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        adId = getIntent().getStringExtra("adId");
        getAskPlasticClass();


        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                if (mChiceList.size() <= 0) {
                    ToastUtil.showTip(AskPlasticStepActivity.this, getString(R.string.chioces_plastic));
                }else {
                    // Joins the IDs with commas and no trailing separator; for example, IDs 3, 8
                    // and 12 become "3,8,12".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < mChiceList.size(); i++) {
                        //当stringbuider里面内容为空的时候
                        if (sb.toString().length() == 0) {
                            sb.append(mChiceList.get(i).getID());
                        } else {
                            sb.append(",").append(mChiceList.get(i).getID());
                        }
                    }
                    // A single chosen part passes the empty check above but only gets this tip.
                    // Two or more open the form with the joined IDs and the adId extra.
                    if (mChiceList.size() >= 2) {
                        Intent intent = new Intent(mContext, AddAskPlasticActivity.class);
                        intent.putExtra("PlasticClass", sb.toString());
                        intent.putExtra("adId",adId);
                        startActivity(intent);
                    } else {
                        ToastUtil.showTip(AskPlasticStepActivity.this, "请选择两个或者两个以上部位");
                    }

                }
            }
        });
    }

    //获取部位分类
    private void getAskPlasticClass() {
        GetAskPlasticClassRequest request = new GetAskPlasticClassRequest(mContext, adId);
        request.sendRequst(new JRequestListener<AskPlasticClass>() {
            @Override
            public void onRequSuccess(ReturnData<AskPlasticClass> result) {
                // The old entries are cleared before the check, so a null or empty reply leaves
                // the grid empty instead of showing stale classes.
                circles.clear();
                //在这里设置数据
                if (result != null && result.getData().size() != 0) {
                    circles.addAll(result.getData());
                    adapter.setData(circles);
                }
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<AskPlasticClass> result) {
                if (result != null) {
                    ToastUtil.showToast(mContext, result.getMsg());
                }
                dismissProgressDialog();
            }
        });
    }

    //收到askplastic事件时关闭页面
    public void onEventMainThread(String event) {
        Logger.debug(TAG, "event:" + event);
        // Any other string posted on the bus is only logged.
        if ("askplastic".equals(event)) {
            finish();
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Unregistering here stops bus events from reaching a destroyed activity; registration was
        // done in initView.
        EventBus.getDefault().unregister(this);
    }


}
