package com.baidu.wallet.paysdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

/**
 * Watches the ID field. On the first edit it logs one clickInputIdCard event. After every edit it
 * calls l() and then access$7800 with the ID field and its tip view.
 */
class aj implements TextWatcher {
    final BindCardImplActivity a;
    private boolean b;

    aj(BindCardImplActivity activity) {
        super();
        this.a = activity;
        this.b = false;
    }

    public void afterTextChanged(Editable s) {
        // Flag b is never reset, so the event fires once for each watcher instance, not once per
        // keystroke.
        if(!this.b) {
            PayStatisticsUtil.onEvent(this.a, "clickInputIdCard", "", this.a.o());
            this.b = true;
        }

        (this.a.k.getIdEditText().getText()).toString();
        this.a.l();
        BindCardImplActivity.access$7800(this.a, this.a.k.getIdEditText(), this.a.k.getIdTip());

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
