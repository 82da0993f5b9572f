/*
 * Shows the result screen after a payment (orderType "ZF") or a top-up (any other value), with
 * title, message and button labels chosen by that type. Each button and the title-bar left action
 * finishes the screen and posts EventBus events so that other screens react. A payment posts
 * CompleteEvent, which closes ChoiceNumToBuyActivity. A top-up posts IntValueEvent with value 0
 * from the left button, and a StringPayloadEvent carrying "CZ" from either button when isYiBao is
 * set. The right button also opens the purchase record list or the top-up record list.
 */
package com.velnonix.onebuy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.onebuy.event.IntValueEvent;
import com.velnonix.onebuy.event.CompleteEvent;
import com.velnonix.onebuy.event.StringPayloadEvent;
import com.velnonix.onebuy.my.ChargeRecordActivity;
import com.velnonix.onebuy.my.MyShoppingRecordActivity;
import com.velnonix.shuo.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class MGOrderSuccessActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MGOrderSuccessActivity.class.getName();
    private Context mContext;
    /**
     * Must be present in the intent, because equals is called on it in several places.
     */
    private String orderType;
    /**
     * Shown only on the top-up branch, inside the success message.
     */
    private String czPrice;
    private TextView tv_join_title, tv_join_content;
    private TextView tv_left_btn, tv_right_btn;
    private Activity mActivity;
    /**
     * Taken from the intent extras, which must therefore exist; when true, a "CZ" payload event
     * follows a top-up.
     */
    private boolean isYiBao = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mg_success_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("支付成功");
        mContext = this;
        mActivity = this;
        tv_join_title = (TextView) findViewById(R.id.tv_join_title);
        tv_join_content = (TextView) findViewById(R.id.tv_join_content);
        tv_left_btn = (TextView) findViewById(R.id.tv_left_btn);
        tv_right_btn = (TextView) findViewById(R.id.tv_right_btn);
        tv_left_btn.setOnClickListener(this);
        tv_right_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //ZF 支付 ,CZ 充值
        orderType = getIntent().getStringExtra("orderType");
        czPrice = getIntent().getStringExtra("CZPrice");
        isYiBao = getIntent().getExtras().getBoolean("isYiBao", false);

        // Any value other than "ZF", including a different case, gets the top-up texts.
        if (orderType.equals("ZF")) {
            tv_join_title.setText("恭喜您，参与成功！");
            tv_join_content.setText("请等待系统为您揭晓");
            tv_left_btn.setText("继续购买");
            tv_right_btn.setText("查看记录");
        } else {
            tv_join_title.setText("恭喜您，充值成功！");
            tv_join_content.setText("您已成功充值" + czPrice + "元");
            tv_left_btn.setText("立即购买");
            tv_right_btn.setText("查看记录");
        }

        setOnLeftViewClick(new BaseActivity.OnLeftViewClickListener() {
            @Override
            public void OnClick() {
                // Title-bar back after a payment posts CompleteEvent so the order sheet closes
                // too; after a top-up it only finishes and posts neither IntValueEvent nor "CZ".
                if (orderType.equals("ZF")) {
                    //支付完成事件
                    CompleteEvent completeEvent = new CompleteEvent();
                    EventBus.getDefault().post(completeEvent);
                    finish();

                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left_btn:
                if (orderType.equals("ZF")) {
                    //支付完成事件
                    CompleteEvent completeEvent = new CompleteEvent();
                    EventBus.getDefault().post(completeEvent);
                } else {
                    // Only the left button posts this value-0 event; the right button does not.
                    IntValueEvent intValueEvent = new IntValueEvent();
                    intValueEvent.value = 0;
                    EventBus.getDefault().post(intValueEvent);

                    if (isYiBao) {
                        StringPayloadEvent payloadEvent = new StringPayloadEvent();
                        payloadEvent.payload = "CZ";
                        EventBus.getDefault().post(payloadEvent);
                    }
                }
                finish();
                break;
            case R.id.tv_right_btn:
                if (orderType.equals("ZF")) {
                    //跳到购买记录界面
                    Intent i = new Intent(mContext, MyShoppingRecordActivity.class);
                    // NEW_TASK lets the record screen start even though this activity finishes
                    // right after.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    //支付完成事件
                    CompleteEvent completeEvent = new CompleteEvent();
                    // Posted after the record screen starts, so the order sheet underneath closes
                    // while the record list stays.
                    EventBus.getDefault().post(completeEvent);
                } else {
                    Intent i = new Intent(mContext, ChargeRecordActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);

                    // Both buttons send the "CZ" payload on the top-up path when isYiBao is set.
                    if (isYiBao) {
                        StringPayloadEvent payloadEvent = new StringPayloadEvent();
                        payloadEvent.payload = "CZ";
                        EventBus.getDefault().post(payloadEvent);
                    }
                }
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so the analytics library can time this page.
        MobclickAgent.onResume(MGOrderSuccessActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(MGOrderSuccessActivity.this);
    }
}
