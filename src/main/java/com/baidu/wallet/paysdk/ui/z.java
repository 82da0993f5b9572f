/*
 * Watches the true-name field. It logs clickInputTrueName on the first edit, then after every edit
 * calls l() and access$7800 with the name field and its tip view.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

class z implements TextWatcher {
    final BindCardImplActivity a;
    private boolean b;

    z(BindCardImplActivity activity) {
        super();
        this.a = activity;
        this.b = false;
    }

    public void afterTextChanged(Editable s) {
        // The flag belongs to this watcher instance, so a new instance would log the event again.
        if(!this.b) {
            PayStatisticsUtil.onEvent(this.a, "clickInputTrueName", "", this.a.o());
            this.b = true;
        }

        (this.a.k.getTrueNameText().getText()).toString();
        this.a.l();
        BindCardImplActivity.access$7800(this.a, this.a.k.getTrueNameText(), this.a.k.getNameTip());
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
