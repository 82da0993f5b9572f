/*
 * Declares a single void, no-argument callback, removeItemChange, for implementers to supply.
 */
package com.velnonix.event;

public interface ItemCancelInterface {
    void removeItemChange();
}
