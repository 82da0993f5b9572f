/*
 * Asks for a six-character payment password, checks it with the server and reports the outcome
 * through a DialogDimissInterface. Typing the sixth character encodes the input and sends it
 * immediately. A correct password dismisses the dialog and calls onDialogSuccessDimiss, while a
 * wrong password or a failed request shows a toast and clears the input for another try. The close
 * icon and the back key both call onDialogCancelDimiss, so setDialogDimiss has to be called before
 * the dialog is used.
 */
package com.velnonix.onebuy.my;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.velnonix.onebuy.api.PayApi;
import com.velnonix.onebuy.bean.PayStatus;
import com.velnonix.onebuy.event.DialogDimissInterface;
import com.velnonix.onebuy.netutility.GsonUtils;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.onebuy.view.PasswordInputView;
import com.velnonix.shuo.R;
import com.velnonix.util.CryptoUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;

public class ClosePasswordDialog extends Dialog implements View.OnClickListener {

    private final static String TAG = ClosePasswordDialog.class.getName();
    private ImageView iv_close;
    private PasswordInputView passwordInputView;
    private Context mContext;
    /**
     * Receives the success or cancel notification; it is set through setDialogDimiss.
     */
    private DialogDimissInterface dimissInterface;

    public ClosePasswordDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ClosePasswordDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void setDialogDimiss(DialogDimissInterface dimissInterface) {
        this.dimissInterface = dimissInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onebuy_comfirm_password_layout);
        findViewById(R.id.iv_close).setOnClickListener(this);
        passwordInputView  = (PasswordInputView) findViewById(R.id.passwordInputView);
        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This runs on every change, so the request goes out as soon as the length reaches
                // 6. Clearing the input to "" after a wrong try resets this, so the next sixth
                // character sends again.
                if (charSequence.length() == 6) {
                    // The trimmed text is passed through CryptoUtil.encode with argument 16, and
                    // only the encoded value is sent.
                    String password = CryptoUtil.encode(charSequence.toString().trim(), 16);
                    getBalancePayConfirm(password);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 密码确认是否正确
     */
    private void getBalancePayConfirm(String payPassword) {
        PayApi.getInstance(mContext).confirmPayPassword(payPassword, new ResponseResult() {
            @Override
            public void result(int statusCode, String message, String content, int pageIndex, int pageCount) {
                // Empty content leaves the dialog open and keeps the entered characters.
                if (!TextUtils.isEmpty(content)) {
                    Logger.debug(TAG,"密码确认成功"+content);
                    PayStatus rsCode = GsonUtils.fromJson(content,
                            PayStatus.class);
                    // isRight on the parsed PayStatus decides between success and a wrong-password
                    // retry.
                    if (rsCode.isRight()){
                        dismiss();
                        dimissInterface.onDialogSuccessDimiss();
                    } else {
                        ToastUtil.show(mContext, "支付密码错误");
                        passwordInputView.setText("");
                    }
                }
            }

            @Override
            public void onRequFail(int statusCode, String message) {
                ToastUtil.show(mContext, TextUtils.isEmpty(message) ? "密码确认失败" : message);
                passwordInputView.setText("");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                dimissInterface.onDialogCancelDimiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The listener is notified first, then the default key handling still runs through
                // super.
                dimissInterface.onDialogCancelDimiss();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
