package com.bigkoo.pickerview.model;

/**
 * Small replacement for Android-PickerView (com.bigkoo.pickerview), which no registry serves:
 * an option that gives the text a picker shows for it (other options show their toString).
 */
public interface IPickerViewData {

    String getPickerViewText();
}
