package com.baidu.wallet.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: a card-form field that types with
 * the wallet's own secure keyboard. The stand-in has no such keyboard: the field is a plain
 * EditText with the system keyboard, and setting up the secure one does nothing.
 */
public class SafeKeyBoardEditText extends EditText {

    public SafeKeyBoardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initSafeKeyBoardParams(ViewGroup rootView, SafeScrollView scrollView, int keyboardType, boolean show) {
    }
}
