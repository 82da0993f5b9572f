/*
 * Click handler for one list row. It stores the row's position in k of the holder's outer
 * activity, calls notifyDataSetChanged on i, then calls access$7600 with that position.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

class ea implements View.OnClickListener {
    final SelectBindCardActivity.c b;
    final int a;

    ea(SelectBindCardActivity.c holder, int position) {
        super();
        this.b = holder;
        this.a = position;
    }

    public void onClick(View view) {
        // k is set before the refresh so the redraw sees the new position.
        this.b.this$0.k = this.a;
        this.b.this$0.i.notifyDataSetChanged();
        SelectBindCardActivity.access$7600(this.b.this$0, this.b.this$0.k);
    }
}
