/*
 * Click handler that dismisses dialog 33 and then branches on the activity's d. A value of 100027
 * calls access$7900 with b, 100028 calls access$8000 with true, and any other value does nothing
 * more.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

class w implements View.OnClickListener {
    final BindCardImplActivity a;

    w(BindCardImplActivity activity) {
        super();
        this.a = activity;
    }

    public void onClick(View view) {
        GlobalUtils.safeDismissDialog(this.a, 33);
        if(this.a.d == 100027) {
            BindCardImplActivity.access$7900(this.a, this.a.b);
        } else if(this.a.d == 100028) {
            BindCardImplActivity.access$8000(this.a, true);
        }

    }
}
