package com.baidu.wallet.paysdk.ui.widget;

import com.baidu.wallet.paysdk.datamodel.GetCardInfoResponse;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: the menu of certificate kinds
 * shown when binding a card; here only its listener (obfuscated name b), which hears the kind
 * chosen (a).
 */
public class CertificateMenuView {

    public interface b {
        void a(GetCardInfoResponse.CertificateTypeInfo info);
    }
}
