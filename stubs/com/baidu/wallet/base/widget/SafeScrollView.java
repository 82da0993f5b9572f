package com.baidu.wallet.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: the scrolling page of the
 * wallet's card forms, which hides the secure keyboard of a field.
 */
public class SafeScrollView extends ScrollView {

    public SafeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides the keyboard of the field: the stand-in field uses the system keyboard. */
    public void dismissKeyBoard(SafeKeyBoardEditText editText) {
        editText.clearFocus();
    }
}
