/*
 * Keeps mNum and the text field in step by routing every change through the field's text: the
 * buttons and setNum only write text, and the TextWatcher parses it, bounds it to 1..mMaxNum, and
 * only then stores mNum and calls numchanged. Out-of-range or oddly written text is rewritten,
 * which runs the watcher again with the bounded value. So for a button tap the listener hears
 * numchanged first and then addchanged or delchanged.
 */
package com.velnonix.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity stepper: a "-" button, the number (which can also be typed) and a "+" button. The
 * number stays between 1 and the maximum; every change of it is reported, and the buttons are
 * reported as well.
 */
public class NumEditText extends LinearLayout {

    /** Told of the new number after any change, and of each "+" and "-" that changed it. */
    public interface NumChangedListener {
        void numchanged(int num);

        void addchanged();

        void delchanged();
    }

    private final EditText mNumView;
    private int mNum = 1;
    /**
     * Integer.MAX_VALUE by default, so the "+" check mNum < mMaxNum also keeps mNum + 1 from
     * overflowing.
     */
    private int mMaxNum = Integer.MAX_VALUE;
    private NumChangedListener mListener;

    public NumEditText(Context context) {
        this(context, null);
    }

    public NumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 30dp buttons; the number field is one and a half times as wide.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                getResources().getDisplayMetrics());
        TextView minus = createButton(context, "-");
        mNumView = new EditText(context);
        mNumView.setGravity(Gravity.CENTER);
        mNumView.setBackground(null);
        mNumView.setPadding(0, 0, 0, 0);
        mNumView.setInputType(InputType.TYPE_CLASS_NUMBER);
        mNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mNumView.setText(String.valueOf(mNum));
        TextView plus = createButton(context, "+");
        addView(minus, new LayoutParams(size, size));
        addView(mNumView, new LayoutParams(size * 3 / 2, size));
        addView(plus, new LayoutParams(size, size));

        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 the tap does nothing and delchanged is not sent.
                if (mNum > 1) {
                    setNum(mNum - 1);
                    if (mListener != null) {
                        mListener.delchanged();
                    }
                }
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNum < mMaxNum) {
                    setNum(mNum + 1);
                    if (mListener != null) {
                        mListener.addchanged();
                    }
                }
            }
        });
        mNumView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field leaves mNum at its last value and reports nothing.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                int num;
                try {
                    num = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // Digits too long for an int fail to parse and are treated as the maximum.
                    num = mMaxNum;
                }
                int bounded = Math.max(1, Math.min(num, mMaxNum));
                // Rewrites text that is out of range or not in plain form, e.g. with maximum 10,
                // "25" becomes "10" and "05" becomes "5"; the rewritten text is then stored and
                // reported on the next pass.
                if (bounded != num || !String.valueOf(num).equals(s.toString())) {
                    // Re-enters this watcher with the bounded number.
                    mNumView.setText(String.valueOf(bounded));
                    // Keeps the cursor at the end of the rewritten text.
                    mNumView.setSelection(mNumView.getText().length());
                    return;
                }
                mNum = num;
                if (mListener != null) {
                    mListener.numchanged(num);
                }
            }
        });
    }

    private TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return button;
    }

    public int getNum() {
        return mNum;
    }

    /** Shows the number (kept between 1 and the maximum) and reports it. */
    public void setNum(int num) {
        // Goes through the TextWatcher, so bounding and numchanged happen there; writing the same
        // number again is still reported.
        mNumView.setText(String.valueOf(num));
    }

    /** Largest number allowed; a larger number shown now is lowered to it. */
    public void setMaxnum(int maxNum) {
        // A maximum below 1 is raised to 1, keeping the range 1..mMaxNum non-empty.
        mMaxNum = Math.max(1, maxNum);
        if (mNum > mMaxNum) {
            setNum(mMaxNum);
        }
    }

    public void setNumChangedListener(NumChangedListener listener) {
        mListener = listener;
    }
}
