package com.baidu.wallet.paysdk.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.wallet.base.widget.SafeKeyBoardEditText;
import com.baidu.wallet.base.widget.SafeScrollView;
import com.baidu.wallet.paysdk.datamodel.GetCardInfoResponse;
import com.baidu.wallet.paysdk.ui.widget.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: the wallet's screen for binding a
 * bank card, with the members (obfuscated names and compiler accessors included) that the first
 * commit's listeners of this package (ab, ac, ad, aj, ak, al, am, t, w, z) use. The stand-in
 * wallet opens none of its screens (every payment answers unpaid), so this screen is never
 * shown: its form areas are not made and its steps do nothing.
 */
public class BindCardImplActivity extends Activity {

    /** The page that scrolls the form. */
    SafeScrollView mScrollView;
    ViewGroup mRootView;
    /** The open certificate-kind pop-up, if any. */
    f mCertificateTypeDialog;
    /** The certificate kind chosen. */
    GetCardInfoResponse.CertificateTypeInfo z;
    BindCardController mBindCardController;
    /** The card holder's area: name, ID and mobile. */
    PersonInfoArea k;
    /** The card's area: CVV2 and expiry date. */
    CardInfoArea h;
    /** The expiry date as last formatted ("MM/YY"). */
    StringBuilder v = new StringBuilder();
    /** The server's last error code, and the message that came with it. */
    int d;
    String b;

    /** The field that has the focus. */
    EditText m() {
        return null;
    }

    /** Whether the card holder's details are already known. */
    boolean n() {
        return false;
    }

    /** The statistics values of this screen. */
    String o() {
        return "";
    }

    /** Checks the form and enables the next step when it is complete. */
    void l() {
    }

    void fixRootViewPosition(boolean keyboardShown) {
    }

    /** The secure keyboard kind of a field. */
    static int access$7400(BindCardImplActivity activity, int field, boolean[] flags) {
        return 0;
    }

    static boolean access$6700(BindCardImplActivity activity, boolean needsId, boolean hasMobile, boolean hasDate) {
        return false;
    }

    static void access$7700(BindCardImplActivity activity, EditText field, int index, boolean complete) {
    }

    static void access$7800(BindCardImplActivity activity, EditText field, TextView tip) {
    }

    static void access$7900(BindCardImplActivity activity, String message) {
    }

    static void access$8000(BindCardImplActivity activity, boolean retry) {
    }

    static void access$8100(BindCardImplActivity activity, boolean a, boolean b, boolean c, boolean d, boolean e) {
    }

    static List<GetCardInfoResponse.CertificateTypeInfo> access$8200(BindCardImplActivity activity,
            GetCardInfoResponse.CertificateTypeInfo chosen, List<GetCardInfoResponse.CertificateTypeInfo> kinds) {
        return new ArrayList<GetCardInfoResponse.CertificateTypeInfo>();
    }

    /** The screen's state: the certificate kinds and what the chosen one asks for. */
    static class BindCardController {

        List<GetCardInfoResponse.CertificateTypeInfo> A() {
            return new ArrayList<GetCardInfoResponse.CertificateTypeInfo>();
        }

        void b(GetCardInfoResponse.CertificateTypeInfo info) {
        }

        /** Whether the ID field takes input for this kind. */
        boolean a(GetCardInfoResponse.CertificateTypeInfo info) {
            return true;
        }

        /** The mobile number on file. */
        String d() {
            return "";
        }

        /** Whether the card needs its expiry date. */
        boolean z() {
            return false;
        }
    }

    /** The card holder's area of the form. */
    static class PersonInfoArea {

        void setIdInputAreaStatus(boolean editable, boolean showTip) {
        }

        void updateCertificateType(GetCardInfoResponse.CertificateTypeInfo info) {
        }

        SafeKeyBoardEditText getIdEditText() {
            return null;
        }

        TextView getIdTip() {
            return null;
        }

        SafeKeyBoardEditText getMobileEditText() {
            return null;
        }

        TextView getMobileTip() {
            return null;
        }

        SafeKeyBoardEditText getTrueNameText() {
            return null;
        }

        TextView getNameTip() {
            return null;
        }
    }

    /** The card's area of the form. */
    static class CardInfoArea {

        SafeKeyBoardEditText getCvv2InputView() {
            return null;
        }

        TextView getCvv2Tip() {
            return null;
        }

        SafeKeyBoardEditText getDateInputView() {
            return null;
        }

        TextView getDateTip() {
            return null;
        }
    }
}
