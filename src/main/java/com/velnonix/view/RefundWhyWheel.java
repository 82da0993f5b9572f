package com.velnonix.view;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picker of the reason for a refund, shown at the bottom of the screen; the chosen reason's
 * text goes to the {@link OnSelectWhyWheelViewItem}.
 */
public class RefundWhyWheel extends OptionsPickerView<String> {

    /** Told of the chosen reason. */
    public interface OnSelectWhyWheelViewItem {
        void selectWheelViewItem(String why);
    }

    private final ArrayList<String> mReasons = new ArrayList<String>(Arrays.asList(
            "不想要了", "拍错了/多拍了", "未按约定时间服务", "商家无法提供服务", "与描述不符", "其他"));

    public RefundWhyWheel(Context context, final OnSelectWhyWheelViewItem listener) {
        super(context);
        setPicker(mReasons, null, false);
        setCyclic(false);
        setCancelable(true);
        setSelectOptions(0, 0, 0);
        setOnoptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null && options1 < mReasons.size()) {
                    listener.selectWheelViewItem(mReasons.get(options1));
                }
            }
        });
    }

    /** Closes the picker without choosing. */
    public void hide() {
        dismiss();
    }
}
