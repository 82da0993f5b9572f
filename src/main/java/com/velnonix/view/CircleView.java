package com.velnonix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round badge showing a notice count; counts above 99 show as "99+".
 */
public class CircleView extends BadgeView {

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNotifiText(int count) {
        setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
