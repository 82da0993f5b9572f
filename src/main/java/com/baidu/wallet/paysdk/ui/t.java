/*
 * Click handler that dismisses dialog 3 through GlobalUtils.safeDismissDialog and then calls
 * access$8000 with false, where w passes true.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

class t implements View.OnClickListener {
    final BindCardImplActivity a;

    t(BindCardImplActivity activity) {
        super();
        this.a = activity;
    }

    public void onClick(View view) {
        GlobalUtils.safeDismissDialog(this.a, 3);
        BindCardImplActivity.access$8000(this.a, false);
    }
}
