/*
 * Handles a choice in the certificate-type menu. It closes the dialog, stores the chosen type on
 * the activity and in its controller, and updates the ID input area.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.paysdk.datamodel.GetCardInfoResponse;
import com.baidu.wallet.paysdk.ui.widget.CertificateMenuView;

class ac implements CertificateMenuView.b {
    final ab a;

    ac(ab listener) {
        super();
        this.a = listener;
    }

    public void a(GetCardInfoResponse.CertificateTypeInfo info) {

        this.a.f.mCertificateTypeDialog.dismiss();
        this.a.f.z = info;
        this.a.f.mBindCardController.b(info);
        this.a.f.k.setIdInputAreaStatus(this.a.f.mBindCardController.a(this.a.f.z), false);
        this.a.f.k.updateCertificateType(info);

        // Only when flag a is set and the ID field is enabled is that field's secure keyboard set
        // up again. The flags go to access$7400 in the order b, c, d, a, e, not in field order.
        if(this.a.a && this.a.f.k.getIdEditText().isEnabled()) {
            this.a.f.k.getIdEditText().initSafeKeyBoardParams(this.a.f.mRootView, this.a.f.mScrollView, BindCardImplActivity.access$7400(this.a.f, 3, new boolean[]{this.a.b, this.a.c, this.a.d, this.a.a, this.a.e}), false);
        }
    }
}
