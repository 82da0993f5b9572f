/*
 * Takes a new contact name and returns it to the caller. The title bar's right text acts as the
 * save button. Its listener, set in initData, trims the input and refuses an empty name with a
 * toast; otherwise it finishes with RESULT_OK and puts the name in the result intent.
 */
package com.velnonix.mall;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Changes the contact name of a coupon order. The new name goes back in the "changeName" extra;
 * the order screen sends it with the order.
 */
public class MallChangeNameActivity extends BaseActivity {

    private Context mContext;
    private EditText et_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_change_name;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("修改姓名");
        setRightTitleText("保存");
        et_name = (EditText) findViewById(R.id.et_change_name);
    }

    @Override
    protected void initData() {
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                // Trimming first means input made only of spaces counts as empty and is rejected.
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.emptylinkman));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("changeName", name);
                // The result is only set on a valid save. Leaving any other way gives the caller
                // the default canceled result and no name.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng page session, which is paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
