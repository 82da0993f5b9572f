package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/**
 * Small replacement for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a
 * picker of up to two linked option columns (the second column lists the options of the first
 * column's choice), shown as a dialog at the bottom of the screen with a confirm button. Options
 * show their IPickerViewData text, or else their toString. Confirming tells the select listener
 * the chosen indexes; closing, by confirming or otherwise, tells the dismiss listener.
 */
public class OptionsPickerView<T> {

    /** Hears the chosen options' indexes when the user confirms. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Dialog dialog;
    private final NumberPicker column1;
    private final NumberPicker column2;
    private ArrayList<T> options1Items = new ArrayList<T>();
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private OnOptionsSelectListener selectListener;
    private OnDismissListener dismissListener;

    public OptionsPickerView(Context context) {
        column1 = new NumberPicker(context);
        column2 = new NumberPicker(context);
        column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fillColumn2(newVal, 0);
                }
            }
        });

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        columns.addView(column1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        columns.addView(column2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onOptionsSelect(column1.getValue(), column2.getValue(), 0);
                }
                dismiss();
            }
        });

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(OptionsPickerView.this);
                }
            }
        });
        column2.setVisibility(View.GONE);
    }

    /**
     * The first column's options and, per first option, the second column's (null for one
     * column). With linkage the second column follows the first column's choice.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
        fill(column1, options1Items, 0);
        column2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null) {
            fillColumn2(0, 0);
        }
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        if (option1 < options1Items.size()) {
            column1.setValue(option1);
        }
        if (options2Items != null) {
            fillColumn2(linkage ? option1 : 0, option2);
        }
    }

    /** Whether the columns wrap around from their last option to their first. */
    public void setCyclic(boolean cyclic) {
        column1.setWrapSelectorWheel(cyclic);
        column2.setWrapSelectorWheel(cyclic);
    }

    /** Whether a tap outside the picker, or back, closes it. */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void fillColumn2(int option1, int option2) {
        if (option1 < options2Items.size()) {
            fill(column2, options2Items.get(option1), option2);
        }
    }

    private static void fill(NumberPicker column, ArrayList<?> items, int selected) {
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // The displayed values are swapped with the range set to fit both, old and new.
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(texts.length - 1);
        column.setDisplayedValues(texts);
        column.setValue(Math.min(selected, texts.length - 1));
    }
}
