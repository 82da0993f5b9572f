/*
 * Watches the CVV2 field. It logs clickInputCvv2 on the first edit and calls l() and access$7800
 * with the field and its tip after each edit. It also calls access$7700 with 0 and true when the
 * text holds exactly three characters.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

class al implements TextWatcher {
    final BindCardImplActivity b;
    boolean a;

    al(BindCardImplActivity activity) {
        super();
        this.b = activity;
        this.a = false;
    }

    public void afterTextChanged(Editable s) {
        if(!this.a) {
            PayStatisticsUtil.onEvent(this.b, "clickInputCvv2", "", this.b.o());
            this.a = true;
        }

        this.b.l();
        BindCardImplActivity.access$7800(this.b, this.b.h.getCvv2InputView(), this.b.h.getCvv2Tip());
        // Only a length of exactly 3 triggers the call. Typing a fourth character or deleting back
        // to two does not.
        if(this.b.h.getCvv2InputView().getText().toString().length() == 3) {
            BindCardImplActivity.access$7700(this.b, this.b.h.getCvv2InputView(), 0, true);
        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
