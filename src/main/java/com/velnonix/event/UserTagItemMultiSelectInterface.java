/*
 * Callback that receives a tag item's position together with its isSelected flag.
 */
package com.velnonix.event;

public interface UserTagItemMultiSelectInterface {

    void onTagItemMultiSelect(int position, boolean isSelected);
}
