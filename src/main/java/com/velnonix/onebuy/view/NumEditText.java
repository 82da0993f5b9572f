package com.velnonix.onebuy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The quantity stepper of {@link com.velnonix.view.NumEditText} for the one-buy screens, whose
 * listener only hears the new number.
 */
public class NumEditText extends com.velnonix.view.NumEditText {

    /** Told of the new number after any change. */
    public interface NumChangedListener {
        void numchanged(int num);
    }

    public NumEditText(Context context) {
        super(context);
    }

    public NumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumChangedListener(final NumChangedListener listener) {
        setNumChangedListener(listener == null ? null : new com.velnonix.view.NumEditText.NumChangedListener() {
            @Override
            public void numchanged(int num) {
                listener.numchanged(num);
            }

            @Override
            public void addchanged() {
            }

            @Override
            public void delchanged() {
            }
        });
    }
}
