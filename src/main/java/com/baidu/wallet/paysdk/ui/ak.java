/*
 * Watches the mobile number field. It logs clickInputMobileNo on the first edit, then after every
 * edit calls l() and access$7800 with the mobile field and its tip view.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

class ak implements TextWatcher {
    final BindCardImplActivity a;
    private boolean b;

    ak(BindCardImplActivity activity) {
        super();
        this.a = activity;
        this.b = false;
    }

    public void afterTextChanged(Editable s) {
        // Once b is true it stays true, so later edits skip the statistics event.
        if(!this.b) {
            PayStatisticsUtil.onEvent(this.a, "clickInputMobileNo", "", this.a.o());
            this.b = true;
        }

        this.a.l();
        BindCardImplActivity.access$7800(this.a, this.a.k.getMobileEditText(), this.a.k.getMobileTip());
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
