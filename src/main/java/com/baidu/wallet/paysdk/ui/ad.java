/*
 * Runnable that repositions the activity's root view and then calls access$8100 with the five
 * flags it was built with.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.TextUtils;

class ad implements Runnable {
    final BindCardImplActivity f;
    final boolean a;
    final boolean b;
    final boolean c;
    final boolean d;
    final boolean e;

    ad(BindCardImplActivity activity, boolean a, boolean b, boolean c, boolean d, boolean e) {
        super();
        this.f = activity;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    public void run() {
        // The first argument is true only when a or b is set and f.n() returns false. The second
        // is true when the controller's d() value is non-empty.
        this.f.fixRootViewPosition(BindCardImplActivity.access$6700(this.f, (this.a || this.b) && !this.f.n(), !TextUtils.isEmpty(this.f.mBindCardController.d()), this.f.mBindCardController.z()));
        BindCardImplActivity.access$8100(this.f, this.a, this.b, this.c, this.d, this.e);
    }
}
