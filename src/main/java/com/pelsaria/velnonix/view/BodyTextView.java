package com.pelsaria.velnonix.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text line in the body style of a post's detail: 14sp dark grey text with some space above
 * and between lines.
 */
public class BodyTextView extends TextView {

    public BodyTextView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(0xff666666);
        setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()), 1.0f);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, 0);
    }
}
