package com.velnonix.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small red round badge with a white count, for unread messages. A layout's own background or
 * text settings replace the defaults.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9,
                    getResources().getDisplayMetrics()));
            background.setColor(0xffff507f);
            setBackground(background);
            setTextColor(0xffffffff);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            int minSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                    getResources().getDisplayMetrics());
            setMinWidth(minSize);
            setMinHeight(minSize);
            setPadding(minSize / 4, 0, minSize / 4, 0);
        }
    }
}
