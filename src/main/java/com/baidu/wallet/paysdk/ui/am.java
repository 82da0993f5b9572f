/*
 * Watches the date field and keeps its text as two digits, a slash, then the rest, using the
 * activity's builder v. Once the text is settled it checks the field. When the text reaches five
 * characters it calls access$7700 with 1 and true.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

class am implements TextWatcher {
    final BindCardImplActivity b;
    boolean a;

    am(BindCardImplActivity activity) {
        super();
        this.b = activity;
        this.a = false;
    }

    public void afterTextChanged(Editable s) {
        if(!this.a) {
            PayStatisticsUtil.onEvent(this.b, "clickInputDate", "", this.b.o());
            this.a = true;
        }

        String editable = this.b.h.getDateInputView().getText().toString();
        // Calling setText below fires this watcher again. On that second pass v already equals the
        // text, so the else branch runs the checks instead of reformatting. For example, typing
        // "123" becomes "12/3"; on re-entry v matches "12/3" and no loop occurs.
        if(!this.b.v.toString().equals(editable)) {
            this.b.v.delete(0, this.b.v.length());
            this.b.v.append(editable.replace("/", ""));
            // Slashes are stripped before counting, so a slash is inserted only when there are
            // three or more digits. An input of "12" stays without a slash.
            if(this.b.v.length() > 2) {
                this.b.v.insert(2, "/");
            }

            this.b.h.getDateInputView().setText(this.b.v);
            // Places the cursor after the last character of the reformatted text.
            this.b.h.getDateInputView().setSelection(this.b.v.length());
            this.b.l();
        }
        else {
            this.b.l();
            BindCardImplActivity.access$7800(this.b, this.b.h.getDateInputView(), this.b.h.getDateTip());
            // Five characters is the full form, such as "12/34".
            if(this.b.h.getDateInputView().getText().toString().length() == 5) {
                BindCardImplActivity.access$7700(this.b, this.b.h.getDateInputView(), 1, true);
            }
        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
