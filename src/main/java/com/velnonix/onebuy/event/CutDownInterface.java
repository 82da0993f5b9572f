/*
 * Callback interface with a single onCutDownEnd hook that implementers supply.
 */
package com.velnonix.onebuy.event;

public interface CutDownInterface {
    void onCutDownEnd();
}
