/*
 * Click handler that first hides the secure keyboard of the SafeKeyBoardEditText returned by
 * f.m(), when there is one. It then replaces any open certificate-type dialog with a new one
 * anchored to the clicked view. A choice made in that dialog is handled by ac.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.widget.SafeKeyBoardEditText;

class ab implements View.OnClickListener {
    final BindCardImplActivity f;
    /**
     * The five flags are not used here; ac reads them back through its reference to this object.
     */
    final boolean a;
    final boolean b;
    final boolean c;
    final boolean d;
    final boolean e;

    ab(BindCardImplActivity activity, boolean a, boolean b, boolean c, boolean d, boolean e) {
        super();
        this.f = activity;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    public void onClick(View view) {

        if(this.f.m() != null) {
            this.f.mScrollView.dismissKeyBoard(((SafeKeyBoardEditText)this.f.m()));
        }

        // Dismissing the old dialog before creating a new one keeps only one showing at a time.
        if(this.f.mCertificateTypeDialog != null) {
            this.f.mCertificateTypeDialog.dismiss();
        }

        this.f.mCertificateTypeDialog = new com.baidu.wallet.paysdk.ui.widget.f(view, BindCardImplActivity.access$8200(this.f, this.f.z, this.f.mBindCardController.A()));
        this.f.mCertificateTypeDialog.a(new ac(this));
        this.f.mCertificateTypeDialog.show();
    }
}
