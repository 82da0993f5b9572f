package com.velnonix.view.scrollable;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The header-over-pager layout as used on the standard pages; it behaves as
 * {@link ScrollableLayout}.
 */
public class ScrollableStandardLayout extends ScrollableLayout {

    public ScrollableStandardLayout(Context context) {
        super(context);
    }

    public ScrollableStandardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
