/*
 * Shows the balance and the order total, takes a six-digit pay password and then pays the order
 * from the balance. When the sixth character is typed, the entry is encrypted with CryptoUtil and
 * sent for confirmation. A correct password leads to payOrderByEcoupon, while a wrong one or a
 * failed request clears the field for another try. The result goes to the caller through
 * DialogDimissInterface: success after a payment reply, and cancel on the close icon or the back
 * key. setDialogDimiss must therefore be called before any of those can happen.
 */
package com.velnonix.onebuy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.onebuy.api.PayApi;
import com.velnonix.onebuy.bean.PayResult;
import com.velnonix.onebuy.bean.PayStatus;
import com.velnonix.onebuy.event.DialogDimissInterface;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.onebuy.netutility.GsonUtils;
import com.velnonix.onebuy.view.PasswordInputView;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.CryptoUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.JsonUtil;

public class InputPasswordDialog extends Dialog implements View.OnClickListener {


    private static final String TAG = InputPasswordDialog.class.getName();
    private Context mContext;
    private ImageView iv_close;
    private TextView tv_ecoupon, tv_totalprice;
    private String ecoupon;
    private String totalPrice;
    private String orderId;
    private String userId;
    private PasswordInputView passwordInputView;
    /**
     * It is used without a null check on close, on back and after payment, so it must be set
     * before the user interacts.
     */
    private DialogDimissInterface dimissInterface;

    /**
     * This form leaves ecoupon, totalPrice, orderId and userId unset, and nothing in this class
     * fills them later.
     */
    public InputPasswordDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public InputPasswordDialog(Context context,
                               int theme, String ecoupon, String totalPrice, String orderId,String userId) {
        super(context, theme);
        this.mContext = context;
        this.ecoupon = ecoupon;
        this.totalPrice = totalPrice;
        this.orderId = orderId;
        this.userId = userId;
    }

    public void setDialogDimiss(DialogDimissInterface dimissInterface){
        this.dimissInterface = dimissInterface;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set again here, so a content view the caller set before show is replaced.
        setContentView(R.layout.onebuy_input_password_layout);
        findViewById(R.id.iv_close).setOnClickListener(this);
        tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
        tv_ecoupon = (TextView) findViewById(R.id.tv_ecoupon);
        tv_ecoupon.setText("￥ " + ecoupon);
        tv_totalprice.setText("￥ " + totalPrice);
        passwordInputView = (PasswordInputView) findViewById(R.id.passwordInputView);
        //添加文本监听器
        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every change; e.g. five digits do nothing, and the sixth (or a
                // six-character paste) sends the request.
                if (s.length() == 6) {
                    //加密处理
                    String result = s.toString().trim();
                    // The password is sent only in encrypted form; the trimmed text is what gets
                    // encrypted.
                    String query = CryptoUtil.encrypt(result, 16);
                    getBalancePayConfirm(query);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void getBalancePayConfirm(String pwd) {
        PayApi.getInstance(mContext).confirmPayPassword(pwd, new ResponseResult() {
            @Override
            public void result(int code, String desc, String data, int page, int total) {
                // Empty data is ignored and the typed digits stay in the field.
                if(!TextUtils.isEmpty(data)){
                    Logger.debug(TAG,"余额支付成功"+data);
                    PayStatus payStatus = GsonUtils.fromJson(data, PayStatus.class);
                    if(payStatus.isRight()){
                        //支付密码确认成功
                        payOrderByEcoupon(orderId,userId);
                    }else {
                        ToastUtil.show(mContext,"支付密码错误");
                        // Clearing the field drops the length to 0, so the next six digits send a
                        // new request.
                        passwordInputView.setText("");
                    }
                }
            }

            @Override
            public void onRequFail(int code, String desc) {
                // Falls back to a generic message when the server gives no description.
                ToastUtil.show(mContext, TextUtils.isEmpty(desc) ? "支付失败,请重试" : desc);
                passwordInputView.setText("");
            }
        });
    }
    /*ecoupon方式支付*/
    private void payOrderByEcoupon(String orderId,String userId) {
        PayApi.getInstance(mContext).payByEcoupon(orderId, userId,new ResponseResult() {
            @Override
            public void result(int code, String desc, String data, int page, int total) {
                PayResult payResult = JsonUtil.fromJson(data, PayResult.class);
                if (payResult != null) {
                    //1：已经售完没有买到该商品；其余：参与成功
                    if (payResult.getBuyStatus() == 1) {
                        ToastUtil.show(mContext, "已售完,没有买到该商品"); //根据状态值显示
                    } else {
                        ToastUtil.show(mContext, "参与成功");
                    }
                    // The dialog is dismissed before the caller is told, whatever buyStatus was
                    // returned.
                    dismiss();
                    dimissInterface.onDialogSuccessDimiss();
                }
            }

            @Override
            public void onRequFail(int code, String desc) {
                // Only code 1 failures are shown; the dialog stays open with the password still
                // entered.
                if (code == 1) {
                    ToastUtil.show(mContext, desc);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                // Close dismisses first and then reports cancel, so the caller keeps its own
                // screen open.
                dimissInterface.onDialogCancelDimiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reports cancel before the default back handling, which closes the dialog.
            dimissInterface.onDialogCancelDimiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
