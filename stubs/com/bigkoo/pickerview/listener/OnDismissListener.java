package com.bigkoo.pickerview.listener;

/**
 * Small replacement for Android-PickerView (com.bigkoo.pickerview), which no registry serves:
 * hears that a picker was closed; o is the picker.
 */
public interface OnDismissListener {

    void onDismiss(Object o);
}
