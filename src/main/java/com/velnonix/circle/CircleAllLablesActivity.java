/*
 * Lists every first-level circle label in a single-choice ListView and reports the one tapped.
 * initData reads the current circle name from the intent and, when online, fetches the labels
 * once. The answer refills circles and the parallel names list behind the ArrayAdapter, then
 * checks the row whose name matches. A tap posts a String event built from the tapped circle's
 * label id on the default EventBus and closes the screen.
 */
package com.velnonix.circle;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnonix.app.BaseActivity;
import com.velnonix.entity.Circle;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.GetAllFirstLablesRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有圈子类别：列出全部圈子（一级标签），选中一个后发出 "ExternalTag:圈子ID" 并关闭，
 * 圈子详情页据此换成选中的圈子。当前圈子（"className"）为选中状态。
 */
public class CircleAllLablesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = CircleAllLablesActivity.class.getName();
    /** 圈子标签的类型 */
    private static final String LABLE_TYPE_CIRCLE = "3";
    private Context mContext;
    private String className;
    private ListView lv_circle_lable;
    private ArrayAdapter<String> adapter;
    private List<Circle> circles = new ArrayList<Circle>();
    /**
     * Holds the label names in the same order as circles, so one row position indexes both lists.
     */
    private List<String> names = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_lable_layout;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("圈子类别");
        lv_circle_lable = (ListView) findViewById(R.id.lv_circle_lable);
        lv_circle_lable.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The ArrayAdapter wraps names itself, so that list is cleared and refilled in place and
        // the adapter is then notified.
        adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_single_choice, names);
        lv_circle_lable.setAdapter(adapter);
        lv_circle_lable.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        className = getIntent().getStringExtra("className");
        if (NetworkType.currentType != NetworkType.NONE) {
            getAllCircleLables();
        } else {
            ToastUtil.show(mContext, getString(R.string.no_network));
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    private void getAllCircleLables() {
        new GetAllFirstLablesRequest(mContext, LABLE_TYPE_CIRCLE).sendRequst(new JRequestListener<Circle>() {
            @Override
            public void onRequSuccess(ReturnData<Circle> result) {
                circles.clear();
                names.clear();
                if (result != null && result.getData().size() != 0) {
                    circles.addAll(result.getData());
                }
                for (int i = 0; i < circles.size(); i++) {
                    names.add(circles.get(i).getLableName());
                }
                adapter.notifyDataSetChanged();
                // Matching is by exact name; a className not among the names gives -1 and leaves
                // no row checked.
                int current = names.indexOf(className);
                if (current >= 0) {
                    // Checking runs after the notify, so the checked position refers to the new
                    // rows.
                    lv_circle_lable.setItemChecked(current, true);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Circle> result) {
                // A failure without a ReturnData shows nothing and leaves the list as it was.
                if (result != null) {
                    ToastUtil.show(mContext, result.getMsg());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The event is a plain String, the prefix followed by the label id, so only subscribers
        // taking String events receive it.
        EventBus.getDefault().post("ExternalTag:" + circles.get(position).getLableId());
        // Finishing right after posting returns to the screen that opened this one.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
