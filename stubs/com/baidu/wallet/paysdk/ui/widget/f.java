package com.baidu.wallet.paysdk.ui.widget;

import android.view.View;

import com.baidu.wallet.paysdk.datamodel.GetCardInfoResponse;

import java.util.List;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: the pop-up (obfuscated name f)
 * that offers the certificate kinds below a field; a(listener) sets who hears the choice. The
 * stand-in wallet never opens its card screens, so this pop-up has nothing to draw: show and
 * dismiss only track whether it is open.
 */
public class f {

    private final View anchor;
    private final List<GetCardInfoResponse.CertificateTypeInfo> items;
    private CertificateMenuView.b listener;
    private boolean showing;

    public f(View anchor, List<GetCardInfoResponse.CertificateTypeInfo> items) {
        this.anchor = anchor;
        this.items = items;
    }

    public void a(CertificateMenuView.b listener) {
        this.listener = listener;
    }

    public void show() {
        showing = true;
    }

    public void dismiss() {
        showing = false;
    }
}
